/*
 * Serializes an API response to JSON with Gson and stores it under the keyword with the current
 * time in milliseconds, which the load use case and the validation worker later compare against a
 * 30-minute cutoff.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import com.google.gson.Gson;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.system.cache.domain.MediaResultCacheDataDto;
import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;

public class SaveMediaResponseToCacheUseCase implements ISaveMediaResponseToCacheUseCase {
    private final IMediaCache mediaCache;

    public SaveMediaResponseToCacheUseCase(IMediaCache mediaCache) {
        this.mediaCache = mediaCache;
    }

    @Override
    public void save(ApiResponse response, String keyword) {
        mediaCache.save(new MediaResultCacheDataDto(
                keyword,
                new Gson().toJson(response),
                System.currentTimeMillis()
        ));
    }
}
