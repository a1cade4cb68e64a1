package sampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.io.FileInputStream;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

import net.minecraft.launchwrapper.GameHost;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class DownloadTest
{
	@Test
	public void downloadsReachTheClientInBothHeaderForms() throws Exception
	{
		GameHost host = GameHost.start(true);
		File received = new File("dltest.nps"), shortForm = new File("dlshort.dat"), bad = new File("dlcrc.dat"), heap = new File("dlheap.hprof.gz"), kept = new File("dlkept.nps");
		try {
			// Long form: the client saw the server's 1.69 at the handshake and announced Embedded.
			host.command("/sampler start");
			host.waitTicks(10);
			host.command("/sampler stop");
			host.command("/sampler export dltest --download");
			String done = host.awaitOutput("Download finished, output file: dltest", 20000);
			assertNotNull(host.output().toString(), done);
			// dltest_0.nps when the exported dltest.nps was still there at the start
			received = new File(done.substring(done.indexOf("dltest"), done.length() - 1));
			assertEquals("nBpRoFiLeR", new String(FileUtils.readFileToByteArray(received), 0, 10, "US-ASCII"));

			// The heap dump's uploader is made on the heap dump's own thread, not the server's.
			host.command("/sampler heapdump dlheap --compress --download");
			done = host.awaitOutput("Download finished, output file: dlheap", 60000);
			assertNotNull(host.output().toString(), done);
			heap = new File(done.substring(done.indexOf("dlheap"), done.length() - 1));
			GZIPInputStream in = new GZIPInputStream(new FileInputStream(heap));
			try {
				assertEquals("JAVA PROFILE 1.0.2", new String(IOUtils.toByteArray(in, 18), "US-ASCII"));
			} finally {
				in.close();
			}

			// Short form: a 1.28 server, whose client takes EmbeddedOld only.
			SamplerMod.syncSender.setRemoteVersion(1, 28);
			host.waitTicks(2);
			host.command("/sampler threaddump dlshort --download");
			assertNotNull(host.awaitOutput("Download finished, output file: dlshort.dat.", 20000));
			assertTrue(shortForm.length() > 0);

			// A whole long-form transfer whose checksum does not match.
			SamplerMod.syncSender.setRemoteVersion(1, 69);
			host.waitTicks(2);
			RemoteFileReceiver.handlePacket(SamplerMod.syncSender, 0, packet(true, 77, "dlcrc", null, 0));
			RemoteFileReceiver.handlePacket(SamplerMod.syncSender, 1, packet(false, 77, null, new byte[] {1, 2, 3}, 0));
			RemoteFileReceiver.handlePacket(SamplerMod.syncSender, 2, packet(false, 77, null, null, 3));
			assertNotNull(host.awaitOutput("Download failed, checksum mismatch, output file: dlcrc.dat.", 5000));

			// A player whose client announced no method gets nothing written.
			FileUploader.setPermissions(host.localPlayer(), new HashSet());
			host.command("/sampler export dlnone --download");
			assertNotNull(host.awaitOutput("The download feature is unavailable.", 5000));
			assertFalse(new File("dlnone.nps").exists());

			// A download that fails keeps the file: TcpSocket alone is no method this server sends by.
			FileUploader.setPermissions(host.localPlayer(), EnumSet.of(Permission.TcpSocket));
			host.command("/sampler export dlkept --download");
			assertNotNull(host.awaitOutput("Download failed.", 5000));
			assertTrue(kept.exists());
		} finally {
			host.stop();
			received.delete();
			shortForm.delete();
			bad.delete();
			heap.delete();
			kept.delete();
		}
	}

	/** An open (name), chunk (bytes) or close (length, then a zero checksum) packet after its type byte. */
	private static ByteBufInputStream packet(boolean open, int id, String name, byte[] bytes, long length) throws Exception
	{
		ByteBuf buf = Unpooled.buffer();
		ByteBufOutputStream out = new ByteBufOutputStream(buf);
		if (open) out.writeByte(0);
		out.writeInt(id);
		if (name != null) out.writeUTF(name);
		if (bytes != null) {
			out.writeInt(bytes.length);
			out.write(bytes);
		}
		if (length > 0) {
			out.writeLong(length);
			out.writeInt(0);
		}
		return new ByteBufInputStream(buf);
	}
}
