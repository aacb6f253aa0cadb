/*
 * Turns a configured list of target items into custom villager trade prices. On enable it loads
 * config.yml, registers the villager listener and, on a later scheduler tick, reads every entry
 * under Items into a map of TradeItem objects keyed by entry id. The listener asks getTradeItem
 * which entry, if any, matches a trade's result item. That lookup first checks a cache keyed by
 * trader and item, then scans the map, matching by stored enchantments or by item similarity. Both
 * maps are created in onEnable and cleared and dropped in onDisable.
 */
package t.me.p1azmer.plugin.vts;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

import t.me.p1azmer.plugin.vts.api.TradeItem;
import t.me.p1azmer.plugin.vts.api.config.JYML;
import t.me.p1azmer.plugin.vts.listeners.VillagerListener;
import t.me.p1azmer.plugin.vts.utils.Pair;

public final class VTSPlugin extends JavaPlugin {

    private VillagerListener    villagerListener;
    /**
     * Remembers the entry found for each trader and requested item, so repeat lookups skip the
     * scan; it is filled by getTradeItem and emptied only in onDisable.
     */
    private Map<Pair<HumanEntity, ItemStack>, TradeItem> entityCache;

    /**
     * Entries loaded from the Items config section, keyed by their section id and scanned by
     * getTradeItem on a cache miss.
     */
    private Map<String, TradeItem> tradeItemMap;

    private JYML     config;
    private Logger   logger;

    @Override
    public void onEnable() {
        long loadStart = System.currentTimeMillis();

        this.logger = this.getLogger();
        this.tradeItemMap = new HashMap<>();
        this.entityCache = new HashMap<>();

        // loadTradeItems reads this object, so it must be set before the scheduled load below
        // runs.
        this.config = JYML.loadOrExtract(this, "config.yml");

        this.villagerListener = new VillagerListener(this);
        this.villagerListener.setup();

        // Loading is deferred to a scheduler task, so until that task runs the map is empty and
        // getTradeItem returns null for every item.
        this.runTask(bukkitTask -> loadTradeItems());

        logger.info("Plugin loaded in " + (System.currentTimeMillis() - loadStart) + " ms!");
    }

    @Override
    public void onDisable() {
        // Each field is checked for null so that disabling after a failed or partial enable does
        // not throw.
        if (this.villagerListener != null) {
            this.villagerListener.shutdown();
            this.villagerListener = null;
        }
        if (this.tradeItemMap != null) {
            this.tradeItemMap.clear();
            this.tradeItemMap = null;
        }
        if (this.entityCache != null) {
            this.entityCache.clear();
            this.entityCache = null;
        }
    }

    /**
     * Reads each Items.<id> entry: the target item and its required enchants, the item to pay
     * with, the ingredient to replace, and the price. For example,
     * Items.sword.Target_Item.Enchants.SHARPNESS: 5 becomes minecraft:sharpness at level 5 in the
     * entry's enchant map.
     */
    public void loadTradeItems() {
        for (String id : this.config.getSection("Items")) {
            String path = "Items." + id + ".";

            ItemStack targetItem = this.config.getItem(path + "Target_Item.Item");

            ItemStack sellItem = this.config.getItem(path + "Trade.Item");
            ItemStack replaceItem = this.config.getItem(path + "Trade.Replace_Item");
            int price = this.config.getInt(path + "Trade.Price");
            Map<Enchantment, Integer> enchantMap = new HashMap<>();

            for (String sKey : this.config.getSection(path + "Target_Item.Enchants")) {
                // Keys are lowercased and looked up in the minecraft namespace; an unknown key is
                // logged and skipped rather than dropping the whole entry.
                Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(sKey.toLowerCase()));
                if (enchantment == null) {
                    this.logger.severe("Enchant " + sKey + " not found on server, skip..");
                    continue;
                }
                int eLvl = this.config.getInt(path + "Target_Item.Enchants." + sKey);
                if (eLvl <= 0) {
                    this.logger.severe("Level of Enchant '" + sKey + "' is negative or zero, skip..");
                    continue;
                }
                // putIfAbsent keeps the first level when two keys, such as Sharpness and
                // sharpness, resolve to the same enchantment.
                enchantMap.putIfAbsent(enchantment, eLvl);
            }

            TradeItem tradeItem = new TradeItem(targetItem, price, sellItem, replaceItem, enchantMap);
            this.logger.info("Loaded target " + targetItem.getType().name() + ", Price=" + price);

            this.tradeItemMap.put(id, tradeItem);
        }
        this.logger.info("Loaded " + tradeItemMap.size() + " trade items!");
    }

    @Override
    @NotNull
    public JYML getConfig() {
        return this.config;
    }

    /**
     * Returns the entry for the given trade result and trader, or null. A cached hit wins.
     * Otherwise the map is scanned in HashMap order, and the first entry whose enchants match or
     * whose item isSimilar to the request is cached and returned. When several entries would
     * match, which one wins is therefore not fixed by config order.
     */
    public TradeItem getTradeItem(ItemStack requestItem, HumanEntity humanEntity) {
        Pair<HumanEntity, ItemStack> cacheKey = Pair.of(humanEntity, requestItem);
        TradeItem cachedTradeItem = this.entityCache.get(cacheKey);
        if (cachedTradeItem != null) {
            return cachedTradeItem;
        }

        for (TradeItem tradeItem : this.tradeItemMap.values()) {
            if (this.containsEnchants(requestItem, tradeItem) ||
                    tradeItem.getItemStack().isSimilar(requestItem)) {
                this.entityCache.put(cacheKey, tradeItem);
                return tradeItem;
            }
        }
        return null;
    }

    /**
     * True when the request's stored enchantments satisfy the entry. Only a request whose meta is
     * EnchantmentStorageMeta can match here, so enchantments applied directly to an item are not
     * checked.
     */
    public boolean containsEnchants(ItemStack requestItem, TradeItem tradeItem) {
        ItemMeta requestItemMeta = requestItem.getItemMeta();
        if (requestItemMeta == null) return false;
        Map<Enchantment, Integer> enchantmentMap = tradeItem.getEnchantments();
        ItemMeta tradeItemMeta = tradeItem.getItemStack().getItemMeta();

        if (tradeItemMeta == null && enchantmentMap.isEmpty()) return false;
        if (requestItemMeta instanceof EnchantmentStorageMeta requestEnchantMeta) {
            // Any single configured enchant at exactly its level is enough. With Sharpness 5
            // configured, a request storing Sharpness 5 and Mending 1 returns true, while one
            // storing Sharpness 4 falls through to the next check.
            for (Map.Entry<Enchantment, Integer> entry : enchantmentMap.entrySet()) {
                Enchantment enchantment = entry.getKey();
                int level = entry.getValue();
                if (requestEnchantMeta.hasStoredEnchant(enchantment) &&
                    requestEnchantMeta.getStoredEnchantLevel(enchantment) == level) {
                    return true;
                }
            }

            // Fallback when the configured target item is itself a storage item. Both must hold
            // stored enchants, and the two sets must agree in both directions, with the same
            // enchantments at the same levels.
            if (tradeItemMeta instanceof EnchantmentStorageMeta tradeEnchantMeta) {

                if (!requestEnchantMeta.hasStoredEnchants() && !tradeEnchantMeta.hasStoredEnchants()) return false;
                if (!requestEnchantMeta.hasStoredEnchants() && tradeEnchantMeta.hasStoredEnchants()) return false;
                if (requestEnchantMeta.hasStoredEnchants() && !tradeEnchantMeta.hasStoredEnchants()) return false;
                for (Map.Entry<Enchantment, Integer> entry : requestEnchantMeta.getStoredEnchants().entrySet()) {
                    Enchantment enchantment = entry.getKey();
                    int level = entry.getValue();

                    if (!tradeEnchantMeta.hasStoredEnchant(enchantment)) return false;
                    if (tradeEnchantMeta.getStoredEnchantLevel(enchantment) != level) return false;
                }

                for (Map.Entry<Enchantment, Integer> entry : tradeEnchantMeta.getStoredEnchants().entrySet()) {
                    Enchantment enchantment = entry.getKey();
                    int level = entry.getValue();

                    if (!requestEnchantMeta.hasStoredEnchant(enchantment)) return false;
                    if (requestEnchantMeta.getStoredEnchantLevel(enchantment) != level) return false;
                }
                return true;
            }
        }
        return false;
    }

    @NotNull
    public BukkitScheduler getScheduler() {
        return this.getServer().getScheduler();
    }

    /**
     * Runs the consumer once on the main server thread at a later tick, passing it the created
     * task.
     */
    public void runTask(@NotNull Consumer<BukkitTask> consumer) {
        this.getScheduler().runTask(this, consumer);
    }
}
