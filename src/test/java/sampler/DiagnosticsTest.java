/*
 * Drives diagnostic /sampler subcommands against one shared server host. Each test sends a command
 * through run, then waits for or reads the replies. It checks any file the command wrote and
 * confirms that bad arguments give the usage line. The loads test also attaches a log4j appender
 * to the logger of SamplerMod for its duration, so it can read the chunk-load reports.
 */
package sampler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import net.minecraft.launchwrapper.GameHost;
import net.minecraft.util.math.ChunkPos;
import net.minecraftforge.common.ForgeChunkManager;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** gc, heapdump, threaddump and loads in the launcher. */
public class DiagnosticsTest
{
	/**
	 * Shared by every test in the class, so they all see the same world and sampler state.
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
	 * Clears the output before each command, so host.output and awaitOutput see only that
	 * command's replies.
	 */
	private static void run(String line)
	{
		host.clearOutput();
		host.command("/sampler " + line);
	}

	@Test
	public void gcReportsStartAndEnd()
	{
		run("gc");
		assertNotNull(host.awaitOutput("Starting GC...", 5000));
		// The end message gets a longer wait than the start message, since it only comes after the
		// collection.
		assertNotNull(host.awaitOutput("GC finished.", 10000));
		// The extra argument is refused with the usage line, which is expected as soon as command
		// returns.
		run("gc now");
		assertTrue(host.output().contains("Usage: /sampler gc"));
	}

	@Test
	public void heapdumpCompressedLeavesOnlyTheGzip() throws Exception
	{
		File raw = new File("infodump.hprof"), gz = new File("infodump.hprof.gz");
		try {
			run("heapdump infodump --compress");
			// Writing and compressing a heap dump can be slow, so the wait is two minutes.
			assertNotNull(host.awaitOutput("Heapdump successfully created at infodump.hprof.gz", 120000));
			assertFalse(raw.exists());
			byte[] magic = new byte[12];
			DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(gz)));
			in.readFully(magic);
			in.close();
			// The decompressed file must begin with the 12 ASCII bytes "JAVA PROFILE".
			assertArrayEquals("JAVA PROFILE".getBytes(StandardCharsets.US_ASCII), magic);
			run("heapdump");
			assertTrue(host.output().contains("Usage: /sampler heapdump <filename> [--compress] [--download]"));
		} finally {
			raw.delete();
			gz.delete();
		}
	}

	@Test
	public void threaddumpWritesTheServerThreadFirst() throws Exception
	{
		File file = new File("infotd.txt");
		try {
			run("threaddump infotd");
			// Checked without waiting, so the confirmation must already be in the output when
			// command returns.
			assertTrue(host.output().contains("Thread dump successfully created at infotd.txt"));
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			// The first double quote in the file must open the "Server thread" name, so that
			// thread's entry precedes every other quoted thread name.
			assertTrue(text, text.indexOf('"') == text.indexOf("\"Server thread\""));
			run("threaddump");
			assertTrue(host.output().contains("Usage: /sampler threaddump <filename> [--download]"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void loadsLogsEachChunkLoadWithTheOutermostCause()
	{
		final List<String> log = Collections.synchronizedList(new ArrayList<String>());
		// Collects each formatted message into the synchronized list, which the test thread then
		// reads.
		AbstractAppender appender = new AbstractAppender("loads", null, null, true, Property.EMPTY_ARRAY)
		{
			@Override
			public void append(LogEvent event)
			{
				log.add(event.getMessage().getFormattedMessage());
			}
		};
		appender.start();
		((Logger) SamplerMod.logger).addAppender(appender);
		try {
			run("loads show");
			assertTrue(host.output().contains("Showing World+Chunk loads."));
			// frames of loadChunk, provideChunk and getChunkFromChunkCoords match: the outermost wins,
			// and the stack shown starts past it
			run("chunkinfo 40 40");
			// Several matching frames still give exactly one log line for the one load.
			assertEquals(1, log.size());
			assertTrue(log.get(0), log.get(0).startsWith(String.format(
					"Chunk load detected, cause: chunk lookup, dim 0, pos 40/40.%n\tat sampler.ChunkInfoCommand.execute(")));
			// one more matching frame further out: getChunkFromBlockCoords
			run("blockinfo 700 4 700 0");
			// Block 700/700 lies in chunk 43/43, because 700 / 16 = 43.75 rounds down to 43.
			assertTrue(log.get(1), log.get(1).startsWith(String.format(
					"Chunk load detected, cause: block position lookup, dim 0, pos 43/43.%n\tat sampler.BlockInfoCommand.execute(")));
			// a summary-only cause gives one line
			ForgeChunkManager.Ticket ticket = ForgeChunkManager.requestTicket(SamplerMod.getInstance(), host.world(-1),
					ForgeChunkManager.Type.NORMAL);
			ForgeChunkManager.forceChunk(ticket, new ChunkPos(9, 9));
			// Compared whole, since nothing follows the summary.
			assertEquals("Chunk load detected, cause: forced by a chunk loader ticket, dim -1, pos 9/9.", log.get(2));

			run("loads hide");
			assertTrue(host.output().contains("Hiding World+Chunk loads."));
			run("chunkinfo 41 41");
			// After hide, the lookup adds no line, so the count stays at three.
			assertEquals(3, log.size());
			run("loads x");
			assertTrue(host.output().contains("Usage: /sampler loads show|hide"));
		} finally {
			((Logger) SamplerMod.logger).removeAppender(appender);
		}
	}
}
