/*
 * Runs the mod through GameStandIn and DiscordStandIn and checks what it prints, with System.out
 * captured in a byte buffer for each test and restored afterward. With no socket listening, the
 * client must log the failed Discord connection and go on. With DiscordStandIn on socket 0, the
 * received activity is compared, then closing DiscordStandIn must make the mod log the closed
 * connection.
 */
package org.minevel.revorichpresence;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jagrosh.discordipc.IPCClient;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.minevel.revorichpresence.client.DiscordRichPresenceManager;
import standin.DiscordStandIn;
import standin.GameStandIn;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Instant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RevorichpresenceTest {
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void captureConsole() {
        // Autoflush pushes each println into the buffer, which await polls from the test thread.
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(console);
    }

    @Test
    void entrypointsRunAndTheClientGoesOnWithoutDiscord() throws Exception {
        GameStandIn.setUpGame("1.20.1");
        GameStandIn.loadMods();
        // Main entrypoints run before client ones, and %n matches the separator println writes.
        assertEquals(String.format("Revorichpresence mod iniciado no servidor.%n[Revo Rich Presence] Mod iniciado no "
                + "cliente!%nFalha ao conectar ao Discord. Continuando sem Rich Presence.%n"), out.toString());
    }

    @Test
    void presenceReachesDiscordAndItsCloseIsLogged() throws Exception {
        // Binding the socket file fails if its directory is missing.
        Files.createDirectories(IPCClient.socketPath(0).getParent());
        DiscordStandIn discord = new DiscordStandIn(IPCClient.socketPath(0));
        // Steve, Alex and Notch join the world and the address only adds a server entry, matching
        // "Jogando com 3 jogadores" below.
        GameStandIn.setUpGame("fabric-1.20.1", "Steve", "jogar.servidor.example", "Alex", "Notch");
        // Taken before start(), so the start second that is sent must lie between this and now.
        long before = Instant.now().getEpochSecond();
        new DiscordRichPresenceManager().start();
        JsonObject activity = JsonParser.parseString(await("[Discord] Atividade recebida: ")).getAsJsonObject();
        long start = activity.getAsJsonObject("timestamps").get("start").getAsLong();
        assertTrue(start >= before && start <= Instant.now().getEpochSecond());
        // Gson's lenient parser accepts the single quotes, and JsonObject equality ignores key
        // order.
        assertEquals(JsonParser.parseString("{'type':0,'state':'Minecraft - Rede Revo (1.20.1)',"
                + "'details':'Jogando com 3 jogadores','timestamps':{'start':" + start + "},'assets':{"
                + "'large_image':'https://i.imgur.com/4jjwdAY.png','large_text':'Venha jogar: jogar.servidor.example',"
                + "'small_image':'https://minotar.net/helm/Steve/2048.png','small_text':'Nick: Steve'}}"), activity);
        discord.close();
        await("[Revo Rich Presence] Conexão com o Discord encerrada.");
    }

    /** Waits up to 10 s for the text on the console and returns the rest of its line. */
    private String await(String text) throws InterruptedException {
        // 100 tries of 100 ms give the 10 s limit.
        for (int i = 0; i < 100 && !out.toString().contains(text); i++) {
            Thread.sleep(100);
        }
        String printed = out.toString();
        assertTrue(printed.contains(text), printed);
        // Only the rest of the first matching line is returned, or an empty string when the text
        // ends the output.
        return printed.substring(printed.indexOf(text) + text.length()).lines().findFirst().orElse("");
    }
}
