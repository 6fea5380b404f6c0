/*
 * Wires up the listener and command executors, opens the optional MySQL connection, and owns the
 * shared prefix and vanished list. toggleVanish hides or shows a player. It sends messages, adds
 * or removes invisibility, and sends player-list packets to every online player. It then updates
 * the list and, if a database exists, writes the server name or "null".
 */
package core.vanish.lite;

import java.util.ArrayList;

import net.minecraft.server.v1_16_R2.EntityPlayer;
import net.minecraft.server.v1_16_R2.PacketPlayOutPlayerInfo;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin {

    /**
     * Set first in onEnable, because Events and Commands read it in their field initializers.
     */
    public static Main plugin;
    public static Database db;
    public String prefix;
    /**
     * Membership decides which branch toggleVanish takes. Events.onQuit toggles players out as
     * they leave.
     */
    public ArrayList<Player> vanished = new ArrayList<>();

    public void onEnable() {
        plugin = this;
        saveDefaultConfig();
        // Backslashes are stripped before & codes are translated, so &7\[VL] becomes a grey [VL].
        prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix").replace("\\", ""));
        getServer().getPluginManager().registerEvents(new Events(), this);
        getCommand("vanish").setExecutor(new Commands());
        getCommand("vanished").setExecutor(new Commands());
        // If connecting throws, db stays null, and the db != null checks in toggleVanish then skip
        // all writes.
        if (getConfig().getBoolean("use-mysql"))
            try {
                db = new Database(getConfig().getString("mysql-connection.address"), getConfig().getString("mysql-connection.port"), getConfig().getString("mysql-connection.database"), getConfig().getString("mysql-connection.user"), getConfig().getString("mysql-connection.password"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        System.out.println("[VanishLite] Plugin successfully loaded");
    }

    public static Main getPlugin() {
        return plugin;
    }

    public void onDisable() {
        // db is only created when MySQL is enabled
        if (db != null)
            db.closeConnection();
        System.out.println("[VanishLite] Plugin disabled");
    }

    public void toggleVanish(Player player, CommandSender sender) {
        if (vanished.contains(player)) {
            // A self-toggle gets one message. Otherwise the sender gets the -other text with
            // {target} filled in, and the target gets the plain text.
            if (sender == player)
                player.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', getConfig().getString("vanish-off")));
            else {
                sender.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("vanish-off-other").replace("{target}", player.getName())));
                player.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', getConfig().getString("vanish-off")));
            }
            if (player.hasPotionEffect(PotionEffectType.INVISIBILITY))
                player.removePotionEffect(PotionEffectType.INVISIBILITY);
            // Sent on every online player's connection, adding them back to each player list.
            PacketPlayOutPlayerInfo info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[]{((CraftPlayer) player.getPlayer()).getHandle()});
            for (Player online : getServer().getOnlinePlayers())
                ((CraftPlayer) online).getHandle().playerConnection.sendPacket(info);
            plugin.vanished.remove(player);
            if (db != null)
                db.setServer(player, "null");
        } else {
            if (sender == player)
                player.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', getConfig().getString("vanish-on")));
            else {
                sender.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("vanish-on-other").replace("{target}", player.getName())));
                player.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', getConfig().getString("vanish-on")));
            }
            // 1,000,000 ticks is about 13.9 hours at 20 ticks per second, with amplifier 1, the
            // ambient flag set and particles shown.
            player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1000000, 1, true, true));
            // The REMOVE_PLAYER packet goes out 10 ticks later, while the list and database
            // updates below happen at once.
            getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                @Override
                public void run() {
                    PacketPlayOutPlayerInfo info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, new EntityPlayer[]{((CraftPlayer) player.getPlayer()).getHandle()});
                    for (Player online : getServer().getOnlinePlayers())
                        ((CraftPlayer) online).getHandle().playerConnection.sendPacket(info);
                }
            }, 10L);
            plugin.vanished.add(player);
            if (db != null)
                db.setServer(player, plugin.getConfig().getString("server-name"));

        }
    }
}
