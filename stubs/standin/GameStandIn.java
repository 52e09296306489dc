// Stand-in for the game and Fabric Loader: it sets up the class_310 stand-in, calls the
// entrypoints that fabric.mod.json lists, and keeps running.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_642;
import net.minecraft.class_746;

import java.io.InputStreamReader;

public class GameStandIn {
    public static void main(String[] args) throws Exception {
        setUpGame(args);
        loadMods();
        Thread.currentThread().join();
    }

    /** Game version [nick [server address [other player...]]], as in the README. */
    public static void setUpGame(String... args) {
        class_310 client = new class_310(args[0], args.length > 2 ? new class_642() : null);
        class_1937 world = new class_1937();
        for (int i = 1; i < args.length; i++) {
            if (i != 2) world.method_18456().add(new class_746(world, args[i]));
        }
        client.field_1724 = args.length > 1 ? world.method_18456().get(0) : null;
    }

    /** Calls the "main" entrypoints, then the "client" ones, as Fabric Loader does. */
    public static void loadMods() throws Exception {
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
                GameStandIn.class.getResourceAsStream("/fabric.mod.json"), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance())
                    .onInitializeClient();
        }
    }
}
