/*
 * Runs the plug-in inside the stub server and checks how it rewrites villager trades. Each test
 * calls start to load and enable it with a config, then tick to run its scheduled tasks, then
 * fires trade events and compares the ingredients as the stub ItemStack prints them, such as
 * 5xDIAMOND. The plugin manager and scheduler are process-wide, so stop disables the plug-in after
 * every test.
 */
package t.me.p1azmer.plugin.vts;

import static org.bukkit.Material.*;
import static org.bukkit.enchantments.Enchantment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.entity.VillagerAcquireTradeEvent;
import org.bukkit.event.entity.VillagerReplenishTradeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import t.me.p1azmer.plugin.vts.api.TradeItem;

class VTSPluginTest {

    /**
     * There are two rules. The tests expect a sword trade's 12 EMERALD to become 5 DIAMOND. The
     * book rule lists an unknown enchant name and a level-0 enchant next to MENDING 1, yet a book
     * holding only MENDING 1 is expected to match it.
     */
    static final String CONFIG = """
            Items:
              sword: {Target_Item: {Item: {Material: DIAMOND_SWORD}},
                Trade: {Item: {Material: DIAMOND}, Replace_Item: {Material: EMERALD}, Price: 5}}
              book: {Target_Item: {Item: {Material: ENCHANTED_BOOK}, Enchants: {NOPE: 1, SHARPNESS: 0, MENDING: 1}},
                Trade: {Item: {Material: DIAMOND}, Replace_Item: {Material: EMERALD}, Price: 9}}
            """;
    /**
     * This is what trade builds, so it is what an event should leave when no rule applies or the
     * plug-in is not listening.
     */
    static final String UNCHANGED = "[12xEMERALD, 1xBOOK]";

    /**
     * Each test gets a fresh folder as its plugins folder. The stub loader puts the data folder
     * under it by the plugin.yml name, which the first test expects to be VTS.
     */
    @TempDir
    File plugins;
    final PluginManager manager = Bukkit.getPluginManager();
    VTSPlugin plugin;

    /**
     * The config is written before enablePlugin so it is already in place when the plug-in starts.
     * With null the folder stays empty, and the first test checks that a config.yml gets
     * extracted.
     */
    void start(String config) throws Exception {
        plugin = (VTSPlugin) manager.loadPlugin(plugins);
        if (config != null) {
            plugin.getDataFolder().mkdirs();
            Files.writeString(new File(plugin.getDataFolder(), "config.yml").toPath(), config);
        }
        manager.enablePlugin(plugin);
    }

    /**
     * Runs the tasks queued so far; the second test shows the rules take effect only after this.
     */
    void tick() {
        Bukkit.getServer().getScheduler().tick();
    }

    /**
     * Handlers live in the stub's static HandlerList, so without disabling they would stay
     * registered and react in later tests.
     */
    @AfterEach
    void stop() {
        manager.disablePlugin(plugin);
    }

    static ItemStack book(Map<Enchantment, Integer> enchants) {
        ItemStack book = new ItemStack(ENCHANTED_BOOK);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        enchants.forEach((enchantment, level) -> meta.addStoredEnchant(enchantment, level, true));
        book.setItemMeta(meta);
        return book;
    }

    static MerchantRecipe trade(ItemStack result) {
        MerchantRecipe recipe = new MerchantRecipe(result, 12);
        recipe.setIngredients(List.of(new ItemStack(EMERALD, 12), new ItemStack(BOOK)));
        recipe.setPriceMultiplier(0.2f);
        return recipe;
    }

    /**
     * Reads the ingredients of the recipe object it passed rather than event.getRecipe(), so a
     * handler that swaps in another recipe would not show here.
     */
    String acquire(ItemStack result) {
        MerchantRecipe recipe = trade(result);
        manager.callEvent(new VillagerAcquireTradeEvent(() -> null, recipe));
        return recipe.getIngredients().toString();
    }

    @Test
    void enablingExtractsTheConfigAndDisablingUnregisters() throws Exception {
        start(null);
        tick();
        assertTrue(new File(plugins, "VTS/config.yml").exists());
        assertEquals("[5xEMERALD, 1xBOOK]", acquire(new ItemStack(DIAMOND_SWORD)));
        manager.disablePlugin(plugin);
        assertEquals(UNCHANGED, acquire(new ItemStack(DIAMOND_SWORD)));
    }

    @Test
    void rulesLoadOnTheFirstTickSkippingBadEnchants() throws Exception {
        start(CONFIG);
        assertEquals(UNCHANGED, acquire(new ItemStack(DIAMOND_SWORD)));
        tick();
        assertEquals("[5xDIAMOND, 1xBOOK]", acquire(new ItemStack(DIAMOND_SWORD)));
        assertEquals("[9xDIAMOND, 1xBOOK]", acquire(book(Map.of(MENDING, 1))));
        assertEquals(UNCHANGED, acquire(book(Map.of(SHARPNESS, 0))));
    }

    @Test
    void newTradesIgnoreDiscountsUnlessCancelled() throws Exception {
        start(CONFIG);
        tick();
        VillagerAcquireTradeEvent event = new VillagerAcquireTradeEvent(() -> null, trade(new ItemStack(DIAMOND_SWORD)));
        event.setCancelled(true);
        manager.callEvent(event);
        assertEquals(UNCHANGED, event.getRecipe().getIngredients().toString());
        event.setCancelled(false);
        manager.callEvent(event);
        assertTrue(event.getRecipe().shouldIgnoreDiscounts());
        assertEquals(UNCHANGED, acquire(new ItemStack(DIAMOND)));
    }

    @Test
    void restockedTradesLoseThePriceMultiplier() throws Exception {
        start(CONFIG);
        tick();
        MerchantRecipe recipe = trade(new ItemStack(DIAMOND_SWORD));
        manager.callEvent(new VillagerReplenishTradeEvent(() -> null, recipe));
        assertEquals("[5xDIAMOND, 1xBOOK]", recipe.getIngredients().toString());
        // The 0.2 multiplier set by trade is expected to come back as 0.
        assertEquals(0, recipe.getPriceMultiplier());
    }

    @Test
    void booksMatchByStoredEnchants() throws Exception {
        start(CONFIG);
        tick();
        assertEquals(UNCHANGED, acquire(book(Map.of(MENDING, 2))));
        TradeItem rule = new TradeItem(book(Map.of(SHARPNESS, 2)), 1, null, null, Map.of());
        assertTrue(plugin.containsEnchants(book(Map.of(SHARPNESS, 2)), rule));
        assertFalse(plugin.containsEnchants(book(Map.of(SHARPNESS, 3)), rule));
        // An extra stored enchant fails the match, just as a different level does at 196.
        assertFalse(plugin.containsEnchants(book(Map.of(SHARPNESS, 2, MENDING, 1)), rule));
    }
}
