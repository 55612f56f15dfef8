package com.ck.xprandom;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Optional client half of /x name. Stores the text the server sends with the nameplate payload.
 */
public class XPRandomClient implements ClientModInitializer {
	/** Null = show the real level; otherwise the text to show instead of the level number. */
	private static volatile String customLevelText = null;

	/**
	 * Each payload replaces the previous text; /x name without text sends "" to reset.
	 */
	@Override
	public void onInitializeClient() {
		// An empty text clears the custom display
		ClientPlayNetworking.registerGlobalReceiver(NameplatePayload.TYPE, (payload, context) ->
				customLevelText = payload.text().isEmpty() ? null : payload.text());
	}

	/** Null when no custom text has been set. */
	public static String getCustomLevelText() {
		// The field is volatile so readers on other threads see the receiver's latest write.
		return customLevelText;
	}
}
