// Stand-in for Jenkins core's hudson.model.TaskListener.
package hudson.model;

import java.io.PrintStream;

public interface TaskListener {
    PrintStream getLogger();
}
