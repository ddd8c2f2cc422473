/*
 * Drives the console server with join lines and typed commands, then compares the printed replies
 * and the players' cache files with expected values. Before each test the data folder is wiped and
 * rebuilt with default files. Alice then joins holding the administrate, other and pay nodes, Bob
 * joins with only the pay node, and Carl joins with none. Balances are read from the cache file
 * named after each player's UUID, so a test can check a command's effect after it runs.
 */
package de.mellera;

import static de.mellera.TestServer.cache;
import static de.mellera.TestServer.credit;
import static de.mellera.TestServer.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.mellera.ConfigManager.CFG;

/** Players join and type /money and /pay at the console server. */
class PlayerCommandsTest {
	/**
	 * The default messages prefix, &a&lMONEY &8&l➜ &7, with each & turned into §, as the commands
	 * do before sending.
	 */
	static final String PREFIX = "§a§lMONEY §8§l➜ §7";

	/** One line that the player is sent, with the default prefix. */
	static String sent(String player, String text) {
		// The stub Player prints its name in brackets before each message, and println ends the
		// line, so every expected line ends in a newline.
		return "[" + player + "] " + PREFIX + text + "\n";
	}

	@BeforeAll
	static void enable() throws Exception {
		TestServer.deleteData();
		// Enabling once registers the executors for the whole class; the data it writes is wiped
		// again before each test.
		TestServer.output(TestServer::enable);
	}

	/** Fresh default files, as enabling writes them, and three players with 999.89 each. */
	@BeforeEach
	void freshData() throws Exception {
		TestServer.deleteData();
		// Rebuilds the folder and both default files without enabling again, so the plug-in list
		// in ConsoleServer keeps a single instance.
		new CFG().createDirectory();
		new CFG().createMessages();
		new CFG().createSettings();
		// Players join after the settings exist, so each registers with the default start money. A
		// join replaces any Player left under the same lower-case name by an earlier test.
		type("join Alice MoneySystem.Administrate MoneySystem.Other MoneySystem.Pay", "join Bob MoneySystem.Pay", "join Carl");
	}

	@Test
	void joinRegistersOnceWithStartMoney() throws Exception {
		type("join Dora");
		YamlConfiguration dora = cache("Dora");
		assertEquals("Dora", dora.getString("Information.PlayerName"));
		assertEquals(Bukkit.getPlayer("Dora").getUniqueId().toString(), dora.getString("Information.UUID"));
		// The console server gives each join port 50000 plus the running join count, so only the
		// host part is fixed.
		assertTrue(dora.getString("Information.RegistIP").matches("127\\.0\\.0\\.1:\\d+"));
		assertTrue(dora.getString("Information.RegistDate").matches("\\d\\d\\.\\d\\d\\.\\d\\d \\| \\d\\d\\.\\d\\d\\.\\d\\d"));
		assertEquals(999.89, credit("Dora"));
		assertEquals("Console", dora.getString("Information.Money.LastCreditEditBy"));
		assertEquals("Registration", dora.getString("Information.Money.LastCreditEditCause"));

		// A second join must keep the 5 set before it, rather than restore the start money.
		type("Alice /money set Dora 5", "join Dora");
		assertEquals(5, credit("Dora"));
	}

	@Test
	void moneyShowsOwnBalance() throws Exception {
		String self = sent("Bob", "§7Dein derzeitiger §6Kontostand §7liegt bei §d999.89§5$");
		// Argument counts that are not a subcommand form, here two to four words, still show the
		// sender's own balance.
		assertEquals(self.repeat(4), type("Bob /money", "Bob /money x y", "Bob /money x y z", "Bob /money a b c d"));
	}

	@Test
	void moneyNameShowsOtherBalance() throws Exception {
		assertEquals(sent("Alice", "§7Der §6Kontostand §7von §bBob §7liegt bei §d999.89§5$"), type("Alice /money Bob"));
	}

	@Test
	void addRaisesTheBalance() throws Exception {
		assertEquals(sent("Alice", "§7Dem Spieler §6Bob §7wurden §a10 §eEuro §7hinzugefügt§7!")
				+ sent("Bob", "§7Der Spieler §dAlice §7hat dein §6Kontostand §7um §6+§a10 §cverändert§7!"),
				type("Alice /money add Bob 10"));
		// 999.89 plus 10 is stored as 1009, so the balance ends at a whole number.
		assertEquals(1009, credit("Bob"));
		assertEquals("Alice", cache("Bob").getString("Information.Money.LastCreditEditBy"));
		assertEquals("Administrate_Add", cache("Bob").getString("Information.Money.LastCreditEditCause"));
	}

	@Test
	void removeLowersTheBalanceDownToZero() throws Exception {
		assertEquals(sent("Alice", "§7Dem Spieler §6Bob §7wurden §c100 §eEuro §7entfernt§7!")
				+ sent("Bob", "§7Der Spieler §dAlice §7hat dein §6Kontostand §7um §6-§c100 §cverändert§7!"),
				type("Alice /money remove Bob 100"));
		// 999.89 minus 100 likewise comes out at 899.
		assertEquals(899, credit("Bob"));
		// Removing more than the balance stops at 0 rather than going negative.
		type("Alice /money remove Bob 5000");
		assertEquals(0, credit("Bob"));
		assertEquals("Administrate_Remove", cache("Bob").getString("Information.Money.LastCreditEditCause"));
	}

	@Test
	void setReplacesTheBalance() throws Exception {
		assertEquals(sent("Alice", "§7Der §6Kontostand §7von §6Bob §7ist nun auf §a100!")
				+ sent("Bob", "§7Der Spieler §dAlice §7hat dein §6Kontostand §7auf §a100 §cgesetzt§7!"),
				type("Alice /money set Bob 100"));
		assertEquals(100, credit("Bob"));
	}

	@Test
	void clearSetsMoneyAfterClear() throws Exception {
		assertEquals(sent("Alice", "§7Der §6Kontostand §7von §6Bob §7wurde §9gecleart§7!")
				+ sent("Bob", "§7Der Spieler §dAlice §7hat dein §6Kontostand §cgelöscht§7!"),
				type("Alice /money clear Bob"));
		// With the default MoneyAfterClear of 0 the balance ends at 0. The edited-files test sets
		// it to 7 instead.
		assertEquals(0, credit("Bob"));
		assertEquals("Administrate_Clear", cache("Bob").getString("Information.Money.LastCreditEditCause"));
	}

	@Test
	void payMovesMoneyBetweenPlayers() throws Exception {
		// With Bob starting at 100, paying 30 leaves him 70, and Alice's 999.89 plus 30 is stored
		// as 1029.
		type("Alice /money set Bob 100");
		assertEquals(sent("Bob", "§7Du hast §aAlice §d30§5$ §6gesendet§7!")
				+ sent("Alice", "§bBob §7hat dir §d30§5$ §6gesendet§7!"),
				type("Bob /pay Alice 30"));
		assertEquals(70, credit("Bob"));
		assertEquals(1029, credit("Alice"));
		assertEquals("Pay_Get", cache("Alice").getString("Information.Money.LastCreditEditCause"));
	}

	@Test
	void consoleIsRefused() throws Exception {
		String refused = PREFIX + "§7Aus §6Sicherheitsgründen§7, ist dies §cnur §aINGAME §7benutzbar!\n";
		// A line without a leading slash is dispatched with the console as sender. The console
		// prints the bare message, with the prefix but no name in brackets.
		assertEquals(refused + refused, type("money", "pay"));
	}

	@Test
	void editedFilesApplyToTheNextCommand() throws Exception {
		Path messages = new CFG().msg.toPath();
		// The prefix is changed in the file on disk; the next replies must carry it, since the
		// commands read the file again on each call.
		Files.writeString(messages, Files.readString(messages).replace("&a&lMONEY &8&l➜ &7", "&6BANK "));
		Path settings = new CFG().file.toPath();
		// Alice does not hold MoneySystem.Owner, so after this edit her add is refused while
		// remove still works.
		Files.writeString(settings, Files.readString(settings).replace("StartMoney: 999.89", "StartMoney: 50")
				.replace("MoneyAfterClear: 0", "MoneyAfterClear: 7").replace("AddMoneyOfPlayers: MoneySystem.Administrate", "AddMoneyOfPlayers: MoneySystem.Owner"));

		type("join Dora");
		assertEquals(50, credit("Dora"));
		assertEquals("[Alice] §6BANK §7Dem Spieler §6Dora §7wurden §c5 §eEuro §7entfernt§7!\n[Dora] §6BANK §7Der Spieler §dAlice §7hat dein §6Kontostand §7um §6-§c5 §cverändert§7!\n",
				type("Alice /money remove Dora 5"));
		type("Alice /money clear Dora");
		assertEquals(7, credit("Dora"));
		assertEquals("[Alice] §6BANK §7Dazu hast du §ckeine §7Rechte!\n", type("Alice /money add Dora 5"));
	}

	@Test
	void moneyErrorsLeaveBalances() throws Exception {
		String noPermission = sent("Bob", "§7Dazu hast du §ckeine §7Rechte!");
		// Bob holds only MoneySystem.Pay, so both viewing another balance and adding are refused.
		assertEquals(noPermission.repeat(2), type("Bob /money Alice", "Bob /money add Alice 5"));
		String offline = sent("Alice", "§7Der Spieler §dZed §7muss §aonline §7sein!");
		// Zed never joined, so Bukkit.getPlayer returns null for each of these.
		assertEquals(offline.repeat(3), type("Alice /money Zed", "Alice /money add Zed 5", "Alice /money clear Zed"));
		assertEquals(sent("Alice", "§7Bitte benutze §cZahlen §7keine §aBuchstaben§7!"), type("Alice /money add Bob abc"));
		String addUse = sent("Alice", "§7Bitte benutze §d/Money add <Name> <Money>");
		assertEquals(addUse.repeat(2), type("Alice /money add", "Alice /money add Bob"));
		String clearUse = sent("Alice", "§7Bitte benutze §d/Money clear <Name>");
		// No argument, and two arguments after clear, both get the usage text.
		assertEquals(clearUse.repeat(2), type("Alice /money clear", "Alice /money clear Bob x"));
		assertEquals(999.89, credit("Alice"));
		assertEquals(999.89, credit("Bob"));
	}

	@Test
	void payErrorsLeaveBalances() throws Exception {
		type("Alice /money set Bob 100");
		String useNumbers = sent("Bob", "§7Bitte benutze §cZahlen §7keine §aBuchstaben§7!");
		// 0 fails the positive-amount check and abc fails isInt, and both get the same numbers
		// message.
		assertEquals(useNumbers.repeat(2), type("Bob /pay Alice 0", "Bob /pay Alice abc"));
		// The shortfall is 150 minus 100, printed as 50.0 because getMoney returns a double.
		assertEquals(sent("Bob", "§7Dazu §cfehlen §7dir §d50.0§5$§7!"), type("Bob /pay Alice 150"));
		assertEquals(sent("Bob", "§7Der Spieler §dZed §7muss §aonline §7sein!"), type("Bob /pay Zed 5"));
		// Bukkit.getPlayer returns Bob's own Player object, so the reference comparison in CMD_Pay
		// catches the self-payment.
		assertEquals(sent("Bob", "§7Du §ckannst §7dir nichts selbst §6überweisen§7!"), type("Bob /pay Bob 5"));
		String rightUse = sent("Bob", "§7Bitte benutze §d/Pay <Name> <Money>");
		// No arguments, one, and three all fall outside the two-argument form and get the usage
		// message.
		assertEquals(rightUse.repeat(3), type("Bob /pay", "Bob /pay Alice", "Bob /pay Alice 5 6"));
		// Carl lacks the pay node, and the permission check runs before any other check.
		assertEquals(sent("Carl", "§7Dazu hast du §ckeine §7Rechte!"), type("Carl /pay Alice 5"));
		assertEquals(100, credit("Bob"));
		assertEquals(999.89, credit("Alice"));
	}
}
