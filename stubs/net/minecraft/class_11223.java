// Stand-in for the game's contextual bar renderer: draws the level number, after the mixins injected at its head.
package net.minecraft;

import launcher.Launcher;

public interface class_11223 {
	static void method_70866(class_332 context, class_327 font, int level) {
		if (!Launcher.cancelledAtHead(class_11223.class, "method_70866", context, font, level)) {
			class_2561 text = class_2561.method_43470(String.valueOf(level));
			context.method_51439(font, text, (context.method_51421() - font.method_27525(text)) / 2, context.method_51443() - 35, -8323296, false);
		}
	}
}
