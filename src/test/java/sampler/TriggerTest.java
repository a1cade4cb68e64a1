package sampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sampler.SamplingTest.run;

import java.io.File;

import net.minecraft.launchwrapper.GameHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TriggerTest
{
	private static GameHost host;
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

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

	@Test
	public void ticktimeExportsTheLagSpike() throws Exception
	{
		File out = dir.getRoot();
		assertTrue(run(host, "/sampler trigger ticktime 200 --output=" + out).contains("The ticktime trigger has been activated with 200 ms spike length."));
		host.waitTicks(10);
		host.command("lag 400");
		host.waitTicks(2);
		File[] spikes = out.listFiles();
		assertEquals(1, spikes.length);
		assertTrue(spikes[0].getName().matches("spike-\\d+-\\d+\\.nps"));
		SamplingTest.assertSampled(spikes[0], "Server thread", "java.lang.Thread.sleep");
		assertTrue(run(host, "/sampler stop").contains("The spike trigger has been deactivated."));
	}

	@Test
	public void loginExportsExtraTicksAndStaysArmed()
	{
		File out = dir.getRoot();
		assertTrue(run(host, "/sampler trigger login --extraTicks=20 --output=" + out).contains("The login trigger has been activated."));
		host.command("login player1");
		host.waitTicks(15);
		assertEquals(0, out.list().length);
		host.waitTicks(10);
		assertEquals(1, out.list().length);
		host.command("login player2");
		host.waitTicks(25);
		assertEquals(2, out.list().length);
		assertTrue(out.list()[0].startsWith("login-"));
		run(host, "/sampler stop");
	}

	@Test
	public void refusals() throws Exception
	{
		run(host, "/sampler trigger ticktime 100");
		assertTrue(run(host, "/sampler trigger login").contains("A trigger is already active, use the stop command first."));
		assertTrue(run(host, "/sampler start").contains("The sampler is in use by a trigger, use stop to disable it first."));
		run(host, "/sampler stop");
		run(host, "/sampler start");
		assertTrue(run(host, "/sampler trigger login").contains("The sampler is already active."));
		run(host, "/sampler stop");
		assertTrue(run(host, "/sampler trigger ticktime 0").contains("The specified duration 0 has to be greater than 0."));
		File file = dir.newFile();
		assertTrue(run(host, "/sampler trigger frametime 100 --output=" + file).contains("(not a directory)"));
		assertTrue(!TriggerCommand.isActive());
	}
}
