package tv.calbeto.android.play.logic;

import tv.calbeto.android.play.enums.MediaSourceType;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * Remembers the previously played media so the return button can swap back to it at its last
 * position.
 */
public class ReturnButtonData {

    /**
     * The actual status of the button.
     * Shown/Hidden
     */
    private boolean showReturnButton = false;

    /**
     * The verified status of the button.
     * Shown/Hidden
     * In prepare(), the final status is written to verifiedShowReturnButton and afterwards,
     * showReturnButton is set to false to prevent a non-intended reuse of it.
     */
    private boolean verifiedShowReturnButton = false;

    private SwapNormalAction swapNormalAction;

    private SwapGlobalAction swapGlobalAction;

    private SwapRemoteAction swapRemoteAction;

    private MediaSourceType mediaSourceType = MediaSourceType.NORMAL;

    private PlayMode playMode = PlayMode.video;

    private int id = 0;

    private int globalId = 0;

    private String remoteReference = null;

    private String remoteMediaProvider = null;

    private int startPosition = 0;

    private long lastPosition = 0;


    public ReturnButtonData() {
    }

    /**
     * Must run before getShowReturnButton() reflects a new state. It also clears the pending flag,
     * so each setShowReturnButton applies to one prepare only.
     */
    public void prepare() {
        verifiedShowReturnButton = showReturnButton;
        showReturnButton = false;
    }

    /**
     * The swap action matching the source type must have been set beforehand, or this throws
     * NullPointerException. The position is passed in seconds, so 61500 ms becomes 61.5.
     */
    public void returnToPrevious() {
        switch (mediaSourceType) {
            case NORMAL:
                // Normal media is swapped back by its local id plus the play mode name.
                swapNormalAction.swap(String.valueOf(id), playMode.name(), startPosition, lastPosition / 1000f);
                break;
            case GLOBAL:
                // Global media carries no play mode.
                swapGlobalAction.swap(String.valueOf(globalId), startPosition, lastPosition / 1000f);
                break;
            case REMOTE:
                // Remote media has no start position and is located by reference and provider.
                swapRemoteAction.swap(remoteReference, playMode.name(), remoteMediaProvider, lastPosition / 1000f);
                break;
        }
    }

    /**
     * Updates the variables to play the next media with the current return button data.
     * @param mediaSourceType The current media type.
     * @param playMode The current play mode.
     * @param id The current media id.
     * @param globalId The current global id.
     * @param remoteReference The current remote reference.
     * @param remoteMediaProvider The current remote provider.
     * @param startPosition The current startPosition.
     * @param lastPosition The position in the current media.
     */
    public void updateReturnData(MediaSourceType mediaSourceType, PlayMode playMode,
                                 int id, int globalId, String remoteReference, String remoteMediaProvider,
                                 int startPosition, long lastPosition) {

        this.mediaSourceType = mediaSourceType;
        this.playMode = playMode;
        this.id = id;
        this.globalId = globalId;
        this.remoteReference = remoteReference;
        this.remoteMediaProvider = remoteMediaProvider;
        this.startPosition = startPosition;
        this.lastPosition = lastPosition;
    }


    /**
     * Returns the state captured by the last prepare(), not the most recent setter value.
     */
    public boolean getShowReturnButton() {
        return verifiedShowReturnButton;
    }

    /**
     * Takes effect only after the next prepare().
     */
    public void setShowReturnButton(boolean newState) {
        showReturnButton = newState;
    }

    public void setSwapGlobal(SwapGlobalAction swapGlobal) {
        swapGlobalAction = swapGlobal;
    }

    public void setSwapNormal(SwapNormalAction swapNormal) {
        swapNormalAction = swapNormal;
    }

    public void setSwapRemote(SwapRemoteAction swapRemote) { swapRemoteAction = swapRemote; }

    public interface SwapNormalAction {
        void swap(String id, String playMode, int startPosition,
                         double lastPosition);
    }

    public interface SwapGlobalAction {
        void swap(String globalId, int startPosition, double lastPosition);
    }

    public interface SwapRemoteAction {
        void swap(String remoteReference, String playMode, String remoteProvider, double lastPosition);
    }
}
