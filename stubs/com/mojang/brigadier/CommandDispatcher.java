// Stand-in for Brigadier's CommandDispatcher: parses a command line word by word and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

	public void register(LiteralArgumentBuilder<S> command) {
		roots.add(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		List<ArgumentBuilder<S, ?>> nodes = roots;
		ArgumentBuilder<S, ?> match = null;

		for (String rest = input; !rest.isEmpty(); nodes = match.children) {
			String word = rest.split(" ", 2)[0];
			match = null;
			for (ArgumentBuilder<S, ?> node : nodes) {
				// Takes the first passing child that is an argument or the same literal, without
				// backtracking; Brigadier prefers a matching literal over argument siblings.
				if (node.requirement.test(source) && (node.type != null || node.name.equals(word))) {
					match = node;
					break;
				}
			}
			if (match == null) {
				break;
			}
			if (match.type != null) {
				word = match.type instanceof StringArgumentType ? rest : word;
				arguments.put(match.name, match.type.parse(word));
			}
			rest = rest.substring(Math.min(rest.length(), word.length() + 1));
		}

		if (match == null || match.command == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		}
		return match.command.run(new CommandContext<>(source, arguments));
	}
}
