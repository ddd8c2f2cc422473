/*
 * Enables the plug-in on empty data, then checks that both commands have their executors, that the
 * start banner is printed, and that default settings and messages are written to disk. A second
 * enable must leave an edited settings file exactly as it was.
 */
package de.mellera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

import de.mellera.Commands.CMD_Money;
import de.mellera.Commands.CMD_Pay;
import de.mellera.ConfigManager.CFG;

class EnableTest {
	static JavaPlugin plugin;

	@Test
	void enablingRegistersCommandsAndWritesDefaultsOnce() throws Exception {
		// Starting without plugins/MoneySystem makes this enable the one that writes the default
		// files.
		TestServer.deleteData();
		String banner = TestServer.output(() -> plugin = TestServer.enable());

		assertInstanceOf(CMD_Money.class, plugin.getCommand("money").getExecutor());
		assertInstanceOf(CMD_Pay.class, plugin.getCommand("pay").getExecutor());
		assertTrue(banner.contains("§a§lMONEY §8x §7Version: §a1.0\n"), banner);
		assertTrue(new CFG().chache.isDirectory());
		YamlConfiguration settings = YamlConfiguration.loadConfiguration(new CFG().file);
		assertEquals(999.89, settings.getDouble("Settings.StartMoney"));
		assertEquals("MoneySystem.Pay", settings.getString("Permissions.PayMoneyToPlayers"));
		YamlConfiguration messages = YamlConfiguration.loadConfiguration(new CFG().msg);
		assertEquals("&a&lMONEY &8&l➜ &7", messages.getString("Basic.Prefix"));

		Path edited = new CFG().file.toPath();
		// The whole settings file is replaced by a single value, so any rewrite on the next enable
		// would change its text.
		Files.writeString(edited, "Settings:\n  StartMoney: 5\n");
		TestServer.output(TestServer::enable);
		assertEquals("Settings:\n  StartMoney: 5\n", Files.readString(edited));
	}
}
