/*
 * Dispatches a dialog button click to one of three behaviours picked by the integer kind given at
 * construction, with target cast to the type that behaviour expects. Kind 0 runs an RxJava Action
 * and logs any exception, kind 1 invokes a Kotlin no-argument function, and any other kind opens
 * the app's store listing from a splash fragment.
 */
package app.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listener used by dialogs
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * The object the click acts on. Its runtime type must match what the chosen kind casts it to,
     * or onClick throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public ActionClickListener(Object object, int flag) {
        kind = flag;
        target = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                var action = (io.reactivex.functions.Action) target;
                String tag = BaseFragment.TAG;
                try {
                    action.run();
                } catch (Exception e) {
                    logging.Logger.log(e);
                }
                break;
            }
            case 1: {
                var negativeClicked = (kotlin.jvm.functions.Function0) target;
                // Throws if the function is null, before it is invoked.
                Intrinsics.checkNotNullParameter(negativeClicked, "$negativeClicked");
                negativeClicked.invoke();
                break;
            }
            default: {
                var fragment = (SplashFragment) target;
                int i2 = SplashFragment.STATE_IDLE;
                Context context = fragment.getActivity();
                // Without an attached activity there is no context to get the package name from,
                // so the click does nothing.
                if (context != null) {
                    String packageName = context.getPackageName();
                    try {
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
                break;
            }
        }
    }
}
