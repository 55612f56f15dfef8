// Stand-in for the game's basic packet codecs.
package net.minecraft;

public final class class_9135 {
	public static final class_9139<class_9129, String> field_48554 =
			new class_9139<>(buffer -> buffer.in().readUTF(), (buffer, value) -> buffer.out.writeUTF(value));
}
