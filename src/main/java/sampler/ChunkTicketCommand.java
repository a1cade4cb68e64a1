/*
 * Lists the chunk-loading tickets held by Forge's chunk manager, for one dimension given as an
 * argument or for every world the proxy returns. It reads the per-world ticket multimaps, groups
 * tickets by mod id across the chosen worlds, and sorts the groups by mod id. For each mod it
 * prints the chunk and ticket counts against the mod's per-world ticket limit times the number of
 * worlds. Within a mod, tickets without a player print before player tickets, and a final line
 * gives the overall totals.
 */
package sampler;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.ForgeChunkManager.Ticket;

public final class ChunkTicketCommand extends SamplerCommand {
    @Override
    public final boolean canBeUsedByAll() {
        return false;
    }

    @Override
    public final String getName() {
        return "chunkloaders";
    }

    @Override
    public final String getUsage() {
        return "[<dim-id>]";
    }

    @Override
    public final boolean acceptsArgs(List list) {
        // Zero arguments means all worlds and one means a single dimension id; two or more are
        // rejected.
        if (list.size() <= 1) {
            return true;
        }
        return false;
    }

    @Override
    public final void execute(CommandContext root, ICommandSender sender, List list) {
        List worldList;
        if (list.size() == 0) worldList = SamplerMod.proxy.getWorlds();
        else {
            World world;
            // A dimension with no world ends the command after a message, before any ticket
            // lookup.
            if ((world = SamplerMod.proxy.getWorld(parseInt((String) list.get(0)))) == null) {
                sendMessage(sender, "The specified dimension id " + list.get(0) + " is unavailable.");
                return;
            }
            worldList = Arrays.asList(world);
        }
        // ForgeChunkManager keeps its per-world tickets in a private static map
        Map tickets = (Map) ReflectionUtil.getStaticField(ForgeChunkManager.class, "tickets", null);
        // Maps each mod id to its tickets from all chosen worlds, so a mod with tickets in two
        // worlds gets one combined entry.
        Map ticketsByMod = new HashMap();
        for (World world : (List<World>) worldList) {
            // A world with no tickets has no key in the map and is skipped.
            if (tickets.containsKey(world)) {
                for (Ticket ticket : (Collection<Ticket>) ((Multimap) tickets.get(world)).values()) {
                    List modTickets;
                    if ((modTickets = (List) ticketsByMod.get(ticket.getModId())) == null) {
                        modTickets = new ArrayList();
                        ticketsByMod.put(ticket.getModId(), modTickets);
                    }
                    modTickets.add(ticket);
                }
            }
        }
        List entryList;
        // Sorting by mod id gives alphabetical output, since HashMap iteration order is
        // unspecified.
        Collections.sort(entryList = new ArrayList(ticketsByMod.entrySet()), new EntryKeyComparator());
        int totalChunks = 0;
        int totalTickets = 0;

        for (Map.Entry entry : (List<Map.Entry>) entryList) {
            String key = (String) entry.getKey();
            List value = (List) entry.getValue();
            int modChunks = 0;

            for (Ticket ticket : (List<Ticket>) value) {
                modChunks += ticket.getChunkList().size();
            }

            totalChunks += modChunks;
            totalTickets += value.size();
            // The limit applies per world, so with three worlds and a limit of 200 the line reads
            // "n / 600 tickets".
            sendMessage(sender, String.format("%s: %d chunks, %d / %d tickets", key, modChunks, value.size(), ForgeChunkManager.getMaxTicketLengthFor(key) * worldList.size()));

            // first pass lists tickets without a player, second pass player tickets
            for (int pass = 0; pass < 2; ++pass) {
                boolean playerPass = pass == 1;

                for (Ticket ticket : (List<Ticket>) value) {
                    // Each ticket prints in exactly one of the two passes, the one matching its
                    // player flag.
                    if (ticket.isPlayerTicket() == playerPass) {
                        Collection chunkList;
                        // A ticket with five or fewer chunks prints its whole chunk collection on
                        // its header line.
                        if ((chunkList = ticket.getChunkList()).size() <= 5) {
                            if (!ticket.isPlayerTicket())
                                sendMessage(sender, String.format("  no player: %s", chunkList));
                            else sendMessage(sender, String.format("  %s: %s", ticket.getPlayerName(), chunkList));
                        } else {
                            if (!ticket.isPlayerTicket()) sendMessage(sender, "  no player:");
                            else sendMessage(sender, String.format("  %s:", ticket.getPlayerName()));

                            StringBuilder builder = new StringBuilder();
                            int posCount = 0;

                            // print the chunk positions five per line
                            for (ChunkPos pos : (Collection<ChunkPos>) chunkList) {
                                if (builder.length() > 0) builder.append(' ');
                                builder.append(pos);
                                // With 12 chunks this prints lines of 5 and 5, and the last 2 are
                                // sent after the loop.
                                if (++posCount >= 5) {
                                    sendMessage(sender, builder.toString());
                                    builder.setLength(0);
                                    posCount = 0;
                                }
                            }
                            // Sends the leftover positions, which are none when the count is a
                            // multiple of five.
                            if (builder.length() > 0) sendMessage(sender, builder.toString());
                        }
                    }
                }
            }
        }
        // The totals cover every mod and every chosen world.
        sendMessage(sender, "overall: " + totalChunks + " chunks, " + totalTickets + " tickets");
    }
}
