// Stand-in for Jenkins core's jenkins.util.Timer: one shared scheduler with daemon threads.
package jenkins.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Timer {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });

    public static ScheduledExecutorService get() {
        return EXECUTOR;
    }
}
