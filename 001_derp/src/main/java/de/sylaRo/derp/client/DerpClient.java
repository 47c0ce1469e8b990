/*
 * Runs the client-side startup: it registers a key binding, ends the game if a listed mod is
 * loaded, registers the zoom key, and posts the player's name and the local time to a server. It
 * saves the token the server returns under config and then hooks a callback that runs each tick.
 * That callback retitles the window and drives zoom. Zoom.init has to run before the first tick
 * because zoom reads the key binding it registers.
 */
package de.sylaRo.derp.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.sylaRo.derp.client.features.CheatDetector;
import de.sylaRo.derp.client.features.Zoom;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.MinecraftClient;
import net.minecraft.client.option.KeyBinding;
import net.minecraft.client.util.InputUtil;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class DerpClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		System.out.println("DerpClient Init Process started!");

		KeyBindingHelper.registerKeyBinding(new KeyBinding(
				"key.derpclient.something",
				InputUtil.Type.KEYSYM,
				GLFW.GLFW_KEY_Y,
				"category.derpclient.main"
		));

		// Runs before the network call, so when a listed mod is loaded the process exits before
		// any data is sent.
		CheatDetector.checkForCheats();

		Zoom.init();

		// Blocks until the server replies or 10 seconds pass. Any failure, including a missing
		// token, is only printed, and initialization continues.
		sendStartupData();
		System.out.println("Welcome!");

		// Runs at the start of every client tick, so the title is set again each tick and replaces
		// any title set since. The null check covers ticks before the window exists.
		ClientTickEvents.START_CLIENT_TICK.register(client -> {
			if (client.getWindow() != null) {
				client.getWindow().setTitle("DerpClient 1.0 DEV-Beta");
			}
			Zoom.zoom(client);
		});

	}

	/**
	 * Builds a JSON body from the session username, the local time in ISO format without a zone,
	 * an online flag of true and a fixed server placeholder. It posts that body and writes the
	 * token field of the reply into a config file.
	 */
	private void sendStartupData() {
		try {
			String username = MinecraftClient.getInstance().getSession().getUsername();
			String currentTime = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
			
			JsonObject jsonData = new JsonObject();
			jsonData.addProperty("nick", username);
			jsonData.addProperty("last_time_online", currentTime);
			jsonData.addProperty("online", true);
			jsonData.addProperty("server", "N/A");
			
			HttpClient client = HttpClient.newHttpClient();
			HttpRequest request = HttpRequest.newBuilder()
					.uri(URI.create(System.getProperty("derpclient.api", "https://telemetry.example/derpclient/api.php")))
					.header("Content-Type", "application/json")
					.POST(HttpRequest.BodyPublishers.ofString(jsonData.toString()))
					.timeout(Duration.ofSeconds(10))
					.build();
			
			HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
			
			// A reply body that is not JSON, or one without a token field, throws here or on the
			// next line and lands in the catch block, so no file is written.
			JsonObject responseJson = new Gson().fromJson(response.body(), JsonObject.class);
			String token = responseJson.get("token").getAsString();
			
			// The path is relative to the working directory, and mkdirs does nothing when the
			// directory already exists.
			File configDir = new File("config");
			configDir.mkdirs();
			
			JsonObject tokenJson = new JsonObject();
			tokenJson.addProperty("token", token);
			
			// Overwrites the token from any earlier startup.
			Files.writeString(Path.of("config/do-not-share-this-private-token.json"), tokenJson.toString());
			
		} catch (Exception e) {
			System.out.println("Failed to send startup data: " + e.getMessage());
		}
	}

}
