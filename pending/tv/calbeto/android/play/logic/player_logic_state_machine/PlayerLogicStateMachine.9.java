package tv.calbeto.android.play.logic.player_logic_state_machine;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.InfoContent;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.enums.MutedMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.DefaultResponseHandler;
import tv.calbeto.android.play.logic.MainThreadResponseHandler;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.reporting.payloads.QualityPayload;
import tv.calbeto.android.play.rx.DefaultCompletableObserver;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogicStateMachine implements ImaListener, UIListener, AudioMuteController.MuteListener, HeadsetListener, HotSpotView.HotSpotEventListener {

    private static final String TAG;
    private static final String[] REACTS;
    private final PlayerLogicStateMachineVariables variables;
    private final List<NexxPLAYNotification.IPlayerEvent> eventsQueue;
    private PlayerLogic.Listener listener;
    private DomainData domainData;
    private General sessionData;
    private int startPosition = 0;
    private List<Media> mediaList;
    private List<Media> exitPlayMediaList;
    private String lastError;
    private boolean useSSL = true;
    private String playedVia = "";
    private boolean updateViewDimensions = true;
    private CastListener castListener;
    private int startItem;
    private MutedMode overrideMutedMode;
    private MenuVisibilityMode overrideMenuVisibilityMode;
    private PlayMode playMode;
    private PlayMode parentPlayMode;

    private void updateLikeState(boolean like) {
        Media media = getCurrentMedia();
        media.setLike(like);
        variables.getLayout().buttonLike(media.isLike());
    }

    private void updateMediaFavorite() {
        final Media currentMedia = getCurrentMedia();
        final boolean currentFavState = currentMedia.isFavourite();
        final boolean newFavState = !currentFavState;
        // The UI is flipped before the request is sent, and onError below restores the previous
        // state. The call is made again after reading the position, so keep both calls paired if
        // the order changes.
        updateFavoriteState(newFavState);
        // The position is taken after the optimistic UI update. For live play it is the global
        // elapsed time; otherwise it is the player position converted to seconds, so 12500 ms is
        // sent as 12.5.
        final float elapsedTime = PlayMode.isLive(playMode) ? variables.getGlobalPlayerSettings().elapsedTime : (float) variables.getPlayer().getCurrentPosition_ms() / 1000.f;
        updateFavoriteState(newFavState);
        setupInteractionsHint(currentFavState ? UserMessages.getInstance().getFav0() : UserMessages.getInstance().getFav1());
        // The lambda captures the media instance current at tap time. A later media change
        // therefore cannot redirect the request to another item.
        bg.a_2 favouriteAction = () -> currentMedia.setFavourite(newFavState, parentPlayMode, elapsedTime);
        // The work runs on a background scheduler and its result is observed on the main
        // scheduler, so the onComplete and onError callbacks can touch the layout directly.
        ck.c_2 completable = new fg.a_2(favouriteAction).p0(kg.a_2.a);
        yf.b_2 mainScheduler = xf.a_2.a();
        // The observer is registered with the shared composite disposable, so disposing that
        // container cancels pending requests and their callbacks.
        DefaultCompletableObserver observer = new DefaultCompletableObserver(variables.getCompositeDisposable()) {
            @Override
            public void onComplete() {
                variables.getReportingManager().executeEngageEvent("favourite", newFavState ? "add" : "remove", 0);
                HashMap<String, Object> payload = new HashMap<>();
                payload.put("context", newFavState ? "add" : "remove");
                createAndFirePlayerEvent(Event.favourites, payload);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the favourite state is rolled back to the value read before the tap.
                invokeUpdateFavoriteState(PlayerLogicStateMachine.this, currentFavState);
            }
        };
        Objects.requireNonNull(observer, "observer is null");
        try {
            // A NullPointerException from subscribing is rethrown unchanged. Any other Throwable
            // is passed to the global error hooks and then rethrown wrapped in a
            // NullPointerException, so callers only ever see that one unchecked type.
            completable.n0(new fg.b_2(observer, mainScheduler));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            v6.d_2.h0(e);
            jg.a_2.a(e);
            // The real failure is kept as the cause, so stack traces still show what went wrong
            // even though the thrown type is NullPointerException.
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(e);
            throw npe;
        }
    }

    private void updateMediaLike() {
        final Media currentMedia = getCurrentMedia();
        final boolean currentLikeState = currentMedia.isLike();
        final boolean newLikeState = !currentLikeState;
        updateLikeState(newLikeState);
        final float elapsedTime = PlayMode.isLive(playMode) ? variables.getGlobalPlayerSettings().elapsedTime : (float) variables.getPlayer().getCurrentPosition_ms() / 1000.f;
        updateLikeState(newLikeState);
        // Unlike favourite, the like engage event is reported before the server call, so it is
        // sent even if the request later fails.
        variables.getReportingManager().executeEngageEvent("like", currentLikeState ? "remove" : "add", 0);
        bg.a_2 likeAction = () -> currentMedia.setLike(newLikeState, parentPlayMode, elapsedTime);
        ck.c_2 completable = new fg.a_2(likeAction).p0(kg.a_2.a);
        yf.b_2 mainScheduler = xf.a_2.a();
        DefaultCompletableObserver observer = new DefaultCompletableObserver(variables.getCompositeDisposable()) {
            @Override
            public void onComplete() {
                HashMap<String, Object> payload = new HashMap<>();
                payload.put("context", currentLikeState ? "remove" : "add");
                createAndFirePlayerEvent(Event.like, payload);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the like state is rolled back to the value read before the tap.
                invokeUpdateLikeState(PlayerLogicStateMachine.this, currentLikeState);
            }
        };
        Objects.requireNonNull(observer, "observer is null");
        try {
            completable.n0(new fg.b_2(observer, mainScheduler));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            v6.d_2.h0(e);
            jg.a_2.a(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(e);
            throw npe;
        }
    }

    /**
     * The index is zero-based and is shifted to a rating of 1 and up. A resulting value of 6 acts
     * as the remove-rating marker: it is stored as 0, shows no hint, and is reported as "remove"
     * with rate 0.
     */
    private void updateMediaRate(int index) {
        final int nRate = index + 1;
        final Media currentMedia = getCurrentMedia();

        MediaResult.InteractionData interactionData = currentMedia.getOriginalResult().getInteractiondata();
        // Without interaction data for the media, nothing is updated or sent.
        if (interactionData == null)
            return;
        // The previous rating is kept so a failed request can restore it.
        final int lastRate = interactionData.getLastRating();
        updateRateState(nRate);
        final float elapsedTime = PlayMode.isLive(playMode) ? variables.getGlobalPlayerSettings().elapsedTime : (float) variables.getPlayer().getCurrentPosition_ms() / 1000.f;
        updateRateState(nRate);
        if (nRate != 6) {
            setupInteractionsHint(UserMessages.getInstance().getRated());
        }
        final int newRate = nRate == 6 ? 0 : nRate;
        // The raw nRate is sent, which means 6 rather than 0 when removing. Only the reported
        // value is mapped to 0.
        bg.a_2 rateAction = () -> sendMediaRate(currentMedia, nRate, elapsedTime);
        ck.c_2 completable = new fg.a_2(rateAction).p0(kg.a_2.a);
        yf.b_2 mainScheduler = xf.a_2.a();
        DefaultCompletableObserver observer = new DefaultCompletableObserver(variables.getCompositeDisposable()) {
            @Override
            public void onComplete() {
                variables.getReportingManager().executeEngageEvent("rate", nRate == 6 ? "remove" : "add", newRate);
            }

            @Override
            public void onError(Throwable e) {
                invokeUpdateRateState(PlayerLogicStateMachine.this, lastRate);
            }
        };
        Objects.requireNonNull(observer, "observer is null");
        try {
            completable.n0(new fg.b_2(observer, mainScheduler));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            v6.d_2.h0(e);
            jg.a_2.a(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(e);
            throw npe;
        }
    }

    private void updateMediaReact(int index) {
        // The index must be within REACTS, or an ArrayIndexOutOfBoundsException is thrown. An
        // empty reaction string counts as clearing, so no hint is shown for it.
        final String nReact = REACTS[index];
        final Media currentMedia = getCurrentMedia();

        MediaResult.InteractionData interactionData = currentMedia.getOriginalResult().getInteractiondata();
        if (interactionData == null)
            return;
        // The previous reaction is kept so a failed request can restore it.
        final String lastReaction = interactionData.getLastReaction();
        updateReactState(nReact);
        final float elapsedTime = PlayMode.isLive(playMode) ? variables.getGlobalPlayerSettings().elapsedTime : (float) variables.getPlayer().getCurrentPosition_ms() / 1000.f;
        updateReactState(nReact);
        if (!nReact.isEmpty())
            setupInteractionsHint(UserMessages.getInstance().getReacted());
        bg.a_2 reactAction = () -> sendMediaReact(currentMedia, nReact, elapsedTime);
        ck.c_2 completable = new fg.a_2(reactAction).p0(kg.a_2.a);
        yf.b_2 mainScheduler = xf.a_2.a();
        DefaultCompletableObserver observer = new DefaultCompletableObserver(variables.getCompositeDisposable()) {
            @Override
            public void onComplete() {
                variables.getReportingManager().executeEngageEvent("reaction", "REACTION", 0);
            }

            @Override
            public void onError(Throwable e) {
                invokeUpdateReactState(PlayerLogicStateMachine.this, lastReaction);
            }
        };
        Objects.requireNonNull(observer, "observer is null");
        try {
            completable.n0(new fg.b_2(observer, mainScheduler));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            v6.d_2.h0(e);
            jg.a_2.a(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(e);
            throw npe;
        }
    }

    private void updatePlayerViewStyleWithPlayMode() {
        variables.getPlayerViewStyle().setAudio(isAudio());
        variables.getPlayerViewStyle().setAudioHero(isAudioHero());
        variables.getLayout().setPlayerViewStyle(variables.getPlayerViewStyle());
    }

    /**
     * Updates the quality reporting if quality data are available
     * for the current play mode
     */
    private void updateQualityReporting(boolean force) {
        // Quality reporting applies only to the ExoPlayer-backed video modes. The cast below
        // assumes the player is an ExoPlayerAdapter in every other play mode.
        if (playMode != PlayMode.audio && playMode != PlayMode.radio && playMode != PlayMode.image) {
            Utils.log(TAG, "UPDATING QUALITY FOR " + playMode);
            QualityPayload qualityPayload = ((ExoPlayerAdapter) variables.getPlayer()).checkQualityReporting(force);

            if (qualityPayload != null) {
                variables.getReportingManager().executeQualityEvent(qualityPayload);
            }
        }
    }

    private void updateRateState(int index) {
        MediaResult.InteractionData interactionData = getCurrentMedia().getOriginalResult().getInteractiondata();
        if (interactionData == null)
            return;
        // A value of 6 clears the rating to 0. The layout receives index - 1 in every case, so a
        // clear highlights slot 5.
        if (index == 6) {
            interactionData.setRating(0);
        } else {
            interactionData.setRating(index);
        }
        variables.getLayout().updateLastRateIndex(index - 1);
    }

    private void updateReactState(String react) {
        // The default of 5 is used when the reaction matches no REACTS entry. When entries repeat,
        // the last matching index wins.
        int reactIndex = 5;
        MediaResult.InteractionData interactionData = getCurrentMedia().getOriginalResult().getInteractiondata();
        if (interactionData == null)
            return;
        interactionData.setLastReaction(react);
        for (int i = 0; i < REACTS.length; i++) {
            if (REACTS[i].equals(react)) {
                reactIndex = i;
            }
        }
        variables.getLayout().updateLastReactionIndex(reactIndex);
    }

    private void updateStartScreenTitle(Media media) {
        NexxLayout layout = variables.getLayout();
        boolean useContainerData = useContainerDataForStartScreen(media);
        // If the container metadata cannot be turned into a media object, the item's own metadata
        // is used instead.
        Media startSceenMedia = useContainerData ? createMediaFromMediaResult(media.getContainerData()) : media;
        if (startSceenMedia == null) {
            startSceenMedia = media;
        }

        if (useContainerData) {
            // Container metadata is a one-shot setting. It is consumed here so that later start
            // screens show the item's own title.
            variables.getGlobalPlayerSettings().useContainerMetadata = false;
        }

        layout.setStartScreenTitleFirstLine(startSceenMedia.getTitle());
        layout.setStartScreenTitleSecondLine("");
        layout.showStartScreenTitleAnimation(isEnableStartScreenTitle(), !Utils.imageIsEmpty(startSceenMedia.getArtwork()), startSceenMedia.getArtwork(), startSceenMedia.getTitle());
        String listNum = buildSmallInformationSlug(media);
        // Info content is only provided when container data is in use; otherwise null clears it.
        layout.setStartScreenInfoContent(useContainerData ? new InfoContent(
                listNum,
                startSceenMedia.getTitle(),
                startSceenMedia.getSecondLine(domainData.getPlayersubtitlemode()),
                getReleaseDate(startSceenMedia),
                startSceenMedia.getAwardData(),
                sessionData.getLanguage()
        ) : null);
        // A bumper shows the info button only when container data replaces its metadata.
        layout.infoButtonStartScreenEnabled((!isMediaBumper(getCurrentMedia()) || useContainerData) && isInfoButtonEnabled(listNum));
    }

    private void updateViewDimensions() {
        // The dimension refresh runs only once per instance; the flag is cleared before the call.
        if (updateViewDimensions) {
            // Initialize basic view size info
            updateViewDimensions = false;
            DisplayObserver.getInstance().updateViewDimensions();
        }
    }

    private boolean useContainerDataForStartScreen(Media media) {
        // Container data is used only when start titles are enabled, the cover does not already
        // show the title (flag 1), the one-shot setting is still on, and the container has general
        // data.
        return domainData.getStartTitleDisplay() != 0 && media.getOriginalResult().getImagedata().getCoversShowTitle() != 1 && variables.getGlobalPlayerSettings().useContainerMetadata && media.getContainerData() != null && media.getContainerData().getGeneral() != null;
    }

    public void Error(String message) {
        lastError = message;
        uiErrorView();
    }

    public void ExitPlayMediaListAvailable(List<Media> items) {
        if (items == null)
            return;
        Utils.log(TAG, "exit play media list available, size " + items.size());
        exitPlayMediaList = items;
        // Pre-roll ads are set up only when the post-roll would not be skipped for the current
        // exit-play situation.
        if (!variables.getAdManager().isPostRollSkip(getExitPlayMode(), getAutoPlayNext(), exitPlayMediaList, variables.isPiPMode(), playMode, parentPlayMode, getMediaContentList())) {
            variables.getAdManager().useAds(getCurrentMedia(), AdModel.Type.pre, playMode, true);
        }
    }

    public void SetOverrideMenuMode(MenuVisibilityMode menuVisibilityMode) {
        overrideMenuVisibilityMode = menuVisibilityMode;
        variables.getLayout().setMenuShouldBeVisible(isMenuVisible());
    }

    public void SetOverrideMutedMode(MutedMode mutedMode) {
        overrideMutedMode = mutedMode;
        variables.getTextTrackHandler().setOverrideMutedMode(mutedMode);
    }

    /**
     * Causes the API to swap the currently active media with new items received via
     * the MediaManager's getMediaAsync() method.
     */
    public void Swap(String url, String playedVia) {

        MediaManagerInterface mediaManager = variables.getMediaManager();
        this.playedVia = playedVia;
        // Both the start item and the position are reset, so the new list starts from its
        // beginning.
        startItem = 0;
        startPosition = 0;
        mediaManager.getMediaAsync(mediaManager.getCid(), mediaManager.getDomainId(), playMode, url, useSSL, new MainThreadResponseHandler(new MediaManagerInterface.ResponseHandler() {

            @Override
            public void onMediaDataAvailable(List<Media> items, MediaResult.StreamData streamData) {
                // A null item list is treated as empty, and the change event then reports param 0.
                int size = items == null ? 0 : items.size();
                Utils.log(TAG, "got media data, items: " + size);
                // Revolver-driven swaps announce the index change before the new media is applied.
                if (playedVia != null && playedVia.equals(PlayedVia.revolver.name())) {
                    mediaIndexChanged();
                }
                // The start position must be a valid index into items; otherwise get throws.
                final int param = size == 0 ? 0 : items.get(getStartPosition(PlayerLogicStateMachine.this)).getId();
                createAndFirePlayerEvent(Event.changemedia, new HashMap<String, Object>() {
                    {
                        put("param", param);
                        put("playmode", getPlayMode2(PlayerLogicStateMachine.this).name());
                    }
                });
                receivedMediaData(items, streamData, getStartPosition(PlayerLogicStateMachine.this));
            }

            @Override
            public void onExitPlayMediaDataAvailable(List<Media> items) {
                Utils.log(TAG, "got exit play data, items: " + (items == null ? 0 : items.size()));
                ExitPlayMediaListAvailable(items);
            }

            @Override
            public void onMediaError(Exception e) {
                String em = "";
                // The message may be null and is passed on as null to Error.
                try {
                    em = e.getMessage();
                } catch (Exception xx) {
                    ;
                }
                Utils.log(TAG, "got an error: " + em);
                Error(em);
            }

            @Override
            public void onDomainDataAvailable(DomainData data, General session, PlayMode mode) {
                Utils.log(TAG, "got domain data, play mode is: " + mode);
            }
        }));
    }

    public void SwapToPos(int pos) {
        Utils.log(TAG, "SwapToPos " + pos);
        if (mediaList == null || mediaList.isEmpty()) {
            Error(UserMessages.getInstance().getNoPlaylistMessage());
            return;
        }

        // Positions past the end are ignored with only a log entry. Negative positions are not
        // checked here.
        if (mediaList.size() - 1 < pos) {
            Utils.log(TAG, "Tried to swap to position in playlist that is out of bounds.");
            return;
        }

        // When casting, the cast receiver performs the swap; otherwise the current media is
        // re-reported and its pay status is checked.
        if (!variables.isCasting()) {
            variables.getReportingManager().setCurrentMedia(getCurrentMedia());
            checkPayStatus(getCurrentMedia());
        } else {
            castListener.swapToPosition(pos);
        }
    }

    public void addListener(PlayerLogic.Listener playerLogicListener) {
        // Only one listener is kept, and a new one replaces the old. Events fired before any
        // listener existed are queued and replayed in order here, then dropped.
        listener = playerLogicListener;
        variables.getSequencer().addListener(listener);
        for (NexxPLAYNotification.IPlayerEvent event : eventsQueue) {
            firePlayerEvent(event);
        }
        eventsQueue.clear();
    }

    /**
     * Swaps the currently active media with the items received for the given media id.
     */
    public void castSwap(final String url, String playedVia) {

        MediaManagerInterface mediaManager = variables.getMediaManager();
        this.playedVia = playedVia;
        startItem = 0;
        startPosition = 0;
        mediaManager.getMediaAsync(mediaManager.getCid(), mediaManager.getDomainId(), playMode, url, useSSL, new MainThreadResponseHandler(new DefaultResponseHandler(TAG) {

            @Override
            public void onMediaDataAvailable(List<Media> items, MediaResult.StreamData streamData) {
                super.onMediaDataAvailable(items, streamData);
                if (playedVia != null && playedVia.equals(PlayedVia.revolver.name())) {
                    mediaIndexChanged();
                }
                // The received list is validated and stored before the cast position and media are
                // prepared from it.
                setMediaList(PlayerLogicStateMachine.this, invokeCheckReceivedMediaList(PlayerLogicStateMachine.this, items));
                invokeCastUpdatePlayPosition(PlayerLogicStateMachine.this, url);
                invokeCastSwapMediaPrepare(PlayerLogicStateMachine.this, url);
            }

            @Override
            public void onExitPlayMediaDataAvailable(List<Media> items) {
                super.onExitPlayMediaDataAvailable(items);
                ExitPlayMediaListAvailable(items);
            }

            @Override
            public void onMediaError(Exception e) {
                super.onMediaError(e);
                String em = "";
                try {
                    em = e.getMessage();
                } catch (Exception xx) {
                    ;
                }
                Error(em);
            }
        }));
    }
}
