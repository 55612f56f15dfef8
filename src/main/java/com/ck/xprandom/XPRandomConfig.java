/*
 * Holds the one tunable value, the animation interval in ticks, and moves it to and from a
 * pretty-printed JSON file through Gson. load() builds an instance from the file or falls back to
 * a fresh instance, and save() writes the current instance back. Both log I/O failures and carry
 * on instead of throwing.
 */
package com.ck.xprandom;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** JSON config for XPRandom, kept as xprandom.json in the Fabric config directory. */
public final class XPRandomConfig {
	/**
	 * Used as the field's starting value and as the replacement for a bad value read from the
	 * file.
	 */
	private static final int DEFAULT_ANIMATION_INTERVAL_TICKS = 100;

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("xprandom.json");

	private int animationIntervalTicks = DEFAULT_ANIMATION_INTERVAL_TICKS;

	public int getAnimationIntervalTicks() {
		return animationIntervalTicks;
	}

	public void setAnimationIntervalTicks(int animationIntervalTicks) {
		this.animationIntervalTicks = animationIntervalTicks;
	}

	/** Loads the config file, or returns defaults if it does not exist, is empty or cannot be read. */
	public static XPRandomConfig load() {
		if (Files.exists(PATH)) {
			try (BufferedReader reader = Files.newBufferedReader(PATH)) {
				// Gson fills the field by reflection and returns null for an empty file, which
				// falls through to the defaults below.
				XPRandomConfig config = GSON.fromJson(reader, XPRandomConfig.class);

				if (config != null) {
					// A zero or negative value from a hand-edited file is replaced, so the tick
					// comparison in the mod always uses a positive interval.
					if (config.animationIntervalTicks <= 0) {
						config.animationIntervalTicks = DEFAULT_ANIMATION_INTERVAL_TICKS;
					}

					return config;
				}
			} catch (IOException | JsonParseException e) {
				XPRandomMod.LOGGER.warn("Failed to load xprandom.json, using defaults", e);
			}
		}

		return new XPRandomConfig();
	}

	public void save() {
		try {
			// Creating the directory first lets the first save work when the config folder does
			// not exist yet.
			Files.createDirectories(PATH.getParent());

			try (BufferedWriter writer = Files.newBufferedWriter(PATH)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException e) {
			XPRandomMod.LOGGER.warn("Failed to save xprandom.json", e);
		}
	}
}
