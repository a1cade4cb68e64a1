package sampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import net.minecraft.launchwrapper.GameHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.lib.profiler.results.CCTNode;
import org.netbeans.lib.profiler.results.cpu.CPUResultsSnapshot;
import org.netbeans.lib.profiler.results.cpu.PrestimeCPUCCTNode;

public class SamplingTest
{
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
		new File("run1.nps").delete();
	}

	static String run(GameHost host, String line)
	{
		host.clearOutput();
		host.command(line);
		return host.output().toString();
	}

	private static long export(String name)
	{
		Matcher m = Pattern.compile("(\\d+) samples have been exported to " + name + ".nps.").matcher(run(host, "/sampler export " + name));
		assertTrue(m.find());
		return Long.parseLong(m.group(1));
	}

	/** Reads an .nps file as the NetBeans profiler does; the thread's tree must hold the method. */
	static void assertSampled(File nps, String thread, String method) throws Exception
	{
		DataInputStream in = new DataInputStream(new FileInputStream(nps));
		byte[] magic = new byte[10];
		in.readFully(magic);
		assertEquals("nBpRoFiLeR", new String(magic, "ASCII"));
		in.readShort(); // version
		assertEquals(1, in.readInt()); // CPU
		byte[] data = new byte[in.readInt()];
		in.readInt();
		in.readFully(data);
		CPUResultsSnapshot snapshot = new CPUResultsSnapshot();
		snapshot.readFromStream(new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(data))));
		in.skipBytes(in.readInt()); // settings
		in.readUTF();
		in.close();
		for (CCTNode t : snapshot.getRootNode(CPUResultsSnapshot.METHOD_LEVEL_VIEW).getChildren())
			if (((PrestimeCPUCCTNode) t).getNodeName().equals(thread) && contains(t, method)) return;
		throw new AssertionError(method + " not sampled in " + thread + " of " + Arrays.toString(snapshot.getThreadNames()));
	}

	private static boolean contains(CCTNode node, String method)
	{
		if (((PrestimeCPUCCTNode) node).getNodeName().startsWith(method)) return true;
		for (CCTNode child : node.getChildren() == null ? new CCTNode[0] : node.getChildren())
			if (contains(child, method)) return true;
		return false;
	}

	@Test
	public void startStopExportClear() throws Exception
	{
		assertTrue(run(host, "/sampler start").contains("The sampler has been started."));
		assertTrue(run(host, "/sampler start").contains("The sampler is already running."));
		host.waitTicks(20);
		assertTrue(run(host, "/sampler stop").contains("The sampler has been stopped."));
		assertTrue(run(host, "/sampler stop").contains("The sampler is not running."));
		long first = export("run1");
		assertTrue(first > 0);
		assertSampled(new File("run1.nps"), "Server thread", "net.minecraft.server.MinecraftServer.run");

		run(host, "/sampler start --noClear");
		host.waitTicks(20);
		run(host, "/sampler stop");
		long both = export("run1");
		assertTrue(both > first);
		run(host, "/sampler start");
		run(host, "/sampler stop");
		assertTrue(export("run1") < first);

		assertTrue(run(host, "/sampler clear").contains("The sampler data has been cleared."));
		assertTrue(run(host, "/sampler export run2").contains("The export failed: "));
		assertTrue(!new File("run2.nps").exists());
	}

	@Test
	public void resetStopsAndDropsTheSamples()
	{
		run(host, "/sampler start");
		host.waitTicks(5);
		assertTrue(run(host, "/sampler reset").contains("The sampler has been reset."));
		assertTrue(run(host, "/sampler stop").contains("The sampler is not running."));
		assertTrue(run(host, "/sampler export run2").contains("The export failed: "));
	}

	@Test
	public void sampleIntervalIsSetWhileIdleAndHonoured()
	{
		run(host, "/sampler start");
		assertTrue(run(host, "/sampler sampleinterval 500").contains("The sampler is busy."));
		run(host, "/sampler stop");
		assertTrue(run(host, "/sampler sampleinterval 500").contains("The sampling interval has been set to 500 µs."));
		assertTrue(run(host, "/sampler sampleinterval").contains("The sampling interval is 500 µs."));
		assertEquals(250, SamplerMod.sampler.halfInterval);
		run(host, "/sampler start");
		host.waitTicks(40);
		run(host, "/sampler stop");
		// 2 s at 500 µs; the default 10 ms would give about 200
		assertTrue(export("run1") > 400);
		run(host, "/sampler sampleinterval 10000");
	}

	@Test
	public void includeLineNumbersResetsAndSplitsMethodsByLine()
	{
		run(host, "/sampler start");
		assertTrue(run(host, "/sampler includelinenumbers yes").contains("Line numbers are included."));
		assertTrue(!SamplerMod.sampler.isRunning());
		run(host, "/sampler start");
		host.waitTicks(10);
		run(host, "/sampler stop");
		ProfileNode server = (ProfileNode) SamplerMod.sampler.takeSnapshot().children.get("Server thread");
		ProfileNode run = (ProfileNode) server.children.values().iterator().next();
		assertTrue(run.method.qualifiedName(), run.method.qualifiedName().matches("java.lang.Thread.run:\\d+"));
		assertTrue(run(host, "/sampler includelinenumbers no").contains("Line numbers are excluded."));
	}
}
