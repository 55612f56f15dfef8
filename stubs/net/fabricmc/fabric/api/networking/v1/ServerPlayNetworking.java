// Stand-in for Fabric API's ServerPlayNetworking: a payload goes through its codec to a client's receiver.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.PlayPayloadHandler;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

@SuppressWarnings("unchecked")
public final class ServerPlayNetworking {
	public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
		return PayloadTypeRegistry.playS2C().codecs.containsKey(type) && player.field_13987.receivers.containsKey(type);
	}

	public static void send(class_3222 player, class_8710 payload) {
		var codec = (class_9139<class_9129, class_8710>) PayloadTypeRegistry.playS2C().codecs.get(payload.method_56479());
		class_9129 buffer = new class_9129();
		// Encodes, decodes and calls the client's receiver at once on this thread, where Fabric
		// sends a packet.
		codec.encode().accept(buffer, payload);
		var receiver = (PlayPayloadHandler<class_8710>) player.field_13987.receivers.get(payload.method_56479());
		receiver.receive(codec.decode().apply(buffer), player.field_13987);
	}
}
