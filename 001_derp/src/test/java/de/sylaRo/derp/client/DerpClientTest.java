/*
 * Runs the stub game in a child JVM for each test, feeds it scripted input lines, and checks its
 * exit status, its merged output and the token file it leaves in a fresh temporary directory. One
 * in-process ApiServer starts on a free port before all tests, and each child gets its address
 * through the derpclient.api system property; some tests pass addresses that fail or never answer
 * instead. play writes all input and closes stdin, then reads the output to its end before waiting
 * for the exit.
 */
package de.sylaRo.derp.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import derpclient.ApiServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the game's stand-in with the mod as a process, since the mod keeps static state and may exit. */
class DerpClientTest {

    private static String api;

    @TempDir
    Path dir;

    record Run(int status, String output) {
    }

    @BeforeAll
    static void startApiServer() throws IOException {
        int port;
        // Port 0 lets the system choose a free port; the socket is closed again at once, so
        // ApiServer can bind the number it learned.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // ApiServer.main returns once the server runs, and its per-nick records and tokens stay in
        // memory across every test of this class.
        ApiServer.main(new String[] {String.valueOf(port)});
        api = "http://127.0.0.1:" + port + "/derpclient/api.php";
    }

    private Run play(String apiAddress, String extraClassPath, String input, String name) throws Exception {
        String classPath = extraClassPath + File.pathSeparator + System.getProperty("java.class.path");
        // The child uses this JVM's java binary and runs in the temp directory, so the config
        // folder and token file land there.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dderpclient.api=" + apiAddress, "-cp", classPath, "net.minecraft.client.main.Main", name)
                .directory(dir.toFile()).redirectErrorStream(true).start();
        game.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        // Closing stdin makes the game's readLine return null; without it the child would wait for
        // more input forever.
        game.getOutputStream().close();
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Run(game.waitFor(), output);
    }

    private Path tokenFile() {
        return dir.resolve("config/do-not-share-this-private-token.json");
    }

    @Test
    void startShowsControlsAndTitleAndGoesOnWithTheServerDownOrSilent() throws Exception {
        Run run = play("http://127.0.0.1:1/derpclient/api.php", "", "\n", "Steve");
        assertEquals(0, run.status(), run.output());
        String output = run.output();
        // indexOf gives -1 for a missing text, so each ordering check fails when the later text is
        // absent but passes when only the earlier one is.
        assertTrue(output.indexOf("DerpClient Init Process started!") < output.indexOf("Failed to send startup data: "), output);
        assertTrue(output.indexOf("Failed to send startup data: ") < output.indexOf("Welcome!"), output);
        assertTrue(output.contains("key.derpclient.something = Y (category.derpclient.main)\n"
                + "key.derpclient.zoom = C (category.derpclient.main)\n"), output);
        assertTrue(output.endsWith("title: DerpClient 1.0 DEV-Beta, fov: 70\n"), output);
        assertFalse(Files.exists(tokenFile()));

        // A server that takes the connection and never answers.
        try (ServerSocket silent = new ServerSocket(0)) {
            String address = "http://127.0.0.1:" + silent.getLocalPort() + "/derpclient/api.php";
            // This server accepts the connection but never answers; the run must end within 30
            // seconds, so the startup call has to give up on its own and let the game go on.
            assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(30), () -> play(address, "", "", "Steve")).output().contains("Welcome!"));
        }
    }

    @Test
    void zoomQuartersTheFovWhileCIsHeldAndWaitsForAPlayer() throws Exception {
        // Trace: press C without a player keeps 70; join gives 70/4 = 17; release C restores 70;
        // fov 90, then press C, gives 22; leave and release C keep 22 with no player; join again
        // restores 90.
        Run run = play(api, "", "press C\njoin\nrelease C\nfov 90\npress C\nleave\nrelease C\njoin\n", "Steve");
        List<String> fovs = run.output().lines().filter(line -> line.startsWith("title: "))
                .map(line -> line.substring(line.lastIndexOf(' ') + 1)).collect(Collectors.toList());
        assertEquals(List.of("70", "17", "70", "90", "22", "22", "22", "90"), fovs, run.output());
    }

    @Test
    void startupSavesTheTokenTheServerGaveThePlayer() throws Exception {
        Files.createDirectories(tokenFile().getParent());
        Files.writeString(tokenFile(), "{\"token\":\"old\"}");
        play(api, "", "", "Alex");

        // The server keeps the first token it made for a nick, so this second POST for Alex
        // returns the token given at startup.
        HttpResponse<String> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(api))
                .POST(HttpRequest.BodyPublishers.ofString("{\"nick\":\"Alex\"}")).build(),
                HttpResponse.BodyHandlers.ofString());
        String token = JsonParser.parseString(answer.body()).getAsJsonObject().get("token").getAsString();
        JsonObject saved = new JsonObject();
        saved.addProperty("token", token);
        // Compares against Gson's compact form, so the old token must be replaced and the file
        // must hold exactly one token field.
        assertEquals(saved.toString(), Files.readString(tokenFile()));
    }

    @Test
    void anAnswerWithoutTokenWritesNoFileAndStartGoesOn() throws Exception {
        Run run = play(api, "", "", " ");
        assertTrue(run.output().contains("Failed to send startup data: "), run.output());
        assertTrue(run.output().contains("Welcome!"), run.output());
        assertFalse(Files.exists(tokenFile()));
    }

    @Test
    void aBlacklistedModEndsTheGameBeforeWelcomeButOnlyOnAnExactId() throws Exception {
        Path mod = Files.createDirectories(dir.resolve("mod"));
        Files.writeString(mod.resolve("fabric.mod.json"), "{\"schemaVersion\": 1, \"id\": \"wurst\", \"version\": \"1.0\"}");
        Run run = play(api, mod.toString(), "\n", "Steve");
        assertEquals(1, run.status(), run.output());
        assertTrue(run.output().contains("[OAC] OceanClient Anticheat detected a blacklisted mod: wurst crashing the game."), run.output());
        assertFalse(run.output().contains("Welcome!"), run.output());
        assertFalse(Files.exists(tokenFile()));

        // The check must match the id exactly: wurst-addon contains wurst, yet the game ends
        // normally with status 0.
        Files.writeString(mod.resolve("fabric.mod.json"), "{\"schemaVersion\": 1, \"id\": \"wurst-addon\", \"version\": \"1.0\"}");
        assertEquals(0, play(api, mod.toString(), "\n", "Steve").status());
    }
}
