/*
 * Supplies a verifier that accepts any server host key, ignoring both the computer and the host
 * name, together with a descriptor that gives the strategy its display name.
 */
package hudson.plugins.sshslaves.mina;

import hudson.Extension;
import hudson.slaves.SlaveComputer;

import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.keyverifier.ServerKeyVerifier;

/**
 * Accepts any host key.
 */
public class BlindTrustVerificationStrategy extends MinaServerKeyVerificationStrategy {

    @Override
    public ServerKeyVerifier createVerifier(SlaveComputer context, String host) {
        // A shared singleton that keeps no per-host state.
        return AcceptAllServerKeyVerifier.INSTANCE;
    }

    @Extension
    public static class DescriptorImpl extends MinaServerKeyVerificationStrategyDescriptor {
        @Override
        public String getDisplayName() {
            return Messages.BlindTrustVerificationStrategy_DisplayName();
        }
    }
}
