package hudson.plugins.sshslaves.mina;

import edu.umd.cs.findbugs.annotations.NonNull;

import hudson.model.AbstractDescribableImpl;
import hudson.model.Descriptor;
import hudson.slaves.SlaveComputer;

import java.util.Collections;
import java.util.List;

import org.apache.sshd.client.keyverifier.ServerKeyVerifier;

/**
 * Base class for the server key verification strategies used when connecting to SSH hosts.
 */
public abstract class MinaServerKeyVerificationStrategy extends AbstractDescribableImpl<MinaServerKeyVerificationStrategy> {

    /**
     * Create a server key verifier instance configured from this object's configured attributes.
     * @param context the computer being connected.
     * @param host the host we are connecting to.
     * @return a {@link ServerKeyVerifier} that can verify remote host keys.
     */
    @NonNull
    public abstract ServerKeyVerifier createVerifier(SlaveComputer context, String host);

    /**
     * Return a list of host key algorithms that the verifier prefers (in order).
     * By default returns an empty list.
     * @return a list of key algorithm names or else an empty list.
     */
    @NonNull
    public List<String> getPreferredKeyAlgorithms() {
        // The shared empty list is immutable and means no preference, so callers must not add to
        // it; subclasses that override this should list the most preferred algorithm first.
        return Collections.emptyList();
    }

    /**
     * Base descriptor for server key verification strategies.
     */
    public static abstract class MinaServerKeyVerificationStrategyDescriptor extends  Descriptor<MinaServerKeyVerificationStrategy> {
    }
}
