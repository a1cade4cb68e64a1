package sampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.launchwrapper.GameHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ClientRenderTest
{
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
	public void clientInfoShowsTheRenderersOpenGlStrings()
	{
		host.clearOutput();
		host.command("/csampler info");
		assertNotNull(host.awaitOutput("MC uptime: ", 5000));
		List<String> out = host.output();
		int vendor = out.indexOf("OpenGL Vendor: " + OpenGlHelper.glGetString(OpenGlHelper.GL_VENDOR));
		assertEquals("OpenGL Renderer: " + OpenGlHelper.glGetString(OpenGlHelper.GL_RENDERER), out.get(vendor + 1));
		assertEquals("OpenGL Version: " + OpenGlHelper.glGetString(OpenGlHelper.GL_VERSION), out.get(vendor + 2));
	}

	@Test
	public void disabledTesrIsNotOffered() throws InterruptedException
	{
		host.clearOutput();
		host.command("/csampler tesr show");
		assertNotNull(host.awaitOutput("Usage: /csampler <command>", 5000));
		Thread.sleep(200);
		String out = host.output().toString();
		assertFalse(out.contains("/csampler tesr"));
		assertFalse(out.contains("Showing TESR outlines"));
	}
}
