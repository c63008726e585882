/*
 * Sends an add-to-watched call through the API controller, adding the stored session ID, and
 * passes the reply to ApiFailedException.checkResponse.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.api.security.ISessionIDRepository;

public class AddToWatchedUseCase implements IAddToWatchedUseCase {

   private final IApiController apiController;
   private final ISessionIDRepository sessionIDRepository;

   public AddToWatchedUseCase(IApiController apiController, ISessionIDRepository sessionIDRepository) {
      this.apiController = apiController;
      this.sessionIDRepository = sessionIDRepository;
   }

   /**
    * Parameters map by position onto the interface's names: sid, stopTime, accessFrom, ageOk and
    * total arrive here as mediaId, videoSecond, transactionId, ageok and isPay. The session ID is
    * loaded on every call and passed as the third argument.
    */
   @Override
   public void execute(final int mediaId, final String streamType, final String playlistId, final String oid, final String hash, final int videoSecond, final int transactionId, final int ageok, final int isPay) {
      ApiFailedException.checkResponse(apiController.addToWatched(mediaId, streamType, sessionIDRepository.load(), playlistId, oid, hash, videoSecond, transactionId, ageok, isPay));
   }

}
