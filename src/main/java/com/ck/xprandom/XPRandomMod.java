/*
 * Registers the /x command tree, the nameplate payload type, a per-tick animation driver and a
 * disconnect cleanup. The random and exact-level commands work out a level and a points-into-level
 * value from xpNeededForLevel and totalExperienceForLevel. They write these onto the player fields
 * and push a class_2748 packet to that player's connection. Animation state lives in two
 * concurrent structures keyed by player UUID, a membership set and a tick counter: commands fill
 * them, tickAnimations advances them every server tick and the disconnect handler clears them.
 */
package com.ck.xprandom;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2748;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * /x is shaped like /xp: "/x random" picks a random level between 10 and 100 and a random progress
 * percent inside that level's level-up bar; "/x random <level>" sets an exact level at a random progress
 * percent; "/x animation start/off/time" re-rolls the XP bar on the timer; "/x name <text>" sends custom
 * text to the player's own client to show instead of the XP level number.
 */
public class XPRandomMod implements ModInitializer {
	/**
	 * Also namespaces the payload identifier built in NameplatePayload.
	 */
	public static final String MOD_ID = "xprandom";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Both pairs are inclusive bounds, because callers pass MAX + 1 to nextInt, whose upper bound
	 * is exclusive.
	 */
	private static final int MIN_LEVEL = 10;
	private static final int MAX_LEVEL = 100;
	private static final int MIN_PERCENT = 10;
	private static final int MAX_PERCENT = 100;
	/** The highest level whose XP total still fits in an int. */
	private static final int MAX_EXACT_LEVEL = 21862;

	/**
	 * Players whose XP bar is re-rolled on the timer, and in ANIMATION_TICKS the ticks each has
	 * counted since its last roll.
	 */
	private static final Set<UUID> ANIMATING_PLAYERS = ConcurrentHashMap.newKeySet();
	private static final Map<UUID, Integer> ANIMATION_TICKS = new ConcurrentHashMap<>();

	private static XPRandomConfig config;

	@Override
	public void onInitialize() {
		// Loaded first so that config is set before any command or tick handler reads it.
		config = XPRandomConfig.load();
		// The server-to-client registration has to exist for canSend and send in sendNameplate to
		// accept this payload type.
		PayloadTypeRegistry.playS2C().register(NameplatePayload.TYPE, NameplatePayload.CODEC);

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				dispatcher.register(buildCommand()));

		ServerTickEvents.END_SERVER_TICK.register(XPRandomMod::tickAnimations);

		// Dropping both entries stops the timer for a player who leaves, so after a rejoin no
		// animation runs until it is started again.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			UUID uuid = handler.method_32311().method_5667();
			ANIMATING_PLAYERS.remove(uuid);
			ANIMATION_TICKS.remove(uuid);
		});

		LOGGER.info("XPRandom loaded - /x random, /x animation and /x name are ready.");
	}

	/**
	 * The random and animation branches carry the method_71774(field_31839) requirement and the
	 * name branch carries none, so anyone can run /x name. The level argument is capped at
	 * MAX_EXACT_LEVEL to keep totalExperienceForLevel inside the range noted on that constant.
	 */
	private static LiteralArgumentBuilder<class_2168> buildCommand() {
		return class_2170.method_9247("x")
				.then(class_2170.method_9247("random")
						.requires(class_2170.method_71774(class_2170.field_31839))
						.executes(XPRandomMod::giveRandomXp)
						.then(class_2170.method_9244("level", IntegerArgumentType.integer(0, MAX_EXACT_LEVEL))
								.executes(XPRandomMod::giveExactLevel)))
				.then(class_2170.method_9247("animation")
						.requires(class_2170.method_71774(class_2170.field_31839))
						.then(class_2170.method_9247("start").executes(XPRandomMod::startAnimation))
						.then(class_2170.method_9247("off").executes(XPRandomMod::stopAnimation))
						.then(class_2170.method_9247("time")
								.then(class_2170.method_9244("ticks", IntegerArgumentType.integer(1))
										.executes(XPRandomMod::setAnimationInterval))))
				.then(class_2170.method_9247("name")
						.executes(XPRandomMod::clearNameplate)
						.then(class_2170.method_9244("text", StringArgumentType.greedyString())
								.executes(XPRandomMod::setNameplate)));
	}

	private static int startAnimation(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();

		// Set.add returns false for a duplicate, so a second start reports the state and returns 0
		// without touching the counter.
		if (!ANIMATING_PLAYERS.add(player.method_5667())) {
			context.getSource().method_9226(() -> class_2561.method_43470("XP animation is already running."), false);
			return 0;
		}

		// The counter starts at 0, so the first re-roll comes after one full interval.
		ANIMATION_TICKS.put(player.method_5667(), 0);
		context.getSource().method_9226(
				() -> class_2561.method_43470("XP animation started - re-rolling every " + config.getAnimationIntervalTicks() + " ticks."), true);
		return 1;
	}

	private static int setAnimationInterval(CommandContext<class_2168> context) {
		int ticks = IntegerArgumentType.getInteger(context, "ticks");
		// The argument parser already enforces at least 1. Running timers pick up the new value on
		// the next tick, and save keeps it for later loads.
		config.setAnimationIntervalTicks(ticks);
		config.save();

		context.getSource().method_9226(() -> class_2561.method_43470("XP animation interval set to " + ticks + " ticks."), true);
		return ticks;
	}

	private static int stopAnimation(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		boolean wasRunning = ANIMATING_PLAYERS.remove(player.method_5667());
		ANIMATION_TICKS.remove(player.method_5667());

		context.getSource().method_9226(
				() -> class_2561.method_43470(wasRunning ? "XP animation stopped." : "XP animation is not running."), true);
		return 1;
	}

	private static void tickAnimations(MinecraftServer server) {
		if (ANIMATING_PLAYERS.isEmpty()) {
			return;
		}

		for (UUID uuid : ANIMATING_PLAYERS) {
			// merge inserts 1 for a missing counter and otherwise adds 1. With an interval of 100,
			// a player is re-rolled on the hundredth tick after start. Lowering the interval below
			// a counter's current value makes that player fire on the next tick.
			int ticks = ANIMATION_TICKS.merge(uuid, 1, Integer::sum);

			if (ticks < config.getAnimationIntervalTicks()) {
				continue;
			}

			// The reset comes before the lookup, so a null lookup still starts a new interval.
			ANIMATION_TICKS.put(uuid, 0);

			class_3222 player = server.method_3760().method_14602(uuid);

			if (player != null) {
				applyRandomLevelAndProgress(player);
			}
		}
	}

	private static int setNameplate(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		String text = StringArgumentType.getString(context, "text");

		sendNameplate(player, text);
		context.getSource().method_9226(() -> class_2561.method_43470("XP level display replaced with \"" + text + "\"."), false);
		return 1;
	}

	private static int clearNameplate(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		// The client receiver treats empty text as clearing its custom display.
		sendNameplate(player, "");
		context.getSource().method_9226(() -> class_2561.method_43470("XP level display restored to normal."), false);
		return 1;
	}

	/** Does nothing for clients that have not registered a receiver for the nameplate payload. */
	private static void sendNameplate(class_3222 target, String text) {
		// When canSend is false nothing is sent, and the calling command still reports its
		// message.
		if (ServerPlayNetworking.canSend(target, NameplatePayload.TYPE)) {
			ServerPlayNetworking.send(target, new NameplatePayload(text));
		}
	}

	private static int giveRandomXp(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		ThreadLocalRandom random = ThreadLocalRandom.current();
		int level = random.nextInt(MIN_LEVEL, MAX_LEVEL + 1);
		int percent = random.nextInt(MIN_PERCENT, MAX_PERCENT + 1);

		int levelXpRequired = xpNeededForLevel(level);
		// The cap at levelXpRequired - 1 keeps the bar short of full, so 100% never reaches the
		// next level. For example, level 30 needs 112, 100% rounds to 112 and is cut to 111,
		// giving a progress of 111/112, about 0.991.
		int pointsInLevel = Math.min(levelXpRequired - 1, Math.round(levelXpRequired * (percent / 100f)));
		float progress = (float) pointsInLevel / levelXpRequired;

		player.field_7520 = level;
		player.field_7510 = progress;
		// The total is every whole level below plus the partial points. For example, level 10 at
		// 50% gives 160 + round(13.5f) = 160 + 14 = 174.
		player.field_7495 = totalExperienceForLevel(level) + pointsInLevel;
		// The packet carries the same progress, total and level just written, so the client's bar
		// matches the server fields.
		player.field_13987.method_14364(new class_2748(progress, player.field_7495, level));

		context.getSource().method_9226(
				() -> class_2561.method_43470("Gave " + player.method_5477().getString() + " level " + level + " with " + percent + "% XP progress!"), true);
		return level;
	}

	/**
	 * The same roll as giveRandomXp but with no command source or feedback, which is why the timer
	 * can call it.
	 */
	private static void applyRandomLevelAndProgress(class_3222 player) {
		ThreadLocalRandom random = ThreadLocalRandom.current();
		int level = random.nextInt(MIN_LEVEL, MAX_LEVEL + 1);
		int percent = random.nextInt(MIN_PERCENT, MAX_PERCENT + 1);

		int levelXpRequired = xpNeededForLevel(level);
		int pointsInLevel = Math.min(levelXpRequired - 1, Math.round(levelXpRequired * (percent / 100f)));
		float progress = (float) pointsInLevel / levelXpRequired;

		player.field_7520 = level;
		player.field_7510 = progress;
		player.field_7495 = totalExperienceForLevel(level) + pointsInLevel;
		player.field_13987.method_14364(new class_2748(progress, player.field_7495, level));
	}

	private static int giveExactLevel(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		// Levels 0 to MAX_EXACT_LEVEL are accepted; level 0 needs 7 points and has a total of 0.
		int level = IntegerArgumentType.getInteger(context, "level");
		ThreadLocalRandom random = ThreadLocalRandom.current();
		// Only the percent is random here, and the level comes from the argument.
		int percent = random.nextInt(MIN_PERCENT, MAX_PERCENT + 1);

		int levelXpRequired = xpNeededForLevel(level);
		// For level 0, which needs 7 points, 10% gives round(0.7) = 1 point and a progress of 1/7.
		int pointsInLevel = Math.min(levelXpRequired - 1, Math.round(levelXpRequired * (percent / 100f)));
		float progress = (float) pointsInLevel / levelXpRequired;

		player.field_7520 = level;
		player.field_7510 = progress;
		player.field_7495 = totalExperienceForLevel(level) + pointsInLevel;
		player.field_13987.method_14364(new class_2748(progress, player.field_7495, level));

		context.getSource().method_9226(
				() -> class_2561.method_43470("Gave " + player.method_5477().getString() + " level " + level + " with " + percent + "% XP progress!"), true);
		return level;
	}

	/**
	 * Gives the points needed to go from level to level + 1, in three linear bands. Below 15 it is
	 * 7 + 2·level, from 15 to 29 it is 37 + 5·(level − 15), and from 30 up it is 112 + 9·(level −
	 * 30). For example, level 29 needs 107 and level 30 needs 112.
	 */
	private static int xpNeededForLevel(int level) {
		if (level >= 30) {
			return 112 + (level - 30) * 9;
		} else if (level >= 15) {
			return 37 + (level - 15) * 5;
		} else {
			return 7 + level * 2;
		}
	}

	/**
	 * Sums the cost of every level below level, so it loops level times. Level 0 gives 0, and
	 * level 10 gives 7 + 9 + … + 25 = 160.
	 */
	private static int totalExperienceForLevel(int level) {
		int total = 0;

		for (int l = 0; l < level; l++) {
			total += xpNeededForLevel(l);
		}

		return total;
	}
}
