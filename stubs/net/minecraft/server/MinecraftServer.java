// Stand-in for the game's server: its players, its tick, and a player's join and disconnect.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
	private final class_3324 players = new class_3324();

	public class_3324 method_3760() {
		return players;
	}

	public void tick() {
		// Runs only end-of-tick listeners; the game also fires start-of-tick ones and ticks its
		// worlds.
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public void join(class_3222 player) {
		players.online.put(player.method_5667(), player);
	}

	public void disconnect(class_3222 player) {
		players.online.remove(player.method_5667());
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
	}
}
