/*
 * Wraps a task so the scheduler's pendingFuture is set to null before the task starts, so code
 * inside the task sees no pending future.
 */
package retry;

public final class FutureClearingTask implements Runnable {

    public final BackoffScheduler scheduler;
    public final Runnable task;

    public FutureClearingTask(BackoffScheduler scheduler, Runnable task) {
        this.scheduler = scheduler;
        this.task = task;
    }

    @Override
    public void run() {
        scheduler.pendingFuture = null;
        task.run();
    }
}
