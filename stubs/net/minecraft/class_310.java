// Stand-in for the game client, with only the members the mod reads.
package net.minecraft;

/**
 * Unlike the game's client, the version and server entry stay fixed from construction.
 */
public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    private final String gameVersion;
    private final class_642 serverEntry;

    public class_310(String gameVersion, class_642 serverEntry) {
        this.gameVersion = gameVersion;
        this.serverEntry = serverEntry;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    public String method_1515() {
        return gameVersion;
    }
}
