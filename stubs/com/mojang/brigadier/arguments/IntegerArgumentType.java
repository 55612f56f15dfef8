// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int minimum) implements ArgumentType<Integer> {
	public static IntegerArgumentType integer(int min) {
		return new IntegerArgumentType(min);
	}

	public static int getInteger(CommandContext<?> context, String name) {
		return context.getArgument(name, Integer.class);
	}

	@Override
	public Integer parse(String text) throws CommandSyntaxException {
		if (!text.matches("-?\\d{1,9}")) {
			throw new CommandSyntaxException("Expected a whole number, found '" + text + "'");
		}
		if (Integer.parseInt(text) < minimum) {
			throw new CommandSyntaxException("Invalid integer " + text + ": the minimum is " + minimum);
		}
		return Integer.parseInt(text);
	}
}
