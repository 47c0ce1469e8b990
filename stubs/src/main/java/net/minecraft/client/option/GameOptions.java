// Stand-in for the game's options.
package net.minecraft.client.option;

import java.util.ArrayList;
import java.util.List;

public class GameOptions {

    /**
     * The game keeps allKeys as an array.
     */
    public final List<KeyBinding> allKeys = new ArrayList<>();
    private final SimpleOption<Integer> fov = new SimpleOption<>(70);

    public SimpleOption<Integer> getFov() {
        return fov;
    }
}
