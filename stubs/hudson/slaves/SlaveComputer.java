// Stand-in for Jenkins core's hudson.slaves.SlaveComputer.
package hudson.slaves;

public class SlaveComputer {
}
