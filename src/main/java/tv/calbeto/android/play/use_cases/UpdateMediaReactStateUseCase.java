/*
 * Adds or removes a reaction on a media item through the API controller, depending on whether
 * reactId is empty. It then calls the cache removal use case for the same media and play mode.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.system.cache.use_cases.IRemoveMediaResponseFromCacheUseCase;

public class UpdateMediaReactStateUseCase implements IUpdateMediaReactStateUseCase {

   private final IApiController apiController;
   private final IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase;

   public UpdateMediaReactStateUseCase(IApiController apiController, IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase) {
      this.apiController = apiController;
      this.removeMediaResponseFromCacheUseCase = removeMediaResponseFromCacheUseCase;
   }

   /**
    * An empty reactId selects removeReaction, which still receives that empty string; any other
    * value goes to addReaction. reactId must not be null, because isEmpty is called on it
    * directly. The cache removal runs after either branch.
    */
   @Override
   public void execute(final Media media, final String reactId, final PlayMode playMode, final float fillPercentage) {
      if (reactId.isEmpty()) {
         apiController.removeReaction(reactId, media.getId(), Streamtype.getSingular(playMode.name()), fillPercentage);
      } else {
         apiController.addReaction(reactId, media.getId(), Streamtype.getSingular(playMode.name()), fillPercentage);
      }
      removeMediaResponseFromCacheUseCase.execute(media, playMode);
   }

}
