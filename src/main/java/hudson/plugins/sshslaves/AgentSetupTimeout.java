package hudson.plugins.sshslaves;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jenkins.util.Timer;

/**
 * Interrupts the thread setting up an agent if the setup takes longer than a given timeout.
 *
 * <p>The setup routine should finish with a call to {@link #finish()}.  If this is after timeout
 * occurs, {@link #finish()} will return {@code false} to indicate that the current thread's interrupted
 * state may have been set as a side effect of the timeout.
 */
final class AgentSetupTimeout {
    private static final long INTERRUPT_INTERVAL_SECONDS = 1L;

    private enum State {
        RUNNING,
        FINISHED,
        TIMED_OUT
    }

    private final AtomicReference<State> state = new AtomicReference<>(State.RUNNING);

    @CheckForNull
    private ScheduledFuture<?> interrupter;

    private AgentSetupTimeout() {}

    /**
     * Create a coordinator for the current Thread.
     *
     * <p>The current Thread will be interrupted after the given timeout, and then repeatedly every
     * second, until {@link #finish} is called.  A non-positive timeout disables this.
     *
     * <p>This method must be called from the thread that is setting up the node.
     *
     * @param timeoutSeconds how long to wait before interrupting the current thread
     * @return the newly started timeout tracker
     */
    static AgentSetupTimeout start(int timeoutSeconds) {
        AgentSetupTimeout timeout = new AgentSetupTimeout();
        // Without an interrupter the state stays RUNNING, so finish always returns true.
        if (timeoutSeconds > 0) {
            // finish clears the interrupt flag of its calling thread, so it must run on this same
            // thread.
            Thread thread = Thread.currentThread();
            // Fixed delay: with a 30-second timeout, interrupts come at about 30 s, then roughly
            // every second after.
            timeout.interrupter = Timer.get()
                    .scheduleWithFixedDelay(
                            () -> timeout.expire(thread),
                            timeoutSeconds,
                            INTERRUPT_INTERVAL_SECONDS,
                            TimeUnit.SECONDS);
        }
        return timeout;
    }

    private void expire(Thread thread) {
        // Only RUNNING becomes TIMED_OUT, so a run after finish leaves the state FINISHED and
        // interrupts nothing; once timed out, every later run interrupts again.
        state.compareAndSet(State.RUNNING, State.TIMED_OUT);
        if (state.get() == State.TIMED_OUT) {
            thread.interrupt();
        }
    }

    /**
     * Cancel the timeout task and, if the timeout occurred, clear the interrupt flag.
     *
     * @return true iff the timeout has not occurred.
     */
    boolean finish() {
        // No interrupter is scheduled when the timeout is disabled.
        if (interrupter != null) {
            // Passing false lets an expire already running complete and still interrupt, which the
            // state check below accounts for.
            interrupter.cancel(false);
        }

        // Transition to finished iff we're still running (i.e. we have not timed out).
        //
        // If the timeout already occurred, this thread *may* have the interrupted flag set and we shouldn't proceed
        // unless we're willing to also continue being interrupted.
        if (state.compareAndSet(State.RUNNING, State.FINISHED)) {
            return true;
        } else {
            // We timed out, so the timeout task may have set the interrupted flag.
            Thread.interrupted(); // clears the flag
            return false;
        }
    }
}
