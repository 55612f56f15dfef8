// Stand-in for the game's draw context: a screen size and each text drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public record class_332(int method_51421, int method_51443, List<String> drawn) {
	public class_332(int width, int height) {
		this(width, height, new ArrayList<>());
	}

	public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
		drawn.add(text.getString() + " @" + x + "," + y + " #" + Integer.toHexString(color));
	}
}
