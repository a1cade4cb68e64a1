package sampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sampler.SamplingTest.run;

import java.io.File;

import net.minecraft.launchwrapper.GameHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FrameTriggerTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void frametimeExportsTheLongFrame() throws Exception
	{
		GameHost host = GameHost.start(true);
		try {
			File out = dir.getRoot();
			assertTrue(run(host, "/csampler trigger frametime 200 --output=" + out).contains("The frametime trigger has been activated with 200 ms spike length."));
			host.waitTicks(5);
			// a task on the client thread holds up the next frame
			host.minecraft().func_152344_a(new Runnable()
			{
				public void run()
				{
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
			}).get();
			host.waitTicks(5);
			File[] spikes = out.listFiles();
			assertEquals(1, spikes.length);
			SamplingTest.assertSampled(spikes[0], "Client thread", "java.lang.Thread.sleep");
			assertTrue(run(host, "/csampler stop").contains("The spike trigger has been deactivated."));
		} finally {
			host.stop();
		}
	}
}
