package com.ck.xprandom;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server-to-client packet telling a mod-aware client what to show instead of the XP level number. */
public record NameplatePayload(String text) implements class_8710 {
	/**
	 * Server and client must share this id; otherwise canSend is false and nothing is delivered.
	 */
	public static final class_8710.class_9154<NameplatePayload> TYPE =
			new class_8710.class_9154<>(class_2960.method_60655(XPRandomMod.MOD_ID, "nameplate"));

	/**
	 * The only field is the text; an empty string means clear.
	 */
	public static final class_9139<class_9129, NameplatePayload> CODEC = class_9139.method_56434(
			class_9135.field_48554, NameplatePayload::text,
			NameplatePayload::new
	);

	@Override
	public class_8710.class_9154<NameplatePayload> method_56479() {
		return TYPE;
	}
}
