// Stand-in for Jenkins remoting's hudson.remoting.Channel.
package hudson.remoting;

public class Channel {
    public interface Listener {
    }
}
