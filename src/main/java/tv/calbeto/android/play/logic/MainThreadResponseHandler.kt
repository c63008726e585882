package tv.calbeto.android.play.logic

import android.os.Handler
import android.os.Looper
import tv.calbeto.android.play.Media
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult
import tv.calbeto.android.play.apiv3.responses.session.General
import tv.calbeto.android.play.domain.model.DomainData
import tv.calbeto.android.play.enums.PlayMode

/**
 * Forwards every response to the origin handler, posting it on the main thread
 * unless [useOnlyOrigin] is set.
 */
class MainThreadResponseHandler(private val origin: MediaManagerInterface.ResponseHandler) :
        MediaManagerInterface.ResponseHandler {


    ///the handler that posts every call on the main thread.
    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())
    ///if "true" calls are passed to the origin directly instead of being posted on the main thread.
    private var useOnlyOrigin: Boolean = false

    override fun onMediaDataAvailable(media: List<Media>, data: MediaResult.StreamData?) {
        // Direct calls run on the caller's thread; otherwise each callback is queued on the main
        // looper in posting order.
        if(useOnlyOrigin)
            origin.onMediaDataAvailable(media, data)
        else
            mainThreadHandler.post { origin.onMediaDataAvailable(media, data) }
    }

    override fun onMediaError(e: Exception) {
        if(useOnlyOrigin)
            origin.onMediaError(e)
        else
            mainThreadHandler.post { origin.onMediaError(e) }
    }

    override fun onExitPlayMediaDataAvailable(media: List<Media>) {
        if(useOnlyOrigin)
            origin.onExitPlayMediaDataAvailable(media)
        else
            mainThreadHandler.post { origin.onExitPlayMediaDataAvailable(media) }
    }

    override fun onDomainDataAvailable(data: DomainData, sessionData: General, playMode: PlayMode) {
        if(useOnlyOrigin)
            origin.onDomainDataAvailable(data, sessionData, playMode)
        else
            mainThreadHandler.post { origin.onDomainDataAvailable(data, sessionData, playMode) }
    }


    /**
     * Affects only calls made after the switch; callbacks already posted still run on the main
     * thread.
     */
    override fun useOnlyOrigin(useOnlyOrigin: Boolean) {
        this.useOnlyOrigin = useOnlyOrigin
    }
}
