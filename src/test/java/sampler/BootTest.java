/*
 * Boots a server host and checks three things: the startup sample file is written at server start,
 * /sampler lists its usable commands and gives the same list for an unknown subcommand, and a
 * wrong argument count gets the usage line.
 */
package sampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.GameHost;

import org.junit.Test;

public class BootTest
{
	@Test
	public void bootExportsStartupSamplesAndDispatchesCommands() throws Exception
	{
		File startup = new File("startup.nps");
		// Removed first, so a file left by an earlier run can't pass the length check below.
		startup.delete();
		GameHost host = GameHost.start(false);
		try {
			assertTrue("startup.nps written at server start", startup.length() > 0);

			host.command("/sampler");
			List<String> list = new ArrayList<String>(host.output());
			assertTrue(list.contains("  /sampler counts [<dim-id>] [<limit>]"));
			assertTrue(list.contains("  /sampler tps"));
			assertFalse("disabled commands are not offered", list.toString().contains("tesr"));

			host.clearOutput();
			host.command("/sampler nosuch");
			assertEquals(list, host.output());

			host.clearOutput();
			host.command("/sampler counts 1 2 3");
			assertNotNull(host.awaitOutput("Usage: /sampler counts [<dim-id>] [<limit>]", 5000));
		} finally {
			host.stop();
		}
	}
}
