// Stand-in for Bukkit's potion effect.
package org.bukkit.potion;

public class PotionEffect {

    private final PotionEffectType type;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        // Only the type is kept.
        this.type = type;
    }

    public PotionEffectType getType() {
        return type;
    }
}
