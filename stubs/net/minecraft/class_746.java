// Stand-in for the game's player, with only the members the mod reads.
package net.minecraft;

public class class_746 {
    private final class_1937 world;
    private final String name;

    public class_746(class_1937 world, String name) {
        this.world = world;
        this.name = name;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2561 method_5477() {
        return () -> name;
    }
}
