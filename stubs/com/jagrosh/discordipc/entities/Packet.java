// Replacement for the DiscordIPC library: one IPC frame, the opcode and the length as
// little-endian int32, then that many bytes of UTF-8 JSON.
package com.jagrosh.discordipc.entities;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ByteChannel;
import java.nio.charset.StandardCharsets;

public class Packet {
    /**
     * Int opcodes replace the library's OpCode enum, which also has PING and PONG.
     */
    public static final int HANDSHAKE = 0, FRAME = 1, CLOSE = 2;
    public final int op;
    public final JsonObject json;

    public Packet(int op, JsonObject json) {
        this.op = op;
        this.json = json;
    }

    public void write(ByteChannel channel) throws IOException {
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
        channel.write(ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(op).putInt(data.length).put(data).flip());
    }

    public static Packet read(ByteChannel channel) throws IOException {
        ByteBuffer header = ByteBuffer.wrap(fill(channel, 8)).order(ByteOrder.LITTLE_ENDIAN);
        int op = header.getInt();
        String data = new String(fill(channel, header.getInt()), StandardCharsets.UTF_8);
        return new Packet(op, JsonParser.parseString(data).getAsJsonObject());
    }

    private static byte[] fill(ByteChannel channel, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) throw new EOFException("Socket do Discord fechado");
        }
        return buffer.array();
    }
}
