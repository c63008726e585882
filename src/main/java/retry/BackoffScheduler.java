/*
 * Holds the settings and state for delayed runs on a ScheduledExecutorService. The constructor
 * stores the executor, the config source and the delay parameters. attemptCount starts at 0,
 * active at true and pendingFuture at null. FutureClearingTask sets pendingFuture back to null
 * when its task runs.
 */
package retry;

import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import app.logging.ResortConfigSource;

public final class BackoffScheduler {

    public final long initialDelay;
    public final long maxDelay;
    public final double factor;
    public final double jitter;
    public final Random random = new Random();

    /**
     * Set to null by FutureClearingTask just before its wrapped task runs.
     */
    public ScheduledFuture<?> pendingFuture;
    public long attemptCount;
    public final ScheduledExecutorService executor;
    public final ResortConfigSource configUseCase;
    public boolean active = true;

    public BackoffScheduler(ScheduledExecutorService executor,
                            ResortConfigSource configUseCase,
                            long initialDelay,
                            long maxDelay,
                            double factor,
                            double jitter) {
        this.executor = executor;
        this.configUseCase = configUseCase;
        this.initialDelay = initialDelay;
        this.maxDelay = maxDelay;
        this.factor = factor;
        this.jitter = jitter;
    }


}
