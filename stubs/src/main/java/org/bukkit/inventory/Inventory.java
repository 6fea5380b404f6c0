// Stand-in for Bukkit's inventory.
package org.bukkit.inventory;

public class Inventory {

    final String title;
    final ItemStack[] items;

    public Inventory(int size, String title) {
        this.title = title;
        items = new ItemStack[size];
    }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++)
            if (items[i] == null)
                return i;
        return -1;
    }

    public void addItem(ItemStack... add) {
        // When full, index -1 throws here; Bukkit returns the items left over.
        for (ItemStack item : add)
            items[firstEmpty()] = item;
    }

    public String toString() {
        StringBuilder text = new StringBuilder("\"" + title + "\" size " + items.length);
        for (int i = 0; i < items.length; i++)
            if (items[i] != null)
                text.append(", slot ").append(i).append(": ").append(items[i]);
        return text.toString();
    }
}
