/*
 * Runs one of three deferred tasks selected by kind, reading four untyped fields whose meaning
 * depends on that kind. Kind 0 shows a yes/no dialog from a Context, a message and two RxJava
 * Actions. Kind 1 does the same for an ArticleFabFeature with a message and two Kotlin functions,
 * taking its button labels from string resources. Any other kind passes domain data, a General
 * response and a play mode to a MainThreadResponseHandler. Kinds 0 and 1 show dialogs inside run,
 * so they should run on the UI thread, as Android requires for showing dialogs.
 */
package app.base;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;

import de.svz.R;

import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.MainThreadResponseHandler;

import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that, depending on kind, shows a yes/no dialog or hands a player response to its handler.
 */
public final class AlertRunnable implements Runnable {
    /**
     * host, message, payload and extra are cast in run according to kind. A mismatch throws
     * ClassCastException there, not in the constructor.
     */
    public final Object host;
    public final Object message;
    public final Object payload;
    public final Object extra;
    public final int kind;

    public AlertRunnable(Object entity, Object title, Object description, Object target, int flag) {
        kind = flag;
        host = entity;
        message = title;
        payload = description;
        extra = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                var context = (Context) host;
                var message = (String) this.message;
                var positive = (Action) payload;
                var negative = (Action) extra;
                String tag = BaseFragment.TAG;
                var builder = new AlertDialog.Builder(context);
                builder.setMessage(message);
                // The positive button goes through ActionClickListener kind 0 and the negative one
                // through RunActionClickListener. Both run their Action and log any exception, so
                // a failing Action does not propagate out of the click.
                builder.setPositiveButton("Ja", new ActionClickListener(positive, 0));
                var nein = new RunActionClickListener(negative);
                builder.setNegativeButton("Nein", nein);
                builder.create().show();
                break;
            }
            case 1: {
                var this$0 = (ArticleFabFeature) host;
                var description = (String) this.message;
                var positiveClicked = (kotlin.jvm.functions.Function0) payload;
                var negativeClicked = (kotlin.jvm.functions.Function0) extra;
                // Fails fast with a null-check exception if any captured value is null, before the
                // dialog is built.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(description, "$description");
                Intrinsics.checkNotNullParameter(positiveClicked, "$positiveClicked");
                Intrinsics.checkNotNullParameter(negativeClicked, "$negativeClicked");
                var builder = new AlertDialog.Builder(this$0.getContext());
                builder.setMessage(description);
                var alertBuilder = builder.setPositiveButton(R.string.sticky_alert_yes_button, new ActionClickListener(positiveClicked, 1)).setNegativeButton(R.string.sticky_alert_no_button, new ActionClickListener(negativeClicked, 1));
                // A back press dismisses the dialog. No cancel listener is set, so neither
                // function is called in that case.
                alertBuilder.setCancelable(true);
                alertBuilder.create().show();
                break;
            }
            default: {
                var handler = (MainThreadResponseHandler) host;
                var domainData = (DomainData) message;
                var general = (General) payload;
                var playMode = (PlayMode) extra;
                // Only forwards the three values; the handler decides what to do with them.
                handler.onDomainDataAvailable(domainData, general, playMode);
                break;
            }
        }
    }
}
