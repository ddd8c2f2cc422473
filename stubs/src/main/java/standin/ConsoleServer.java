package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server, run at a console. It enables each plug-in jar in plugins/ of
 * the working folder, then reads lines until "stop" or the end of input:
 * <pre>
 * join NAME [PERMISSION...]   NAME comes online from 127.0.0.1, holding those permission nodes
 * NAME /COMMAND [ARGS...]     the online player NAME types a command
 * COMMAND [ARGS...]           the console types a command
 * </pre>
 */
public final class ConsoleServer {
	public static final CommandSender CONSOLE = message -> System.out.println(message);
	public static final PluginManager PLUGIN_MANAGER = new PluginManager();
	/** The online players by name in lower case. */
	public static final Map<String, Player> PLAYERS = new HashMap<>();
	private static final List<JavaPlugin> PLUGINS = new ArrayList<>();
	private static int joins;

	private ConsoleServer() {
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : Objects.requireNonNullElse(jars, new File[0])) {
			enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, ConsoleServer.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			handle(line);
		}
	}

	/** Creates the main class that the loader's plugin.yml names and enables it, as a server does. */
	public static JavaPlugin enable(ClassLoader loader) throws Exception {
		String main = new PluginDescriptionFile(loader).getMain();
		JavaPlugin plugin = (JavaPlugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance();
		PLUGINS.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	/** Carries out one console line. */
	public static void handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join") && words.length > 1) {
			List<String> permissions = Arrays.asList(words).subList(2, words.length);
			Player player = new Player(words[1], new InetSocketAddress("127.0.0.1", 50000 + ++joins), permissions);
			PLAYERS.put(words[1].toLowerCase(Locale.ROOT), player);
			PLUGIN_MANAGER.callEvent(new PlayerJoinEvent(player));
		} else if (words.length > 1 && words[1].startsWith("/")) {
			Player player = Bukkit.getPlayer(words[0]);
			if (player == null) {
				CONSOLE.sendMessage(words[0] + " is not online");
			} else {
				dispatch(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}
		} else if (!words[0].isEmpty()) {
			dispatch(CONSOLE, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private static void dispatch(CommandSender sender, String label, String[] args) {
		for (JavaPlugin plugin : PLUGINS) {
			PluginCommand command = plugin.getCommand(label);
			if (command != null && command.getExecutor() != null) {
				// A command that reports failure gets its usage text; plugin.yml gives none, so it is /LABEL.
				if (!command.getExecutor().onCommand(sender, command, label, args)) {
					sender.sendMessage("/" + label);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command: " + label);
	}
}
