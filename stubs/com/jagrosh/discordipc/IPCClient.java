// Replacement for the DiscordIPC library: it speaks Discord's IPC protocol over the Unix socket.
package com.jagrosh.discordipc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jagrosh.discordipc.entities.Packet;
import com.jagrosh.discordipc.entities.RichPresence;

import java.io.IOException;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.SocketChannel;
import java.nio.file.Path;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

public class IPCClient {
    private final long clientId;
    private IPCListener listener;
    private SocketChannel channel;

    public IPCClient(long clientId) {
        this.clientId = clientId;
    }

    /** discord-ipc-N in the first set of XDG_RUNTIME_DIR, TMPDIR, TMP and TEMP, else /tmp. */
    public static Path socketPath(int n) {
        return Path.of(Stream.of("XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP").map(System::getenv)
                .filter(Objects::nonNull).findFirst().orElse("/tmp"), "discord-ipc-" + n);
    }

    public void setListener(IPCListener listener) {
        this.listener = listener;
    }

    /** Opens the first socket that accepts, sends the handshake and starts the reader thread. */
    public void connect() throws IOException {
        for (int n = 0; n < 10 && channel == null; n++) {
            try {
                // Only Unix domain sockets are tried; the library also opens Windows named pipes.
                channel = SocketChannel.open(UnixDomainSocketAddress.of(socketPath(n)));
            } catch (IOException e) {
                // the next one is tried
            }
        }
        if (channel == null) throw new IOException("Nenhum Discord em " + socketPath(0).getParent());
        send(Packet.HANDSHAKE, JsonParser.parseString("{'v':1,'client_id':'" + clientId + "'}").getAsJsonObject());
        new Thread(this::read).start();
    }

    public void sendRichPresence(RichPresence presence) throws IOException {
        JsonObject command = JsonParser.parseString("{'cmd':'SET_ACTIVITY','args':{'pid':"
                + ProcessHandle.current().pid() + "},'nonce':'" + UUID.randomUUID() + "'}").getAsJsonObject();
        command.getAsJsonObject("args").add("activity", presence.toJson());
        send(Packet.FRAME, command);
    }

    private void send(int op, JsonObject json) throws IOException {
        Packet packet = new Packet(op, json);
        packet.write(channel);
        listener.onPacketSent(this, packet);
    }

    private void read() {
        try {
            while (true) {
                Packet packet = Packet.read(channel);
                listener.onPacketReceived(this, packet);
                if (packet.op == Packet.CLOSE) {
                    channel.close();
                    listener.onClose(this, packet.json);
                    return;
                }
                if (new JsonPrimitive("READY").equals(packet.json.get("evt"))) listener.onReady(this);
            }
        } catch (Exception e) {
            listener.onDisconnect(this, e);
        }
    }
}
