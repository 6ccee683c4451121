// Stand-in for Jenkins core's hudson.slaves.ComputerLauncher.
package hudson.slaves;

import hudson.model.TaskListener;

import java.io.IOException;

public abstract class ComputerLauncher {
    public abstract void launch(SlaveComputer computer, TaskListener listener) throws IOException, InterruptedException;

    /**
     * Abstract here, whereas Jenkins core gives afterDisconnect a default body that does nothing.
     */
    public abstract void afterDisconnect(SlaveComputer computer, TaskListener listener);
}
