/*
 * Creates and reads the plugin's YAML files under plugins/MoneySystem, resolved against the
 * server's working directory: Settings.yml, Messages.yml and one file per player in the Cache
 * folder. The create methods write defaults only when their file is missing, so they never change
 * an existing file. createDirectory has to run first, because createNewFile throws IOException
 * when the parent folder does not exist. Callers build a fresh CFG each time. The fields hold only
 * File paths, so every instance points at the same files.
 */
package de.mellera.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CFG {
	public File ordner = new File("plugins//MoneySystem//");
	/**
	 * Holds one file per player, named after the player's UUID, which createPlayer creates and
	 * Money reads and writes.
	 */
	public File chache = new File("plugins//MoneySystem//Cache//");

	public File file = new File(ordner, "Settings.yml");
	public File msg = new File(ordner, "Messages.yml");
	public File permissions = new File(ordner, "Permissions.yml");

	/*
	 * DIRECTORYS
	 */
	public void createDirectory() {
		// mkdirs also creates missing parent folders, so the cache check alone would create both.
		if(ordner.exists() == false) {
			ordner.mkdirs();
		}
		if(chache.exists() == false) {
			chache.mkdirs();
		}
	}
	
	/*
	 * CONFIGS
	 */

	public void createSettings() {
		// Loading before the existence check gives an empty configuration when the file is
		// missing, so only the defaults set below are saved.
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if(file.exists() == false) {
			try {
				file.createNewFile();
				// The header is written as a comment block at the top of the saved file.
				cfg.options().header("Dieses Plugin wurde von Sample_Dev zur Verfügung gestellt!\n\n\nDu darfst dieses Plugin nicht als dein ausgeben!\n\n\n                            !INFO ZU DEM PLUGIN!\nKeine Angst, die UTF-8 Zeichenketten sind automatisch erstellt. Natürlich kannst du diese gegen Sonderzeichen ersetzen! (UTF-8 -> '┃')");
				// StartMoney becomes each new player's credit in createPlayer, and MoneyAfterClear
				// is the value clearMoney in Money resets a balance to.
				cfg.set("Settings.StartMoney", 999.89);
				cfg.set("Settings.MoneyAfterClear", 0);
				cfg.set("Permissions.SeeMoneyOfOtherPlayers", "MoneySystem.Other");
				cfg.set("Permissions.AddMoneyOfPlayers", "MoneySystem.Administrate");
				cfg.set("Permissions.RemoveMoneyOfPlayers", "MoneySystem.Administrate");
				cfg.set("Permissions.SetMoneyOfPlayers", "MoneySystem.Administrate");
				cfg.set("Permissions.ClearMoneyOfPlayers", "MoneySystem.Administrate");
				cfg.set("Permissions.PayMoneyToPlayers", "MoneySystem.Pay");
				cfg.save(file);
			} catch(IOException ex) {
				
			}
		}
	}

	public void createPlayer(Player p) {
		// The file is keyed by UUID rather than name, so a player who changes name keeps the same
		// file and balance.
		File player = new File(chache, p.getUniqueId().toString() + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(player);
		// Settings.yml is reread on every call, so an edited StartMoney applies to the next new
		// player; an absent key makes getDouble return 0.0.
		YamlConfiguration cfgsettings = YamlConfiguration.loadConfiguration(file);
		// Date and time are formatted separately and joined with " | ", giving text of the form
		// dd.MM.yy | HH.mm.ss.
		DateFormat df = new SimpleDateFormat("dd.MM.yy");
		Date dateobj = new Date();
		
		DateFormat tf = new SimpleDateFormat("HH.mm.ss");
		Date timeobj = new Date();
		
		if(player.exists() == false) {
			try {
				player.createNewFile();

				cfg.set("Information.PlayerName", p.getName());
				cfg.set("Information.UUID", p.getUniqueId().toString());
				// Every '/' is removed from the socket address text, so only the host and port
				// part is stored.
				cfg.set("Information.RegistIP", p.getAddress().toString().replace("/", ""));
				cfg.set("Information.RegistDate", df.format(dateobj) + " | " + tf.format(timeobj));
				// With the default settings this stores the double 999.89.
				cfg.set("Information.Money.Credit", cfgsettings.getDouble("Settings.StartMoney"));
				cfg.set("Information.Money.LastCreditEditBy", "Console");
				cfg.set("Information.Money.LastCreditEditCause", "Registration");

				cfg.save(player);
			} catch(IOException ex) {
				
			}
		}
	}

	public void createMessages() {
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(msg);
		if(msg.exists() == false) {
			try {
				msg.createNewFile();
				
				cfg.set("Basic.Prefix", "&a&lMONEY &8&l➜ &7");
				cfg.set("Basic.NoPermission", "&7Dazu hast du &ckeine &7Rechte!");
				
				cfg.set("Messages.Credit.Self", "&7Dein derzeitiger &6Kontostand &7liegt bei &d%Money%&5$");
				cfg.set("Messages.Credit.Other", "&7Der &6Kontostand &7von &b%Target% &7liegt bei &d%Money%&5$");
				
				cfg.set("Messages.Player.Pay.RightUse", "&7Bitte benutze &d/Pay <Name> <Money>");
				cfg.set("Messages.Player.Pay.Success.Sender", "&7Du hast &a%Target% &d%Money%&5$ &6gesendet&7!");
				cfg.set("Messages.Player.Pay.Success.Player", "&b%Player% &7hat dir &d%Money%&5$ &6gesendet&7!");
				cfg.set("Messages.Player.Pay.Error.PlayerMustBeOnline", "&7Der Spieler &d%Target% &7muss &aonline &7sein!");
				cfg.set("Messages.Player.Pay.Error.NotEnoughMoney", "&7Dazu &cfehlen &7dir &d%RequiredMoney%&5$&7!");
				cfg.set("Messages.Player.Pay.Error.SendingHimSelf", "&7Du &ckannst &7dir nichts selbst &6überweisen&7!");
				
				cfg.set("Messages.Administrate.Error.PlayerMustBeOnline", "&7Der Spieler &d%Target% &7muss &aonline &7sein!");
				cfg.set("Messages.Administrate.Error.UseNumbers", "&7Bitte benutze &cZahlen &7keine &aBuchstaben&7!");
				cfg.set("Messages.Administrate.Error.RightUse.Add", "&7Bitte benutze &d/Money add <Name> <Money>");
				cfg.set("Messages.Administrate.Error.RightUse.Remove", "&7Bitte benutze &d/Money remove <Name> <Money>");
				cfg.set("Messages.Administrate.Error.RightUse.Set", "&7Bitte benutze &d/Money set <Name> <Money>");
				cfg.set("Messages.Administrate.Error.RightUse.Clear", "&7Bitte benutze &d/Money clear <Name>");
				cfg.set("Messages.Administrate.Add.Sender", "&7Dem Spieler &6%Target% &7wurden &a%AddedMoney% &eEuro &7hinzugefügt&7!");
				cfg.set("Messages.Administrate.Add.Target", "&7Der Spieler &d%Player% &7hat dein &6Kontostand &7um &6+&a%AddedMoney% &cverändert&7!");
				cfg.set("Messages.Administrate.Remove.Sender", "&7Dem Spieler &6%Target% &7wurden &c%RemovedMoney% &eEuro &7entfernt&7!");
				cfg.set("Messages.Administrate.Remove.Target", "&7Der Spieler &d%Player% &7hat dein &6Kontostand &7um &6-&c%RemovedMoney% &cverändert&7!");
				cfg.set("Messages.Administrate.Set.Sender", "&7Der &6Kontostand &7von &6%Target% &7ist nun auf &a%SetMoney%!");
				cfg.set("Messages.Administrate.Set.Target", "&7Der Spieler &d%Player% &7hat dein &6Kontostand &7auf &a%SetMoney% &cgesetzt&7!");
				cfg.set("Messages.Administrate.Clear.Sender", "&7Der &6Kontostand &7von &6%Target% &7wurde &9gecleart&7!");
				cfg.set("Messages.Administrate.Clear.Target", "&7Der Spieler &d%Player% &7hat dein &6Kontostand &cgelöscht&7!");
				
				cfg.save(msg);
			} catch(IOException ex) {
				
			}
		}
	}
	
	public String getPrefix() {
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(msg);
		// Turns & colour codes into the § form the client renders, rereading the file on each
		// call. If Basic.Prefix is absent, getString gives null and replace throws
		// NullPointerException.
		return cfg.getString("Basic.Prefix").replace("&", "§");
	}
	
	/*
	 * GETVALUES
	 */
	public String getString(YamlConfiguration cfg, String value) {
		return cfg.getString(value);
	}
	
	public boolean getBoolean(YamlConfiguration cfg, String value) {
		return cfg.getBoolean(value);
	}
	
	/**
	 * A missing path gives 0, and a stored double is cut to an int, so 999.89 becomes 999.
	 */
	public int getInt(YamlConfiguration cfg, String value) {
		return cfg.getInt(value);
	}
	
	/*
	 * SETVALUES
	 */
	 public void setValue(YamlConfiguration cfg, File file, String value1, boolean value2) throws IOException {
         // Each overload sets the value and saves the whole configuration at once, passing any
         // IOException to the caller. Everything in cfg is written to the given file, so it should
         // be the file cfg was loaded from.
         cfg.set(value1, value2);
         cfg.save(file);
     }
	 
	 public void setValue(YamlConfiguration cfg, File file, String value1, String value2) throws IOException {
         cfg.set(value1, value2);
         cfg.save(file);
     }
	 
	 public void setValue(YamlConfiguration cfg, File file, String value1, int value2) throws IOException {
         cfg.set(value1, value2);
         cfg.save(file);
     }
}
