/*
 * Lazily builds one shared media cache repository over the Room DAO, using double-checked locking
 * so concurrent first calls create it once.
 */
package tv.calbeto.android.play.system.cache;

import android.content.Context;

import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;
import tv.calbeto.android.play.system.cache.repository.media.MediaCacheRepository;

public class MediaCacheRepositoryProvider {

    private static IMediaCache repository;

    public static IMediaCache get(final Context context) {

        if (repository == null) {

            synchronized (MediaCacheRepositoryProvider.class) {

                if (repository == null) {
                    // Only the first call's context builds the database; later contexts are
                    // ignored.
                    repository = new MediaCacheRepository(NexxPlayCacheRoomDBProvider.Companion.get(context).roomMediaResultDao());
                }
            }
        }
        return repository;
    }

    /**
     * Empties the cached data but keeps the same repository instance, creating it first if needed.
     */
    public static void reset(final Context context) {
        MediaCacheRepositoryProvider.get(context).clear();
    }
}
