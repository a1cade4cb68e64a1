/*
 * Runs sampler chat commands against one shared game host and checks the exact text lines they
 * print. The host starts once before all tests and stops after them, so every test sees the same
 * world and its changes. Each command goes through run, which clears the captured output first.
 * The tps test writes the server's tick-time ring directly, then reads the status back.
 */
package sampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.BlockAir;
import net.minecraft.launchwrapper.GameHost;
import net.minecraft.util.math.BlockPos;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** tps, info, counts, chunkinfo, blockinfo, chunkloaders and config on the launcher's world (see GameHost). */
public class WorldInfoTest
{
	/**
	 * Shared by every test; world changes made by one test, such as the cleared block, stay for
	 * the others.
	 */
	private static GameHost host;

	@BeforeClass
	public static void boot()
	{
		host = GameHost.start(false);
	}

	@AfterClass
	public static void shutDown()
	{
		host.stop();
	}

	/**
	 * Clearing first makes the result hold only this command's lines.
	 */
	private static List<String> run(String line)
	{
		host.clearOutput();
		host.command("/sampler " + line);
		return host.output();
	}

	private static void assertLines(List<String> out, String... lines)
	{
		// Order and extra lines are ignored; on failure the message shows the whole output.
		assertTrue(out.toString(), out.containsAll(Arrays.asList(lines)));
	}

	@Test
	public void tpsStatusFollowsTheAverageTickPeriod()
	{
		// Gives the sampler some real ticks to average before the first report.
		host.waitTicks(5);
		List<String> out = run("tps");
		assertEquals(out.toString(), 3, out.size());
		assertTrue(out.get(0).startsWith("average tps: "));
		assertTrue(out.get(2).startsWith("active period: "));
		assertLines(run("tps x"), "Usage: /sampler tps");

		ServerTickSamples samples = SamplerMod.getInstance().serverTickSamples;
		long[] ms = {30, 50, 70, 90, 150};
		String[] status = {"recovering from lag", "normal", "slight lag", "moderate lag", "severe lag"};
		for (int i = 0; i < ms.length; i++) {
			// Filling all 2048 slots makes the average exactly this period, stored in nanoseconds.
			for (int j = 0; j < 2048; j++) samples.tickTimes.set(j, ms[i] * 1000000L);
			String line = run("tps").get(0);
			assertTrue(line, line.endsWith(", " + status[i] + ")"));
		}
		// 62.5 ms per tick gives 1000 / 62.5 = 16 tps, and 16 / 20 = 80%.
		for (int j = 0; j < 2048; j++) samples.tickTimes.set(j, 62500000L);
		assertEquals("average tps: 16.0 (80%, slight lag)", run("tps").get(0));
		// one tick over 400 ms, away from the slots the running server overwrites
		for (int j = 0; j < 2048; j++) samples.tickTimes.set(j, 50000000L);
		// Addition binds before &, so this is (index + 1024) & 2047, the slot half the ring away,
		// e.g. index 1500 gives 476. The average is then (2047 * 50 + 500) / 2048, about 50.2 ms,
		// so the status stays "normal".
		samples.tickTimes.set(samples.index + 1024 & 0x7ff, 500000000L);
		String line = run("tps").get(0);
		assertTrue(line, line.endsWith(", normal, lag spikes)"));
	}

	@Test
	public void infoShowsVersionsAndIdUsage() throws Exception
	{
		List<String> out = run("info");
		// Block usage 6 matches the six blocks registered in the Block registry.
		assertLines(out, "MC version: 1.10", "Working dir: " + new File(".").getCanonicalPath(),
				"Block id range usage: 6 / 4096 (6 blocks)", "Item id range usage: 7 / 32000 (7 items)");
		assertFalse("no OpenGL on a server", out.toString().contains("OpenGL"));
		assertLines(run("info x"), "Usage: /sampler info");
	}

	@Test
	public void countsPerDimensionAndTopClassesUpToTheLimit()
	{
		assertLines(run("counts"), "Overworld (0): 4 chunks, 4 tes, 2 ticking tes, 5 entities",
				"Nether (-1): 2 chunks, 2 tes, 1 ticking tes, 3 entities",
				"Total: 2 dimensions, 6 chunks, 6 tes, 3 ticking tes, 8 entities");
		// assertEquals checks order and count too; the argument 1 caps each listing at one class
		// and sums the rest into the "more" line.
		assertEquals(Arrays.asList("Overworld (0): 4 chunks, 4 tes, 2 ticking tes, 5 entities",
				"  2x net.minecraft.tileentity.TileEntityChest", "  3x net.minecraft.entity.passive.EntityPig",
				"  ... 1 more classes with 2 entities."), run("counts 0 1"));
		assertEquals(Arrays.asList("Nether (-1): 2 chunks, 2 tes, 1 ticking tes, 3 entities",
				"  1x net.minecraft.tileentity.TileEntityChest", "  2x net.minecraft.entity.item.EntityItem",
				"  1x net.minecraft.entity.passive.EntityPig"), run("counts -1"));
		assertLines(run("counts 7"), "The specified dimension id 7 is unavailable.");
		assertLines(run("counts x"), "'x' is not a valid number");
	}

	@Test
	public void chunkinfoShowsFlagsSectionsAndCounts()
	{
		// Only the first of the 16 sections is allocated, shown as x.
		assertLines(run("chunkinfo 0 0 -1"), "Chunk at 0 / 0 (0 / 0), dim -1:", "EBS alloc: 1 / 16 (x...............)",
				"Tile entities: 1", "Entities: 3");
		// With no dimension given, dimension 0 is used.
		assertLines(run("chunkinfo 1 0"), "Chunk at 1 / 0 (1 / 0), dim 0:", "Tile entities: 1", "Entities: 1");
		assertLines(run("chunkinfo 1"), "Usage: /sampler chunkinfo [<x> <z> [<dimId>]]");
		assertLines(run("chunkinfo 0 0 5"), "The specified dimension id 5 is unavailable.");
	}

	@Test
	public void blockinfoShowsTheBlockAndClearsIt()
	{
		assertLines(run("blockinfo 8 4 9 0"), "Block at 8 / 4 / 9, dim 0:", "  State: minecraft:chest",
				"  Class: net.minecraft.block.BlockChest", "  TE id: Chest, pos: 8 / 4 / 9",
				"  TE class: net.minecraft.tileentity.TileEntityChest");
		// Stone has no tile entity, so removing it leaves the tile entity counts of the other
		// tests unchanged.
		assertLines(run("blockinfo 5 4 5 0 --clear"), "  State: minecraft:stone", "  No tile entity", "Block removed");
		// Reads the world itself to confirm the block is now air.
		assertTrue(host.world(0).func_180495_p(new BlockPos(5, 4, 5)).func_177230_c() instanceof BlockAir);
		assertLines(run("blockinfo"), "The target position can't be determined.");
		// fewer than three coordinates are no position either (they used to fail with an index error)
		assertLines(run("blockinfo 5 4"), "The target position can't be determined.");
	}

	@Test
	public void chunkloadersListsTicketsAndTheirChunks()
	{
		// Exact match, so the ticket lines and their chunk lists must come in this order.
		assertEquals(Arrays.asList("forge: 2 chunks, 2 / 400 tickets", "  no player: [[-1, -1]]", "  Player: [[0, -1]]",
				"overall: 2 chunks, 2 tickets"), run("chunkloaders"));
		assertLines(run("chunkloaders -1"), "forge: 1 chunks, 1 / 200 tickets", "overall: 1 chunks, 1 tickets");
		assertLines(run("chunkloaders 3"), "The specified dimension id 3 is unavailable.");
	}

	@Test
	public void configPrintsTheReportSettings()
	{
		// The expected interval is read from the live settings rather than fixed here.
		assertLines(run("config"), "interval: " + SamplerMod.sampler.interval, "includeLineNumbers: false");
		assertLines(run("config x"), "Usage: /sampler config");
	}
}
