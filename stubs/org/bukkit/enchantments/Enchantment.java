// Stand-in for the Bukkit API: a few vanilla enchantments.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public enum Enchantment {
    MENDING, SHARPNESS, UNBREAKING;

    /** The enchantment of minecraft:name, lowercased; null for an unknown key. */
    public static Enchantment getByKey(NamespacedKey key) {
        for (Enchantment enchantment : values()) {
            if (NamespacedKey.minecraft(enchantment.name().toLowerCase()).equals(key)) return enchantment;
        }
        return null;
    }
}
