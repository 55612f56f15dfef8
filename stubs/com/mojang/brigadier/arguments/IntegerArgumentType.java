// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int minimum, int maximum) implements ArgumentType<Integer> {
	public static IntegerArgumentType integer(int min) {
		return new IntegerArgumentType(min, Integer.MAX_VALUE);
	}

	public static IntegerArgumentType integer(int min, int max) {
		return new IntegerArgumentType(min, max);
	}

	public static int getInteger(CommandContext<?> context, String name) {
		return context.getArgument(name, Integer.class);
	}

	@Override
	public Integer parse(String text) throws CommandSyntaxException {
		// At most nine digits, so 1000000000 is refused here, though Brigadier parses it.
		if (!text.matches("-?\\d{1,9}")) {
			throw new CommandSyntaxException("Expected a whole number, found '" + text + "'");
		}
		int value = Integer.parseInt(text);
		if (value < minimum || value > maximum) {
			throw new CommandSyntaxException("Invalid integer " + text + ": allowed " + minimum + " to " + maximum);
		}
		return value;
	}
}
