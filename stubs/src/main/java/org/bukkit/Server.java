// Stand-in game server: loads the plug-in jar as the real server does, then plays console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Player getPlayer(String name) {
        // Exact name only; Bukkit's getPlayer also matches a name prefix, ignoring case.
        return players.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        // A live, modifiable view; Bukkit's is unmodifiable.
        return players.values();
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, "UTF-8"));
        new Server().run(new File(args[0]), new File("."), new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Enables the plug-in in jar, with its data folder in folder/plugins, and plays the console lines. */
    @SuppressWarnings("unchecked")
    public void run(File jar, File folder, BufferedReader console) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        for (String name : ((Map<String, Object>) description.get("commands")).keySet())
            commands.put(name, new Command(name));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); )
            try {
                play(line.trim().split("\\s+"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        plugin.onDisable();
    }

    private void play(String[] words) throws Exception {
        switch (words[0]) {
            case "join":
                Player player = new CraftPlayer(words[1], Arrays.asList(words).subList(2, words.length));
                pluginManager.callEvent(new PlayerLoginEvent(player));
                players.put(words[1], player);
                PlayerJoinEvent join = new PlayerJoinEvent(player, "\u00A7e" + words[1] + " joined the game");
                pluginManager.callEvent(join);
                if (join.getJoinMessage() != null)
                    System.out.println(join.getJoinMessage());
                return;
            case "quit":
                pluginManager.callEvent(new PlayerQuitEvent(getPlayer(words[1])));
                players.remove(words[1]);
                return;
            case "tick":
                scheduler.tick(Integer.parseInt(words[1]));
                return;
            case "click":
                InventoryClickEvent click = new InventoryClickEvent(((CraftPlayer) getPlayer(words[1])).getOpenInventory());
                pluginManager.callEvent(click);
                getPlayer(words[1]).sendMessage("click " + (click.isCancelled() ? "cancelled" : "took " + click.getView().take(Integer.parseInt(words[2]))));
                return;
        }
        int at = words[0].startsWith("/") ? 0 : 1;
        CommandSender sender = at == 0 ? Bukkit.getConsoleSender() : getPlayer(words[0]);
        String label = words[at].substring(1);
        getPluginCommand(label).execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
    }
}
