// Stand-in for Bukkit's open inventory.
package org.bukkit.inventory;

public class InventoryView {

    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public String getTitle() {
        return top.title;
    }

    /**
     * Bukkit's view has no such method; this one empties the slot.
     */
    public ItemStack take(int slot) {
        ItemStack item = top.items[slot];
        top.items[slot] = null;
        return item;
    }
}
