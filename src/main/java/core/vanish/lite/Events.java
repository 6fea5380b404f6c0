/*
 * Keeps the vanish table and the vanished list in step with players. Login stores a row for new
 * names, join vanishes or unvanishes by vanish-on-join, and quit unvanishes, which clears the
 * server column. Clicks in the /vanished inventory are cancelled so its panes cannot be taken.
 */
package core.vanish.lite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {

    private final Main plugin = Main.getPlugin();
    @EventHandler
    public void onLogin(PlayerLoginEvent e) {
        // Only a clean 0 calls initUser. A failed lookup returns -1 and adds no row.
        if (isSet(e.getPlayer().getName()) == 0) {
            Main.db.initUser(e.getPlayer());
            System.out.println("[VanishLite] Adding user to database");
        }
    }

    /**
     * Returns 1 if a row with this exact username exists, 0 if none, and -1 if the query throws.
     */
    private int isSet(String username) {
        try (PreparedStatement ps = Main.db.getConnection().prepareStatement("SELECT username FROM vanish WHERE username = ?")) {
            ps.setString(1, username);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
                return 1;
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // For a player who qualifies for vanish-on-join, a false send-join-message clears the
        // public join message. Otherwise, setting the message to itself leaves it unchanged.
        if (plugin.getConfig().getBoolean("vanish-on-join") && e.getPlayer().hasPermission("vanish.toggle") && e.getPlayer().hasPermission("vanish.on-join"))
            if (!plugin.getConfig().getBoolean("send-join-message"))
                e.setJoinMessage(null);
            else
                e.setJoinMessage(e.getJoinMessage());
        if (plugin.getConfig().getBoolean("vanish-on-join")) {
            // The console is the sender, so the console receives the -other message and the player
            // the plain one. With vanish-on-join off, a player still listed is unvanished instead.
            if (!plugin.vanished.contains(e.getPlayer()) && e.getPlayer().hasPermission("vanish.toggle") && e.getPlayer().hasPermission("vanish.on-join"))
                plugin.toggleVanish(e.getPlayer(), Bukkit.getConsoleSender());
        } else {
            if (plugin.vanished.contains(e.getPlayer()))
                plugin.toggleVanish(e.getPlayer(), Bukkit.getConsoleSender());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Unvanishing removes the player from the list and writes "null" to their row, so
        // /vanished stops showing them.
        if (plugin.vanished.contains(e.getPlayer()))
            plugin.toggleVanish(e.getPlayer(), Bukkit.getConsoleSender());
    }

    @EventHandler
    public void onInventoryClick (InventoryClickEvent e) {
        if (e.getView().getTitle().equals(plugin.getConfig().getString("inventory-name")))
            e.setCancelled(true);
    }

    private Material getRandomMaterial() {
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
