/*
 * Drives the mod through the launcher stub, which boots it once with an interval of 7 in the
 * config file. Each test joins its own player, types /x commands, ticks the server and reads back
 * the feedback text and XP bar packets kept on that player's connection. Commands, tick listeners,
 * client receivers and the config file are shared by all tests. The Order 1 test runs before the
 * unordered ones change the saved interval.
 */
package com.ck.xprandom;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import launcher.Launcher;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2748;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.junit.jupiter.api.*;

/** Boots the mod as the start does, with an interval of 7 in config/xprandom.json, and plays its commands. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class XPRandomModTest {
	/**
	 * The same config folder the loader stub gives the mod, relative to the working directory.
	 */
	static final Path CONFIG = Path.of("config/xprandom.json");
	static Launcher game;

	@BeforeAll
	static void boot() throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, "{\"animationIntervalTicks\": 7}");
		game = new Launcher();
	}

	static class_3222 join(String name, int permissionLevel) {
		// Only a player named vanilla gets a connection without the client receivers; all others
		// share the one receiver map, so they act as a single client.
		return game.join(new class_3244(new class_3222(name, permissionLevel), !name.equals("vanilla")));
	}

	/** Runs the command and returns its feedback, the last thing the player received. */
	static String run(class_3222 player, String command) throws Exception {
		game.command(player, command);
		List<Object> received = player.field_13987.received;
		// The newest packet must be the command's text; if an XP bar packet came last, the cast
		// would fail.
		return ((class_2561) received.get(received.size() - 1)).getString();
	}

	/** Ticks the server, then counts the XP bar packets the player has received. */
	static long bars(class_3222 player, int ticks) {
		for (int i = 0; i < ticks; i++) {
			game.server.tick();
		}
		// A running total since the connection was made, not just the bars from this call.
		return player.field_13987.received.stream().filter(class_2748.class::isInstance).count();
	}

	@Test
	@Order(1)
	void initLoadsConfigAndRegistersCommandTickAndDisconnect() throws Exception {
		class_3222 op = join("init", 2);
		assertEquals("XP animation started - re-rolling every 7 ticks.", run(op, "/x animation start"));
		assertEquals(0, bars(op, 6));
		assertEquals(1, bars(op, 1));
		game.server.disconnect(op);
		// Rejoining keeps the same received list, so a total still at 1 after seven more ticks
		// shows the disconnect stopped the animation.
		game.join(op.field_13987);
		assertEquals(1, bars(op, 7));
		assertEquals("XP animation is not running.", run(op, "/x animation off"));
	}

	@Test
	void nameplateReachesOwnModdedClientAndHudDrawsIt() throws Exception {
		class_3222 player = join("named", 0);
		assertEquals("XP level display replaced with \"Hello World\".", run(player, "/x name Hello World"));
		// (320 - 11 x 6) / 2 = 127 and 240 - 35 = 205: four ff000000 copies one pixel off each
		// side, then the name centred in the level number's colour, drawn in place of the level 5.
		assertEquals(List.of("Hello World @128,205 #ff000000", "Hello World @126,205 #ff000000", "Hello World @127,206 #ff000000",
				"Hello World @127,204 #ff000000", "Hello World @127,205 #ff80ff20"), Launcher.hud(5));

		class_3222 vanilla = join("vanilla", 0);
		assertFalse(ServerPlayNetworking.canSend(vanilla, NameplatePayload.TYPE));
		run(vanilla, "/x name hi");
		// The vanilla player's name did not reach the shared modded client.
		assertEquals("Hello World", XPRandomClient.getCustomLevelText());

		assertEquals("XP level display restored to normal.", run(player, "/x name"));
		// With no name set, "5" is 6 pixels wide, so x = (320 - 6) / 2 = 157.
		assertEquals(List.of("5 @157,205 #ff80ff20"), Launcher.hud(5));
	}

	@Test
	void randomStaysInLevelAndProgressBounds() throws Exception {
		class_3222 op = join("random", 2);
		for (int i = 0; i < 500; i++) {
			assertTrue(run(op, "/x random").startsWith("Gave random level " + op.field_7520 + " with "));
			assertTrue(op.field_7520 >= 10 && op.field_7520 <= 100 && op.field_7510 >= 0.09f && op.field_7510 < 1);
			assertEquals(op.field_7520, op.field_13987.level);
		}
	}

	@Test
	void exactLevelTotalsTheLevelsBelowPlusItsPoints() throws Exception {
		class_3222 op = join("exact", 2);
		// Each row is a level, the points of all levels below it and the points inside it: 2L + 7
		// gives 7, 27 and 37, summing it over levels 0 to 9 gives 160, and 9 x 31 - 158 gives 121.
		for (int[] l : new int[][] {{0, 0, 7}, {10, 160, 27}, {15, 315, 37}, {31, 1507, 121}}) {
			assertEquals(l[0], game.command(op, "/x random " + l[0]));
			int points = op.field_7495 - l[1];
			// For level 10, a total of 170 leaves 10 points, so progress must be exactly 10 / 27.
			assertTrue(points > 0 && points < l[2], "level " + l[0] + " points " + points);
			assertEquals((float) points / l[2], op.field_7510);
		}
		assertThrows(Exception.class, () -> game.command(op, "/x random -1"));
		assertEquals(31, op.field_7520);
	}

	@Test
	void animationStartsOnceAndStops() throws Exception {
		class_3222 op = join("animated", 2);
		run(op, "/x animation time 3");
		run(op, "/x animation start");
		assertEquals(0, bars(op, 2));
		assertEquals("XP animation is already running.", run(op, "/x animation start"));
		// The refused second start did not restart the count.
		assertEquals(1, bars(op, 1));
		assertEquals("XP animation stopped.", run(op, "/x animation off"));
		assertEquals(1, bars(op, 6));
		assertEquals("XP animation is not running.", run(op, "/x animation off"));
	}

	@Test
	void timeIsSavedAndAppliesToARunningAnimation() throws Exception {
		class_3222 op = join("timed", 2);
		run(op, "/x animation time 50");
		run(op, "/x animation start");
		assertEquals(0, bars(op, 2));
		assertEquals("XP animation interval set to 3 ticks.", run(op, "/x animation time 3"));
		assertEquals(3, XPRandomConfig.load().getAnimationIntervalTicks());
		// The change applies to the running count: two ticks at interval 50, then a bar on the
		// third.
		assertEquals(1, bars(op, 1));
		assertThrows(Exception.class, () -> game.command(op, "/x animation time 0"));
	}

	@Test
	void configFallsBackToDefaultsUnlessItHoldsAPositiveInterval() throws Exception {
		for (String json : new String[] {"", "{\"animationIntervalTicks\": 0}", "{\"animationIntervalTicks\": \"abc\"}", "not json"}) {
			Files.writeString(CONFIG, json);
			assertEquals(100, XPRandomConfig.load().getAnimationIntervalTicks(), json);
		}
		Files.delete(CONFIG);
		assertEquals(100, XPRandomConfig.load().getAnimationIntervalTicks());
	}

	@Test
	void randomAndAnimationRefuseAPlayerBelowLevelTwo() throws Exception {
		class_3222 player = join("player", 0);
		assertThrows(Exception.class, () -> game.command(player, "/x random"));
		assertThrows(Exception.class, () -> game.command(player, "/x animation start"));
	}
}
