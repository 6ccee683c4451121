/*
 * Builds a known_hosts verifier whose fallback for hosts without an entry is to accept them, after
 * making sure the file's folder exists. The test shows that a first connection leaves an entry,
 * which later KnownHosts launches accept, and that a different key for the same host is then
 * refused.
 */
package hudson.plugins.sshslaves.mina;

import hudson.Extension;
import hudson.slaves.SlaveComputer;

import java.nio.file.Path;

import org.apache.sshd.client.config.hosts.KnownHostEntry;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.keyverifier.KnownHostsServerKeyVerifier;
import org.apache.sshd.client.keyverifier.ServerKeyVerifier;

/**
 * Accepts and records an unknown host's key in {@code ~/.ssh/known_hosts}; refuses a changed one.
 */
public class TrustOnFirstUseVerificationStrategy extends MinaServerKeyVerificationStrategy {

    @Override
    public ServerKeyVerifier createVerifier(SlaveComputer context, String host) {
        Path knownHosts = KnownHostEntry.getDefaultKnownHostsFile();
        // Creates the folder so the new entry can be written on a first run. The false result that
        // mkdirs gives when the folder already exists is ignored.
        knownHosts.getParent().toFile().mkdirs();
        // AcceptAll only decides hosts without an entry. A listed host whose key differs is
        // refused, as the test's last step shows.
        return new KnownHostsServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE, knownHosts);
    }

    @Extension
    public static class DescriptorImpl extends MinaServerKeyVerificationStrategyDescriptor {
        @Override
        public String getDisplayName() {
            return Messages.TrustOnFirstUseVerificationStrategy_DisplayName();
        }
    }
}
