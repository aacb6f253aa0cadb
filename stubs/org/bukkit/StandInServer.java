// Stand-in for the Minecraft server, not the real one: does its part for one villager trade.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.AbstractVillager;
import org.bukkit.event.entity.VillagerAcquireTradeEvent;
import org.bukkit.event.entity.VillagerReplenishTradeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInServer {

    /** Arguments: the result, then the ingredients, each MATERIAL[:AMOUNT[:ENCHANT:LEVEL]]. */
    public static void main(String[] args) throws ReflectiveOperationException {
        PluginManager pluginManager = Bukkit.getPluginManager();
        Plugin plugin = pluginManager.loadPlugin(new File("plugins"));
        pluginManager.enablePlugin(plugin);
        // tick() has no Bukkit counterpart: it runs the tasks the plugin queued with runTask while
        // enabling, before either trade event fires.
        Bukkit.getServer().getScheduler().tick();

        AbstractVillager villager = () -> null;
        MerchantRecipe newTrade = recipe(args), restockedTrade = recipe(args);
        pluginManager.callEvent(new VillagerAcquireTradeEvent(villager, newTrade));
        pluginManager.callEvent(new VillagerReplenishTradeEvent(villager, restockedTrade));
        for (MerchantRecipe recipe : List.of(newTrade, restockedTrade)) {
            System.out.println((recipe == newTrade ? "New: " : "Restocked: ") + recipe.getIngredients() + " -> "
                    + recipe.getResult() + ", ignores discounts: " + recipe.shouldIgnoreDiscounts()
                    + ", price multiplier: " + recipe.getPriceMultiplier());
        }
        pluginManager.disablePlugin(plugin);
    }

    private static MerchantRecipe recipe(String[] args) {
        List<ItemStack> items = new ArrayList<>();
        for (String spec : args) {
            String[] parts = spec.split(":");
            // Material.valueOf throws for any name outside the stub's six materials, where
            // Bukkit's Material knows every vanilla one.
            ItemStack item = new ItemStack(Material.valueOf(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
            if (parts.length > 3) {
                EnchantmentStorageMeta meta = (EnchantmentStorageMeta) item.getItemMeta();
                meta.addStoredEnchant(Enchantment.getByKey(NamespacedKey.minecraft(parts[2].toLowerCase())), Integer.parseInt(parts[3]), true);
                item.setItemMeta(meta);
            }
            items.add(item);
        }
        MerchantRecipe recipe = new MerchantRecipe(items.remove(0), 12);
        recipe.setIngredients(items);
        recipe.setPriceMultiplier(0.05f);
        return recipe;
    }
}
