package de.mellera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import de.mellera.ConfigManager.CFG;
import standin.ConsoleServer;

/** Runs the plug-in in the console server of stubs/, in the test's working folder. */
final class TestServer {
	interface Action {
		void run() throws Exception;
	}

	private TestServer() {
	}

	/** What the server prints while the action runs. */
	static String output(Action action) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			action.run();
		} finally {
			System.setOut(console);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	/** Enables the plug-in from its plugin.yml, as the server does. */
	static JavaPlugin enable() throws Exception {
		return ConsoleServer.enable(TestServer.class.getClassLoader());
	}

	/** What the server prints for these console lines. */
	static String type(String... lines) throws Exception {
		return output(() -> {
			for (String line : lines) {
				ConsoleServer.handle(line);
			}
		});
	}

	static YamlConfiguration cache(String name) {
		return YamlConfiguration.loadConfiguration(new File(new CFG().chache, Bukkit.getPlayer(name).getUniqueId() + ".yml"));
	}

	static double credit(String name) {
		return cache(name).getDouble("Information.Money.Credit");
	}

	static void deleteData() throws IOException {
		Path folder = Path.of("plugins", "MoneySystem");
		if (Files.exists(folder)) {
			try (Stream<Path> paths = Files.walk(folder)) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
	}
}
