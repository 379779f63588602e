// Stand-in for the Minecraft server's org.bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private static final List<BukkitRunnable> tasks = new ArrayList<>();
    private long wait, period;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        wait = delay;
        this.period = period;
        tasks.add(this);
    }

    /**
     * Cancelling a task that is not scheduled does nothing here, while Bukkit throws
     * IllegalStateException.
     */
    public void cancel() {
        tasks.remove(this);
    }

    public static void tick() {
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (--task.wait <= 0) {
                task.wait = task.period;
                task.run();
            }
        }
    }
}
