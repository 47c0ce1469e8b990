/*
 * Keeps zoom state between ticks. init registers the C key, and zoom, called once per tick, cuts
 * the field of view to a quarter while that key is held. On release it restores the value saved at
 * press time.
 */
package de.sylaRo.derp.client.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.MinecraftClient;
import net.minecraft.client.option.KeyBinding;
import net.minecraft.client.util.InputUtil;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class Zoom {

    /**
     * Null until init runs, and zoom dereferences it without a check.
     */
    private static KeyBinding zoomKey;
    /**
     * Saved at press time and meaningful only while isZooming is true.
     */
    private static int defaultFov;
    private static boolean isZooming = false;

    public static void init() {
        zoomKey = KeyBindingHelper.registerKeyBinding(new KeyBinding(
                "key.derpclient.zoom",
                InputUtil.Type.KEYSYM,
                GLFW.GLFW_KEY_C,
                "category.derpclient.main"
        ));
    }

    public static void zoom(MinecraftClient client) {
        if (client.player == null) return;

        // The flag makes each branch fire once per press, so the saved value is never overwritten
        // by the reduced one. For example, a FOV of 70 becomes 17 through integer division and
        // returns to 70 on release.
        if (zoomKey.isPressed() && !isZooming) {
            isZooming = true;
            defaultFov = client.options.getFov().getValue();
            client.options.getFov().setValue(defaultFov / 4);

        } else if (!zoomKey.isPressed() && isZooming) {
            isZooming = false;
            client.options.getFov().setValue(defaultFov);
        }
    }
}
