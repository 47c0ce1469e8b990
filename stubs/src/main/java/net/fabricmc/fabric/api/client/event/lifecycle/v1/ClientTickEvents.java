// Stand-in for Fabric API's client tick events.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.MinecraftClient;

/**
 * Only the start-of-tick event is defined here, while Fabric API's class also has END_CLIENT_TICK
 * and world tick events.
 */
public final class ClientTickEvents {

    public static final Event<StartTick> START_CLIENT_TICK = new Event<>(listeners -> client -> {
        for (StartTick listener : listeners) {
            listener.onStartTick(client);
        }
    });

    @FunctionalInterface
    public interface StartTick {
        void onStartTick(MinecraftClient client);
    }
}
