/*
 * Response handler that only logs what arrives: media lists, exit play lists, domain data and
 * errors each produce one log line under the given tag. Subclasses may override the logging
 * callbacks, but useOnlyOrigin is final and always forwards to ResponseHandlerUtils.
 */
package tv.calbeto.android.play.logic;

import java.util.List;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.util.Utils;

/**
 * A consumer implementation of the {@link MediaManagerInterface.ResponseHandler} interface.
 * This implementation supports some of the variations the user might need, but for fully custom implementations the interface should be implemented.
 * */
public class DefaultResponseHandler implements MediaManagerInterface.ResponseHandler {

    private final String tag;

    public DefaultResponseHandler(String tag) {
        this.tag = tag;
    }


    @Override
    public void onExitPlayMediaDataAvailable(List<Media> medias) {
        // A null list is logged as zero items rather than throwing.
        Utils.log(tag, "got exit play data, items: " + (medias == null ? 0 : medias.size()));
    }

    @Override
    public void onMediaDataAvailable(List<Media> medias, MediaResult.StreamData cacheData) {
        int playlistLength = medias == null ? 0 : medias.size();
        Utils.log(tag, "got media data, items: " + playlistLength);
    }

    @Override
    public final void useOnlyOrigin(boolean onlyOrigin) {
        ResponseHandlerUtils.notifyResponse(DefaultResponseHandler.this, onlyOrigin);
    }


    @Override
    public void onDomainDataAvailable(DomainData domainData, General general, PlayMode playMode) {
        Utils.log(tag, "got domain data, play mode is: " + playMode);
    }

    @Override
    public void onMediaError(Exception e) {
        // Logging failures are swallowed so an error report never throws; a null exception is
        // caught the same way, since calling getMessage on it throws.
        try {
            Utils.log(tag, "got an error: " + e.getMessage());
        }catch (Exception ignore){ }
    }
}
