/*
 * Builds the three presence strings from the object returned by class_310.method_1551, branching
 * on whether field_1724 is null and, for state and details, on method_1558. Each getter reads that
 * object afresh on every call.
 */
package org.minevel.revorichpresence.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class MinecraftStateProvider {

    public static String getState() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            if (client.method_1558() != null) {
                // Both branches give the same text, so state only changes between field_1724 set
                // and null.
                return "Minecraft - Rede Revo (" + getGameVersion() + ")";
            } else {
                return "Minecraft - Rede Revo (" + getGameVersion() + ")";
            }
        } else {
            return "No menu principal";
        }
    }

    public static String getDetails() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            if (client.method_1558() != null) {
                int playerCount = client.field_1724.method_37908().method_18456().size();
                // Example: size 3 gives "Jogando com 3 jogadores"; size 1 gives "Jogando com um
                // jogador".
                return "Jogando com " + (playerCount > 1 ? playerCount + " jogadores" : "um jogador");
            } else {
                return "Jogando sozinho";
            }
        } else {
            return "Explorando opções";
        }
    }

    public static String getNick() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            return client.field_1724.method_5477().getString();
        } else {
            return "Jogador";
        }
    }

    private static String getGameVersion() {
        String fullGameVersion = class_310.method_1551().method_1515();
        // Keeps only the text after the last hyphen: "a-b-c" becomes "c"; with no hyphen the whole
        // string is returned.
        if (fullGameVersion.contains("-")) {
            String[] parts = fullGameVersion.split("-");
            return parts[parts.length - 1];
        }
        return fullGameVersion;
    }
}
