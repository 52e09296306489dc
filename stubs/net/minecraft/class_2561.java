// Stand-in for the game's text, with only the member the mod reads.
package net.minecraft;

public interface class_2561 {
    String getString();
}
