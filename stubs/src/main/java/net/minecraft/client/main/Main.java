// Stand-in for the game: starts the mods as Fabric does, then turns each input line into one client tick.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.MinecraftClient;
import net.minecraft.client.network.ClientPlayerEntity;
import net.minecraft.client.option.KeyBinding;

public class Main {

    public static void main(String[] args) throws IOException {
        // Unlike the game's Main, which reads the name from a --username option, this stub takes
        // the first argument as the name, or Player without one.
        MinecraftClient client = new MinecraftClient(args.length > 0 ? args[0] : "Player");
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        System.out.println("Controls:");
        client.options.allKeys.forEach(System.out::println);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.equals("join")) {
                client.player = new ClientPlayerEntity();
            } else if (line.equals("leave")) {
                client.player = null;
            } else if (line.matches("(press|release) [A-Z]")) {
                for (KeyBinding key : client.options.allKeys) {
                    if (key.matchesKey(line.charAt(line.length() - 1))) {
                        key.setPressed(line.startsWith("press"));
                    }
                }
            } else if (line.matches("fov \\d{1,3}")) {
                client.options.getFov().setValue(Integer.parseInt(line.substring(4)));
            } else if (!line.isEmpty()) {
                System.out.println("unknown input: " + line);
                continue;
            }
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
            System.out.println("title: " + client.getWindow().getTitle() + ", fov: " + client.options.getFov().getValue());
        }
    }
}
