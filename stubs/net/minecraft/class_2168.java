// Stand-in for the game's command source: the player who typed the command and its permission level.
package net.minecraft;

import java.util.function.Supplier;

public record class_2168(class_3222 method_9207, int permissionLevel) {
	/** Sends the feedback to the player. */
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		method_9207.field_13987.method_14364(feedback.get());
	}
}
