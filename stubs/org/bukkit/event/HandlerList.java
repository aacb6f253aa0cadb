// Stand-in for the Bukkit API: one list of the handlers of all events.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HandlerList {

    /** Each registered handler method with its listener, in priority order. */
    public static final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public static void unregisterAll(Listener listener) {
        handlers.removeIf(handler -> handler.getKey() == listener);
    }
}
