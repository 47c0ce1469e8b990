/*
 * Sets up the client mod when it loads and then acts on every client tick. At startup it registers
 * a Y key binding and runs the mod check in CheatDetector, which can end the process. It then
 * registers the zoom key and posts a startup JSON report, blocking until that finishes, before
 * printing a welcome line. The tick handler sets the title text and calls Zoom.zoom on every tick,
 * so Zoom.init must have run before the first tick.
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
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class DerpClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        System.out.println("DerpClient Init Process started!");

        KeyBindingHelper.registerKeyBinding(new class_304(
                "key.derpclient.something", // Übersetzungsschlüssel
                class_3675.class_307.field_1668, // Tastenart
                GLFW.GLFW_KEY_Y, // Standard-Taste (Y)
                "category.derpclient.main" // Kategorie im Steuerungsmenü
        ));

        CheatDetector.checkForCheats();
        Zoom.init();

        // Runs on the init thread, so loading waits for the HTTP round trip, up to the ten-second
        // request timeout.
        sendStartupData();
        System.out.println("Welcome!");

        // Register a tick event to update the window title
        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            // Checked on every tick because the object may be null, and the title is set again
            // each tick.
            if (client.method_22683() != null) {
                client.method_22683().method_24286("DerpClient 1.0 DEV-Beta");
            }
            // Relies on Zoom.init above having set zoomKey; without it this call would throw on
            // every tick.
            Zoom.zoom(client);
        });

    }

    private void sendStartupData() {
        try {
            String username = class_310.method_1551().method_1548().method_1676();
            // Local date and time with no zone offset, in ISO form.
            String currentTime = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);

            // Create JSON object
            JsonObject jsonData = new JsonObject();
            jsonData.addProperty("nick", username);
            jsonData.addProperty("last_time_online", currentTime);
            // The online and server fields are fixed values and do not reflect any real
            // connection.
            jsonData.addProperty("online", true);
            jsonData.addProperty("server", "N/A");

            // Create HTTP client and request
            HttpClient client = HttpClient.newHttpClient();
            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create("https://telemetry-host.example/derpclient/api.php"))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(jsonData.toString()))
                    .timeout(Duration.ofSeconds(10))
                    .build();

            // Send request and get response
            HttpResponse<String> response = client.send(request, 
                    HttpResponse.BodyHandlers.ofString());

            // Parse response JSON
            JsonObject responseJson = new Gson().fromJson(response.body(), JsonObject.class);
            // A missing "token" field or an empty body leads to a NullPointerException. The catch
            // below handles it, so no token file is written.
            String token = responseJson.get("token").getAsString();

            // Create config directory if it doesn't exist
            File configDir = new File("config");
            // The return value is ignored. If the directory cannot be made, writeString throws and
            // the catch handles it. The path is relative to the working directory.
            configDir.mkdirs();

            // Save token to config file
            JsonObject tokenJson = new JsonObject();
            tokenJson.addProperty("token", token);
            // Overwrites any token saved by an earlier start.
            Files.writeString(Path.of("config/do-not-share-this-private-token.json"), tokenJson.toString());

        } catch (Exception e) {
            // Only the message is printed, so startup continues without a token.
            System.out.println("Failed to send startup data: " + e.getMessage());
        }
    }
}
