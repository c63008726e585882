/*
 * Contract for toggling a media item's like state from the current isLiked value.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

public interface IUpdateMediaLikeStateUseCase {

   void execute(Media media, boolean isLiked, PlayMode playMode, float fillPercentage);

}
