package sampler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;

/**
 * /sampler find (tileentity|entity|block) <class> [--meta=<n>] [--nbt=<key>] [--count] [--bychunk]: Searches the
 * saved region files of the loaded worlds for tile entities, entities or blocks of a class (a game class name or a
 * registered id). Each match is listed, or only counted (--count), or totalled per chunk (--bychunk). --meta
 * restricts blocks to one meta, --nbt keeps only tile entities and entities whose tag holds the key.
 */
public final class FindCommand extends SamplerCommand
{
	/** Worker threads of each scan's pool. */
	static int findThreads = Math.max(1, Runtime.getRuntime().availableProcessors() / 2);

	/** The game's tile entity registry: save id -> class. */
	static final Map tileEntityClasses = (Map) ReflectionUtil.getStaticField(TileEntity.class, "field_145855_i", null);

	/** Region file names: r.<regionX>.<regionZ>.mca */
	static final Pattern regionFilePattern = Pattern.compile("^r\\.(-?\\d+)\\.(-?\\d+)\\.mca$");

	@Override
	public final String getName()
	{
		return "find";
	}

	/** Reads the server's save folder and reports on the server side (FindContext). */
	@Override
	public final boolean canBeUsedByAll()
	{
		return false;
	}

	@Override
	public final String getUsage()
	{
		return "(tileentity|entity|block) <class> [--meta=<n>] [--nbt=<key>] [--count] [--bychunk]";
	}

	@Override
	public final boolean acceptsArgs(List args)
	{
		return validateArgs(args, 2, 2, "meta", "nbt", "count", "bychunk");
	}

	@Override
	public final void execute(CommandContext context, ICommandSender sender, List args) throws CommandException
	{
		Map options = parseOptions(args, true);

		ChunkTargetType type = null;
		for (ChunkTargetType t : ChunkTargetType.values()) {
			if (t.name().equalsIgnoreCase((String) args.get(0))) {
				type = t;
			}
		}
		if (type == null) {
			sendMessage(sender, "Unknown kind " + args.get(0) + ", expected tileentity, entity or block.");
			return;
		}

		String name = (String) args.get(1);
		Class targetClass = lookupId(type, name);
		if (targetClass == null) {
			try {
				targetClass = Class.forName(name, false, FindCommand.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				sendMessage(sender, "Unknown class or id " + name + ".");
				return;
			}
		}
		if (!type.targetClass.isAssignableFrom(targetClass)) {
			sendMessage(sender, targetClass.getName() + " is not a subclass of " + type.targetClass.getName() + ".");
			return;
		}

		int meta = Integer.MIN_VALUE;
		if (options.get("meta") != null) {
			meta = parseInt((String) options.get("meta"));
			if (meta < 0 || meta > 15) {
				sendMessage(sender, "The meta must be between 0 and 15.");
				return;
			}
		}

		File root = DimensionManager.getCurrentSaveRootDirectory();
		List directories = new ArrayList();
		List dimensions = new ArrayList();
		for (World world : (List<World>) SamplerMod.proxy.getWorlds()) {
			int dim = world.field_73011_w.getDimension();
			File dir = new File(dim == 0 ? root : new File(root, "DIM" + dim), "region");
			if (dir.isDirectory()) {
				directories.add(dir);
				dimensions.add(dim);
			}
		}
		if (directories.isEmpty()) {
			sendMessage(sender, "No region folder found in " + root + ".");
			return;
		}

		FindContext findContext = new FindContext(sender, targetClass, meta, (String) options.get("nbt"),
				options.containsKey("count"), options.containsKey("bychunk"), directories.size());
		for (int i = 0; i < directories.size(); i++) {
			findContext.pool.execute(new RegionScanTask(findContext, (File) directories.get(i), (Integer) dimensions.get(i)));
		}
	}

	/**
	 * The class registered under the id for the kind, or null.
	 */
	private static Class lookupId(ChunkTargetType type, String id)
	{
		switch (type) {
			case TileEntity:
				return (Class) tileEntityClasses.get(id);
			case Entity:
				return (Class) EntityList.field_75625_b.get(id);
			default:
				Block block = Block.func_149684_b(id);
				return block != null ? block.getClass() : null;
		}
	}

	/**
	 * Whether the tag holds the key.
	 */
	static boolean matchesNbt(NBTTagCompound tag, String key) throws CommandException
	{
		return tag.func_74764_b(key);
	}

	static String formatTileEntityMatch(Integer dimension, int x, int y, int z, Class teClass)
	{
		return "Dim " + dimension + ", " + x + " / " + y + " / " + z + ": " + teClass.getName();
	}

	static String formatEntityMatch(Integer dimension, double x, double y, double z, Class entityClass)
	{
		return String.format(Locale.ROOT, "Dim %d, %.2f / %.2f / %.2f: %s", dimension, x, y, z, entityClass.getName());
	}

	static String formatBlockMatch(Integer dimension, int x, int y, int z, int meta, Class blockClass)
	{
		return "Dim " + dimension + ", " + x + " / " + y + " / " + z + ": " + blockClass.getName() + ", meta " + meta;
	}
}
