/*
 * Checks the state, details and nick derived from the game GameStandIn sets up: no player gives
 * the main menu and the nick Jogador, a player without a server gives single play, and with a
 * server the details count the world's players.
 */
package org.minevel.revorichpresence.client;

import org.junit.jupiter.api.Test;
import standin.GameStandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.minevel.revorichpresence.client.MinecraftStateProvider.*;

class MinecraftStateProviderTest {
    @Test
    void mainMenuSinglePlayerAndMultiplayer() {
        GameStandIn.setUpGame("1.20.1");
        assertEquals("No menu principal|Explorando opções|Jogador", getState() + "|" + getDetails() + "|" + getNick());
        GameStandIn.setUpGame("1.20.1", "Steve");
        assertEquals("Minecraft - Rede Revo (1.20.1)|Jogando sozinho|Steve",
                getState() + "|" + getDetails() + "|" + getNick());
        // Three arguments create a server entry, but only Steve is added to the world.
        GameStandIn.setUpGame("fabric-loader-1.20.1", "Steve", "jogar.servidor.example");
        assertEquals("Minecraft - Rede Revo (1.20.1)|Jogando com um jogador", getState() + "|" + getDetails());
        GameStandIn.setUpGame("1.20.1", "Steve", "jogar.servidor.example", "Alex");
        assertEquals("Jogando com 2 jogadores", getDetails());
    }
}
