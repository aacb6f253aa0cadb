// Stand-in for the Bukkit API.
package org.bukkit.entity;

public interface AbstractVillager {

    /** The player trading with this villager, null when none is. */
    HumanEntity getTrader();
}
