package hudson.plugins.sshslaves.mina;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessagesTest {
    @Test
    public void displayNamesResolve() {
        assertEquals("Manually provided key verification strategy", Messages.ManualKeyVerificationStrategy_DisplayName());
        assertEquals("Launch agents over SSH with Apache MINA", Messages.MinaSSHLauncher_DisplayName());
        assertEquals("Trust on first use verification strategy", Messages.TrustOnFirstUseVerificationStrategy_DisplayName());
        assertEquals("Known hosts file verification strategy", Messages.KnownHostsVerificationStrategy_DisplayName());
        assertEquals("Non verifying verification strategy", Messages.BlindTrustVerificationStrategy_DisplayName());
        assertEquals(Messages.ManualKeyVerificationStrategy_DisplayName(), Messages._ManualKeyVerificationStrategy_DisplayName().toString());
        assertEquals(Messages.MinaSSHLauncher_DisplayName(), Messages._MinaSSHLauncher_DisplayName().toString());
        assertEquals(Messages.TrustOnFirstUseVerificationStrategy_DisplayName(), Messages._TrustOnFirstUseVerificationStrategy_DisplayName().toString());
        assertEquals(Messages.KnownHostsVerificationStrategy_DisplayName(), Messages._KnownHostsVerificationStrategy_DisplayName().toString());
        assertEquals(Messages.BlindTrustVerificationStrategy_DisplayName(), Messages._BlindTrustVerificationStrategy_DisplayName().toString());
    }
}
