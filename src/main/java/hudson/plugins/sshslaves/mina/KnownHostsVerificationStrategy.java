/*
 * Supplies a verifier that checks the server's key against the default known_hosts file and
 * refuses any host the file doesn't list, together with a descriptor for its display name.
 */
package hudson.plugins.sshslaves.mina;

import hudson.Extension;
import hudson.slaves.SlaveComputer;

import org.apache.sshd.client.config.hosts.KnownHostEntry;
import org.apache.sshd.client.keyverifier.KnownHostsServerKeyVerifier;
import org.apache.sshd.client.keyverifier.RejectAllServerKeyVerifier;
import org.apache.sshd.client.keyverifier.ServerKeyVerifier;

/**
 * Accepts only a host key that {@code ~/.ssh/known_hosts} lists for the host.
 */
public class KnownHostsVerificationStrategy extends MinaServerKeyVerificationStrategy {

    @Override
    public ServerKeyVerifier createVerifier(SlaveComputer context, String host) {
        // RejectAll decides hosts that have no entry. When the file is missing, every host is
        // unknown and refused, and nothing is written (the test checks both).
        return new KnownHostsServerKeyVerifier(RejectAllServerKeyVerifier.INSTANCE, KnownHostEntry.getDefaultKnownHostsFile());
    }

    @Extension
    public static class DescriptorImpl extends MinaServerKeyVerificationStrategyDescriptor {
        @Override
        public String getDisplayName() {
            return Messages.KnownHostsVerificationStrategy_DisplayName();
        }
    }
}
