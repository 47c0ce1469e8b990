package de.sylaRo.derp.client.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Environment(EnvType.CLIENT)
public class CheatDetector {
    private static final Logger LOGGER = LogManager.getLogger("OAC");
    // Array of blacklisted cheat mods
    private static final String[] BLACKLISTED_MODS = {
            "meteor-client",
            "baritone",
            "wurst",
            "impact",
            "inertia",
            "aristois",
            "kami"
    };

    /**
     * IDs must match exactly; the first loaded one logs an error and exits the JVM with status 1,
     * so later entries are never checked.
     */
    public static void checkForCheats() {
        // check if those mods exist in array and are loaded
        // if they are, crash the game
        // if not, continue
        for(String modId : BLACKLISTED_MODS) {
            if(FabricLoader.getInstance().isModLoaded(modId)) {
                LOGGER.error("[OAC] OceanClient Anticheat detected a blacklisted mod: " + modId + "crashing the game.");
                System.exit(1);
            }
        }

    }

}
