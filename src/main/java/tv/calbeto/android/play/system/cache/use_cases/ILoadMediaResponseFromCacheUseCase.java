/*
 * Contract for reading a cached media response by keyword and decoding it into the given result
 * type.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import java.lang.reflect.Type;

import tv.calbeto.android.play.system.cache.domain.IMediaResult;

public interface ILoadMediaResponseFromCacheUseCase {
    IMediaResult load(String keyword, Type resultType);
}
