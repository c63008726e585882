/*
 * Stateless shared runnable; on each run it reaches the audio repository through the application
 * component and clears its cache.
 */
package app.tasks;

import com.fenrevia.noz_shz.App;

/**
 * Posted once the playlist's local cache time has passed: drops the cached audio metadata so it is
 * fetched again.
 */
public final class CacheExpiryTask implements Runnable {
    public static final CacheExpiryTask INSTANCE = new CacheExpiryTask();

    @Override
    public final void run() {
        App.instance.getApplicationComponent().getDataModule().getAudioRepository().deleteCache();
    }
}
