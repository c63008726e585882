package tv.calbeto.android.play.logic;

import android.os.Handler;

/**
 * Simple countdown timer. Fires an onTick event every interval for elapsed ticks.
 * When the timer is expired an onTimeout event will be fired.
 */
public class CountDown extends Handler implements Runnable {

    /**
     * Runs on the looper the Handler is bound to.
     */
    private Runnable onTick;
    private Runnable onTimeout;

    /**
     * The default tick is one second.
     */
    private long tickMillis = 1000; // interval in milliseconds
    private int timeoutTicks;
    private int elapsedTicks;
    private boolean running;

    /**
     * Cancel countdown timer.
     */
    public void cancel() {
        // Removes every pending tick before marking the timer stopped.
        this.removeCallbacksAndMessages(null);
        this.running = false;
    }

    public void run() {
        // A tick queued before cancel does nothing once running is false.
        if (!running) return;

        this.elapsedTicks++;
        if (onTick != null) onTick.run();

        // Timeout fires only on an exact match, so timeoutTicks must be set positive before start.
        if (this.elapsedTicks == this.timeoutTicks) {
            if (this.onTimeout != null) this.onTimeout.run();
            running = false;
        }

        // next countdown if there are still elapsed ticks remaining
        if (running) {
            this.postDelayed(this, this.tickMillis);
        }
    }

    /**
     * Start countdown timer.
     */
    public void start() {
        // Restarting resets the count; the first tick comes one interval later.
        this.removeCallbacks(this);
        this.running = true;
        this.elapsedTicks = 0;
        this.postDelayed(this, this.tickMillis);
    }

    //
    // accessors
    //
    public int getElapsedTicks() {
        return this.elapsedTicks;
    }

    public int getRemainingTicks() {
        // Example: timeout 10 and 3 elapsed ticks leave 7.
        return this.timeoutTicks - this.elapsedTicks;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setOnTick(Runnable r) {
        this.onTick = r;
    }

    public void setOnTimeout(Runnable r) {
        this.onTimeout = r;
    }

    public void setTimeout(int ticks) {
        this.timeoutTicks = ticks;
    }

}
