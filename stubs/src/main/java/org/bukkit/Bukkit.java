// Stand-in for Bukkit's static API.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public final class Bukkit {

    private static final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("console: " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static Inventory createInventory(Object owner, int size, String title) {
        // Owner ignored, size unchecked; Bukkit requires a multiple of nine.
        return new Inventory(size, title);
    }
}
