/*
 * Runs the launcher against an in-process MINA SSH server on loopback, whose command factory
 * echoes the requested command instead of running it. A launch therefore logs "agent ran java -jar
 * remoting.jar" through the stub SlaveComputer. Before each test the server gets fresh EC and RSA
 * host keys and accepts only a newly generated EC client key. That key is written as id_ecdsa into
 * the user's default key folder, where the launcher loads its identity, and the known_hosts test
 * deletes that folder's known_hosts. The tests cover display names, a successful launch and
 * disconnect, the timeout, and each strategy's accept and reject cases.
 */
package hudson.plugins.sshslaves;

import static org.junit.Assert.*;

import hudson.plugins.sshslaves.mina.*;
import hudson.slaves.SlaveComputer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyPair;

import org.apache.sshd.common.config.keys.*;
import org.apache.sshd.common.config.keys.writer.openssh.OpenSSHKeyPairResourceWriter;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.junit.*;

public class MinaSSHLauncherTest {
    private static final Path SSH = PublicKeyEntry.getDefaultKeysFolderPath();
    private final SshServer server = SshServer.setUpDefaultServer();
    private KeyPair rsa;

    private static KeyPair ec() throws Exception {
        return KeyUtils.generateKeyPair("ecdsa-sha2-nistp256", 256);
    }

    @Before
    public void startServer() throws Exception {
        KeyPair client = ec();
        Files.createDirectories(SSH);
        // Written unencrypted, with comment "test", so the launcher's empty password provider can
        // load it.
        try (OutputStream out = Files.newOutputStream(SSH.resolve("id_ecdsa"))) {
            OpenSSHKeyPairResourceWriter.INSTANCE.writePrivateKey(client, "test", null, out);
        }
        rsa = KeyUtils.generateKeyPair("ssh-rsa", 2048);
        // The server holds two host keys, so the key it shows depends on the client's algorithm
        // order, and the manual-key test relies on this.
        server.setKeyPairProvider(KeyPairProvider.wrap(ec(), rsa));
        // Only the generated client key authenticates, and any other identity the launcher offers
        // is refused.
        server.setPublickeyAuthenticator((user, key, session) -> KeyUtils.compareKeys(key, client.getPublic()));
        // Echoes the command back, so no Java starts and the "agent" prints one line that the stub
        // setChannel copies to the log.
        server.setCommandFactory((channel, command) ->
                ProcessShellCommandFactory.INSTANCE.createCommand(channel, "echo agent ran " + command));
        server.setHost("127.0.0.1");
        server.start();
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
    }

    /**
     * Always calls afterDisconnect, so the client stops even when launch throws. Returns
     * everything the agent wrote, including stderr.
     */
    private String launch(MinaServerKeyVerificationStrategy strategy, int port, int timeout) throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream logger = new PrintStream(log, true);
        MinaSSHLauncher launcher = new MinaSSHLauncher("127.0.0.1", port, "jenkins", strategy, timeout);
        try {
            launcher.launch(new SlaveComputer(), () -> logger);
        } finally {
            // A null computer is acceptable because afterDisconnect never reads it.
            launcher.afterDisconnect(null, () -> logger);
        }
        return log.toString();
    }

    /**
     * The expected strings are the Messages bundle's entries.
     */
    @Test
    public void displayNames() {
        assertEquals("Manually provided key", new ManualKeyVerificationStrategy.DescriptorImpl().getDisplayName());
        assertEquals("Launch agents over SSH (MINA)", new MinaSSHLauncher.DescriptorImpl().getDisplayName());
        assertEquals("Trust on first use", new TrustOnFirstUseVerificationStrategy.DescriptorImpl().getDisplayName());
        assertEquals("Known hosts file", new KnownHostsVerificationStrategy.DescriptorImpl().getDisplayName());
        assertEquals("No verification", new BlindTrustVerificationStrategy.DescriptorImpl().getDisplayName());
    }

    @Test(timeout = 10000)
    public void blindTrustRunsTheAgentAndDisconnects() throws Exception {
        assertTrue(launch(new BlindTrustVerificationStrategy(), server.getPort(), 0).contains("agent ran java -jar remoting.jar"));
        // Waits until the server sees the session closed after afterDisconnect; the 10-second test
        // timeout turns a session that never closes into a failure.
        while (!server.getActiveSessions().isEmpty()) {
            Thread.sleep(10);
        }
    }

    @Test
    public void silentServerTimesOut() throws Exception {
        // Loopback connects succeed, but nothing is ever sent, so the SSH handshake hangs until
        // the 1-second launch limit passes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            IOException e = assertThrows(IOException.class,
                    () -> launch(new BlindTrustVerificationStrategy(), silent.getLocalPort(), 1));
            assertTrue(e.getMessage().contains("Timed out after 1 seconds"));
            // Checks that the timeout leaves no interrupt flag on the test thread;
            // Thread.interrupted also clears any flag it finds.
            assertFalse(Thread.interrupted());
        }
    }

    @Test
    public void manualKeyIsAskedForAndMatched() throws Exception {
        // Preferring ssh-rsa makes the server present its RSA key, which matches this one.
        String key = PublicKeyEntry.toString(rsa.getPublic());
        assertTrue(launch(new ManualKeyVerificationStrategy(key), server.getPort(), 0).contains("agent ran"));
        // A fresh EC key has the same type as the server's EC key but differs from it, so the
        // launch is refused.
        String other = PublicKeyEntry.toString(ec().getPublic());
        assertThrows(IOException.class, () -> launch(new ManualKeyVerificationStrategy(other), server.getPort(), 0));
    }

    @Test
    public void knownHostsAndTrustOnFirstUse() throws Exception {
        Path knownHosts = SSH.resolve("known_hosts");
        // Starts with no file, so the first KnownHosts launch sees an unknown host.
        Files.deleteIfExists(knownHosts);
        int port = server.getPort();
        assertThrows(IOException.class, () -> launch(new KnownHostsVerificationStrategy(), port, 0));
        assertFalse(Files.exists(knownHosts));
        // Records the server's key, so the following KnownHosts launch passes.
        launch(new TrustOnFirstUseVerificationStrategy(), port, 0);
        assertTrue(launch(new KnownHostsVerificationStrategy(), port, 0).contains("agent ran"));
        // The server now has only a new EC key, which differs from this host's recorded entry, so
        // trust on first use refuses it instead of adding it.
        server.setKeyPairProvider(KeyPairProvider.wrap(ec()));
        assertThrows(IOException.class, () -> launch(new TrustOnFirstUseVerificationStrategy(), port, 0));
    }
}
