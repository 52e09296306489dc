// Stand-in for the game's world, with only the member the mod reads.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    private final List<class_746> players = new ArrayList<>();

    public List<class_746> method_18456() {
        return players;
    }
}
