/*
 * Builds the counts report as one string and sends it line by line. With no arguments, each world
 * is described and its numbers are added into a shared totals array, which feeds a final total
 * line. With a dimension id, only that world is described, followed by its ticking tile entity and
 * entity classes up to the limit. Tile entities are summed over the loaded chunks, while the chunk
 * count depends on the chunk provider's type.
 */
package sampler;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.ChunkProviderServer;

/**
 * /sampler counts [<dim-id>] [<limit>]: Displays the counts of chunks, tile entities and entities. If no dimension id
 * is provided the stats are given for each dimension and in total. If one is provided, the most counted classes of
 * ticking tile entities and entities are listed as well, up to the given limit (6 by default).
 */
public class CountsCommand extends SamplerCommand
{
	@Override
	public final String getName()
	{
		return "counts";
	}

	@Override
	public final String getUsage()
	{
		return "[<dim-id>] [<limit>]";
	}

	@Override
	public final boolean acceptsArgs(List args)
	{
		return args.size() <= 2;
	}

	@Override
	public final void execute(CommandContext context, ICommandSender sender, List args) throws CommandException
	{
		String result;
		if (args.isEmpty()) {
			result = "";
			List<World> dims = SamplerMod.proxy.getWorlds();
			// The slots hold chunks, tile entities, ticking tile entities and entities, in that
			// order; describeWorld adds into them.
			int[] counts = new int[4];
			for (World dim : dims) {
				result += describeWorld(dim, counts, 0) + "\n";
			}
			result += String
				.format("Total: %d dimensions, %d chunks, %d tes, %d ticking tes, %d entities", dims.size(), counts[0],
						counts[1], counts[2], counts[3]);
		} else {
			World dim = SamplerMod.proxy.getWorld(parseInt((String) args.get(0)));
			// The limit is parsed before the world check, so an invalid limit raises a number
			// error even when the dimension is unavailable.
			int limit = args.size() >= 2 ? parseInt((String) args.get(1)) : 6;
			if (dim == null) {
				sendMessage(sender, "The specified dimension id " + args.get(0) + " is unavailable.");
				return;
			}
			// A throwaway totals array is used because only the world's own line is needed; a
			// limit of 0 or less shows no class lists.
			result = describeWorld(dim, new int[4], limit);
		}
		// Each message carries one line, so the report is split on newlines.
		for (String line : result.split("\\n")) {
			sendMessage(sender, line);
		}
	}

	private static String describeWorld(World world, int[] statsTotals, int detailsLimit)
	{
		String result;
		int allTileEntities = 0;
		try {
			// A null collection leaves the tile entity count at 0, and a NoSuchFieldError is
			// logged, keeping whatever was summed before it.
			Collection chunks = SamplerMod.proxy.getLoadedChunks(world);
			if (chunks != null) {
				for (Object chunkObj : chunks) {
					Chunk chunk = (Chunk) chunkObj;
					allTileEntities += chunk.func_177434_r().size();
				}
			}
		} catch (NoSuchFieldError e) {
			SamplerMod.logger.warn("Can't retrieve chunks.", e);
		}
		result = String
			.format("%s (%d): %d chunks, %d tes, %d ticking tes, %d entities", world.field_73011_w.func_186058_p()
					.func_186065_b(), world.field_73011_w.getDimension(), countLoadedChunks(world.func_72863_F()),
					allTileEntities, world.field_175730_i.size(), world.field_72996_f.size());
		// The chunk count is computed again here, and an unrecognised provider adds -1.
		statsTotals[0] += countLoadedChunks(world.func_72863_F());
		statsTotals[1] += allTileEntities;
		statsTotals[2] += world.field_175730_i.size();
		statsTotals[3] += world.field_72996_f.size();
		if (detailsLimit > 0) {
			result += describeClasses(world.field_175730_i, detailsLimit, "ticking tes");
			result += describeClasses(world.field_72996_f, detailsLimit, "entities");
		}
		return result;
	}

	/**
	 * Set on the first call with a client provider and reused afterwards.
	 */
	private static Field chunkMapField;

	/**
	 * Server providers report their count directly. The client provider is matched by class name,
	 * and the size of its Long2ObjectMap field, found reflectively, is used. Any other provider
	 * gives -1.
	 */
	private static int countLoadedChunks(IChunkProvider chunkProvider)
	{
		if (chunkProvider instanceof ChunkProviderServer) {
			return ((ChunkProviderServer) chunkProvider).func_73152_e();
		} else if (chunkProvider.getClass().getName().equals("net.minecraft.client.multiplayer.ChunkProviderClient")) {
			if (chunkMapField == null) {
				chunkMapField = ReflectionUtil.findField(chunkProvider.getClass(), Long2ObjectMap.class);
			}
			return ((Long2ObjectMap) ReflectionUtil.getFieldValue(chunkMapField, chunkProvider)).size();
		}
		return -1;
	}

	/**
	 * Counts the entries by runtime class and lists up to detailsLimit of them in getCounts order.
	 * E.g. with a limit of 2 and classes counted 5, 3 and 1 out of 9 entries, it shows 5x and 3x,
	 * then "... 1 more classes with 1" plus the suffix.
	 */
	private static String describeClasses(List list, int detailsLimit, String suffix)
	{
		String result = "";
		ObjectCounter classQ = new ObjectCounter();
		for (Object entry : list) {
			classQ.add(entry.getClass(), 1);
		}
		assert classQ.total == list.size();
		List<ObjectCount> counts = classQ.getCounts();
		int shown_subAmount = 0;
		for (int i = 0; i < detailsLimit && i < counts.size(); i++) {
			ObjectCount count = counts.get(i);
			result += "\n  " + count.count + "x " + ((Class) count.type).getName();
			shown_subAmount += count.count;
		}
		if (counts.size() > detailsLimit) {
			result += "\n  ... " + (counts.size() - detailsLimit) + " more classes with " +
					  (list.size() - shown_subAmount) + " " + suffix + ".";
		}
		return result;
	}
}
