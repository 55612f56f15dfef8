// Stand-in for the game's command manager: the tree builders and the permission check.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.util.function.Predicate;

public final class class_2170 {
	public static final int field_31839 = 2;

	public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
		return new LiteralArgumentBuilder<>(literal);
	}

	public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
		return new RequiredArgumentBuilder<>(name, type);
	}

	public static Predicate<class_2168> method_71774(int level) {
		return source -> source.permissionLevel() >= level;
	}
}
