/*
 * Checks a fixed list of Fabric mod ids in order and stops at the first one that is loaded. It
 * logs that id, then ends the process with exit code 1.
 */
package de.sylaRo.derp.client.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Environment(EnvType.CLIENT)
public class CheatDetector {

    private static final Logger LOGGER = LogManager.getLogger("OAC");

    /**
     * Exact Fabric mod ids, matched in this order, so the first loaded entry is the one reported.
     */
    private static final String[] BLACKLISTED_MODS = {
            "meteor-client",
            "baritone",
            "wurst",
            "impact",
            "inertia",
            "aristois",
            "kami"
    };

    public static void checkForCheats() {
        for (String modId : BLACKLISTED_MODS) {
            if (FabricLoader.getInstance().isModLoaded(modId)) {
                LOGGER.error("[OAC] OceanClient Anticheat detected a blacklisted mod: " + modId + " crashing the game.");
                // Does not return, so later ids go unchecked and the caller's remaining setup
                // never runs.
                System.exit(1);
            }
        }
    }
}
