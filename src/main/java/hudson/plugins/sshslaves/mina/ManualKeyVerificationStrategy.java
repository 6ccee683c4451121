/*
 * Pins the connection to one host key given as an OpenSSH public-key line. createVerifier turns
 * the line into a key that the server must present exactly. getPreferredKeyAlgorithms reports that
 * key's type, so the launcher asks the server for a key of that type first. Both methods parse the
 * line again on every call.
 */
package hudson.plugins.sshslaves.mina;

import hudson.Extension;
import hudson.slaves.SlaveComputer;

import java.util.List;

import org.apache.sshd.client.keyverifier.RequiredServerKeyVerifier;
import org.apache.sshd.client.keyverifier.ServerKeyVerifier;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver;

/**
 * Accepts only the configured host key, an OpenSSH public-key line.
 */
public class ManualKeyVerificationStrategy extends MinaServerKeyVerificationStrategy {
    private final String key;

    public ManualKeyVerificationStrategy(String key) {
        this.key = key;
    }

    @Override
    public ServerKeyVerifier createVerifier(SlaveComputer context, String host) {
        try {
            // With no session and the FAILING resolver, a key type that can't be decoded throws.
            // Any failure becomes an IllegalArgumentException, which launch doesn't catch, so the
            // launch ends before any connection is made.
            return new RequiredServerKeyVerifier(PublicKeyEntry.parsePublicKeyEntry(key)
                    .resolvePublicKey(null, null, PublicKeyEntryResolver.FAILING));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public List<String> getPreferredKeyAlgorithms() {
        // For example, a line beginning "ssh-rsa " yields [ssh-rsa]. Launch calls this after
        // createVerifier, so a malformed line has already failed by then.
        return List.of(PublicKeyEntry.parsePublicKeyEntry(key).getKeyType());
    }

    @Extension
    public static class DescriptorImpl extends MinaServerKeyVerificationStrategyDescriptor {
        @Override
        public String getDisplayName() {
            return Messages.ManualKeyVerificationStrategy_DisplayName();
        }
    }
}
