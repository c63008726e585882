/*
 * Thread that first sleeps for the period and then runs its task, repeating until it is
 * interrupted, so the first run happens one full period after start.
 */
package tv.calbeto.android.play.system.cache.service;

class Worker extends Thread {

    private final CacheWorker cacheWorker;
    private final long workPeriodMs;

    public Worker(CacheWorker cacheWorker, long workPeriodMs) {
        this.cacheWorker = cacheWorker;
        this.workPeriodMs = workPeriodMs;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                Thread.sleep(workPeriodMs);
                cacheWorker.execute();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt during sleep clears the interrupted flag, so without this break the
                // loop condition would never end the thread.
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
