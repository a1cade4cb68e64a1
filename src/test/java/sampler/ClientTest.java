/*
 * Boots one client host shared by every test and checks three things: which subcommands the
 * client-side /csampler command lists and answers, the OpenGL lines of its info output, and
 * whether client ticks keep filling the tick sample ring of SamplerMod.
 */
package sampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.launchwrapper.GameHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ClientTest
{
	/**
	 * Started once in boot and stopped in shutDown, so all tests run against the same client and
	 * its sampler state.
	 */
	private static GameHost host;

	@BeforeClass
	public static void boot()
	{
		host = GameHost.start(true);
	}

	@AfterClass
	public static void shutDown()
	{
		host.stop();
	}

	@Test
	public void clientCommandOffersOnlyCommandsUsableByAll()
	{
		host.clearOutput();
		host.command("/csampler");
		String list = host.output().toString();
		assertTrue(list.contains("/csampler start [--noClear]"));
		assertFalse(list.contains("/csampler tps"));
		assertFalse(list.contains("/csampler tesr"));

		host.clearOutput();
		// A disabled subcommand is treated like an unknown one, so the reply is the same listing
		// as bare /csampler.
		host.command("/csampler tesr show");
		assertFalse("disabled, so not offered", host.output().toString().contains("Showing TESR outlines"));
		assertEquals(list, host.output().toString());

		host.command("/csampler tps");
		assertNotNull(host.awaitOutput("tps is not available on the client.", 5000));
		host.command("/csampler start");
		assertNotNull(host.awaitOutput("The sampler has been started.", 5000));
		host.command("/csampler stop");
		assertNotNull(host.awaitOutput("The sampler has been stopped.", 5000));

		host.clearOutput();
		host.command("/sampler tps");
		assertNotNull("the server's command answers the local player", host.awaitOutput("average tps", 5000));
	}

	@Test
	public void clientInfoShowsTheRenderersOpenGlStrings()
	{
		host.clearOutput();
		host.command("/csampler info");
		assertNotNull(host.awaitOutput("MC uptime: ", 5000));
		List<String> out = host.output();
		// The renderer and version lines must come directly after the vendor line.
		int vendor = out.indexOf("OpenGL Vendor: " + GlStateManager.func_187416_u(7936));
		assertEquals("OpenGL Renderer: " + GlStateManager.func_187416_u(7937), out.get(vendor + 1));
		assertEquals("OpenGL Version: " + GlStateManager.func_187416_u(7938), out.get(vendor + 2));
	}

	@Test
	public void clientTicksFillTheRing() throws InterruptedException
	{
		ClientTickSamples samples = SamplerMod.getInstance().clientTickSamples;
		int start = samples.index;
		// Half a second leaves room for several ticks at the expected period of about 50 ms.
		Thread.sleep(500);
		// Masking with 0x7ff wraps the slot before index, so index 0 gives slot 2047.
		int last = (samples.index - 1) & 0x7ff;
		assertTrue("client ticks recorded", samples.index != start);
		long period = samples.tickTimes.get(last);
		// The bounds are in nanoseconds: 20000000 is 20 ms and 500000000 is 500 ms.
		assertTrue("a tick period of about 50 ms: " + period, period > 20000000L && period < 500000000L);
		// The work time recorded for a tick is expected to be at most that tick's period.
		assertTrue(samples.workTimes.get(last) <= period);
	}
}
