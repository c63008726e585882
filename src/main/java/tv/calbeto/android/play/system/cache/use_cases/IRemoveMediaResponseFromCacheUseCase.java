/*
 * Contract for evicting the cached response that belongs to one media item and play mode.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

public interface IRemoveMediaResponseFromCacheUseCase {
    void execute(Media media, PlayMode playMode);
}
