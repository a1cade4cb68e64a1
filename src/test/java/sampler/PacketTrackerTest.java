package sampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.launchwrapper.GameHost;
import net.minecraft.network.EnumConnectionState;
import net.minecraft.network.EnumPacketDirection;
import net.minecraft.network.NettyPacketDecoder;
import net.minecraft.network.NettyPacketEncoder;
import net.minecraft.network.NettyVarint21FrameDecoder;
import net.minecraft.network.NettyVarint21FrameEncoder;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketChunkData;
import net.minecraft.network.play.server.SPacketTimeUpdate;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PacketTrackerTest
{
	private static GameHost host;

	@BeforeClass
	public static void boot()
	{
		host = GameHost.start(false);
	}

	@AfterClass
	public static void shutdown()
	{
		host.stop();
	}

	@Test
	public void startResultsStopOverEveryConnection() throws Exception
	{
		File log = File.createTempFile("tracker", ".log");
		try {
			host.command("login player1");
			host.command("/sampler packettracker results");
			assertNotNull(host.awaitOutput("No data.", 5000));
			host.command("/sampler packettracker start --log=" + log + " --verbose");
			assertNotNull(host.awaitOutput("Packet tracker started, tracking 1 channel(s).", 5000));
			host.command("/sampler packettracker start");
			assertNotNull(host.awaitOutput("Already started", 5000));
			host.command("login player2");
			host.waitTicks(45);

			host.clearOutput();
			host.command("/sampler packettracker results --limit=1");
			List<String> out = host.output();
			// keep-alive answers and player2's handshake and login are id 0
			assertEquals("In:", out.get(0));
			assertTrue(out.get(1), out.get(1).startsWith("00: "));
			int at = out.indexOf("Out:");
			// the chunk columns lead by bytes, counted as the 4108-byte frame plus its prefix, uncompressed
			assertTrue(out.get(at + 1), out.get(at + 1).matches("02: [\\d.]+ kB, \\d+, 4\\.11 kB avg"));
			assertEquals("----------", out.get(at + 2));
			assertEquals("the totals cover the printed row", out.get(at + 1).substring(4), out.get(at + 3).substring(7));

			host.command("/sampler packettracker stop");
			assertNotNull(host.awaitOutput("Packet tracker stopped.", 5000));
			host.command("/sampler packettracker stop");
			assertNotNull(host.awaitOutput("Already stopped", 5000));

			String text = FileUtils.readFileToString(log, StandardCharsets.UTF_8);
			assertTrue(text.contains("[0] New connection to /127.0.0.1:"));
			assertTrue(text.contains("[1] New connection to /127.0.0.1:"));
			assertTrue(text.contains("[1][I][HANDSHAKING] Packet 0, 17 bytes, name C00Handshake."));
			assertTrue(text.contains("[0][O][PLAY] Packet 2, 4110 bytes, name SPacketChunkData."));
			assertTrue(text.contains("  Channel: FML|HS, net size "));
			assertTrue("hex dump", text.contains("\n  0000: 0000 0000 "));
		} finally {
			log.delete();
		}
	}

	/** Each frame is counted with its varint length prefix: 1 byte up to 127, 2 up to 16383, then 3. */
	@Test
	public void frameSizeCountsTheVarintPrefix()
	{
		TrackerSession session = new TrackerSession(false, null, false);
		int[] frames = {127, 128, 16383, 16384};
		int[] counted = {128, 130, 16385, 16387};
		for (int i = 0; i < frames.length; i++) {
			ByteBuf frame = Unpooled.buffer().writeByte(i + 1).writeZero(frames[i] - 1);
			PacketTrackerCommand.logPacket(EnumConnectionState.PLAY, frame, session, 0, true);
			assertEquals("frame left unread", 0, frame.readerIndex());
			assertEquals(counted[i], ((PacketStats) session.inbound.get(i + 1)).bytes);
		}
	}

	/**
	 * Tracked before compression, the first compressed frame is inflated to be counted and the handler
	 * moves ahead of "compress"; tracked after it, frames are counted as they come.
	 */
	@Test
	public void compressedConnectionCountsUncompressedFrames()
	{
		TrackerSession session = new TrackerSession(false, null, false);
		NetworkManager before = connection();
		PacketTrackerCommand.startTrackingConnection(before, session);
		before.setCompressionThreshold(256);
		before.sendPacket(new SPacketChunkData(0, 0, 1, new byte[4096]));
		before.sendPacket(new SPacketChunkData(0, 0, 1, new byte[4096]));
		ByteBuf wire = ((EmbeddedChannel) before.channel()).readOutbound();
		assertTrue("compressed on the wire", wire.readableBytes() < 100);
		PacketStats chunks = (PacketStats) session.outbound.get(2);
		assertEquals(2, chunks.count);
		assertEquals(2 * 4110, chunks.bytes);

		NetworkManager after = connection();
		after.setCompressionThreshold(256);
		PacketTrackerCommand.startTrackingConnection(after, session);
		after.sendPacket(new SPacketTimeUpdate(1, 1));
		assertEquals(18, ((PacketStats) session.outbound.get(1)).bytes);
	}

	private static NetworkManager connection()
	{
		NetworkManager manager = new NetworkManager(EnumPacketDirection.SERVERBOUND);
		new EmbeddedChannel().pipeline().addLast("splitter", new NettyVarint21FrameDecoder())
				.addLast("decoder", new NettyPacketDecoder(EnumPacketDirection.SERVERBOUND))
				.addLast("prepender", new NettyVarint21FrameEncoder())
				.addLast("encoder", new NettyPacketEncoder(EnumPacketDirection.CLIENTBOUND))
				.addLast("packet_handler", manager);
		manager.setConnectionState(EnumConnectionState.PLAY);
		return manager;
	}
}
