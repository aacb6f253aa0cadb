package t.me.p1azmer.plugin.vts.api.config;

import java.io.File;
import java.util.Collections;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder.
 */
public class JYML extends YamlConfiguration {

    /**
     * Loads the file from the data folder, extracting the jar's bundled copy first when it is
     * missing.
     */
    public static JYML loadOrExtract(JavaPlugin plugin, String filePath) {
        File file = new File(plugin.getDataFolder(), filePath);
        if (!file.exists()) {
            plugin.saveResource(filePath, false);
        }
        JYML config = new JYML();
        try {
            config.load(file);
        } catch (Exception exception) {
            plugin.getLogger().severe("Could not load " + file + ": " + exception);
        }
        return config;
    }

    /**
     * The keys directly under path, none when nothing is there.
     */
    public Set<String> getSection(String path) {
        ConfigurationSection section = this.getConfigurationSection(path);
        return section == null ? Collections.emptySet() : section.getKeys(false);
    }

    /**
     * One item of the material named at path + ".Material".
     */
    public ItemStack getItem(String path) {
        return new ItemStack(Material.valueOf(this.getString(path + ".Material")));
    }
}
