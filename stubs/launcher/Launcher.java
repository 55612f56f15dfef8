// Stand-in for the Fabric loader and the game: boots the mod, joins a player and runs the commands it types.
package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_11223;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.server.MinecraftServer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.util.Annotations;

public final class Launcher {
	/** Each HEAD injection as its target "class.method" and its handler. */
	private static final List<Object[]> HEAD = new ArrayList<>();

	public final MinecraftServer server = new MinecraftServer();
	public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

	/** Applies the client mixins, runs the main and client entrypoints, then registers the commands. */
	public Launcher() throws Exception {
		JsonObject mod = json("fabric.mod.json");
		for (JsonElement file : mod.getAsJsonArray("mixins")) {
			JsonObject mixins = json(file.getAsString());
			// Only each config's "client" list is applied, where Fabric's loader also applies the
			// common "mixins" and "server" lists.
			for (JsonElement name : mixins.getAsJsonArray("client")) {
				applyMixin(mixins.get("package").getAsString() + "." + name.getAsString());
			}
		}
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		for (JsonElement main : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
		}
		for (JsonElement client : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) Class.forName(client.getAsString()).getConstructor().newInstance()).onInitializeClient();
		}
		// The callback gets null registry access and environment, where the game passes real
		// objects.
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
	}

	private static JsonObject json(String resource) {
		return JsonParser.parseReader(new InputStreamReader(Launcher.class.getResourceAsStream("/" + resource))).getAsJsonObject();
	}

	/** @Mixin is kept in the class file only, so its targets are read from the bytes; @Inject by reflection. */
	private static void applyMixin(String className) throws Exception {
		ClassNode node = new ClassNode();
		new ClassReader(Launcher.class.getResourceAsStream("/" + className.replace('.', '/') + ".class")).accept(node, 0);
		List<Type> targets = Annotations.getValue(Annotations.getInvisible(node, Mixin.class), "value", true);
		for (Method handler : Class.forName(className).getDeclaredMethods()) {
			Inject inject = handler.getAnnotation(Inject.class);
			// Only HEAD injections are kept, judged by the first At only; Mixin also applies other
			// injection points.
			if (inject != null && inject.at()[0].value().equals("HEAD")) {
				handler.setAccessible(true);
				for (Type target : targets) {
					for (String method : inject.method()) {
						HEAD.add(new Object[] {target.getClassName() + "." + method, handler});
					}
				}
			}
		}
	}

	/** Runs the HEAD injections of a static method; true when one cancelled, so the original is skipped. */
	public static boolean cancelledAtHead(Class<?> target, String method, Object... args) {
		CallbackInfo callback = new CallbackInfo(method, true);
		Object[] withCallback = Arrays.copyOf(args, args.length + 1);
		withCallback[args.length] = callback;
		for (Object[] inject : HEAD) {
			try {
				// Handlers are called as static methods with the callback last, and only when a
				// target calls this; Mixin instead weaves them into the target's bytecode.
				if (inject[0].equals(target.getName() + "." + method)) {
					((Method) inject[1]).invoke(null, withCallback);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return callback.isCancelled();
	}

	public class_3222 join(class_3244 connection) {
		server.join(connection.method_32311());
		return connection.method_32311();
	}

	public int command(class_3222 player, String line) throws CommandSyntaxException {
		return dispatcher.execute(line.replaceFirst("^/", ""), new class_2168(player, player.permissionLevel));
	}

	/** What the HUD draws for the level on a 320 x 240 screen. */
	public static List<String> hud(int level) {
		class_332 context = new class_332(320, 240);
		class_11223.method_70866(context, new class_327(), level);
		return context.drawn();
	}

	/** Arguments: the player's name and permission level. */
	public static void main(String[] args) throws Exception {
		Launcher game = new Launcher();
		class_3222 player = game.join(new class_3244(new class_3222(args[0], Integer.parseInt(args[1])), true) {
			@Override
			public void method_14364(Object packet) {
				super.method_14364(packet);
				System.out.println(packet instanceof class_2561 text ? text.getString() : packet + "\nHUD: " + hud(level));
			}
		});
		LinkedBlockingQueue<String> typed = new LinkedBlockingQueue<>();
		Thread input = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(typed::add));
		input.start();
		while (input.isAlive() || !typed.isEmpty()) {
			for (String line; (line = typed.poll()) != null; System.out.println("HUD: " + hud(player.field_13987.level))) {
				System.out.println("> " + line);
				try {
					game.command(player, line);
				} catch (CommandSyntaxException e) {
					System.out.println(e.getMessage());
				}
			}
			game.server.tick();
			Thread.sleep(50);
		}
	}
}
