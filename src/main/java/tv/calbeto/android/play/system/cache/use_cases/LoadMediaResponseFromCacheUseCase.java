/*
 * Reads a media response from the cache by keyword and rebuilds it with Gson, using a ResponseType
 * built from the caller's result type. A missing entry, or one older than 30 minutes, ends in
 * NotFoundException, and a stale entry is deleted along the way. Callers therefore fall back by
 * catching that exception.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.ResponseType;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.system.cache.domain.IMediaResult;
import tv.calbeto.android.play.system.cache.domain.IMediaResultCacheData;
import tv.calbeto.android.play.system.cache.domain.MediaResultDto;
import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;

public class LoadMediaResponseFromCacheUseCase implements ILoadMediaResponseFromCacheUseCase {

    private final IMediaCache mediaCache;

    public LoadMediaResponseFromCacheUseCase(IMediaCache mediaCache) {
        this.mediaCache = mediaCache;
    }

    @Override
    public IMediaResult load(String keyword, Type resultType) {
        IMediaResultCacheData cacheItem = mediaCache.getByKeyWord(keyword);
        long leastValidTimestamp = leastValidTimestamp();
        if (cacheItem == null) {
            throw new NotFoundException();
        }
        // Example: an entry saved 31 minutes ago has a timestamp below the cutoff, so it is
        // deleted and not returned.
        if (cacheItem.getTimestamp() < leastValidTimestamp) {
            mediaCache.delete(cacheItem);
            throw new NotFoundException();
        }
        // Unlike the session-init loader, a parse failure here propagates as Gson's own exception
        // rather than NotFoundException.
        ApiResponse response = new Gson().fromJson(cacheItem.getResponse(), new ResponseType(resultType));
        return new MediaResultDto(response);
    }

    private long leastValidTimestamp() {
        return System.currentTimeMillis() - 1800000L;
    }
}
