package hudson.plugins.sshslaves.mina;

import org.jvnet.localizer.Localizable;
import org.jvnet.localizer.ResourceBundleHolder;
import org.kohsuke.accmod.Restricted;
import org.kohsuke.accmod.restrictions.NoExternalUse;

/**
 * Restricted to this plugin's own code; the access-modifier checker flags callers from other
 * plugins at build time.
 */
@Restricted(NoExternalUse.class)
public class Messages {
    /**
     * One holder serves the whole class, and the bundle is found by this class's name, so the
     * property files must stay beside it in the same package.
     */
    private final static ResourceBundleHolder holder =
            ResourceBundleHolder.get(Messages.class);

    /**
     * Resolves the text immediately, in the locale current at call time; the key must match the
     * properties entry exactly, because a typo only shows up at run time.
     */
    public static String ManualKeyVerificationStrategy_DisplayName() {
        return holder.format("ManualKeyVerificationStrategy.DisplayName");
    }

    /**
     * Prefer to be called just like:
     * <p>
     * <tt>throw new {@link Failure}({@link #_ManualKeyVerificationStrategy_DisplayName}())</tt>
     * <p>
     * so that the human readable message becomes the default {@link Object#toString()} of the {@link Failure}
     * while the HTML formatted message becomes what the HTML error page will include.
     */
    public static Localizable _ManualKeyVerificationStrategy_DisplayName() {
        // Lookup is deferred until the message is rendered, so the viewer's locale applies rather
        // than the caller's.
        return new Localizable(holder, "ManualKeyVerificationStrategy.DisplayName");
    }

    public static String MinaSSHLauncher_DisplayName() {
        return holder.format("MinaSSHLauncher.DisplayName");
    }

    /**
     * Prefer to be called just like:
     * <p>
     * <tt>throw new {@link Failure}({@link #_MinaSSHLauncher_DisplayName}())</tt>
     * <p>
     * so that the human readable message becomes the default {@link Object#toString()} of the {@link Failure}
     * while the HTML formatted message becomes what the HTML error page will include.
     */
    public static Localizable _MinaSSHLauncher_DisplayName() {
        // This key must stay identical to the one in the String variant above, or the two forms
        // will show different text.
        return new Localizable(holder, "MinaSSHLauncher.DisplayName");
    }

    public static String TrustOnFirstUseVerificationStrategy_DisplayName() {
        return holder.format("TrustOnFirstUseVerificationStrategy.DisplayName");
    }

    /**
     * Prefer to be called just like:
     * <p>
     * <tt>throw new {@link Failure}({@link #_TrustOnFirstUseVerificationStrategy_DisplayName}())</tt>
     * <p>
     * so that the human readable message becomes the default {@link Object#toString()} of the {@link Failure}
     * while the HTML formatted message becomes what the HTML error page will include.
     */
    public static Localizable _TrustOnFirstUseVerificationStrategy_DisplayName() {
        return new Localizable(holder, "TrustOnFirstUseVerificationStrategy.DisplayName");
    }

    public static String KnownHostsVerificationStrategy_DisplayName() {
        return holder.format("KnownHostsVerificationStrategy.DisplayName");
    }

    /**
     * Prefer to be called just like:
     * <p>
     * <tt>throw new {@link Failure}({@link #_KnownHostsVerificationStrategy_DisplayName}())</tt>
     * <p>
     * so that the human readable message becomes the default {@link Object#toString()} of the {@link Failure}
     * while the HTML formatted message becomes what the HTML error page will include.
     */
    public static Localizable _KnownHostsVerificationStrategy_DisplayName() {
        return new Localizable(holder, "KnownHostsVerificationStrategy.DisplayName");
    }

    public static String BlindTrustVerificationStrategy_DisplayName() {
        return holder.format("BlindTrustVerificationStrategy.DisplayName");
    }

    /**
     * Prefer to be called just like:
     * <p>
     * <tt>throw new {@link Failure}({@link #_BlindTrustVerificationStrategy_DisplayName}())</tt>
     * <p>
     * so that the human readable message becomes the default {@link Object#toString()} of the {@link Failure}
     * while the HTML formatted message becomes what the HTML error page will include.
     */
    public static Localizable _BlindTrustVerificationStrategy_DisplayName() {
        return new Localizable(holder, "BlindTrustVerificationStrategy.DisplayName");
    }
}
