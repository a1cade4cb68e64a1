// Stand-in for Minecraft 1.10 (not the game's code): protocol states, each numbering its packets per direction.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.handshake.client.C00Handshake;
import net.minecraft.network.login.client.CPacketLoginStart;
import net.minecraft.network.login.server.SPacketEnableCompression;
import net.minecraft.network.login.server.SPacketLoginSuccess;
import net.minecraft.network.play.client.CPacketCustomPayload;
import net.minecraft.network.play.client.CPacketKeepAlive;
import net.minecraft.network.play.server.SPacketChunkData;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraft.network.play.server.SPacketKeepAlive;
import net.minecraft.network.play.server.SPacketTimeUpdate;

public enum EnumConnectionState {
    /**
     * The game's enum also has a STATUS state and numeric state ids, and this stub has neither.
     */
    HANDSHAKING,
    PLAY,
    LOGIN;

    private static final Map<Class<? extends Packet>, EnumConnectionState> STATES_BY_CLASS = new HashMap<Class<? extends Packet>, EnumConnectionState>();

    /** Per direction, the packet classes in id order. */
    private final Map<EnumPacketDirection, List<Class<? extends Packet>>> packets = new EnumMap<EnumPacketDirection, List<Class<? extends Packet>>>(EnumPacketDirection.class);

    private void register(EnumPacketDirection direction, Class<? extends Packet> packetClass) {
        List<Class<? extends Packet>> list = packets.get(direction);
        if (list == null) packets.put(direction, list = new ArrayList<Class<? extends Packet>>());
        // Ids follow registration order, so PLAY clientbound keep-alive is 0 here, not the game's
        // id. The game also rejects a class registered twice, which this stub lets through.
        list.add(packetClass);
        STATES_BY_CLASS.put(packetClass, this);
    }

    /** getPacketId: the packet's id in this state for the direction, null if it has none. */
    public Integer func_179246_a(EnumPacketDirection direction, Packet packet) {
        List<Class<? extends Packet>> list = packets.get(direction);
        int id = list == null ? -1 : list.indexOf(packet.getClass());
        return id < 0 ? null : Integer.valueOf(id);
    }

    /** getPacket: a new, empty packet for the id, null for an unknown id. */
    public Packet func_179244_a(EnumPacketDirection direction, int id) throws InstantiationException, IllegalAccessException {
        List<Class<? extends Packet>> list = packets.get(direction);
        if (list == null || id < 0 || id >= list.size()) return null;
        return list.get(id).newInstance();
    }

    /** getFromPacket: the state a packet belongs to. */
    public static EnumConnectionState func_150752_a(Packet packet) {
        return STATES_BY_CLASS.get(packet.getClass());
    }

    static {
        HANDSHAKING.register(EnumPacketDirection.SERVERBOUND, C00Handshake.class);

        LOGIN.register(EnumPacketDirection.SERVERBOUND, CPacketLoginStart.class);
        LOGIN.register(EnumPacketDirection.CLIENTBOUND, SPacketLoginSuccess.class);
        LOGIN.register(EnumPacketDirection.CLIENTBOUND, SPacketEnableCompression.class);

        PLAY.register(EnumPacketDirection.CLIENTBOUND, SPacketKeepAlive.class);
        PLAY.register(EnumPacketDirection.CLIENTBOUND, SPacketTimeUpdate.class);
        PLAY.register(EnumPacketDirection.CLIENTBOUND, SPacketChunkData.class);
        PLAY.register(EnumPacketDirection.CLIENTBOUND, SPacketCustomPayload.class);
        PLAY.register(EnumPacketDirection.SERVERBOUND, CPacketKeepAlive.class);
        PLAY.register(EnumPacketDirection.SERVERBOUND, CPacketCustomPayload.class);
    }
}
