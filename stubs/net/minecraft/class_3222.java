// Stand-in for the game's server player: name, permission level, the XP fields and its connection.
package net.minecraft;

import java.util.UUID;

public class class_3222 {
	public int field_7520;
	public float field_7510;
	public int field_7495;
	public class_3244 field_13987;
	public final int permissionLevel;
	private final String name;

	public class_3222(String name, int permissionLevel) {
		this.name = name;
		this.permissionLevel = permissionLevel;
	}

	public UUID method_5667() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}
}
