/*
 * Periodic task that drops cache data older than 30 minutes. If the session-init entry is stale,
 * the whole session store is cleared, and then media rows older than the same cutoff are deleted.
 * Any failure is printed and swallowed, so the calling thread keeps looping.
 */
package tv.calbeto.android.play.system.cache.service;

import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.system.cache.repository.entity.SessionInitResultEntity;
import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;
import tv.calbeto.android.play.system.cache.repository.session_init.ISessionInitCache;

class CacheValidationWorker implements CacheWorker {

    private final ISessionInitCache sessionInitCache;
    private final IMediaCache mediaCache;

    public CacheValidationWorker(ISessionInitCache sessionInitCache, IMediaCache mediaCache) {
        this.sessionInitCache = sessionInitCache;
        this.mediaCache = mediaCache;
    }

    @Override
    public void execute() {
        try {
            long leastValidTimestamp = leastValidTimestamp();
            // checking for outdated data
            try {
                SessionInitResultEntity data = sessionInitCache.loadSessionInitResponse();
                if (data.getTimestamp() < leastValidTimestamp) {
                    // clear wipes the whole preferences store, not only the single session entry.
                    sessionInitCache.clear();
                }
            } catch (NotFoundException e) {}
            // This still runs when there is no session entry, because the NotFoundException from
            // the load is caught just above.
            mediaCache.deleteOldEntries(leastValidTimestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long leastValidTimestamp() {
        // Example: at now = 10,000,000 ms the cutoff is 8,200,000, so anything saved before that
        // is stale.
        return System.currentTimeMillis() - 1800000L;
    }
}
