// Stand-in for the Bukkit API: tasks wait for the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<Runnable> tasks = new ArrayList<>();

    public void runTask(Plugin plugin, Consumer<? super BukkitTask> task) {
        tasks.add(() -> task.accept(new BukkitTask() {}));
    }

    /** Not in the real API: runs one server tick, that is the tasks queued before it. */
    public void tick() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
    }
}
