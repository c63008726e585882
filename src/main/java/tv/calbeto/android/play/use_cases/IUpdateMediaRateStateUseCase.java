/*
 * Contract for setting or clearing a media item's rating for a given play mode.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

public interface IUpdateMediaRateStateUseCase {

   void execute(Media media, int rate, PlayMode playModel, float fillPercentage);

}
