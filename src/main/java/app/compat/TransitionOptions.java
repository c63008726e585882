/*
 * Static wrappers over the ActivityOptions factories. They build scene transitions from an
 * activity, either with several view and name pairs or with one shared element and its name, and
 * build task-launch-behind options.
 */
package app.compat;

import android.app.Activity;
import android.app.ActivityOptions;
import android.util.Pair;
import android.view.View;

public final class TransitionOptions {

    @SafeVarargs
    public static ActivityOptions makeSceneTransitionWithPairs(Activity activity, Pair<View, String>... pairs) {
        return ActivityOptions.makeSceneTransitionAnimation(
                activity,
                pairs);
    }

    public static ActivityOptions makeSceneTransition(Activity activity, View sharedElement, String targetName) {
        return ActivityOptions.makeSceneTransitionAnimation(activity, sharedElement, targetName);
    }

    public static ActivityOptions makeTaskLaunchBehind(){
        return ActivityOptions.makeTaskLaunchBehind();
    }
}
