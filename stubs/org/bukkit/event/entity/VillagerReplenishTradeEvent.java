// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.AbstractVillager;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.MerchantRecipe;

/**
 * Like the acquire stub, it lacks Bukkit's getHandlers and getHandlerList, and dispatch goes by
 * handler parameter type.
 */
public class VillagerReplenishTradeEvent extends Event implements Cancellable {

    private final AbstractVillager villager;
    private MerchantRecipe recipe;
    private boolean cancelled;

    public VillagerReplenishTradeEvent(AbstractVillager villager, MerchantRecipe recipe) {
        this.villager = villager;
        this.recipe = recipe;
    }

    public AbstractVillager getEntity() {
        return villager;
    }

    public MerchantRecipe getRecipe() {
        return recipe;
    }

    public void setRecipe(MerchantRecipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
