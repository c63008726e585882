/*
 * Thin pass-through that forwards a static details request to the API controller and returns its
 * ApiResponse unchanged, with no session or cache handling.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;

public class GetStaticDetailsUseCase implements IGetStaticDetailsUseCase {

   private final IApiController apiController;

   public GetStaticDetailsUseCase(IApiController apiController) {
      this.apiController = apiController;
   }

   /**
    * Arguments go through in the same order, without checks or caching.
    */
   @Override
   public ApiResponse<StaticDetailsResult> execute(final int mediaId, final int chapterId, final String protection, final String streamtype) {
      return apiController.getStaticDetails(mediaId, chapterId, protection, streamtype);
   }
}
