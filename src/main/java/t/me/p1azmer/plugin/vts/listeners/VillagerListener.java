/*
 * Rewrites villager trade costs when a trade is created or restocked. Both handlers take the
 * trade's result and the villager's current trader and ask the plugin for a matching entry. They
 * then swap every ingredient that matches the entry's replace item for the entry's price amount of
 * its pay item. setup must be called to register the handlers, and shutdown unregisters them.
 */
package t.me.p1azmer.plugin.vts.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.AbstractVillager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.VillagerAcquireTradeEvent;
import org.bukkit.event.entity.VillagerReplenishTradeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;

import t.me.p1azmer.plugin.vts.VTSPlugin;
import t.me.p1azmer.plugin.vts.api.TradeItem;

public class VillagerListener implements Listener {

    private final VTSPlugin plugin;

    public VillagerListener(VTSPlugin plugin) {
        this.plugin = plugin;
    }

    public void setup() {
        Bukkit.getPluginManager().registerEvents(this, this.plugin);
    }

    public void shutdown() {
        HandlerList.unregisterAll(this);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onVillagerGenerateNewTrade(VillagerAcquireTradeEvent event) {
        AbstractVillager villager = event.getEntity();
        MerchantRecipe recipe = event.getRecipe();
        // This is set before the empty and match checks, so every trade reaching this handler
        // ignores discounts, even one that no entry matches.
        recipe.setIgnoreDiscounts(true);

        if (recipe.getIngredients().isEmpty()) return;

        // The lookup key includes the trader, so cached matches are kept separately for each
        // trader.
        TradeItem tradeItem = this.plugin.getTradeItem(recipe.getResult(), villager.getTrader());
        if (tradeItem == null) return;

        ItemStack sellItem = tradeItem.getSellItem();
        ItemStack replaceItem = tradeItem.getReplaceItem();
        List<ItemStack> replacedIngredients = new ArrayList<>();
        // The copy is iterated, and the recipe's own list is then replaced with the ingredients in
        // their original order.
        List<ItemStack> ingredients = new ArrayList<>(recipe.getIngredients());

        for (ItemStack ingredient : ingredients) {
            // An ingredient matches by isSimilar or by material alone, so one that differs from
            // the replace item only in meta still counts. With price 20, pay item diamond and
            // replace item emerald, an ingredient of 12 emeralds becomes 20 diamonds carrying the
            // pay item's meta.
            if (ingredient.isSimilar(replaceItem) || ingredient.getType().equals(replaceItem.getType())) {
                ingredient.setAmount(tradeItem.getPrice());
                ingredient.setType(sellItem.getType());
                ingredient.setItemMeta(sellItem.getItemMeta());
                plugin.getLogger().severe(sellItem.getType().name() + " , " + tradeItem.getPrice());
            }
            replacedIngredients.add(ingredient);
        }

        // Unmatched ingredients are kept as they are.
        recipe.setIngredients(replacedIngredients);
        event.setRecipe(recipe);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onVillagerRegenerateTrade(VillagerReplenishTradeEvent event) {
        AbstractVillager villager = event.getEntity();
        MerchantRecipe recipe = event.getRecipe();
        recipe.setIgnoreDiscounts(true);

        if (recipe.getIngredients().isEmpty()) return;

        // Matching works the same way as for new trades, so a restock reapplies the configured
        // price.
        TradeItem tradeItem = this.plugin.getTradeItem(recipe.getResult(), villager.getTrader());
        if (tradeItem == null) return;

        ItemStack sellItem = tradeItem.getSellItem();
        ItemStack replaceItem = tradeItem.getReplaceItem();
        List<ItemStack> replacedIngredients = new ArrayList<>();
        List<ItemStack> ingredients = new ArrayList<>(recipe.getIngredients());

        for (ItemStack ingredient : ingredients) {
            if (ingredient.isSimilar(replaceItem) || ingredient.getType().equals(replaceItem.getType())) {
                ingredient.setAmount(tradeItem.getPrice());
                ingredient.setType(sellItem.getType());
                ingredient.setItemMeta(sellItem.getItemMeta());
            }
            replacedIngredients.add(ingredient);
        }

        recipe.setIngredients(replacedIngredients);
        // Restocked trades also get a price multiplier of 0, so demand-based price changes do not
        // scale their cost.
        recipe.setPriceMultiplier(0);
        event.setRecipe(recipe);
    }
}
