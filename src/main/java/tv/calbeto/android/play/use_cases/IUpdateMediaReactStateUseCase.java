/*
 * Contract for adding or removing a reaction on a media item, chosen by reactId.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

public interface IUpdateMediaReactStateUseCase {
   void execute(Media media, String reactId, PlayMode playModel, float fillPercentage);
}
