/*
 * Contract for switching a media item's favourite state, where isInFavorites gives the state
 * before the change.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

public interface IUpdateMediaFavoriteStateUseCase {
   void execute(Media media, boolean isInFavorites, PlayMode playMode, float fillPercentage);
}
