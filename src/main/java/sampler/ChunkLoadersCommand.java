/*
 * Handles the chunkloaders sub command for the chosen worlds. For each mod id it counts the chunks
 * held by that mod's persistent tickets and the tickets the mod holds. The ticket counts come from
 * ForgeChunkManager's static tickets map, read by reflection. Mods are printed by chunk count,
 * highest first, with used tickets against a maximum, and then an overall line follows.
 */
package sampler;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeChunkManager;

/**
 * /sampler chunkloaders [<dim-id>]: Shows a statistic about chunkloader tickets.
 */
public final class ChunkLoadersCommand extends SamplerCommand
{
	@Override
	public final String getName()
	{
		return "chunkloaders";
	}

	@Override
	public final boolean canBeUsedByAll()
	{
		return false;
	}

	@Override
	public final String getUsage()
	{
		return "[<dim-id>]";
	}

	@Override
	public final boolean acceptsArgs(List args)
	{
		return args.size() <= 1;
	}

	@Override
	public final void execute(CommandContext context, ICommandSender sender, List args) throws CommandException
	{
		List<World> dims;
		if (args.size() == 0) {
			dims = SamplerMod.proxy.getWorlds();
		} else {
			World world = SamplerMod.proxy.getWorld(parseInt((String) args.get(0)));
			if (world == null) {
				sendMessage(sender, "The specified dimension id " + args.get(0) + " is unavailable.");
				return;
			}
			dims = Arrays.asList(world);
		}
		// The map is keyed by World, and each value is a Multimap from mod id to tickets; a world
		// without an entry contributes no tickets.
		Map tickets = (Map) ReflectionUtil.getStaticField(ForgeChunkManager.class, "tickets", null);
		Map result = new HashMap();
		Set<String> mods = new HashSet<String>();
		int allChunks = 0;
		for (World dim : dims) {
			Multimap<ChunkPos, ForgeChunkManager.Ticket> multimap = ForgeChunkManager.getPersistentChunksFor(dim);
			// The mods set ensures that a mod with several tickets on one chunk counts that chunk
			// once, and it is cleared after each chunk. E.g. two tickets from A and one from B on
			// a chunk add 1 to A, 1 to B and 1 to allChunks.
			for (ChunkPos coords : multimap.keySet()) {
				for (ForgeChunkManager.Ticket ticket : multimap.get(coords)) {
					String modId = ticket.getModId();
					if (mods.add(modId)) {
						Integer chunkCount = (Integer) result.get(modId);
						if (chunkCount == null) {
							chunkCount = 0;
						}
						result.put(modId, chunkCount + 1);
					}
				}
				allChunks++;
				mods.clear();
			}
			Multimap<String, ForgeChunkManager.Ticket> ticketsPerMod = (Multimap) tickets.get(dim);
			if (ticketsPerMod != null) {
				// Mods that hold tickets but force no chunk get a 0 entry, so they are still
				// listed.
				for (String modId : ticketsPerMod.keySet()) {
					if (!result.containsKey(modId)) {
						result.put(modId, 0);
					}
				}
			}
		}
		List<Map.Entry<String, Integer>> entryList = new ArrayList<Map.Entry<String, Integer>>(result.entrySet());
		Collections.sort(entryList, new EntryValueComparator());
		int overallTickets = 0;
		for (Map.Entry<String, Integer> entry : entryList) {
			int usedTickets = 0;
			// Used tickets are summed over all selected worlds. The shown maximum is
			// getMaxTicketLengthFor times the world count; e.g. 200 over 3 worlds shows "/ 600".
			for (World dim : dims) {
				Multimap<String, ForgeChunkManager.Ticket> ticketsPerMod = (Multimap) tickets.get(dim);
				if (ticketsPerMod != null) {
					usedTickets += ticketsPerMod.get(entry.getKey()).size();
				}
			}
			overallTickets += usedTickets;
			sendMessage(sender,
						String.format("%s: %d chunks, %d / %d tickets", entry.getKey(), entry.getValue(), usedTickets,
									  ForgeChunkManager.getMaxTicketLengthFor(entry.getKey()) * dims.size()));
		}
		sendMessage(sender, "overall: " + allChunks + " chunks, " + overallTickets + " tickets");
	}
}
