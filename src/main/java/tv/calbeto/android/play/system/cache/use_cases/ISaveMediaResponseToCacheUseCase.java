/*
 * Contract for storing an API response in the media cache under a keyword.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

public interface ISaveMediaResponseToCacheUseCase {
    void save(ApiResponse response, String keyword);
}
