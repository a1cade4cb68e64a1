/*
 * Handles the blockinfo sub command. It takes the world from an optional dimension id or from the
 * sender, and the position from three coordinates or from a ray trace by a player sender. It then
 * reports the block state, the block's class and the file its class was loaded from. If the
 * position holds a tile entity, it also reports that entity's id, position, class, source and
 * remaining NBT. With --clear, a state that differs from the default state of
 * Blocks.field_150350_a is replaced by that state.
 */
package sampler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/**
 * /sampler blockinfo [<x> <y> <z> [<dimId>]] [--clear]: Shows information about a block position. This position can either be specified as argument or the block position the command sender is looking at. Optionally the block of that position can be cleared.
 */
public final class BlockInfoCommand extends SamplerCommand
{
	@Override
	public final String getName()
	{
		return "blockinfo";
	}

	@Override
	public final String getUsage()
	{
		return "[<x> <y> <z> [<dimId>]] [--clear]";
	}

	@Override
	public final boolean acceptsArgs(List args)
	{
		return validateArgs(args, 0, 4, "clear");
	}

	@Override
	public final void execute(CommandContext context, ICommandSender sender, List args) throws CommandException
	{
		// Passing true strips the --options out of args, so the size checks below count only
		// positional arguments; e.g. "1 2 3 --clear" leaves a size of 3.
		Map options = parseOptions(args, true);

		World dimension;
		BlockPos pos;

		// A fourth positional argument selects the dimension; otherwise the sender's own world is
		// used.
		if (args.size() == 4) {
			dimension = SamplerMod.proxy.getWorld(parseInt((String) args.get(3)));
			if (dimension == null) {
				sendMessage(sender, "The specified dimension id " + args.get(3) + " is unavailable.");
				return;
			}
		} else {
			dimension = sender.func_130014_f_();
		}
		// Only sizes 3 and 4 read coordinates, so zero, one or two positional arguments all take
		// the ray trace. Only a player sender can make a ray trace, and any other sender or a null
		// result ends with a message.
		if (args.size() < 3) {
			RayTraceResult result = null;
			if (sender instanceof EntityPlayer) {
				result = SamplerUtil.rayTraceFromPlayer((EntityPlayer) sender);
			}
			if (result == null) {
				sendMessage(sender, "The target position can't be determined.");
				return;
			}
			pos = result.func_178782_a();
		} else {
			pos = new BlockPos(parseInt((String) args.get(0)), parseInt((String) args.get(1)),
								   parseInt((String) args.get(2)));
		}

		Chunk chunk = dimension.func_175726_f(pos);
		if (chunk == null) {
			sendMessage(sender, "The specified chunk doesn't exist.");
			return;
		}
		// Any Chunk subclass is reported as empty, so only exact Chunk instances are inspected.
		if (chunk.getClass() != Chunk.class) {
			sendMessage(sender, "The specified chunk is empty.");
			return;
		}

		sendMessage(sender, "Block at " + pos.func_177958_n() + " / " + pos.func_177956_o() + " / " + pos
			.func_177952_p() + ", dim " + dimension.field_73011_w.getDimension() + ":");
		IBlockState state = chunk.func_177435_g(pos);
		sendMessage(sender, String.format("  State: %s", state));
		if (state.func_177230_c() != null) {
			sendMessage(sender, String.format("  Class: %s", state.func_177230_c().getClass().getName()));
			sendMessage(sender, String.format("  Source: %s", getSourceName(state.func_177230_c())));
		}
		TileEntity te = chunk.func_177434_r().get(pos);

		if (te == null) {
			sendMessage(sender, String.format("  No tile entity"));
		} else {
			// func_189515_b is given a fresh tag, whose "id" entry is shown. The id and x, y, z
			// entries are then removed so the NBT line shows only the rest.
			NBTTagCompound tag = new NBTTagCompound();
			te.func_189515_b(tag);
			sendMessage(sender, String
				.format("  TE id: %s, pos: %d / %d / %d", tag.func_74779_i("id"),
						te.func_174877_v().func_177958_n(), te.func_174877_v().func_177956_o(), te
							.func_174877_v().func_177952_p()));

			sendMessage(sender, String.format("  TE class: %s", te.getClass().getName()));
			sendMessage(sender, String.format("  TE source: %s", getSourceName(te)));
			tag.func_82580_o("id");
			tag.func_82580_o("x");
			tag.func_82580_o("y");
			tag.func_82580_o("z");
			sendMessage(sender, String.format("  TE NBT: %s", tag.toString()));
		}

		if (options.containsKey("clear")) {
			// The state is compared by identity with the default state, so nothing is set or sent
			// when they already match.
			if (state != Blocks.field_150350_a.func_176223_P()) {
				dimension.func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
				sendMessage(sender, "Block removed");
			}
		}
	}

	/**
	 * Finds the class's code source location. A jar location such as jar:file:/mods/x.jar!/ has
	 * its path cut at the last '!' and is reparsed as file:/mods/x.jar. A file location then
	 * yields the text after the last '/', here x.jar. A reparse error or any other protocol
	 * returns a marked message instead.
	 */
	private static String getSourceName(Object o)
	{
		URL location = o.getClass().getProtectionDomain().getCodeSource().getLocation();

		if (location.getProtocol().equals("jar")) {
			String url = location.getPath();
			int end = url.lastIndexOf('!');
			if (end != -1) {
				url = url.substring(0, end);
			}
			try {
				location = new URL(url);
			} catch (MalformedURLException e) {
				return "<err> " + e.getMessage();
			}
		}
		if (location.getProtocol().equals("file")) {
			String urlPath = location.getPath();
			return urlPath.substring(urlPath.lastIndexOf('/') + 1);
		}

		return "<inv proto> " + location.getProtocol();
	}
}
