/*
 * Sequences playback through a media list with two states, an idle InitState and a playing
 * MediaState, held in an array indexed by the state constants. Each public event asks the current
 * state for a target index. A state returns INVALID_STATE to ignore the event; otherwise
 * doTransition switches to the target and runs its onEntry, which for MediaState releases the
 * player, prepares the current item and may start it. Moving between items updates the shared
 * currentMediaItem, tells the PlayerLogicStateMachine the new index, and fires changeplaypos
 * events to the listener.
 */
package tv.calbeto.android.play.logic;

import java.util.HashMap;
import java.util.List;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.util.Utils;

public class Sequencer {

    private final static String TAG = Sequencer.class.getSimpleName();
    private final PlayerLogicStateMachine playerLogicStateMachine;
    /**
     * Returned by a state to mean the event is ignored; doTransition never stores it in current.
     */
    private final static int INVALID_STATE = -1;
    private final static int INIT_STATE = 0;
    private final static int MEDIA_STATE = 1;

    /**
     * The order must match INIT_STATE and MEDIA_STATE, because those constants are used as indices
     * into this array.
     */
    private final State[] states = {
            new InitState(),
            new MediaState(),
    };

    /**
     * Starts idle, so the first startMedia is what enters MediaState and loads the player.
     */
    private int current = INIT_STATE;

    private final IPlayer player;
    private List<Media> mediaList;
    private PlayerLogic.Listener listener;
    private DomainData domainData;
    private final Control guiEventQueue;

    /**
     * Read on each fresh entry to MediaState; when that entry skips playing, the flag is set back
     * to true for the next one.
     */
    private boolean autoplay = true;
    /**
     * Seconds; MediaState multiplies by 1000 and truncates to int before passing it to prepare, so
     * 1.5 becomes 1500.
     */
    public float startDelay;
    /**
     * Zero means a fresh start in MediaState.onEntry, and a non-zero value is passed to prepare as
     * the resume position. It is reset to zero before each move to another item.
     */
    private long currentPositionMs;
    private boolean disablePrevNext;

    /**
     * Index of the item that MediaState.onEntry loads; the states update it before they return
     * MEDIA_STATE.
     */
    public int currentMediaItem;
    /**
     * Target set by playAtIndex and read by MediaState.playIndex; it stays -1 until then, and the
     * states' local variables of the same name do not touch it.
     */
    public int nextIndex = -1;

    /**
     * Creates a new Sequencer backed by the specified player.
     *  @param player        a player to use
     * @param guiEventQueue to send neccessary events to the gui (e.g. show/hide, enable/disable buttons)
     * @param playerLogicStateMachine the state machine that is told about media index changes and playback starts
     */
    public Sequencer(IPlayer player, Control guiEventQueue, PlayerLogicStateMachine playerLogicStateMachine) {

        this.player = player;
        this.guiEventQueue = guiEventQueue;
        this.playerLogicStateMachine = playerLogicStateMachine;
    }

    /**
     * A valid target always runs its onEntry, even when it equals the current state, so MediaState
     * returning MEDIA_STATE reloads the player with the new currentMediaItem. The old state's
     * onExit is not called here.
     */
    private void doTransition(String trigger, int target) {
        if (target!=INVALID_STATE) {
            current = target;
            states[current].onEntry();
            Utils.log(TAG, "Sequencer event " + trigger + " in state " + states[current] + ", transitioning to " + target);
        } else {
            Utils.log(TAG, "ignored event " + trigger + " in state " + states[current] + ", transitioning to " + target);
        }
    }

    /**
     * Only one listener is held, so a second call replaces the first.
     */
    public void addListener(PlayerLogic.Listener listener) {

        this.listener = listener;
    }

    /**
     * When isFinished is true, MediaState's end rule is used whatever the current state is, so
     * completion from the idle state still advances or ends the list.
     */
    public void end(boolean isFinished) {
        if(isFinished)
            doTransition("end", states[MEDIA_STATE].end());
        else
            doTransition("end", states[current].end());
    }

    public void error() {

        // Neither state overrides error, so this event is logged as ignored.
        doTransition("error",  states[current].error());
    }

    public void firePlayerEvent(NexxPLAYNotification.IPlayerEvent event) {

        // Events are dropped when no listener has been added.
        if (listener != null) {

            listener.onPlayerEvent(event);
        }
    }


    public void playAtIndex(int index) {

        // Both fields are set before the state runs; in the idle state the event is ignored but
        // both keep the new index.
        nextIndex = index;
        currentMediaItem = index;
        doTransition("playIndex",  states[current].playIndex());
    }

    public void playNext() {

        // The state runs first and may change currentMediaItem, so the position below is built
        // from the new index: at index 2 of 5 the state moves to 3 and position is 4. No event
        // fires when the state ignores the move.
        int doTransition = states[current].playNext();
        if(doTransition !=-1)
            firePlayerEvent(playerLogicStateMachine.createPlayerEvent(Event.changeplaypos, new HashMap<String, Object>() {
                {
                    put("position", currentMediaItem + 1);
                }
            }));
        doTransition("playNext", doTransition);
    }

    public void playNextAfterError() {

        // Fired before moving, so the position is the old index plus one: from index 2 the
        // position is 3. MediaState's rule is used whatever the current state is, and that rule
        // always moves.
        firePlayerEvent(playerLogicStateMachine.createPlayerEvent(Event.changeplaypos, new HashMap<String, Object>() {
            {
                put("position", (currentMediaItem + 1));
            }
        }));
        doTransition("playNext",  states[MEDIA_STATE].playNext());
    }

    public void playPrev() {

        // As in playNext, the position comes from the index after the state has moved: going back
        // from 2 to 1 gives position 0.
        int doTransition = states[current].playPrev();
        if(doTransition !=-1)
            firePlayerEvent(playerLogicStateMachine.createPlayerEvent(Event.changeplaypos, new HashMap<String, Object>() {
                {
                    put("position", currentMediaItem - 1);
                }
            }));
        doTransition("playPrev", doTransition);
    }

    public void setMedia(List<Media> mediaList, DomainData domainData) {

        // Replaces the list and restarts the index at 0 without changing state or loading the
        // player; the new list takes effect on the next entry to MediaState.
        this.mediaList = mediaList;
        this.domainData = domainData;
        this.currentMediaItem = 0;
    }

    public void setMediaContent(Media media) {

        this.player.setCurrentMediaContent(media);
    }

    public void setShuffleMedia(List<Media> mediaList, DomainData domainData, int position) {

        this.mediaList = mediaList;
        this.domainData = domainData;
        // Same as setMedia, but the caller's position becomes currentMediaItem.
        this.currentMediaItem = position;
    }

    public void startMedia(int index, float startDelay) {

        this.autoplay = true;
        this.currentMediaItem = index;
        this.startDelay = startDelay;
        // From the idle state this enters MediaState and loads item index; from MediaState the
        // item is reloaded in place.
        doTransition("startMedia", states[current].startMedia());
    }

    public void startMediaWithoutAutoplay(int index, float startDelay) {

        // Only the autoplay flag differs from startMedia; on a fresh start MediaState prepares
        // without playing and then restores autoplay to true.
        this.autoplay = false;
        this.currentMediaItem = index;
        this.startDelay = startDelay;
        doTransition("startMedia",  states[current].startMedia());
    }

    public void tick() {

        // Neither state overrides onTick, so ticks do nothing in the states shown.
        states[current].onTick();
    }

    // region support functions, guard & actions
    public static boolean getAutoplay(Sequencer instance) {

        return instance.autoplay;
    }

    public static long getCurrentPositionMs(Sequencer instance) {

        return instance.currentPositionMs;
    }

    public static DomainData getDomainData(Sequencer instance) {

        return instance.domainData;
    }

    public static Control getGuiEventQueue(Sequencer instance) {

        return instance.guiEventQueue;
    }

    public static List getMediaList(Sequencer instance) {

        // Returns the raw List, so callers such as MediaState.onEntry cast items to Media.
        return instance.mediaList;
    }

    public static IPlayer getPlayer(Sequencer instance) {

        return instance.player;
    }

    public static PlayerLogicStateMachine getPlayerLogicStateMachine(Sequencer instance) {

        return instance.playerLogicStateMachine;
    }

    public static void enableAutoplay(Sequencer instance) {

        instance.autoplay = true;
    }

    public static void resetPosition(Sequencer instance) {

        // Called before every move to another item, so the next onEntry takes the fresh-start
        // branch.
        instance.currentPositionMs = 0;
    }

    private boolean isPrevNextEnable() {

        // True only when prev/next is not disabled and the list holds at least two items; a
        // one-item list gives false.
        return !disablePrevNext && mediaList != null && (mediaList.size() > 1);
    }

    public static boolean canPlayPrevNext(Sequencer instance) {

        return instance.isPrevNextEnable();
    }

    public static String getTag() {

        return TAG;
    }

    /**
     * Event methods return the index of the state to move to, or INVALID_STATE to ignore the
     * event; onEntry runs after a move.
     */
    public interface State {

        int end();

        int error();

        void onEntry();

        void onExit();

        void onTick();

        int playIndex();

        int playNext();

        int playPrev();

        int startMedia();
    }

    public void setDisablePrevNext(boolean disablePrevNext) {
        // Read through canPlayPrevNext, so disabling also stops automatic advance at the end of an
        // item and the wraps in InitState.playNext and MediaState.playPrev, while
        // MediaState.playNext still moves.
        this.disablePrevNext = disablePrevNext;
    }

    // endregion

    // region state implementation
    public abstract class AbstractState implements State {

        /**
         * The defaults ignore every event and make entry, exit and tick do nothing, so a state
         * overrides only what it accepts.
         */
        @Override
        public int end() {
            return INVALID_STATE;
        }

        @Override
        public int error() {
            return INVALID_STATE;
        }

        @Override
        public void onEntry() {

        }

        @Override
        public void onExit() {

        }

        @Override
        public void onTick() {

        }

        @Override
        public int playIndex() {

            return INVALID_STATE;
        }

        @Override
        public int playNext() {

            return INVALID_STATE;
        }

        @Override
        public int playPrev() {

            return INVALID_STATE;
        }

        @Override
        public int startMedia() {

            return INVALID_STATE;
        }

        @Override
        public String toString() {

            // Supplies the simple class name used in doTransition's log lines.
            return getClass().getSimpleName();
        }
    }

    /**
     * Idle state, current at construction and after the last item ends; it accepts startMedia and
     * a wrap-around playNext.
     */
    public class InitState extends AbstractState {

        @Override
        public int playNext() {
            // Accepts only when the last item is current and prev/next is enabled, wrapping to 0:
            // with three items and currentMediaItem 2 it moves to 0. The media list must already
            // be set, because its size is read first.
            if ((currentMediaItem + 1) == getMediaList(Sequencer.this).size() && canPlayPrevNext(Sequencer.this)) {
                currentMediaItem = 0;
                // The state machine learns the index before MediaState.onEntry loads it, since
                // doTransition runs entry only after this method returns.
                getPlayerLogicStateMachine(Sequencer.this).currentMediaIndex = currentMediaItem;
                getPlayerLogicStateMachine(Sequencer.this).mediaIndexChanged();
                getPlayerLogicStateMachine(Sequencer.this).startMediaOrGetReady("nextInList");
                return MEDIA_STATE;
            }
            return INVALID_STATE;
        }

        @Override
        public int startMedia() {

            return MEDIA_STATE;
        }
    }

    /**
     * Playing state: each entry loads currentMediaItem into the player, and every index change
     * returns MEDIA_STATE so entry runs again.
     */
    public class MediaState extends AbstractState {

        @Override
        public void onEntry() {
            // currentMediaItem must be a valid index into the list.
            Media media = (Media) getMediaList(Sequencer.this).get(currentMediaItem);
            // A zero position is a fresh start that pushes button enablement from the state
            // machine and uses the start delay; otherwise the stored position goes to prepare and
            // the buttons are left as they are.
            if(getCurrentPositionMs(Sequencer.this) == 0) {
                getPlayer(Sequencer.this).release();
                Utils.log(getTag(), "playing media " + media.getContentUri());
                getPlayer(Sequencer.this).buttonNextPrevMediaEnabled(getPlayerLogicStateMachine(Sequencer.this).isButtonNextPrevMediaEnabled());
                getPlayer(Sequencer.this).buttonSeekMediaEnabled(getPlayerLogicStateMachine(Sequencer.this).isButtonSeekMediaEnabled());
                getPlayer(Sequencer.this).buttonPlayMediaEnabled(getPlayerLogicStateMachine(Sequencer.this).isButtonPlayMediaEnabled());
                getPlayer(Sequencer.this).prepare(media, getDomainData(Sequencer.this), getPlayerLogicStateMachine(Sequencer.this).getPlayMode(), (int) (startDelay*1000));
                getPlayer(Sequencer.this).usePreviousPosition();
                // Plays only with autoplay set and an item that is not prepare-only; otherwise
                // autoplay is switched back on so the next fresh start plays.
                if (getAutoplay(Sequencer.this) && !media.shouldOnlyPrepare()) {
                    getPlayerLogicStateMachine(Sequencer.this).sendPlay();
                    getPlayer(Sequencer.this).play();
                }else{
                    enableAutoplay(Sequencer.this);
                }
            } else {
                getPlayer(Sequencer.this).release();
                Utils.log(getTag(), "resume playing media " + media.getConnector() + " at " + getCurrentPositionMs(Sequencer.this));
                getPlayer(Sequencer.this).prepare(media, getDomainData(Sequencer.this), getPlayerLogicStateMachine(Sequencer.this).getPlayMode(), getCurrentPositionMs(Sequencer.this));
                // A false autoplay is left unchanged on this path.
                if(getAutoplay(Sequencer.this))
                    getPlayer(Sequencer.this).play();
            }
        }

        @Override
        public int end() {
            // Resetting first makes the next item, or a later restart, begin from the start.
            resetPosition(Sequencer.this);
            int nextIndex = Sequencer.this.currentMediaItem + 1;
            // Advances only when a next item exists and prev/next is enabled: with three items,
            // ending index 1 moves to 2, while ending index 2, or the item of a one-item list,
            // tells the GUI playback ended and returns to idle.
            if (nextIndex < getMediaList(Sequencer.this).size() && canPlayPrevNext(Sequencer.this)) {
                currentMediaItem = nextIndex;
                getPlayerLogicStateMachine(Sequencer.this).currentMediaIndex = currentMediaItem;
                getPlayerLogicStateMachine(Sequencer.this).mediaIndexChanged();
                getPlayerLogicStateMachine(Sequencer.this).startMediaOrGetReady("nextInList");
                return MEDIA_STATE;
            } else {
                getGuiEventQueue(Sequencer.this).exoEnded();
                return INIT_STATE;
            }
        }
        @Override
        public int startMedia() {
            // Entry runs directly, then the state returns INVALID_STATE, so the sequencer stays
            // in MediaState without running entry a second time.
            onEntry();
            return INVALID_STATE;
        }

        @Override
        public int playIndex() {
            // Only a non-negative target is needed. Unlike the other moves, this reports
            // uiPlayingMedia and does not call startMediaOrGetReady.
            if (nextIndex >= 0) {
                resetPosition(Sequencer.this);
                currentMediaItem = nextIndex;
                getPlayerLogicStateMachine(Sequencer.this).currentMediaIndex = nextIndex;
                getPlayerLogicStateMachine(Sequencer.this).uiPlayingMedia();
                getPlayerLogicStateMachine(Sequencer.this).mediaIndexChanged();
                return MEDIA_STATE;
            }
            return INVALID_STATE;
        }

        @Override
        public int playNext() {
            // The local nextIndex shadows the field of the same name, which stays unchanged.
            int nextIndex = Sequencer.this.currentMediaItem + 1;
            // Both branches move. Past the last item, or with prev/next disabled, it wraps to 0,
            // so a one-item list restarts its only item.
            if (nextIndex < getMediaList(Sequencer.this).size() && canPlayPrevNext(Sequencer.this)) {
                resetPosition(Sequencer.this);
                currentMediaItem = nextIndex;
                getPlayerLogicStateMachine(Sequencer.this).currentMediaIndex = currentMediaItem;
                getPlayerLogicStateMachine(Sequencer.this).mediaIndexChanged();
                getPlayerLogicStateMachine(Sequencer.this).startMediaOrGetReady("nextInList");
                return MEDIA_STATE;
            } else  {
                resetPosition(Sequencer.this);
                currentMediaItem = 0;
                getPlayerLogicStateMachine(Sequencer.this).currentMediaIndex = currentMediaItem;
                getPlayerLogicStateMachine(Sequencer.this).mediaIndexChanged();
                getPlayerLogicStateMachine(Sequencer.this).startMediaOrGetReady("nextInList");
                return MEDIA_STATE;
            }
        }

        @Override
        public int playPrev() {
            int nextIndex = Sequencer.this.currentMediaItem - 1;
            // Stepping back needs no prev/next check; only the wrap from 0 to the last item does,
            // for example from 0 to 3 in a list of four. With wrapping disabled at index 0, the
            // event is ignored.
            if (nextIndex >= 0) {
                resetPosition(Sequencer.this);
                currentMediaItem = nextIndex;
                getPlayerLogicStateMachine(Sequencer.this).currentMediaIndex = currentMediaItem;
                getPlayerLogicStateMachine(Sequencer.this).mediaIndexChanged();
                getPlayerLogicStateMachine(Sequencer.this).startMediaOrGetReady("nextInList");
                return MEDIA_STATE;
            } else if (canPlayPrevNext(Sequencer.this)) {
                resetPosition(Sequencer.this);
                currentMediaItem = getMediaList(Sequencer.this).size() - 1;
                getPlayerLogicStateMachine(Sequencer.this).currentMediaIndex = currentMediaItem;
                getPlayerLogicStateMachine(Sequencer.this).mediaIndexChanged();
                getPlayerLogicStateMachine(Sequencer.this).startMediaOrGetReady("nextInList");
                return MEDIA_STATE;
            }
            return INVALID_STATE;
        }
    }
}
