/*
 * Sets or clears a media item's rating through the API controller, then calls the cache removal
 * use case for the same media and play mode. A rate of 6 is the signal to clear the rating instead
 * of storing it.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.system.cache.use_cases.IRemoveMediaResponseFromCacheUseCase;

public class UpdateMediaRateStateUseCase implements IUpdateMediaRateStateUseCase {

   /**
    * Sentinel for removal. When rate equals 6, execute calls removeRate with NO_RATE, which is 0,
    * so the value 6 itself is never sent.
    */
   private final static int REMOVE_RATE = 6;
   private final static int NO_RATE = 0;

   private final IApiController apiController;
   private final IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase;

   public UpdateMediaRateStateUseCase(IApiController apiController, IRemoveMediaResponseFromCacheUseCase removeMediaResponseFromCacheUseCase) {
      this.apiController = apiController;
      this.removeMediaResponseFromCacheUseCase = removeMediaResponseFromCacheUseCase;
   }

   /**
    * Example: rate 6 calls removeRate(0, id, type, fill), while rate 4 calls addRate(4, id, type,
    * fill). Any other value, including 0, goes to addRate unchanged. The cache removal runs after
    * either call.
    */
   @Override
   public void execute(final Media media, final int rate, final PlayMode playMode, final float fillPercentage) {
      if (rate == REMOVE_RATE) {
         apiController.removeRate(NO_RATE, media.getId(), Streamtype.getSingular(playMode.name()), fillPercentage);
      } else {
         apiController.addRate(rate, media.getId(), Streamtype.getSingular(playMode.name()), fillPercentage);
      }
      removeMediaResponseFromCacheUseCase.execute(media, playMode);
   }

}
