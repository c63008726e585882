/*
 * Contract for fetching static details for a media item and chapter, returning the wrapped API
 * result to the caller.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;

public interface IGetStaticDetailsUseCase {

   ApiResponse<StaticDetailsResult> execute(final int mediaId, final int chapterId, final String protection, final String streamtype);

}
