/*
 * Common entry point that only prints a startup line when the mod initializes.
 */
package org.minevel.revorichpresence;

import net.fabricmc.api.ModInitializer;

public class Revorichpresence implements ModInitializer {
	@Override
	public void onInitialize() {
		System.out.println("Revorichpresence mod iniciado no servidor.");
	}
}
