// Stand-in for the game's client.
package net.minecraft.client;

import net.minecraft.client.network.ClientPlayerEntity;
import net.minecraft.client.option.GameOptions;
import net.minecraft.client.session.Session;
import net.minecraft.client.util.Window;

public class MinecraftClient {

    private static MinecraftClient instance;

    /** Null while no world is joined. */
    public ClientPlayerEntity player;
    public final GameOptions options = new GameOptions();
    private final Session session;
    private final Window window = new Window();

    /**
     * Unlike the game's client, which is built from full run arguments, this stub takes only a
     * username.
     */
    public MinecraftClient(String username) {
        session = new Session(username);
        instance = this;
    }

    public static MinecraftClient getInstance() {
        return instance;
    }

    public Session getSession() {
        return session;
    }

    public Window getWindow() {
        return window;
    }
}
