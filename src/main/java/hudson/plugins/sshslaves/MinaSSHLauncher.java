/*
 * Launches a Jenkins agent by opening an SSH session with Apache MINA, running java -jar
 * remoting.jar on the host, and handing that exec channel's streams to the computer as its
 * remoting channel. The configured verification strategy supplies both the host-key verifier and
 * the order of key algorithms the client asks for, while the client's own identity comes from the
 * default key files. Each launch builds a fresh SshClient and keeps it in a field, so
 * afterDisconnect can stop it later. Launch stops the client itself if setup fails or runs past
 * the timeout.
 */
package hudson.plugins.sshslaves;

import hudson.Extension;
import hudson.model.Descriptor;
import hudson.model.TaskListener;
import hudson.plugins.sshslaves.mina.Messages;
import hudson.plugins.sshslaves.mina.MinaServerKeyVerificationStrategy;
import hudson.slaves.ComputerLauncher;
import hudson.slaves.SlaveComputer;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.channel.ChannelExec;
import org.apache.sshd.client.config.keys.ClientIdentity;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.config.keys.FilePasswordProvider;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.signature.Signature;
import org.apache.sshd.common.util.io.output.NoCloseOutputStream;

/**
 * Launches an agent by running {@code java -jar remoting.jar} on a host over SSH, with Apache MINA.
 */
public class MinaSSHLauncher extends ComputerLauncher {
    private final String host;
    private final int port;
    private final String username;
    private final MinaServerKeyVerificationStrategy verificationStrategy;
    private final int launchTimeoutSeconds;
    /**
     * Transient, so serialization skips it; it is replaced on each launch.
     */
    private transient SshClient client;

    public MinaSSHLauncher(String host, int port, String username,
            MinaServerKeyVerificationStrategy verificationStrategy, int launchTimeoutSeconds) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.verificationStrategy = verificationStrategy;
        this.launchTimeoutSeconds = launchTimeoutSeconds;
    }

    @Override
    public void launch(SlaveComputer computer, TaskListener listener) throws IOException, InterruptedException {
        // Started before any network step, so connecting, authentication and channel setup all
        // count toward the limit.
        AgentSetupTimeout timeout = AgentSetupTimeout.start(launchTimeoutSeconds);
        boolean launched = false;
        client = SshClient.setUpDefaultClient();
        try {
            client.setServerKeyVerifier(verificationStrategy.createVerifier(computer, host));
            List<String> preferred = verificationStrategy.getPreferredKeyAlgorithms();
            // A stable sort over a copy of MINA's defaults ranks each algorithm by its canonical
            // key type's position in the strategy's list, and unlisted types rank
            // preferred.size(). For example, with preferred [ssh-rsa], rsa-sha2-512 canonicalizes
            // to ssh-rsa and ranks 0, while the ECDSA types rank 1 and keep their relative order.
            // A server holding several host keys then presents one the strategy can check.
            List<NamedFactory<Signature>> signatures = new ArrayList<>(client.getSignatureFactories());
            signatures.sort(Comparator.comparingInt(f -> {
                int index = preferred.indexOf(KeyUtils.getCanonicalKeyType(f.getName()));
                return index < 0 ? preferred.size() : index;
            }));
            client.setSignatureFactories(signatures);
            client.setKeyIdentityProvider(ClientIdentity.loadDefaultKeyPairProvider(false, true, FilePasswordProvider.EMPTY));
            client.start();
            // Each verify() waits for its step and throws on failure, so a refused host key or
            // failed login ends the launch as an exception.
            ClientSession session = client.connect(username, host, port).verify().getSession();
            session.auth().verify();
            ChannelExec agent = session.createExecChannel("java -jar remoting.jar");
            // Stops the channel from closing the listener's log when the channel itself closes.
            agent.setErr(new NoCloseOutputStream(listener.getLogger()));
            agent.open().verify();
            // The inverted streams let the agent's stdout be read as input and its stdin be
            // written as output.
            computer.setChannel(agent.getInvertedOut(), agent.getInvertedIn(), listener, null);
            launched = true;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            // Runs on every exit path. An IOException thrown below replaces any exception the try
            // block was propagating.
            boolean inTime = timeout.finish();
            // On success within the time limit the client stays up for the agent.
            if (!launched || !inTime) {
                client.stop();
            }
            if (!inTime) {
                throw new IOException("Timed out after " + launchTimeoutSeconds + " seconds");
            }
        }
    }

    @Override
    public void afterDisconnect(SlaveComputer computer, TaskListener listener) {
        // Null only if launch has never run, because launch assigns the client before anything can
        // fail.
        if (client != null) {
            client.stop();
        }
    }

    @Extension
    public static class DescriptorImpl extends Descriptor<ComputerLauncher> {
        @Override
        public String getDisplayName() {
            return Messages.MinaSSHLauncher_DisplayName();
        }
    }
}
