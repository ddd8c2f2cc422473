/*
 * Points the update check at a local HTTP server through the moneysystem.updateAddress property,
 * then checks the last lines printed while enabling. Each test starts a server on a free port and
 * stops it afterwards. The server answers every request with the text in served and records the
 * query it received.
 */
package de.mellera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import de.mellera.Commands.CMD_Money;
import de.mellera.Commands.CMD_Pay;

/** The update check at enable, against an update address on this machine. */
class UpdateCheckTest {
	static final String PROPERTY = "moneysystem.updateAddress";
	/**
	 * The value set before the tests, restored after each one.
	 */
	static final String DEFAULT = System.getProperty(PROPERTY);
	static final String LINE = "§a§lMONEY §8x ";
	static JavaPlugin plugin;
	HttpServer server;
	String served;
	String query;

	@BeforeEach
	void startUpdateAddress() throws IOException {
		// Port 0 lets the system pick a free port, which is read back through getAddress below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Recorded so a test can check which resource id the request named.
			query = exchange.getRequestURI().getQuery();
			byte[] body = served.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Checker appends the resource id to this address, so the request goes to
		// /update?resource= followed by the id.
		System.setProperty(PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/update?resource=");
	}

	@AfterEach
	void stopUpdateAddress() {
		server.stop(0);
		System.setProperty(PROPERTY, DEFAULT);
	}

	@Test
	void sameVersionIsTheNewest() throws Exception {
		// Checker trims the reply before comparing, so "1.0\n" counts as the running version 1.0.
		served = "1.0\n";
		String output = TestServer.output(TestServer::enable);
		assertEquals("resource=70917", query);
		assertTrue(output.endsWith("§7------------------------------------------------\n"
				+ LINE + "§7Das Plugin ist §aauf §7der §6neusten §7Version! §aViel Spass!\n"), output);
	}

	@Test
	void otherVersionIsAnUpdate() throws Exception {
		// Any text other than the running version counts as an update; the versions are compared
		// for equality, not ordered as numbers.
		served = "1.1";
		String output = TestServer.output(TestServer::enable);
		assertTrue(output.endsWith("§7------------------------------------------------\n"
				+ LINE + "§7Es ist ein Update §cverfuegbar§7!\n"
				+ LINE + "§dhttps://www.spigotmc.org/resources/moneysystem-100-configurable-messages-settings-chache-20-features.70917\n"), output);
	}

	@Test
	void unreachableAddressStillEnables() throws Exception {
		// With the server stopped the connection fails, yet enable must still finish and register
		// both commands.
		server.stop(0);
		String output = TestServer.output(() -> plugin = TestServer.enable());
		assertTrue(output.endsWith("§7------------------------------------------------\n"
				+ LINE + "§7Es konnte keine §cVerbindung §7aufgebaut werden!\n"), output);
		assertInstanceOf(CMD_Money.class, plugin.getCommand("money").getExecutor());
		assertInstanceOf(CMD_Pay.class, plugin.getCommand("pay").getExecutor());
	}
}
