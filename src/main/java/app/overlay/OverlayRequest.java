/*
 * Wraps three caller-supplied functions as a paywall step. Complete runs the action. isLink and
 * getUrl both call the URL supplier, and the step counts as a link only when the supplier returns
 * a String.
 */
package app.overlay;

import app.paywall.flow.PaywallStepBase;
import kotlin.jvm.functions.Function0;

/**
 * An overlay of the audio player as a paywall step: once access is granted, complete runs the
 * action (e.g. opening the track's article); the url is the one the paywall is shown for.
 */
public abstract class OverlayRequest extends PaywallStepBase {
    public final Function0 action;
    public final Function0 urlSupplier;
    public final Function0 pushedState;

    public OverlayRequest(Function0 action, Function0 urlSupplier, Function0 pushedState) {
        this.action = action;
        this.urlSupplier = urlSupplier;
        this.pushedState = pushedState;
    }

    @Override
    public void complete() {
        action.invoke();
    }

    @Override
    public String getUrl() {
        // A step that is no link (a drawer's ressort) has an empty url: the paywall shows with an empty name.
        return isLink() ? (String) urlSupplier.invoke() : "";
    }

    @Override
    public boolean isLink() {
        // A null or non-String result means no link. For example, null gives false here, and
        // getUrl then returns an empty string.
        return urlSupplier.invoke() instanceof String;
    }
}
