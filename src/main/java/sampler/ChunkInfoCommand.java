/*
 * Handles the chunkinfo sub command. The chunk coordinates come from two arguments or from the
 * sender's block position shifted right by four, and the world comes from an optional third
 * argument or the sender. The report covers the chunk's coordinate fields and status flags, which
 * storage sections are allocated, and the tile entity and entity counts. The relit value is read
 * reflectively from a private Chunk field.
 */
package sampler;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/**
 * /sampler chunkinfo [<x> <z> [<dimId>]]: Shows information about a chunk. This position can either be specified as argument or the chunk position the command sender is standing in.
 */
public final class ChunkInfoCommand extends SamplerCommand
{
	@Override
	public final String getName()
	{
		return "chunkinfo";
	}

	@Override
	public final String getUsage()
	{
		return "[<x> <z> [<dimId>]]";
	}

	@Override
	public final boolean acceptsArgs(List args)
	{
		// Only 0, 2 or 3 arguments are allowed: none, x z, or x z dimId.
		if (args.size() != 0 && args.size() != 2 && args.size() != 3) {
			return false;
		}
		return true;
	}

	@Override
	public final void execute(CommandContext context, ICommandSender sender, List args) throws CommandException
	{
		int cx, cz;

		if (args.size() >= 2) {
			cx = parseInt((String) args.get(0));
			cz = parseInt((String) args.get(1));
		} else {
			BlockPos pos = sender.func_180425_c();
			// An arithmetic shift by 4 divides by the chunk width of 16 and rounds toward negative
			// infinity; e.g. x = -1 gives -1 and x = 31 gives 1.
			cx = pos.func_177958_n() >> 4;
			cz = pos.func_177952_p() >> 4;
		}

		World dim = sender.func_130014_f_();
		if (args.size() == 3) {
			dim = SamplerMod.proxy.getWorld(parseInt((String) args.get(2)));
			if (dim == null) {
				sendMessage(sender, "The specified dimension id " + args.get(2) + " is unavailable.");
				return;
			}
		}
		Chunk chunk = dim.func_72964_e(cx, cz);
		if (chunk == null) {
			sendMessage(sender, "The specified chunk doesn't exist.");
			return;
		}
		// Only exact Chunk instances are inspected; any subclass is reported as empty.
		if (chunk.getClass() != Chunk.class) {
			sendMessage(sender, "The specified chunk is empty.");
			return;
		}

		sendMessage(sender, "Chunk at " + cx + " / " + cz + " (" + chunk.field_76635_g + " / " + chunk.field_76647_h +
							")" + ", dim " + dim.field_73011_w.getDimension() + ":");
		// The value stays null, and prints as "null", if neither field is found or reading fails;
		// otherwise it is the negation of the flag read.
		Boolean isToBeRelit = null;
		try {
			Field gapLightingField;
			try {
				// The first name is tried, and the second one is used only on
				// NoSuchFieldException.
				gapLightingField =
					Chunk.class.getDeclaredField("field_76650_s");
			} catch (NoSuchFieldException ignored) {
				gapLightingField =
					Chunk.class.getDeclaredField("isGapLightingUpdated");
			}
			gapLightingField.setAccessible(true);
			isToBeRelit = !gapLightingField.getBoolean(chunk);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendMessage(sender, "loaded: " + chunk.func_177410_o() + ", populated: " + chunk.func_177419_t() + ", lit: " +
							chunk.func_177423_u());
		sendMessage(sender, "relit: " + isToBeRelit + ", ticked: " + chunk.func_186035_j() + ", ready: " + chunk
			.func_150802_k());
		ExtendedBlockStorage[] ebss = chunk.func_76587_i();
		String ebsStr = "";
		int ebsC = 0;
		// Each section gives one character, x if allocated and . if null; e.g. an array of four
		// with the first two set gives "2 / 4 (xx..)".
		for (ExtendedBlockStorage ebs : ebss) {
			if (ebs != null) {
				ebsC++;
				ebsStr += "x";
			} else {
				ebsStr += ".";
			}
		}
		sendMessage(sender, "EBS alloc: " + ebsC + " / " + ebss.length + " (" + ebsStr + ")");
		sendMessage(sender, "Tile entities: " + chunk.func_177434_r().size());
		int entities = 0;
		// Entities are summed over every layer the chunk returns.
		for (ClassInheritanceMultiMap layer : chunk.func_177429_s()) {
			entities += layer.size();
		}
		sendMessage(sender, "Entities: " + entities);
	}
}
