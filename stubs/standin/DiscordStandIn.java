// Stand-in for the Discord desktop client: it answers the handshake with READY, answers and
// prints each activity, and sends its clients CLOSE when it shuts down.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jagrosh.discordipc.IPCClient;
import com.jagrosh.discordipc.entities.Packet;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscordStandIn {
    private final Path path;
    private final ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
    private final List<SocketChannel> clients = new CopyOnWriteArrayList<>();

    /** Removes a stale socket file, listens on the path and serves each client on a thread. */
    public DiscordStandIn(Path path) throws IOException {
        this.path = path;
        Files.deleteIfExists(path);
        server.bind(UnixDomainSocketAddress.of(path));
        new Thread(() -> {
            try {
                while (true) {
                    SocketChannel client = server.accept();
                    clients.add(client);
                    new Thread(() -> serve(client)).start();
                }
            } catch (IOException e) {
                // closed by close()
            }
        }).start();
    }

    public static void main(String[] args) throws IOException {
        DiscordStandIn discord = new DiscordStandIn(IPCClient.socketPath(0));
        Runtime.getRuntime().addShutdownHook(new Thread(discord::close));
        System.out.println("[Discord] Aguardando em " + discord.path);
    }

    private void serve(SocketChannel client) {
        try {
            while (true) {
                Packet packet = Packet.read(client);
                JsonObject reply = packet.json;
                if (packet.op == Packet.HANDSHAKE) {
                    reply = JsonParser.parseString("{'cmd':'DISPATCH','evt':'READY','data':{'v':1,'user':{}}}")
                            .getAsJsonObject();
                } else {
                    JsonObject activity = reply.remove("args").getAsJsonObject().getAsJsonObject("activity");
                    System.out.println("[Discord] Atividade recebida: " + activity);
                    reply.add("data", activity);
                }
                new Packet(Packet.FRAME, reply).write(client);
            }
        } catch (IOException e) {
            clients.remove(client);
        }
    }

    /** Sends each client a CLOSE frame and closes it, then removes the socket file. */
    public void close() {
        try {
            server.close();
            JsonObject json = JsonParser.parseString("{'code':1000,'message':'Discord encerrado'}").getAsJsonObject();
            for (SocketChannel client : clients) {
                new Packet(Packet.CLOSE, json).write(client);
                client.close();
            }
            Files.deleteIfExists(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
