/*
 * Changes and reports player balances kept in the per-player files of CFG's cache folder, keyed by
 * UUID. Each method loads the file fresh and updates Information.Money.Credit along with who made
 * the change and why. It then saves and sends prefixed messages from Messages.yml, filling the
 * %...% placeholders and turning & into §. No state is kept between calls, so every read goes to
 * disk and every change is written at once. The administrative methods message the target only
 * when it is a different Player object from the actor.
 */
package de.mellera.MoneySystem;

import de.mellera.ConfigManager.CFG;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Money {
	/*
	 * NOTE:
	 * >------------> GET-METHODS
	 */
 	public double getMoney(Player p) throws NullPointerException {
		// A missing file or key yields 0.0, so a player without a cache file reads as having no
		// money.
		File player = new File(new CFG().chache, p.getUniqueId().toString() + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(player);
		return cfg.getDouble("Information.Money.Credit");
	}
	
	/*
	 * NOTE:
	 * >------------> ADMINISTRATE METHODS
	 */
	public void addMoney(Player p, Player target, int money) throws IOException {
		File player = new File(new CFG().chache, target.getUniqueId().toString() + ".yml");
		YamlConfiguration cfgmsg = YamlConfiguration.loadConfiguration(new CFG().msg);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(player);
		// getInt cuts the stored double before adding. For example, a credit of 999.89 plus 10
		// stores 1009.
		cfg.set("Information.Money.Credit", new CFG().getInt(cfg, "Information.Money.Credit") + money);
		cfg.set("Information.Money.LastCreditEditBy", p.getName());
		cfg.set("Information.Money.LastCreditEditCause", "Administrate_Add");
		// The save happens before the messages, so if saving throws, neither player is told of the
		// change.
		cfg.save(player);
		p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Add.Sender").replace("%Target%", target.getName()).replace("%AddedMoney%", String.valueOf(money)).replace("&", "§"));
		// p != target compares references, so when admins target themselves they get only the
		// sender message.
		if(p != target)	target.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Add.Target").replace("%Player%", p.getName()).replace("%AddedMoney%", String.valueOf(money)).replace("&", "§"));
	}
	
	public void removeMoney(Player p, Player target, int money) throws IOException {
		File player = new File(new CFG().chache, target.getUniqueId().toString() + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(player);
		YamlConfiguration cfgmsg = YamlConfiguration.loadConfiguration(new CFG().msg);
		// The check uses the double balance, while the write below uses getInt. Example: with a
		// balance of 50 and a removal of 80, the balance becomes 0, and both are told 50.0.
		if(getMoney(target) - money >= 0) {
			p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Remove.Sender").replace("%Target%", target.getName()).replace("%RemovedMoney%", String.valueOf(money)).replace("&", "§"));
			cfg.set("Information.Money.Credit", new CFG().getInt(cfg, "Information.Money.Credit") - money);
			if(p != target)  target.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Remove.Target").replace("%Player%", p.getName()).replace("%RemovedMoney%", String.valueOf(money)).replace("&", "§"));
		} else {
			// Not enough credit: the balance is cleared to zero instead
			p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Remove.Sender").replace("%Target%", target.getName()).replace("%RemovedMoney%", String.valueOf(getMoney(target))).replace("&", "§"));
			cfg.set("Information.Money.Credit", 0);
			if(p != target)  target.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Remove.Target").replace("%Player%", p.getName()).replace("%RemovedMoney%", String.valueOf(getMoney(target))).replace("&", "§"));
		}
		// Both branches share these edit fields and the single save below, so the new balance and
		// its record are written together.
		cfg.set("Information.Money.LastCreditEditBy", p.getName());
		cfg.set("Information.Money.LastCreditEditCause", "Administrate_Remove");
		cfg.save(player);
	}
	
	/*
	 * NOTE:
	 * >------------> PAY METHODS
	 */
	public void payMoney(Player p, Player t, int money) throws IOException {
		File player = new File(new CFG().chache, p.getUniqueId().toString() + ".yml");
		File target = new File(new CFG().chache, t.getUniqueId().toString() + ".yml");
		YamlConfiguration cfgp = YamlConfiguration.loadConfiguration(player);
		YamlConfiguration cfgt = YamlConfiguration.loadConfiguration(target);
		YamlConfiguration cfgmsg = YamlConfiguration.loadConfiguration(new CFG().msg);
		// Zero and negative amounts get the usage message and return before any file is changed,
		// so a payment cannot move money toward the sender.
		if(money <= 0) {
			p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Player.Pay.RightUse").replace("&", "§"));
			return;
		}
		// The check rereads the sender's balance as a double, so 40.5 against 40 passes. Otherwise
		// the shortfall is reported as money minus balance, for example 100 - 40.5 gives 59.5.
		if(getMoney(p) >= money) {
			cfgp.set("Information.Money.Credit", new CFG().getInt(cfgp, "Information.Money.Credit") - money);
			cfgp.set("Information.Money.LastCreditEditBy", "Himself");
			cfgp.set("Information.Money.LastCreditEditCause", "Pay_Send");
			cfgt.set("Information.Money.Credit", new CFG().getInt(cfgt, "Information.Money.Credit") + money);
			cfgt.set("Information.Money.LastCreditEditBy", p.getName());
			cfgt.set("Information.Money.LastCreditEditCause", "Pay_Get");
			// The sender's file is saved before the receiver's, and both messages go out only
			// after both saves return.
			cfgp.save(player);
			cfgt.save(target);
			p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Player.Pay.Success.Sender").replace("&", "§").replace("%Money%", String.valueOf(money)).replace("%Target%", t.getName()));
			t.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Player.Pay.Success.Player").replace("&", "§").replace("%Money%", String.valueOf(money)).replace("%Player%", p.getName()));
		} else {p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Player.Pay.Error.NotEnoughMoney").replace("&", "§").replace("%RequiredMoney%", String.valueOf(money - getMoney(p))));}
	}
	
	/*
	 * NOTE:
	 * >------------> SET METHODS
	 */
	public void setMoney(Player p, Player target, int money) throws IOException  {
		File player = new File(new CFG().chache, target.getUniqueId().toString() + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(player);
		YamlConfiguration cfgmsg = YamlConfiguration.loadConfiguration(new CFG().msg);
		// The amount replaces the balance exactly as given, stored as an int.
		cfg.set("Information.Money.Credit", money);
		cfg.set("Information.Money.LastCreditEditBy", p.getName());
		cfg.set("Information.Money.LastCreditEditCause", "Administrate_Set");
		cfg.save(player);
		p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Set.Sender").replace("%Target%", target.getName()).replace("%SetMoney%", String.valueOf(money)).replace("&", "§"));
		if(p != target)  target.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Set.Target").replace("%Player%", p.getName()).replace("%SetMoney%", String.valueOf(money)).replace("&", "§"));
	}
	
	/*
	 * NOTE:
	 * >------------> CLEAR METHODS
	 */
	public void clearMoney(Player p, Player target) throws IOException {
		File player = new File(new CFG().chache, target.getUniqueId().toString() + ".yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(player);
		YamlConfiguration cfgmsg = YamlConfiguration.loadConfiguration(new CFG().msg);
		YamlConfiguration cfgsettings = YamlConfiguration.loadConfiguration(new CFG().file);
		// The reset value comes from Settings.yml on each call, and getDouble gives 0.0 when
		// MoneyAfterClear is missing.
		cfg.set("Information.Money.Credit", cfgsettings.getDouble("Settings.MoneyAfterClear"));
		cfg.set("Information.Money.LastCreditEditBy", p.getName());
		cfg.set("Information.Money.LastCreditEditCause", "Administrate_Clear");
		cfg.save(player);
		// The clear messages carry only player names and no amount placeholder.
		p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Clear.Sender").replace("%Target%", target.getName()).replace("&", "§"));
		if(p != target) target.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Clear.Target").replace("%Player%", p.getName()).replace("&", "§"));
	}
}
