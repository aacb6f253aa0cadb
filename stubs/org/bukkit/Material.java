// Stand-in for the Bukkit API: a few vanilla materials.
package org.bukkit;

public enum Material {
    AIR, BOOK, DIAMOND, DIAMOND_SWORD, EMERALD, ENCHANTED_BOOK
}
