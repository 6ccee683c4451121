// Stand-in for Jenkins core's hudson.slaves.SlaveComputer: copies what the agent prints to the log.
package hudson.slaves;

import hudson.model.TaskListener;
import hudson.remoting.Channel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SlaveComputer {
    public void setChannel(InputStream in, OutputStream out, TaskListener taskListener, Channel.Listener listener) throws IOException {
        in.transferTo(taskListener.getLogger());
    }
}
