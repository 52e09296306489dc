/*
 * Client entry point that prints a startup line, then creates a DiscordRichPresenceManager and
 * calls start, which connects and schedules the updates.
 */
package org.minevel.revorichpresence.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class RevorichpresenceClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        System.out.println("[Revo Rich Presence] Mod iniciado no cliente!");

        DiscordRichPresenceManager richPresenceManager = new DiscordRichPresenceManager();
        richPresenceManager.start();
    }
}
