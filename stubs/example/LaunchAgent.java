// Arguments: HOST PORT USER TIMEOUT STRATEGY [KEY]. Does Jenkins's part: creates the launcher for an agent, launches it, then disconnects.
package example;

import hudson.model.TaskListener;
import hudson.plugins.sshslaves.MinaSSHLauncher;
import hudson.plugins.sshslaves.mina.*;
import hudson.slaves.SlaveComputer;

public class LaunchAgent {
    public static void main(String[] args) throws Exception {
        MinaServerKeyVerificationStrategy strategy = switch (args[4]) {
            case "BlindTrust" -> new BlindTrustVerificationStrategy();
            case "KnownHosts" -> new KnownHostsVerificationStrategy();
            case "TrustOnFirstUse" -> new TrustOnFirstUseVerificationStrategy();
            case "Manual" -> new ManualKeyVerificationStrategy(args[5]);
            default -> throw new IllegalArgumentException(args[4]);
        };
        MinaSSHLauncher launcher = new MinaSSHLauncher(args[0], Integer.parseInt(args[1]), args[2], strategy,
                Integer.parseInt(args[3]));
        SlaveComputer computer = new SlaveComputer();
        TaskListener listener = () -> System.out;
        launcher.launch(computer, listener);
        // Runs right after launch, once the stub setChannel has copied all agent output; Jenkins
        // calls it on disconnect.
        launcher.afterDisconnect(computer, listener);
    }
}
