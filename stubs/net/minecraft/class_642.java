// Stand-in for the game's multiplayer server entry.
package net.minecraft;

public class class_642 {
}
