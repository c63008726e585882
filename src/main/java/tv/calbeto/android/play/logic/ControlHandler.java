/*
 * Annotated state machine, built on Apache MINA's statemachine library, that maps player events
 * such as exoBuffering, exoReady, exoPlaying, exoEnded and clickedReplay onto six UI states under
 * one root state. The transition methods mostly only log; the visible effect comes from the
 * OnEntry handlers, which call the ControlContext to show the loading, ready, playing or finished
 * UI. Events with no matching transition in the current state reach the catch-all on ROOT and are
 * logged instead of changing state.
 */
package tv.calbeto.android.play.logic;

import org.apache.mina.statemachine.annotation.OnEntry;
import org.apache.mina.statemachine.annotation.State;
import org.apache.mina.statemachine.annotation.Transition;
import org.apache.mina.statemachine.annotation.Transitions;
import org.apache.mina.statemachine.event.Event;

import tv.calbeto.android.play.util.Utils;

public class ControlHandler {

    private static final String TAG = "ControlHandler";

    /**
     * Parent of all other states; its wildcard transition receives every event that the child
     * states do not handle.
     */
    @State
    public static final String ROOT = "Root";

    @State(ROOT)
    public static final String BUFFERING = "BufferingMedia";

    @State(ROOT)
    public static final String ERROR = "ErrorView";

    @State(ROOT)
    public static final String FINISHED = "FinishedMedia";

    @State(ROOT)
    public static final String LOADING = "Loading";

    @State(ROOT)
    public static final String READY = "ReadyToPlay";

    @State(ROOT)
    public static final String PLAYING = "PlayingMedia";

    /**
     * Reference to the parent object, which implements controlContext related interface
     * */
    private ControlContext context;

    /**
     * Creates a new {@link ControlHandler}.
     *
     * @param context
     *      The parent, which implements the {@link ControlContext}
     */
    public ControlHandler(ControlContext context) {
        this.context = context;
    }

    /**
     * Buffering while loading or after finishing keeps the loading state
     * */
    @Transitions({
            // Buffering before the first ready event, or after the media finished, leads to
            // LOADING rather than BUFFERING.
            @Transition(on = "exoBuffering", next = LOADING, in = LOADING),
            @Transition(on = "exoBuffering", next = LOADING, in = FINISHED)
    })
    public void buffering() {
        Utils.log(TAG, "On: " + "exoBuffering" + ", in: " + LOADING + ", next: " + LOADING);
    }

    @Transitions({
            // Once ready or playing, a buffering event goes to BUFFERING, whose entry handler also
            // shows the loading UI.
            @Transition(on = "exoBuffering", next = BUFFERING, in = PLAYING),
            @Transition(on = "exoBuffering", next = BUFFERING, in = READY)
    })
    public void goBuffering() {
        Utils.log(TAG, "On: " + "exoBuffering" + ", in: " + PLAYING + ", next: " + BUFFERING);
    }

    @Transitions({
            // Ending while buffering also counts as finished; the entry handler of FINISHED then
            // calls uiFinished.
            @Transition(on = "exoEnded", next = FINISHED, in = PLAYING),
            @Transition(on = "exoEnded", next = FINISHED, in = BUFFERING)
    })
    public void goFinished() {
    }

    @Transition(on = "exoPlaying", next = PLAYING, in = LOADING)
    public void goPlaying1() {
        Utils.log(TAG, "On: " + "exoPlaying" + ", in: " + LOADING + ", next: " + PLAYING);
    }

    @Transitions({
            // exoReady from BUFFERING returns straight to PLAYING rather than READY, since the
            // media had already started.
            @Transition(on = "exoPlaying", next = PLAYING, in = READY),
            @Transition(on = "exoReady", next = PLAYING, in = BUFFERING)
    })
    public void goPlaying2() {
        Utils.log(TAG, PLAYING + " goPlaying2");
    }

    @Transition(on = "exoReady", next = PLAYING, in = PLAYING)
    public void goPlaying3() {
        Utils.log(TAG, "On: " + "exoReady" + ", in: " + PLAYING + ", next: " + PLAYING);
    }

    @Transition(on = "exoPlaying", next = PLAYING, in = PLAYING)
    public void goPlaying4() {
        Utils.log(TAG, "On: " + "exoPlaying" + ", in: " + PLAYING + ", next: " + PLAYING);
    }

    @Transition(on = "exoPlaying", next = PLAYING, in = BUFFERING)
    public void goPlaying5() {
        Utils.log(TAG, "On: " + "exoPlaying" + ", in: " + BUFFERING + ", next: " + PLAYING);
    }

    @Transition(on = "nextItem", next = PLAYING, in = PLAYING)
    public void goPlayingNext() {
        Utils.log(TAG, "On: " + "nextItem" + ", in: " + PLAYING + ", next: " + PLAYING);
    }

    /**
     * Replay is only accepted in FINISHED; in any other state it reaches the wildcard logger.
     */
    @Transition(on = "clickedReplay", next = LOADING, in = FINISHED)
    public void goPlayingAgain() {
        Utils.log(TAG, "On: " + "clickedReplay" + ", in: " + FINISHED + ", next: " + LOADING);
    }

    /**
     * The first exoReady after loading lands in READY, which shows the ready UI until an
     * exoPlaying event arrives.
     */
    @Transition(on = "exoReady", next = READY, in = LOADING)
    public void goReady() {
        Utils.log(TAG, "On: " + "exoReady" + ", in: " + LOADING + ", next: " + READY);
    }

    /**
     * Logs every event that has no transition in the current state.
     * */
    @Transition(on = "*", in = ROOT)
    public void error(Event event) {
        // The event's context gives the current state, so the log shows which state ignored the
        // event.
        Utils.log(TAG, "unhandled transition " + event.getId() + " in state " + event.getContext().getCurrentState().getId());
    }

    @OnEntry(BUFFERING)
    public void onEntryBuffering() {
        Utils.log(TAG, BUFFERING);
        context.uiLoading();
    }

    /**
     * Shares the finished UI with FINISHED.
     */
    @OnEntry(ERROR)
    public void onEntryError() {
        context.uiFinished();
    }

    @OnEntry(FINISHED)
    public void onEntryFinished() {
        Utils.log(TAG, FINISHED);
        context.uiFinished();
    }

    @OnEntry(LOADING)
    public void onEntryLoading() {
        context.uiLoading();
    }

    @OnEntry(PLAYING)
    public void onEntryPlaying() {
        Utils.log(TAG, PLAYING);
        context.uiPlaying();
    }

    @OnEntry(READY)
    public void onEntryReady() {
        Utils.log(TAG, READY);
        context.uiReady();
    }
}
