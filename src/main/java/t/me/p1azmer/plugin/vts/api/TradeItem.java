/*
 * Holds one configured trade entry: the target item a trade must offer, the price and the item
 * paid, the ingredient it replaces, and the required enchantment levels. Values are set only in
 * the constructors and read through the getters.
 */
package t.me.p1azmer.plugin.vts.api;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class TradeItem {

    private final ItemStack itemStack;
    private final int       price;
    private final ItemStack sellItem;
    private final ItemStack replaceItem;
    /**
     * Not final, and set only by the five-argument constructor; after the four-argument one it
     * stays null.
     */
    private       Map<Enchantment, Integer> enchantments;

    public TradeItem(ItemStack itemStack, int price, ItemStack sellItem,
                     ItemStack replaceItem) {
        this.itemStack = itemStack;
        this.price = price;
        this.sellItem = sellItem;
        this.replaceItem = replaceItem;
    }

    public TradeItem(ItemStack itemStack, int price, ItemStack sellItem,
                     ItemStack replaceItem, Map<Enchantment, Integer> enchantments) {
        this(itemStack, price, sellItem, replaceItem);
        this.enchantments = enchantments;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public int getPrice() {
        return price;
    }

    public ItemStack getSellItem() {
        return sellItem;
    }

    public ItemStack getReplaceItem() {
        return replaceItem;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return enchantments;
    }
}
