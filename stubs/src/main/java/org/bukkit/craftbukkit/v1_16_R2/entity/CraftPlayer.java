// Stand-in for the server's player: prints all he receives.
package org.bukkit.craftbukkit.v1_16_R2.entity;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.server.v1_16_R2.EntityPlayer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer implements Player {

    private final String name;
    private final Collection<String> permissions;
    private final Set<PotionEffectType> effects = EnumSet.noneOf(PotionEffectType.class);
    private final EntityPlayer handle;
    private InventoryView view = new InventoryView(new Inventory(36, "Crafting")); // his own

    public CraftPlayer(String name, Collection<String> permissions) {
        this.name = name;
        this.permissions = permissions;
        handle = new EntityPlayer(name);
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    public boolean hasPermission(String permission) {
        // Only the names given at join count here; Bukkit also grants permissions to operators and
        // by each permission's default.
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        sendMessage("effect added " + effect.getType());
        return effects.add(effect.getType());
    }

    public void removePotionEffect(PotionEffectType type) {
        sendMessage("effect removed " + type);
        effects.remove(type);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.contains(type);
    }

    public InventoryView openInventory(Inventory inventory) {
        sendMessage("opens " + inventory);
        return view = new InventoryView(inventory);
    }

    public InventoryView getOpenInventory() {
        return view;
    }
}
