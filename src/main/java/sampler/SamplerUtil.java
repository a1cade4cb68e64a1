/*
 * Static helpers used across the sampler: choosing writable or unused report files, asking FML
 * which side is running, starting daemon threads, formatting byte counts, and casting an
 * eight-block ray from a player's view. The only state kept between calls is a flag read once from
 * the launch blackboard and then cached.
 */
package sampler;

import java.io.File;
import java.io.IOException;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.commons.io.FilenameUtils;

public final class SamplerUtil {

    // These are computed once

    private static boolean deobfuscatedEnv = false;
    private static boolean deobfuscatedChecked = false;

    /*
     * Construct a File instance representing a file with the given base name
     * and extension. If the file exists and is a directory or not writable,
     * then return null. Note that the file may not exist.
     */
    @SuppressWarnings("boxing")
    public static final File resolveFile(final String baseName, final String type) {
        // A null directory makes the name relative to the process's working directory.
        return SamplerUtil.resolveWritableFile(null, baseName, type);
    }

    /*
     * Resolve a base file name with the given extension relative to the given directory.
     * Returns null if the file exists and is a directory or not writable.
     */
    public static final File resolveWritableFile(final File dir, final String baseName, final String type) {
        // FilenameUtils.getBaseName drops any path and extension from baseName, so "logs/run.txt"
        // with type "nps" becomes run.nps inside dir.
        final String name = FilenameUtils.getBaseName(baseName) + "." + type;
        final File result = new File(dir, name);
        // A missing file is returned as is, so the caller must still create it.
        if (result.exists() && (result.isDirectory() || !result.canWrite()))
          return null;
        else
          return result;
    }

    /*
     * Create a file with a non-existing name and the given extension.
     */
    public static final File createUniqueFile(final File directory, final String baseName, final String type) {
        File result;
        String suffix = "";
        int i = 0;
        // The first try has no suffix, and later ones add _0, _1 and so on: for base report the
        // names are report.txt, report_0.txt, report_1.txt. After 1000 tries, the last being
        // report_998.txt, the loop stops even if that name exists.
        do {
            result = new File(directory, baseName + suffix + "." + type);
            suffix = "_" + i;
            i++;
        } while (result.exists() && i < 1000);
        try {
            // createNewFile returns false if the file appeared after the exists check, so a taken,
            // uncreatable or read-only result becomes null.
            if (result.exists() || !result.createNewFile() || !result.canWrite())
                result = null;
        } catch (IOException e) {
            result = null;
        }
        return result;
    }

    /*
     * Get the physical side the game is running on.
     */
    public static final Side getSide() {
        return FMLCommonHandler.instance().getSide();
    }

    /*
     * Get the effective side of the current thread; always SERVER on a dedicated server.
     */
    public static final Side getEffectiveSide() {
        FMLCommonHandler handler = FMLCommonHandler.instance();
        // On a physical server the answer is always SERVER; only on a client is the handler's
        // effective side consulted.
        if (handler.getSide() == Side.SERVER)
            return Side.SERVER;
        else
            return handler.getEffectiveSide();
    }

    /*
     * Start a fresh daemon thread.
     */
    public static final void startDaemonThread(final Runnable program, final String name) {
        final Thread thread = new Thread(new SafeRunnable(program), name);
        // As a daemon thread it never keeps the JVM running at shutdown.
        thread.setDaemon(true);
        thread.start();
    }

    /*
     * Returns true unless FML reports a deobfuscated (development) environment.
     */
    public static final boolean isObfuscatedEnvironment() {
        // The blackboard is read only on the first call; later calls reuse the cached flag.
        if (!SamplerUtil.deobfuscatedChecked) {
            SamplerUtil.deobfuscatedChecked = true;
            SamplerUtil.deobfuscatedEnv = (Boolean) Launch.blackboard.get("fml.deobfuscatedEnvironment");
        }
        return !SamplerUtil.deobfuscatedEnv;
    }

    /**
     * Decimal units with truncation: 150,000,000 gives "150 MB", 99,999,999 gives "99999 kB",
     * 100,000 gives "100 kB" and 99,999 gives "99999 B".
     */
    public static final String formatBytes(final long number) {
        if (number >= 100000000)
            return (number / 1000000) + " MB";
        else if (number >= 100000)
            return (number / 1000) + " kB";
        else
            return number + " B";
    }

    /*
     * Ray trace from the player's eye position along the player's line of sight with
     * length 8 blocks.
     */
    public static final RayTraceResult rayTraceFromPlayer(final EntityPlayer viewer) {

        final double eyeY = viewer.field_70163_u + (
            (viewer.func_130014_f_().field_72995_K) ? viewer.func_70047_e() - viewer.getDefaultEyeHeight() :
                viewer.func_70047_e()
            );
        final Vec3d rayStart = new Vec3d(viewer.field_70165_t, eyeY, viewer.field_70161_v);

        // End point is 8 blocks along the direction of observation
        final double yaw = Math.toRadians(viewer.field_70177_z);
        // Yaw 0 gives dz = -1 and dx = 0; multiplied by the negative horizontal below, that points
        // along +z.
        final double dz = -Math.cos(yaw), dx = Math.sin(yaw);

        final double pitch = Math.toRadians(viewer.field_70125_A);
        // horizontal is never positive, which flips dx and dz back: at pitch 0 it is -1 and dy is
        // 0, so the ray is level. Positive pitch makes dy negative and tilts the ray down; at 90
        // degrees it points straight down.
        final double horizontal = -Math.cos(pitch), dy = -Math.sin(pitch);

        final double scale = 8;

        // The squares of horizontal and dy sum to 1, as do those of dx and dz, so the end point is
        // always exactly 8 blocks from the start.
        final Vec3d rayEnd = rayStart.func_72441_c(dx * horizontal * scale, dy * scale, dz * horizontal * scale);

        return viewer.func_130014_f_().func_147447_a(rayStart, rayEnd, false, false, true);
    }

}
