// Stand-in for the game's play connection: hands each packet to the player's client, which keeps them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class class_3244 {
	private final class_3222 player;
	public final Map<class_8710.class_9154<?>, ?> receivers;
	public final List<Object> received = new ArrayList<>();
	public int level;

	public class_3244(class_3222 player, boolean clientHasMod) {
		this.player = player;
		receivers = clientHasMod ? ClientPlayNetworking.RECEIVERS : Map.of();
		player.field_13987 = this;
	}

	public void method_14364(Object packet) {
		received.add(packet);
		level = packet instanceof class_2748 bar ? bar.level() : level;
	}

	public class_3222 method_32311() {
		return player;
	}
}
