// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    /**
     * Not the real API's, which loads a jar: creates the main class that plugin.yml on the
     * classpath names, with pluginsFolder/name as its data folder.
     */
    public Plugin loadPlugin(File pluginsFolder) throws ReflectiveOperationException {
        Map<String, String> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.init(description.get("name"), new File(pluginsFolder, description.get("name")));
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        plugin.onEnable();
    }

    /**
     * Only calls onDisable, unlike Bukkit, which also unregisters the plug-in's listeners and
     * tasks and skips a plug-in that is not enabled.
     */
    public void disablePlugin(Plugin plugin) {
        plugin.onDisable();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) HandlerList.handlers.add(Map.entry(listener, method));
        }
        HandlerList.handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
    }

    /** Calls the handlers of the event's type in priority order. */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : List.copyOf(HandlerList.handlers)) {
            boolean skip = event instanceof Cancellable cancellable && cancellable.isCancelled()
                    && handler.getValue().getAnnotation(EventHandler.class).ignoreCancelled();
            if (skip || !handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (ReflectiveOperationException exception) {
                // A handler's exception escapes callEvent and skips later handlers, unlike Bukkit,
                // which logs it and goes on.
                throw new IllegalStateException(exception);
            }
        }
    }
}
