/*
 * Registers a common-side Fabric entry point whose initializer does nothing.
 */
package de.sylaRo.derp;

import net.fabricmc.api.ModInitializer;

public class Derp implements ModInitializer {

	@Override
	public void onInitialize() {}
}
