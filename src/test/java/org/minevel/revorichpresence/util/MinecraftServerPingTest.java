package org.minevel.revorichpresence.util;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.jupiter.api.Assertions.assertEquals;

@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class MinecraftServerPingTest {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    @Test
    void readsTheOnlineCount() throws Exception {
        // 130 bytes of JSON, so both lengths take two VarInt bytes.
        String json = "{\"players\":{\"max\":100,\"online\":7},\"description\":\"" + "-".repeat(79) + "\"}";
        assertEquals(7, ping((char) 0x85 + "\u0001\u0000" + (char) 0x82 + "\u0001" + json));
    }

    @Test
    void refusedConnectionGivesMinusOne() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, LOOPBACK);
        closed.close();
        assertEquals(-1, MinecraftServerPing.getPlayerCount(LOOPBACK.getHostAddress(), closed.getLocalPort()));
    }

    @Test
    void badOrSilentReplyGivesMinusOne() throws Exception {
        assertEquals(-1, ping("\u0002\u0000\u007F"));
        assertEquals(-1, ping(""));
    }

    /** A fake server; it answers only a handshake that ends in the port and 0x01, then 0x01 0x00. */
    private static int ping(String reply) throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            int port = server.getLocalPort();
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    byte[] handshake = in.readNBytes(in.read());
                    int n = handshake.length;
                    if ((handshake[n - 3] & 0xFF) * 256 + (handshake[n - 2] & 0xFF) == port && handshake[n - 1] == 1
                            && in.read() == 0x01 && in.read() == 0x00) {
                        socket.getOutputStream().write(reply.getBytes("ISO-8859-1"));
                    }
                    in.read(); // holds the connection until the client closes it
                } catch (Exception e) {
                    // the test's assertion reports it
                }
            }).start();
            return MinecraftServerPing.getPlayerCount(LOOPBACK.getHostAddress(), port);
        }
    }
}
