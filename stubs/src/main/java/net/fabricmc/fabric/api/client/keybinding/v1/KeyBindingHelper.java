// Stand-in for Fabric API's key binding registry.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.MinecraftClient;
import net.minecraft.client.option.KeyBinding;

public final class KeyBindingHelper {

    /**
     * Fabric API throws an IllegalArgumentException when the same binding is registered twice, and
     * adds modded bindings to the options' key array only when the options load. This stub appends
     * straight to options.allKeys and does not check for duplicates.
     */
    public static KeyBinding registerKeyBinding(KeyBinding keyBinding) {
        MinecraftClient.getInstance().options.allKeys.add(keyBinding);
        return keyBinding;
    }
}
