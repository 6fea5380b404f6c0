// Stand-in for Bukkit's scheduler.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long now;

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        // No task id; a pending Runnable gets replaced.
        tasks.put(task, now + delay);
    }

    public void tick(int ticks) {
        now += ticks;
        new LinkedHashMap<>(tasks).forEach((task, due) -> {
            if (due <= now && tasks.remove(task) != null)
                task.run();
        });
    }
}
