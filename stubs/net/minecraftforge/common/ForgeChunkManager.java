// Stand-in for Forge 1.10 (not Forge's code): chunk-loading tickets, per world and mod, and the chunks they force.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.WeakHashMap;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;

public class ForgeChunkManager
{
	/** How many tickets a mod may hold per world. */
	private static final int MAX_TICKETS_PER_MOD = 200;

	/** The tickets of each loaded world, by mod id. */
	private static final Map<World, Multimap<String, Ticket>> tickets = Collections.synchronizedMap(new WeakHashMap<World, Multimap<String, Ticket>>());
	/** The forced chunks of each world. */
	private static final Map<World, ImmutableSetMultimap<ChunkPos, Ticket>> forcedChunks = Collections.synchronizedMap(new WeakHashMap<World, ImmutableSetMultimap<ChunkPos, Ticket>>());

	public enum Type
	{
		NORMAL
	}

	public static class Ticket
	{
		private final String modId;
		public final World world;
		private String player;
		private final LinkedHashSet<ChunkPos> requestedChunks = new LinkedHashSet<ChunkPos>();

		Ticket(String modId, World world)
		{
			this.modId = modId;
			this.world = world;
		}

		public String getModId()
		{
			return modId;
		}

		/** The chunks this ticket forces, in the order forced. */
		public ImmutableSet<ChunkPos> getChunkList()
		{
			synchronized (requestedChunks) {
				return ImmutableSet.copyOf(requestedChunks);
			}
		}

		public boolean isPlayerTicket()
		{
			return player != null;
		}

		public String getPlayerName()
		{
			return player;
		}
	}

	/** Called when a world loads: it gets an (empty) ticket table. */
	public static void loadWorld(World world)
	{
		tickets.put(world, ArrayListMultimap.<String, Ticket>create());
		forcedChunks.put(world, ImmutableSetMultimap.<ChunkPos, Ticket>of());
	}

	private static String modIdOf(Object mod)
	{
		if (mod instanceof ModContainer) return ((ModContainer) mod).getModId();
		for (ModContainer container : Loader.instance().getModList())
			if (container.getMod() == mod) return container.getModId();
		throw new IllegalArgumentException("Failed to find a mod container for " + mod);
	}

	/** A new ticket of the mod (its mod object or container) in the world; null when the mod has no tickets left there. */
	public static Ticket requestTicket(Object mod, World world, Type type)
	{
		return addTicket(new Ticket(modIdOf(mod), world));
	}

	/** A new ticket held for a player. */
	public static Ticket requestPlayerTicket(Object mod, String player, World world, Type type)
	{
		Ticket ticket = new Ticket(modIdOf(mod), world);
		ticket.player = player;
		return addTicket(ticket);
	}

	private static Ticket addTicket(Ticket ticket)
	{
		Multimap<String, Ticket> worldTickets = tickets.get(ticket.world);
		if (worldTickets == null) throw new IllegalStateException("The world is not loaded");
		synchronized (worldTickets) {
			if (worldTickets.get(ticket.modId).size() >= getMaxTicketLengthFor(ticket.modId)) return null;
			worldTickets.put(ticket.modId, ticket);
		}
		return ticket;
	}

	/** The most tickets a mod may hold in one world. */
	public static int getMaxTicketLengthFor(String modId)
	{
		return MAX_TICKETS_PER_MOD;
	}

	/** Forces the chunk for the ticket, which loads it. */
	public static void forceChunk(Ticket ticket, ChunkPos chunk)
	{
		synchronized (ticket.requestedChunks) {
			ticket.requestedChunks.add(chunk);
		}
		synchronized (forcedChunks) {
			ImmutableSetMultimap<ChunkPos, Ticket> old = forcedChunks.get(ticket.world);
			forcedChunks.put(ticket.world, ImmutableSetMultimap.<ChunkPos, Ticket>builder().putAll(old).put(chunk, ticket).build());
		}
		ticket.world.func_72964_e(chunk.field_77276_a, chunk.field_77275_b);
	}

	/** The forced chunks of the world, with the tickets forcing each. */
	public static ImmutableSetMultimap<ChunkPos, Ticket> getPersistentChunksFor(World world)
	{
		ImmutableSetMultimap<ChunkPos, Ticket> chunks = forcedChunks.get(world);
		return chunks == null ? ImmutableSetMultimap.<ChunkPos, Ticket>of() : chunks;
	}
}
