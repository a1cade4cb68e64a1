/*
 * Implements the packettracker command, which counts network frames per packet id for the client
 * or the server side and can also log them to a file. Start creates a session for the side,
 * inserts named Netty handlers into each current connection through startTrackingConnection, and
 * registers the session's listener; stop undoes these steps in reverse and closes the log.
 * logPacket and its two wrappers update the per-id counts under the stats map's monitor and write
 * log lines under the log writer's monitor. Results copies both maps under the same monitor, then
 * sorts and prints them, scaling sizes with formatCount.
 */
package sampler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.network.EnumConnectionState;
import net.minecraft.network.EnumPacketDirection;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.NetworkSystem;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.client.CPacketCustomPayload;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.apache.commons.lang3.mutable.MutableInt;

public final class PacketTrackerCommand extends SamplerCommand {
    /**
     * Session for the client side; it is package-visible because ClientTrackerAttach reads it.
     * Stop does not clear either side's field, so results can still read the last session.
     */
    static TrackerSession clientTracker;
    private static TrackerSession serverTracker;
    /**
     * Resolved once in the static initializer; getNetworkManagers reads the server's manager list
     * through it.
     */
    private static final Field networkManagersField;

    public PacketTrackerCommand() {}

    @Override
    public final String getName() {
        return "packettracker";
    }

    @Override
    public final String getUsage() {
        return "(start [--log=< file>] [--verbose])|stop|(results [--limit <n>])";
    }

    @Override
    public final boolean acceptsArgs(List args) {
        // The first word must be start, stop or results in any case, so execute only ever sees
        // those three.
        if (args.size() == 0) return false;
        String opt = ((String)args.get(0)).toLowerCase(Locale.ENGLISH);
        if (!opt.equals("start") && !opt.equals("stop") && !opt.equals("results")) return false;
        // The remaining arguments are checked by validateArgs, with limit, log and verbose as the
        // only option names.
        return validateArgs(args, 1, 1, "limit", "log", "verbose");
    }

    @Override
    public final void execute(CommandContext context, ICommandSender sender, List args) {
        Map opts = parseOptions(args, true);
        String opt = ((String)args.get(0)).toLowerCase(Locale.ENGLISH);
        // The sender's world flag picks the side, and the command then works only on that side's
        // session.
        boolean clientSide = sender.func_130014_f_().field_72995_K;
        TrackerSession tracker = clientSide? clientTracker : serverTracker;

        BufferedWriter log;
        if (opt.equals("start")) {
            // Only a session that is still started blocks start; a stopped one is replaced below.
            if (tracker != null && tracker.started) throw new CommandException("Already started");

            if (opts.containsKey("log")) {
                try {
                    // The file is opened in append mode, so sessions that reuse the same --log
                    // path add to one file; a failure to open aborts before any state changes.
                    FileOutputStream stream = new FileOutputStream((String)opts.get("log"), true);
                    log = new BufferedWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
                } catch (IOException e) {
                    SamplerMod.logger.warn("Can't open log file.", e);
                    throw new CommandException(e.getMessage());
                }
            } else {
                log = null;
            }

            // The new session replaces the side's previous object, so results no longer see the
            // earlier counts.
            tracker = new TrackerSession(clientSide, log, opts.containsKey("verbose"));
            tracker.started = true;
            // Counts the attached connections for the start message.
            MutableInt channelCount = new MutableInt();
            if (clientSide) {
                // Stored before attaching, because ClientTrackerAttach reads clientTracker instead
                // of taking the session as an argument.
                clientTracker = tracker;
                (new ClientTrackerAttach(channelCount)).run();
            } else {
                serverTracker = tracker;
                List managers = getNetworkManagers();
                // Holds the list's monitor while iterating it; only the connections present at
                // this moment get handlers.
                synchronized(managers) {
                    Iterator iterator = managers.iterator();
                    while(iterator.hasNext()) {
                        NetworkManager manager = (NetworkManager)iterator.next();
                        startTrackingConnection(manager, serverTracker);
                        channelCount.increment();
                    }
                }
            }

            // The listener is registered only after every handler is in place; stop removes it
            // before detaching.
            PacketTrackers.registry.listeners.add(tracker.listener);
            sendMessage(sender, "Packet tracker started, tracking " + channelCount.getValue() + " channel(s).");
            return;
        }

        if (opt.equals("stop")) {
            // A side that never started, or has already stopped, reports Already stopped.
            if (tracker == null || !tracker.started) throw new CommandException("Already stopped");
            // Cleared first, so the session reads as stopped before its listener and handlers are
            // removed.
            tracker.started = false;
            PacketTrackers.registry.listeners.remove(tracker.listener);
            if (clientSide) {
                (new ClientTrackerDetach()).run();
            } else {
                List managers = getNetworkManagers();
                synchronized(managers) {
                    Iterator iterator = managers.iterator();
                    NetworkManager manager;
                    while(iterator.hasNext()) {
                        manager = (NetworkManager)iterator.next();
                        stopTrackingConnection(manager);
                    }
                }
            }

            // A failure to close the log is ignored, because the stop has already taken effect.
            if (tracker.log != null) {
                try {
                    tracker.log.close();
                } catch (IOException e) {
                }
            }

            sendMessage(sender, "Packet tracker stopped.");
            return;
        }

        if (opt.equals("results")) {
            // Because stop leaves the session in its field, results after stop still print that
            // session's totals.
            if (tracker == null) {
                sendMessage(sender, "No data.");
            } else {
                List stats = copyStats(tracker.inbound);
                List outStats = copyStats(tracker.outbound);
                // Without --limit, every id is printed.
                int limit = opts.containsKey("limit")? parseInt((String)opts.get("limit")) : Integer.MAX_VALUE;
                sendMessage(sender, "In:");
                printStats(sender, stats, limit);
                sendMessage(sender, "Out:");
                printStats(sender, outStats, limit);
                return;
            }
        }

    }

    /**
     * Returns the server's live manager list rather than a copy, which is why both callers lock it
     * while iterating.
     */
    private static List getNetworkManagers() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        NetworkSystem ns = server.func_147137_ag();
        return (List)ReflectionUtil.getFieldValue(networkManagersField, ns);
    }

    /**
     * Gives the connection the session's next number, logs the new connection, then inserts two
     * handlers under the names that stopTrackingConnection removes.
     */
    static void startTrackingConnection(NetworkManager nm, TrackerSession tracker) {
        int id = tracker.connectionCounter.getAndIncrement();
        SamplerMod.logger.info("Tracking connection {} to {} ({}).", id, nm.func_74430_c(), System.identityHashCode(nm));
        if (tracker.log != null) {
            synchronized(tracker.log) {
                try {
                    tracker.log.write(String.format("[%tH:%<tM:%<tS.%<tL][%d] New connection to %s.%n", System.currentTimeMillis(), id, nm.func_74430_c()));
                } catch (IOException e) {
                    SamplerMod.logger.warn("Packet tracker log write failed.", e);
                }
            }
        }

        ChannelPipeline cp = nm.channel().pipeline();
        // When func_150731_c is true, the handlers go at the two ends of the pipeline instead of
        // beside the codec handlers, and each is tagged with the packet direction it handles.
        if (nm.func_150731_c()) {
            cp.addFirst("sampler_local_in", new LocalInboundHandler(tracker, id, nm.getDirection()));
            EnumPacketDirection direction = nm.getDirection();
            EnumPacketDirection outDirection;
            // The outbound handler gets the opposite of the manager's direction; for example, a
            // CLIENTBOUND manager's outbound handler is tagged SERVERBOUND.
            if (direction == EnumPacketDirection.CLIENTBOUND) {
                outDirection = EnumPacketDirection.SERVERBOUND;
            } else if (direction == EnumPacketDirection.SERVERBOUND) {
                outDirection = EnumPacketDirection.CLIENTBOUND;
            } else {
                throw new IllegalArgumentException("invalid packet dir: " + direction);
            }

            cp.addLast("sampler_local_out", new LocalOutboundHandler(tracker, id, outDirection));
        } else {
            // Netty runs inbound events from head to tail and outbound events from tail to head,
            // so a handler before decoder sees received bytes before decoding, and one before
            // encoder sees sent bytes after encoding. The pipeline must contain both names.
            cp.addBefore("decoder", "sampler_net_in", new NetInboundHandler(tracker, id));
            cp.addBefore("encoder", "sampler_net_out", new NetOutboundHandler(tracker, id));
        }

    }

    /**
     * Chooses the handler pair with the same func_150731_c test as startTrackingConnection, so the
     * names removed match the names added.
     */
    static void stopTrackingConnection(NetworkManager nm) {
        ChannelPipeline cp = nm.channel().pipeline();
        if (nm.func_150731_c()) {
            cp.remove("sampler_local_in");
            cp.remove("sampler_local_out");
        } else {
            cp.remove("sampler_net_in");
            cp.remove("sampler_net_out");
        }

    }

    /**
     * Copies each entry's id, count and bytes under the map's monitor, the same lock logPacket
     * updates under, so sorting and printing never touch the live map.
     */
    private static List copyStats(Map stats) {
        synchronized(stats) {
            ArrayList statsCopy = new ArrayList(stats.size());
            Iterator iterator = stats.values().iterator();

            while(iterator.hasNext()) {
                PacketStats s1 = (PacketStats)iterator.next();
                PacketStats s2 = new PacketStats(s1.id);
                s2.count = s1.count;
                s2.bytes = s1.bytes;
                statsCopy.add(s2);
            }

            return statsCopy;
        }
    }

    /**
     * Prints at most limit rows in comparator order, each as the id in hex, bytes, count and
     * average size, then a total line.
     */
    private static void printStats(ICommandSender sender, List stats, int limit) {
        long totalCount = 0L;
        long totalBytes = 0L;
        Collections.sort(stats, new PacketStatsComparator());
        Iterator out = stats.iterator();

        while(out.hasNext()) {
            PacketStats s = (PacketStats)out.next();
            // The post-decrement tests the old value, so limit 2 prints two rows; the totals
            // include only the printed rows.
            if (limit-- <= 0) break;
            totalCount += s.count;
            totalBytes += s.bytes;
            sendMessage(sender, String.format("%02x: %s, %s, %s avg", s.id, formatCount(s.bytes, "B"), formatCount(s.count, null), formatCount((double) s.bytes / s.count, "B")));
        }

        sendMessage(sender, "----------");
        sendMessage(sender, String.format("total: %s, %s, %s avg", formatCount(totalBytes, "B"), formatCount(totalCount, null), formatCount((double) totalBytes / totalCount, "B")));
    }

    private static String formatCount(double count, String units) {
        // Scales by powers of 1000 chosen from the digit count. For example, 999 gives mag 3 and
        // prints 999 B, while 1000 gives ceil(log10 1001) = 4 and prints 1.00 kB.
        int mag = (int)Math.ceil(Math.log10(count + 1.0D));
        String prefix;
        if (mag <= 3) {
            prefix = "";
        } else if (mag <= 6) {
            count *= 0.001D;
            prefix = "k";
        } else if (mag <= 9) {
            count *= 1.0E-6D;
            prefix = "M";
        } else if (mag <= 12) {
            count *= 1.0E-9D;
            prefix = "G";
        } else if (mag <= 15) {
            count *= 1.0E-12D;
            prefix = "T";
        } else if (mag <= 18) {
            count *= 1.0E-15D;
            prefix = "P";
        } else {
            count *= 1.0E-18D;
            prefix = "E";
        }

        // Whole values with no prefix print as integers; a fractional average such as 12.5 with
        // units B prints as 12.50 B.
        if (units == null) {
            if (prefix.isEmpty() && (long)count == count) {
                return Long.toString((long)count);
            } else {
                return String.format("%.2f %s", count, prefix);
            }
        } else if (prefix.isEmpty() && (long)count == count) {
            return Long.toString((long)count) + " " + units;
        } else {
            return String.format("%.2f %s%s", count, prefix, units);
        }
    }

    /**
     * Reads the connection state stored on the channel under NetworkManager.field_150739_c and
     * passes it to logPacket.
     */
    static void logPacketContext(ChannelHandlerContext ctx, ByteBuf buf, TrackerSession tracker, int id, boolean inbound) {
        EnumConnectionState ecs = (EnumConnectionState)ctx.channel().attr(NetworkManager.field_150739_c).get();
        logPacket(ecs, buf, tracker, id, inbound);
    }

    /**
     * Counts one frame under its packet id and, if a log is open, logs it. The reader index is the
     * same on return as on entry, so later handlers still see the whole frame.
     */
    static void logPacket(EnumConnectionState ecs, ByteBuf buf, TrackerSession tracker, int id, boolean inbound) {
        int packetId = -1;
        boolean wasReadable = false;
        // the frame: the packet id and the packet's data
        int bytes = buf.readableBytes();
        if (buf.isReadable()) {
            // Marked before the id is read so the reset at the end undoes the read; an empty
            // buffer keeps id -1 and is never marked.
            buf.markReaderIndex();
            PacketBuffer lenBytes = new PacketBuffer(buf);
            packetId = lenBytes.func_150792_a();
            wasReadable = true;
        }

        // account for the varint length prefix of the frame
        if (bytes < 128) {
            // For example, a 200-byte frame counts as 202 bytes, because lengths from 128 to 16383
            // take two prefix bytes.
            bytes += 1;
        } else if (bytes < 16384) {
            bytes += 2;
        } else if (bytes < 2097152) {
            bytes += 3;
        } else if (bytes < 268435456) {
            bytes += 4;
        } else {
            bytes += 5;
        }

        // Inbound and outbound totals are kept in separate maps of the session, each keyed by
        // packet id.
        Map stats = inbound? tracker.inbound : tracker.outbound;
        synchronized(stats) {
            // The first frame of an id creates its entry; the check and the insert share the
            // monitor, so no id gets two entries.
            PacketStats stat = (PacketStats)stats.get(Integer.valueOf(packetId));
            if (stat == null) {
                stat = new PacketStats(packetId);
                stats.put(Integer.valueOf(packetId), stat);
            }

            stat.count += 1L;
            stat.bytes += bytes;
        }

        if (tracker.log != null) {
            Class packet = null;
            try {
                // Client inbound and server outbound map to CLIENTBOUND; the other two cases map
                // to SERVERBOUND.
                EnumPacketDirection direction = tracker.clientSide == inbound? EnumPacketDirection.CLIENTBOUND : EnumPacketDirection.SERVERBOUND;
                // If no instance comes back, or the lookup throws one of the two caught
                // exceptions, the log names the packet unknown.
                Packet packetInstance = ecs.func_179244_a(direction, packetId);
                if (packetInstance != null) {
                    packet = packetInstance.getClass();
                }
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }

            synchronized(tracker.log) {
                try {
                    tracker.log.write(String.format("[%tH:%<tM:%<tS.%<tL][%d][%s][%s] Packet %x, %d bytes, name %s.%n", System.currentTimeMillis(), id, inbound? "I" : "O", ecs.name(), packetId, bytes, packet == null? "unknown" : packet.getSimpleName()));
                    // For custom payload packets, the channel name after the id is read with limit
                    // 20, and the bytes still readable are reported as the net size.
                    if (packet == CPacketCustomPayload.class || packet == SPacketCustomPayload.class) {
                        int readerIndex = buf.readerIndex();

                        try {
                            PacketBuffer pb = new PacketBuffer(buf);
                            String channel = pb.func_150789_c(20);
                            tracker.log.write(String.format("  Channel: %s, net size %d bytes.%n", channel, buf.readableBytes()));
                        } catch (Exception e) {
                            // On a read failure, the index goes back to just after the id, so the
                            // dump below still starts there.
                            buf.readerIndex(readerIndex);
                        }
                    }

                    // The dump starts at the current reader index: after the id, and also after
                    // the channel name when that was read.
                    if (tracker.verbose) {
                        hexDump(buf, tracker.log);
                    }
                } catch (IOException e) {
                    SamplerMod.logger.warn("Packet tracker log write failed.", e);
                }
            }
        }

        // Restores the index marked before the id, which undoes both the id read and the channel
        // read.
        if (wasReadable) {
            buf.resetReaderIndex();
        }

    }

    /**
     * Writes the readable bytes without moving the reader index, 16 per line: a hex offset, the
     * bytes in hex grouped in pairs, then printable ASCII with dots for other bytes.
     */
    private static void hexDump(ByteBuf buf, Writer out) {
        try {
            int readable = buf.readableBytes();
            if (readable <= 0) {
                return;
            }

            // The offset width is ceil(log16 readable), at least 1; for example, 300 bytes gives 3
            // digits, enough for the last line offset 0x120.
            int indexWidth = Math.max(1, (int) Math.ceil(Math.log(readable) / Math.log(16.0D)));
            String indexFormat = "  %0" + indexWidth + "x:";

            for (int i = 0; i < readable; ) {
                int j = i;
                out.write(String.format(indexFormat, i));

                for (int k = 0; k < 16 && i < readable; ++k) {
                    if (k % 2 == 0) {
                        out.write((int) ' ');
                    }

                    byte b = buf.getByte(buf.readerIndex() + i);
                    out.write(String.format("%02x", b));
                    ++i;
                }

                // On a short last line, each missing byte gets its two blank columns plus a group
                // space where one is due, so the ASCII column lines up with full lines.
                if (i - j < 16) {
                    for (int pad = i; pad < j + 16; ++pad) {
                        if (pad % 2 == 0) {
                            out.write((int) ' ');
                        }

                        out.write("  ");
                    }
                }

                out.write("  ");

                for (int pos = j; pos < i; ++pos) {
                    byte c = buf.getByte(buf.readerIndex() + pos);
                    // Only bytes from 32 to 126 print as characters; negative byte values also
                    // become dots.
                    if (c >= 32 && c <= 126) {
                        out.write((char) c);
                    } else {
                        out.write((int) '.');
                    }
                }

                out.write(System.lineSeparator());
            }

        } catch (Throwable t) {
            // Any Throwable, including an IOException from the writer, is rethrown unchecked;
            // logPacket's IOException catch then logs it as a failed write.
            throw rethrow(t);
        }
    }

    /**
     * If the handler named handlerName sits before the anchor, moves it right behind the anchor.
     * Returns whether it was moved: only then has the stage already seen the current buffer.
     */
    static boolean moveHandlerAfter(ChannelPipeline pipeline, String anchorName, String handlerName) {
        // Set only if handlerName is passed before anchorName while walking the pipeline in order.
        ChannelHandler handler = null;
        for (Iterator iterator = pipeline.iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (anchorName.equals(entry.getKey())) {
                if (handler != null) {
                    ChannelHandler removed = pipeline.remove(handlerName);
                    // A different handler here means the pipeline changed during the walk; this is
                    // only warned about, and the handler seen earlier is still re-added.
                    if (removed != handler) {
                        SamplerMod.logger.warn("conflicting handlers: " + removed + ", " + handler);
                    }
                    pipeline.addAfter((String) entry.getKey(), handlerName, handler);
                }
                return handler != null;
            }
            if (handlerName.equals(entry.getKey())) {
                handler = (ChannelHandler) entry.getValue();
            }
        }
        return false;
    }

    // Records an outbound frame that is already compressed: a varint uncompressed size (0 = not compressed), then the data.
    static void recordCompressedPacket(ChannelHandlerContext ctx, ByteBuf buf, TrackerSession tracker, int id) {
        // Saved so that later handlers get the frame back after the size field and the data have
        // been consumed.
        int readerIndex = buf.readerIndex();
        int uncompressedSize = new PacketBuffer(buf).func_150792_a();
        // Size 0 means the data follows uncompressed, so it is logged directly from just after the
        // size field.
        if (uncompressedSize == 0) {
            logPacketContext(ctx, buf, tracker, id, false);
        } else {
            byte[] compressed = new byte[buf.readableBytes()];
            buf.readBytes(compressed);
            // Sized from the declared length. For example, a declared 500 with a complete stream
            // logs 500 bytes, counted as 502 with the length prefix.
            byte[] uncompressed = new byte[uncompressedSize];
            Inflater inflater = new Inflater();
            inflater.setInput(compressed);
            try {
                int inflated = inflater.inflate(uncompressed);
                if (inflated < uncompressedSize) {
                    SamplerMod.logger.warn("Decompression didn't consume all bytes, {} / {}.", inflated, uncompressedSize);
                }
                // finished is false when the compressed stream did not end within the declared
                // size, and then nothing is counted for this frame.
                if (inflater.finished()) {
                    logPacketContext(ctx, Unpooled.wrappedBuffer(uncompressed, 0, inflated), tracker, id, false);
                } else {
                    SamplerMod.logger.warn("Decompression failed, eof.");
                }
            } catch (DataFormatException e) {
                SamplerMod.logger.warn("Decompression failed: {}.", e.getMessage());
            }
            // Frees the inflater's native memory after both success and DataFormatException.
            inflater.end();
        }
        buf.readerIndex(readerIndex);
    }

    /**
     * T is inferred as RuntimeException at the call site, so no throws clause is demanded, while
     * the erased cast throws the original Throwable unchanged. Callers write throw rethrow(t) so
     * the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T)ex;
    }

    static {
        // Passes two candidate names for the same field to ReflectionUtil.getField.
        networkManagersField = ReflectionUtil.getField(NetworkSystem.class, "networkManagers", "field_151272_f");
    }
}
