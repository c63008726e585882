/*
 * Flips a media item's like state through the API controller. It then calls the cache removal use
 * case for the same media and play mode.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.system.cache.use_cases.IRemoveMediaResponseFromCacheUseCase;

public class UpdateMediaLikeStateUseCase implements IUpdateMediaLikeStateUseCase {

   private final IApiController apiController;
   private final IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase;

   public UpdateMediaLikeStateUseCase(IApiController apiController, IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase) {
      this.apiController = apiController;
      this.removeMediaResponseFromCacheUseCase = removeMediaResponseFromCacheUseCase;
   }

   /**
    * isLiked is the state before the change: true calls removeLike and false calls addLike. Both
    * calls get the media ID, the play mode name converted by Streamtype.getSingular, and
    * fillPercentage.
    */
   @Override
   public void execute(final Media media, final boolean isLiked, final PlayMode playMode, final float fillPercentage) {
      if (isLiked) {
         apiController.removeLike(media.getId(), Streamtype.getSingular(playMode.name()), fillPercentage);
      } else {
         apiController.addLike(media.getId(), Streamtype.getSingular(playMode.name()), fillPercentage);
      }
      // Runs after either branch, so both liking and unliking clear the cached entry, unless the
      // API call throws first.
      removeMediaResponseFromCacheUseCase.execute(media, playMode);
   }
}
