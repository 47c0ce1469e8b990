/*
 * Zooms the view while the C key binding is held by changing the FOV option. init registers the
 * binding and zoom is called every tick. zoom compares the binding's state with isZooming, so the
 * FOV changes only on the transition into or out of the zoomed state, not on every tick.
 */
package de.sylaRo.derp.client.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class Zoom {
    private static class_304 zoomKey;
    /**
     * Holds the FOV from the moment zooming began, so it can be restored on release.
     */
    private static int defaultFov;
    private static boolean isZooming = false;

    public static void init() {
        // Taste (hier "C") für Zoom im Derpclient spiel
        zoomKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.derpclient.zoom", class_3675.class_307.field_1668, GLFW.GLFW_KEY_C, "category.derpclient.main"
        ));
    }

    public static void zoom(class_310 client) {
        // While field_1724 is null, nothing changes, so a restore that is due waits until it is
        // set again.
        if (client.field_1724 != null) {
            if (zoomKey.method_1434() && !isZooming) {
                isZooming = true;
                defaultFov = client.field_1690.method_41808().method_41753(); // Speichere aktuellen Fov
                // Integer division makes the zoomed FOV a quarter of the saved one, for example 70
                // becomes 17.
                client.field_1690.method_41808().method_41748(defaultFov / 4); // Reduziere den Fov
            } else if (!zoomKey.method_1434() && isZooming) {
                isZooming = false;
                client.field_1690.method_41808().method_41748(defaultFov); // Setze Fov zurück
            }
        }
    }
}
