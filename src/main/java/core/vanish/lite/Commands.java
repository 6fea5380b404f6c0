/*
 * Handles the /vanish and /vanished commands, reading message text and options from the plugin
 * configuration held by Main. /vanish checks permissions and passes the chosen player to
 * Main.toggleVanish. /vanished reads the vanish table through Main.db, keeps the rows for players
 * online here, and shows each one as a coloured glass pane in a chest-style inventory. Events
 * cancels clicks in that inventory by matching the same configured title.
 */
package core.vanish.lite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Commands implements CommandExecutor {

    /**
     * Read once when the executor is built, so Main.onEnable must set its static instance before
     * it constructs this class.
     */
    private final Main plugin = Main.getPlugin();
    /**
     * Always returns true, so Bukkit never prints the registered usage. A wrong argument count
     * gets the configured correct-usage message instead.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("vanish")) {
            if (args.length == 0) {
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    if (player.hasPermission("vanish.toggle")) {
                        plugin.toggleVanish(player, sender);
                    } else {
                        sender.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("no-permission")));
                    }
                } else {
                    System.out.println("[VanishLite] This command cannot be executed in console, try /vanish (player)");
                }
            } else if (args.length == 1){
                // With one argument the sender may be the console, since only permissions are
                // checked. Toggling someone else needs both vanish.toggle and
                // vanish.toggle.others.
                Player target = plugin.getServer().getPlayer(args[0]);
                if (target != null) {
                    if (sender.hasPermission("vanish.toggle") && sender.hasPermission("vanish.toggle.others")) {
                        plugin.toggleVanish(target, sender);
                    } else {
                        sender.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("no-permission")));
                    }
                } else {
                    sender.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("null-target")));
                }
            } else {
                sender.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("correct-usage").replace("{usage}", "/vanish (player)")));
            }
        } else if (cmd.getName().equalsIgnoreCase("vanished")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                if (player.hasPermission("vanish.list")) {
                    // The list comes only from the database, so without use-mysql there is nothing
                    // to show.
                    if (plugin.getConfig().getBoolean("use-mysql")) {
                        // The title is the raw config string with no colour translation, which is
                        // what Events.onInventoryClick compares against. 54 slots is six rows.
                        Inventory inv = Bukkit.createInventory(null, 54, plugin.getConfig().getString("inventory-name"));
                        HashMap<String, String> servers = getAll();
                        ArrayList<String> players = new ArrayList<>();
                        // A name is shown only if it is both online on this server and present in
                        // the map. Rows for players elsewhere are dropped even though getAll
                        // returns them.
                        for (Player p : plugin.getServer().getOnlinePlayers()) {
                            if (servers.containsKey(p.getName())) {
                                players.add(p.getName());
                            }
                        }
                        for (String s : players) {
                            Player target = plugin.getServer().getPlayer(s);
                            if (target != null) {
                                // Pane colour is random per entry. The display name is the
                                // configured colour code followed by the name, and the lore's
                                // {server} becomes the server column.
                                ItemStack itemStack = new ItemStack(getRandomMaterial());
                                ItemMeta itemMeta = itemStack.getItemMeta();
                                itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("player-name-color") + s));
                                ArrayList<String> lore = new ArrayList<>();
                                lore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("lore").replace("{server}", servers.get(s))));
                                itemMeta.setLore(lore);
                                itemStack.setItemMeta(itemMeta);
                                // Once all 54 slots are filled, firstEmpty returns -1 and each
                                // further player gets this message instead of a pane. For example,
                                // 60 players give six messages, and the inventory still opens with
                                // the first 54.
                                if (inv.firstEmpty() != -1) {
                                    inv.addItem(itemStack);
                                    continue;
                                }
                                sender.sendMessage("Vanished player value is too high to open a GUI! Is possible that this will be added in a future.");
                            }
                        }
                        player.openInventory(inv);
                    } else {
                        sender.sendMessage("[VanishLite] This feature require mysql database, please configure or enable it and try again.");
                    }
                } else {
                    sender.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("no-permission")));
                }
            } else {
                System.out.println("[VanishLite] This command cannot be executed in console.");
            }
        }
        return true;
    }

    /**
     * Maps username (column 2) to server name (column 3), reading by position, so column order
     * matters. Rows holding the string "null", which toggleVanish writes on unvanish, are skipped.
     * On any exception, the map built so far is returned, possibly empty.
     */
    private HashMap<String, String> getAll() {
        HashMap<String, String> servers = new HashMap<>();
        try (PreparedStatement ps = Main.db.getConnection().prepareStatement("SELECT * FROM vanish")) {
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                if (!rs.getString(3).equals("null"))
                    servers.put(rs.getString(2), rs.getString(3));
        } catch (Exception e) {
            System.out.println("[VanishLite] An error as occurred while opening vanished gui");
            e.printStackTrace();
        }
        return servers;
    }

    private Material getRandomMaterial() {
        // Math.random() is in [0, 1), so times 5 and truncated it gives 0 to 4. For example, 0.93
        // gives 4.65, cast to 4, which is magenta.
        int i = (int) (Math.random() * (4 - 0 + 1) + 0);
        switch(i) {
            case 0:
                return Material.BLUE_STAINED_GLASS_PANE;
            case 1:
                return Material.RED_STAINED_GLASS_PANE;
            case 2:
                return Material.YELLOW_STAINED_GLASS_PANE;
            case 3:
                return Material.LIME_STAINED_GLASS_PANE;
            case 4:
                return Material.MAGENTA_STAINED_GLASS_PANE;
            default:
                return Material.BARRIER;
        }
    }
}
