// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each server-to-client payload type.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry();
	final Map<class_8710.class_9154<?>, class_9139<class_9129, ?>> codecs = new HashMap<>();

	public static PayloadTypeRegistry playS2C() {
		return PLAY_S2C;
	}

	public <T extends class_8710> void register(class_8710.class_9154<T> type, class_9139<class_9129, T> codec) {
		// A second codec for a type replaces the first; Fabric rejects the duplicate.
		codecs.put(type, codec);
	}
}
