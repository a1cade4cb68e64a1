/*
 * Runs on its own thread to produce a report file. It starts the sampler with clearing, waits 120
 * seconds, stops it, takes the profile snapshot and copies the 2048-entry server tick buffers,
 * plus the client buffers on a client. These, mod and package info, and the snapshots passed to
 * the constructor are gathered into a ReportHeader before anything is written. The file holds a
 * plain magic and version, the payload length, then the payload: header fields with marker ints,
 * deflated and then encrypted in memory. Progress and failures go to the sender through
 * MessageQueue, and if no report was written, any file at the output path is deleted.
 */
package sampler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import net.minecraft.command.ICommandSender;
import net.minecraftforge.common.ForgeVersion;
import net.minecraftforge.fml.common.API;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.FMLModContainer;
import net.minecraftforge.fml.common.InjectedModContainer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.relauncher.Side;

/** Collects mod info and saves the report file in compressed and encrypted form. */
final class ReportGenerator implements Runnable {
    /**
     * Where progress messages go and on which side they are delivered.
     */
    private final ICommandSender commandSender;
    private final Side side;
    private final File outputFile;
    private final boolean download;

    /**
     * Data captured by ReportCommand on the calling thread before this runnable started; it is
     * only read here.
     */
    private final String[] jvmArguments;
    private final ClassTable classTable;
    private final List modList;
    private final Map settings;
    private final WorldSnapshotList worldSnapshots;

    ReportGenerator(ICommandSender commandSender, Side side, File outputFile, boolean download, String[] jvmArguments, ClassTable classTable, List modList, Map settings, WorldSnapshotList worldSnapshots)
    {
        this.commandSender = commandSender;
        this.side = side;
        this.outputFile = outputFile;
        this.download = download;

        this.jvmArguments = jvmArguments;
        this.classTable = classTable;
        this.modList = modList;
        this.settings = settings;
        this.worldSnapshots = worldSnapshots;
    }

    @Override
    public final void run() {
        MessageQueue.sendMessage(commandSender, "Generating report (takes 2 minutes)...", side);
        boolean reportWasWritten = false;
        OutputStream fileStream = null;
        try {
            // start(true) clears earlier samples; a false result ends the run before any file is
            // opened.
            if (!SamplerMod.sampler.start(true)) {
                MessageQueue.sendMessage(commandSender, "Report generation failed: sampler already running.", side);
                return;
            }
            try {
                // The sampling window is this 120,000 ms sleep, which matches the 2 minutes
                // announced to the sender.
                Thread.sleep(120000L);
            } catch (InterruptedException e) {
                MessageQueue.sendMessage(commandSender, "Report generation interrupted.", side);
                return;
            }
            // false means the sampler was no longer running when the wait ended, and no report is
            // made.
            if (!SamplerMod.sampler.stop()) {
                MessageQueue.sendMessage(commandSender, "Report generation failed: sampler already stopped.", side);
                return;
            }

            // The snapshot is taken only after stop succeeded, so it covers the whole sampling
            // window.
            ProfileSnapshot snapshot = SamplerMod.sampler.takeSnapshot();
            SamplerMod mod = SamplerMod.getInstance();
            ServerTickTimes serverTimes;
            {
                // copy
                ServerTickSamples samples = mod.serverTickSamples;
                double[] ticks = new double[2048];
                double[] times = new double[2048];
                // Walks all 2048 slots from samples.index, scaling each value by 1e-6, e.g.
                // 50,000,000 becomes 50.0; since + binds tighter than &, the index step turns 2047
                // into 2048 & 0x7ff = 0.
                for (int i = 0,idx = samples.index; i < 2048; i++) {
                    ticks[i] = samples.tickTimes.get(idx) * 1e-6;
                    times[i] = samples.workTimes.get(idx) * 1e-6;
                    // wrap around the ring buffer
                    idx = idx + 1 & 0x7ff;
                }
                serverTimes = new ServerTickTimes(ticks, times);
            }
            ClientTickTimes clientTimes;
            if (SamplerUtil.getSide().isClient()) {
                // copy
                ClientTickSamples samples = mod.clientTickSamples;
                double[] ticks = new double[2048];
                double[] workTimes = new double[2048];
                double[] renderTimes = new double[2048];
                for (int i = 0,idx = samples.index; i < 2048; i++) {
                    ticks[i] = samples.tickTimes.get(idx) * 1e-6;
                    workTimes[i] = samples.workTimes.get(idx) * 1e-6;
                    renderTimes[i] = samples.renderTimes.get(idx) * 1e-6;
                    // ClientTickSamples.next supplies the following slot, so this loop also reads
                    // all 2048 entries from samples.index onward.
                    idx = ClientTickSamples.next(idx);
                }
                clientTimes = new ClientTickTimes(ticks, workTimes, renderTimes);
            } else {
                // Outside a client the header's client series are whatever the no-argument
                // ClientTickTimes constructor sets.
                clientTimes = new ClientTickTimes();
            }

            // The whole header is assembled before the output file is opened. buildModInfo interns
            // mod container class names into classTable here, and the table is written only
            // afterwards, so those indices resolve in the file.
            ReportHeader header = new ReportHeader("1.69", "1.10", ForgeVersion
                    .getVersion(), new Date(), SamplerUtil.getSide().isClient(),
                                                   FMLCommonHandler.instance().getModName(),
                                                   System.getProperties(),
                                                   serverTimes.ticks, serverTimes.times,
                                                   clientTimes.ticks, clientTimes.times, clientTimes.renders,
                                                   Runtime.getRuntime().availableProcessors(),
                                                   jvmArguments, JvmArgumentReader.read(true), classTable,
                                                   buildModInfo(classTable), collectPackageInfo(),
                                                   settings, worldSnapshots,
                                                   SamplerMod.sampler.interval, snapshot);

            fileStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            DataOutputStream dataStream = new DataOutputStream(fileStream);
            // The magic and version stay outside the compressed, encrypted payload.
            dataStream.writeInt(1835464415); // magic
            dataStream.writeInt(6); // version
            byte[] key = ReportCommand.encryptionKey;
            // The payload is built completely in memory because its length has to be written
            // before it.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(64 * 1024);
            {
                // Writes pass through buffering, then the deflater, then encryption into buffer,
                // so data is compressed before it is encrypted.
                OutputStream crypto = CryptoUtil.encrypt(buffer, key);
                DeflaterOutputStream deflater = new DeflaterOutputStream(crypto);
                DataOutputStream zipped = new DataOutputStream(new BufferedOutputStream(deflater));
                // the header fields, separated by section markers
                zipped.writeInt(491647545);
                ReportHeader.write(header.version, zipped);
                ReportHeader.write(header.gameVersion, zipped);
                ReportHeader.write(header.forgeVersion, zipped);
                zipped.writeLong(header.date.getTime());
                zipped.writeBoolean(header.client);
                ReportHeader.write(header.modName, zipped);
                zipped.writeInt(1643429559);
                ReportHeader.write(header.properties, zipped);
                zipped.writeInt(988277320);
                ReportHeader.write(header.serverTicks, zipped);
                ReportHeader.write(header.serverTimes, zipped);
                ReportHeader.write(header.clientTicks, zipped);
                ReportHeader.write(header.clientTimes, zipped);
                ReportHeader.write(header.clientRenderTimes, zipped);
                StreamUtil.write(zipped, header.processors);
                ReportHeader.write(header.jvmArguments, zipped);
                ReportHeader.write(header.inputArguments, zipped);
                zipped.writeInt(18342843);
                ReportHeader.write(header.classTable, zipped);
                ReportHeader.write(header.mods, zipped);
                ReportHeader.writePackages(header.packages, zipped);
                ReportHeader.write(header.settings, zipped);
                zipped.writeInt(122518977);
                ReportHeader.write(header.worlds, zipped);
                zipped.writeInt(136700093);
                zipped.writeInt(header.sampleInterval);
                SnapshotWriter.write(zipped, header.snapshot);
                zipped.writeInt(1902228286);
                // make sure the data is moved into the memory buffer
                zipped.close();
            }
            // The length counts the encrypted bytes and is correct only because zipped was closed
            // above, which finishes the deflater and flushes everything into buffer.
            dataStream.writeLong(buffer.size()); // output size
            buffer.writeTo(dataStream);
            // Nulling the reference after closing keeps the finally block from closing the stream
            // again.
            fileStream.close();
            fileStream = null;

            // Set only after the file is complete and closed, so the finally block keeps it; the
            // upload is started only from a finished file.
            reportWasWritten = true;
            MessageQueue.sendMessage(commandSender, "Report generated at " + outputFile + ".", side);
            if (download) {
                new FileUploader(commandSender, outputFile).start();
            }
        } catch (IOException| ReportException e) {
            MessageQueue.sendMessage(commandSender, "Report generation failed: " + e.getMessage() + ".", side);
        } finally {
            // make sure the stream is closed before the file is removed
            try {
                // The stream is closed before any delete, since an open stream can prevent
                // deletion on some platforms.
                if (fileStream != null) {
                    fileStream.close();
                }
            } catch (IOException e) {
                /* ignore */
            }
            // reportWasWritten is false on every early return and caught error, so any file at
            // outputFile is removed in those cases.
            if (!reportWasWritten && outputFile.exists()) {
                outputFile.delete();
            }
        }
    }

    /**
     * Turns each ModContainer in modList into a ModInfo with id, name, version, load state,
     * interned container class index and owned packages. A file name and checksum are added only
     * when a readable source file that is not a directory is found.
     */
    private List buildModInfo(ClassTable classTable) {
        List list = new ArrayList();
        for (Object object : modList) {
            ModContainer container = (ModContainer) object;
            ModInfo modInfo = new ModInfo();
            modInfo.modId = container.getModId();
            modInfo.name = container.getName();
            modInfo.version = container.getVersion();
            modInfo.state = Loader.instance().getModState(container).name();
            modInfo.classIndex = classTable.intern(container.getClass().getName());
            // The source file is looked up in up to three steps, each only while file is still
            // null: getSource, the code source of the mod object's class, then the code source of
            // a container class.
            File file = container.getSource();
            if (file == null && container.getMod() != null) {
                // Fall back to the code source of the mod's class.
                CodeSource codeSource = container.getMod().getClass().getProtectionDomain()
                        .getCodeSource();
                if (codeSource != null) {
                    try {
                        file = new File(codeSource.getLocation().toURI());
                    } catch (URISyntaxException e) {
                        // Ignore, keep file at null.
                    }
                }
            }
            // This last step is skipped for containers whose class is exactly DummyModContainer or
            // FMLModContainer; subclasses of those still take it.
            if (file == null && container.getClass() != DummyModContainer.class && container.getClass() != FMLModContainer.class) {
                // Unwrap injected mod containers
                ModContainer c = container;
                // Follows wrappedContainer through any chain of InjectedModContainer, so the code
                // source comes from the innermost container's class.
                while (c instanceof InjectedModContainer) {
                    c = ((InjectedModContainer) c).wrappedContainer;
                }
                CodeSource codeSource = c.getClass().getProtectionDomain().getCodeSource();
                if (codeSource != null) {
                    try {
                        file = new File(codeSource.getLocation().toURI());
                    } catch (URISyntaxException e) {
                        // Ignore, keep file at null.
                    }
                }
            }
            // A directory or unreadable source gets no file name or checksum; those fields keep
            // their defaults.
            if (file != null && file.canRead() && !file.isDirectory()) {
                modInfo.fileName = file.getName();
                modInfo.checksum = CryptoUtil.checksum(file, new byte[32]);
            }
            // packages is a set, so a package listed twice by getOwnedPackages is stored once.
            modInfo.packages = new HashSet();
            for(String pkg : container.getOwnedPackages()) modInfo.packages.add(pkg);
            list.add(modInfo);
        }
        return list;
    }

    /**
     * Lists every package from Package.getPackages, which covers packages known to this class's
     * loader and its ancestors, with one ApiInfo per API annotation; packages without one get an
     * empty apis list.
     */
    private static List collectPackageInfo() {
        List packageList = new ArrayList();
        for (Package p : Package.getPackages()) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.name = p.getName();
            packageInfo.apis = new ArrayList();
            for (Annotation annotation : p.getAnnotations()) {
                if (annotation instanceof API) {
                    API api = (API)annotation;
                    ApiInfo apiInfo = new ApiInfo();
                    apiInfo.owner = api.owner();
                    apiInfo.provides = api.provides();
                    apiInfo.apiVersion = api.apiVersion();
                    packageInfo.apis.add(apiInfo);
                }
            }
            packageList.add(packageInfo);
        }
        return packageList;
    }
}
