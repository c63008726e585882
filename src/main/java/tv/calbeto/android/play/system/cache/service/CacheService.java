/*
 * Android service that runs two background polling threads: one prunes stale cache data every 30
 * minutes, and the other sends a keep-alive every 10 minutes. Each start command replaces only
 * threads that are missing, finished or flagged as interrupted, so repeated starts don't stack
 * duplicate threads. Destroy interrupts both threads, and START_STICKY asks the system to recreate
 * the service after it is killed.
 */
package tv.calbeto.android.play.system.cache.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import tv.calbeto.android.play.apiv3.APIManagerProvider;
import tv.calbeto.android.play.system.cache.MediaCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.SessionInitCacheRepositoryProvider;

public class CacheService extends Service {
    private Thread cacheWorker;
    private Thread keepAliveWorker;

    public CacheService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        try {
            if (cacheWorker != null) {
                cacheWorker.interrupt();
                cacheWorker = null;
            }
            if (keepAliveWorker != null) {
                keepAliveWorker.interrupt();
                keepAliveWorker = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // 1800000 ms is 30 minutes, the same staleness window the validation worker and the load
        // use cases apply.
        if (cacheWorker == null || !cacheWorker.isAlive() || cacheWorker.isInterrupted()) {
            cacheWorker = new Worker(new CacheValidationWorker(
                    SessionInitCacheRepositoryProvider.get(getApplicationContext()),
                    MediaCacheRepositoryProvider.get(this.getApplicationContext())
            ),
                    1800000L);
            cacheWorker.start();
        }

        // 600000 ms is 10 minutes between keep-alive calls.
        if (keepAliveWorker == null || !keepAliveWorker.isAlive() || keepAliveWorker.isInterrupted()) {
            keepAliveWorker = new Worker(new KeepAliveWorker(
                    APIManagerProvider.get(getApplicationContext())
            ),
                    600000L);
            keepAliveWorker.start();
        }

        return START_STICKY;
    }
}
