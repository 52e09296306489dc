/*
 * Asks a Minecraft server for its status over a raw TCP socket and returns the online player
 * count. getPlayerCount sends a length-prefixed handshake built by createHandshakeMessage, then a
 * status request. It then reads three VarInts (frame length, packet id, string length) and the
 * JSON text, which readBytes reads in full. writeVarInt and readVarInt store seven bits per byte,
 * lowest group first, with the high bit meaning more bytes follow.
 */
package org.minevel.revorichpresence.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class MinecraftServerPing {
    /**
     * Returns -1 on any failure, because every exception is caught below. Failures include a
     * connect or read taking longer than 3000 ms, bad JSON, or a reply without players.online.
     */
    public static int getPlayerCount(String serverIp, int serverPort) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(serverIp, serverPort), 3000);
            socket.setSoTimeout(3000);

            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();

            byte[] handshakeMessage = createHandshakeMessage(serverIp, serverPort);

            // A framed packet of length 1 holding only packet id 0.
            byte[] statusRequest = new byte[]{0x01, 0x00};

            out.write(handshakeMessage);
            out.write(statusRequest);

            int packetLength = readVarInt(in); // packet length
            readVarInt(in); // packet id
            int length = readVarInt(in);
            // The JSON string cannot be longer than the frame that carries it, so a bigger or
            // negative length is rejected before reading.
            if (length < 0 || length > packetLength) {
                throw new IOException("Tamanho de resposta inválido: " + length);
            }
            byte[] data = readBytes(in, length);

            String jsonResponse = new String(data, StandardCharsets.UTF_8);

            JsonObject json = JsonParser.parseString(jsonResponse).getAsJsonObject();
            JsonObject players = json.getAsJsonObject("players");
            return players.get("online").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    private static byte[] createHandshakeMessage(String serverIp, int serverPort) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream handshake = new DataOutputStream(buffer);
        handshake.writeByte(0x00);
        handshake.writeByte(0x47);
        writeVarInt(handshake, serverIp.length());
        handshake.writeBytes(serverIp);
        handshake.writeShort(serverPort);
        handshake.writeByte(0x01); // Status
        // Prefix the packet with its length
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        DataOutputStream framed = new DataOutputStream(packet);
        // Frame layout: VarInt body length, then the body.
        writeVarInt(framed, buffer.size());
        framed.write(buffer.toByteArray());
        return packet.toByteArray();
    }

    private static byte[] readBytes(InputStream in, int length) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) throw new EOFException();
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }

    private static void writeVarInt(DataOutputStream out, int value) throws Exception {
        // Writes the low seven bits with the continuation bit set while higher bits remain, e.g.
        // 300 becomes 0xAC then 0x02.
        while ((value & ~0x7F) != 0) {
            out.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }

    private static int readVarInt(InputStream in) throws Exception {
        int value = 0;
        int bytesRead = 0;
        byte current;
        // Each byte with the high bit set adds seven bits at the next offset, and the first byte
        // without it ends the value. More than five continuation bytes throw.
        while (((current = (byte) in.read()) & 0x80) == 0x80) {
            value |= (current & 0x7F) << (bytesRead++ * 7);
            if (bytesRead > 5) throw new RuntimeException("VarInt muito grande");
        }
        return value | ((current & 0x7F) << (bytesRead * 7));
    }
}
