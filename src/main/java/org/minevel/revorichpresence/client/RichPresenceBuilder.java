/*
 * Turns state, details, nick and start timestamp into a Playing activity and sends it through the
 * given IPC client, printing errors instead of throwing them.
 */
package org.minevel.revorichpresence.client;

import com.jagrosh.discordipc.IPCClient;
import com.jagrosh.discordipc.entities.ActivityType;
import com.jagrosh.discordipc.entities.RichPresence;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class RichPresenceBuilder {

    public static void sendRichPresence(IPCClient client, String state, String details, String nick, long startTimestamp) {
        RichPresence.Builder builder = new RichPresence.Builder()
                .setActivityType(ActivityType.Playing)
                .setState(state)
                .setDetails(details)
                .setStartTimestamp(startTimestamp)
                .setLargeImage("https://i.imgur.com/4jjwdAY.png", "Venha jogar: jogar.servidor.example")
                .setSmallImage("https://minotar.net/helm/" + nick + "/2048.png", "Nick: " + nick);

        try {
            client.sendRichPresence(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
