/*
 * Flips a media item's favourite state through the API controller. It then calls the cache removal
 * use case for the same media and play mode.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.system.cache.use_cases.IRemoveMediaResponseFromCacheUseCase;

public class UpdateMediaFavoriteStateUseCase implements IUpdateMediaFavoriteStateUseCase {

   private final IApiController apiController;
   private final IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase;

   public UpdateMediaFavoriteStateUseCase(IApiController apiController, IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase) {
      this.apiController = apiController;
      this.removeMediaResponseFromCacheUseCase = removeMediaResponseFromCacheUseCase;
   }

   /**
    * isInFavorites is the state before the change: true calls removeFromFavourites and false calls
    * addToFavourites. Both calls get the media ID, the play mode name converted by
    * Streamtype.getSingular, and the given fillPercentage.
    */
   @Override
   public void execute(final Media media, final boolean isInFavorites, final PlayMode playMode, final float fillPercentage) {
      if (isInFavorites) {
         apiController.removeFromFavourites(media.getId(), Streamtype.getSingular(playMode.name()), fillPercentage);
      } else {
         apiController.addToFavourites(media.getId(), Streamtype.getSingular(playMode.name()), fillPercentage);
      }
      // Runs after either branch, but is not reached if the API call throws.
      removeMediaResponseFromCacheUseCase.execute(media, playMode);
   }
}
