/*
 * Connects to the local Discord client over IPC and, once the connection reports ready, refreshes
 * the rich presence every 15 seconds. start opens the connection; the onReady listener records the
 * start time and launches a one-thread scheduler that reads strings from MinecraftStateProvider
 * and passes them, with the shared client and timestamp, to RichPresenceBuilder. Connection
 * failures are printed and the game goes on without presence.
 */
package org.minevel.revorichpresence.client;

import com.google.gson.JsonObject;
import com.jagrosh.discordipc.IPCClient;
import com.jagrosh.discordipc.IPCListener;
import com.jagrosh.discordipc.entities.Packet;
import com.jagrosh.discordipc.entities.User;

import java.time.Instant;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class DiscordRichPresenceManager {

    // Discord application id
    private static final long CLIENT_ID = 0L;
    private IPCClient client;
    /**
     * Static, so every manager instance shares it; set in onReady and sent with each update as the
     * elapsed-time start.
     */
    private static long startTimestamp;

    public void start() {
        try {
            client = new IPCClient(CLIENT_ID);
            client.setListener(new IPCListener() {
                @Override
                public void onReady(IPCClient client) {
                    System.out.println("[Revo Rich Presence] Conectado ao Discord!");
                    // Epoch seconds, the unit handed to setStartTimestamp; every onReady call
                    // resets it.
                    startTimestamp = Instant.now().getEpochSecond();
                    iniciarAtualizacaoRichPresence();
                }
                
                @Override
                public void onClose(IPCClient client, JsonObject json) {
                    System.out.println("[Revo Rich Presence] Conexão com o Discord encerrada.");
                }
                
                @Override
                public void onDisconnect(IPCClient client, Throwable t) {
                    System.out.println("[Revo Rich Presence] Desconectado do Discord.");
                    t.printStackTrace();
                }
                
                @Override public void onPacketSent(IPCClient client, Packet packet) {}
                @Override public void onPacketReceived(IPCClient client, Packet packet) {}
                @Override public void onActivityJoin(IPCClient client, String secret) {}
                @Override public void onActivitySpectate(IPCClient client, String secret) {}
                @Override public void onActivityJoinRequest(IPCClient client, String secret, User user) {}
            });
            // Exceptions from creating or connecting the client fall to the catch below, so start
            // returns normally.
            client.connect();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Falha ao conectar ao Discord. Continuando sem Rich Presence.");
        }
    }

    private void iniciarAtualizacaoRichPresence() {
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        // Delay 0 sends the first update at once, then one every 15 seconds; the catch matters
        // because scheduleAtFixedRate cancels all later runs after an uncaught exception.
        scheduler.scheduleAtFixedRate(() -> {
            try {
                String state = MinecraftStateProvider.getState();
                String details = MinecraftStateProvider.getDetails();
                String nick = MinecraftStateProvider.getNick();
                
                RichPresenceBuilder.sendRichPresence(client, state, details, nick, startTimestamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 0, 15, TimeUnit.SECONDS);
    }
}
