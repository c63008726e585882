/*
 * Packs a captured object and an integer selector into one Runnable, so a single class can carry
 * many small UI actions: invalidating a menu, hiding a progress bar, routing a consent screen,
 * showing an alert, revealing tooltips, dismissing a loading dialog or syncing the bottom
 * navigation. On each call, run() switches on a, casts c to that branch's type and returns, and
 * instances hold no other state.
 */
package androidx.activity

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import app.articles.ArticlePagerFragment
import app.base.NoOpClickListener
import app.dialog.LoadingDialog
import app.webview.WebViewFragment
import com.google.android.material.navigation.NavigationBarView
import com.fenrevia.noz_shz.ConsentFragment
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import com.fenrevia.noz_shz.presentation.page.main.MainFragment

/** Runs one of several deferred actions, chosen by [a], on the captured object [c]. */
class DeferredUiRunnable(@JvmField val c: Any?, @JvmField val a: Int) : Runnable {

    /**
     * Each branch casts c to the type its code expects, so a mismatched c and a throws
     * ClassCastException. Cases 1 and 3-23 are absent (3-23 were library internals that no caller
     * builds), so they, negative values and anything above 28 all take the WebViewFragment branch.
     */
    override fun run() {
        when (a) {
        0 -> {
            (c as ComponentActivity).invalidateMenu()
            return
        }
        2 -> {
            (c as ContentLoadingProgressBar?)!!.setVisibility(View.GONE)
            return
        }
        24 -> {
            (c as ConsentFragment?)!!.routeBySourceAction()
            return
        }
        25 -> {
            // Here c must be a Pair of the Context that builds the dialog and a possibly null
            // string that is shown as its message.
            val (context, clientId) = c as Pair<Context, String?>
            val alertDialogBuilder =
                androidx.appcompat.app.AlertDialog.Builder(context)
            alertDialogBuilder.setMessage(clientId)
            // AlertDialog closes on any button press, so the button needs no dismiss call of its
            // own.
            alertDialogBuilder.setPositiveButton("Ok", NoOpClickListener.INSTANCE)
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
            return
        }
        26 -> {
            (c as ArticlePagerFragment?)!!.tooltipOverlay.setVisibility(View.VISIBLE)
            val tooltipLabel: View? = (c as ArticlePagerFragment?)!!.tooltipLabel
            // The overlay is already visible when this line runs, so a null label throws
            // NullPointerException after half the work is done.
            tooltipLabel!!.setVisibility(View.VISIBLE)
            return
        }
        27 -> {
            (c as LoadingDialog?)!!.dismiss()
            return
        }
        28 -> {
            val activity: FragmentActivity? = (c as MainFragment?)!!.getActivity()
            // A detached fragment yields a null activity, which fails the is-check and leaves the
            // tooltip hidden.
            if (activity is MainActivity) {
                val mainActivity = activity as MainActivity?
                mainActivity!!.ressortToolTip.setVisibility(View.VISIBLE)
            }
            return
        }
        else -> {
            // Any other host activity, or none, skips the whole block without error.
            if ((c as WebViewFragment?)!!.getActivity() is MainActivity) {
                val activity: FragmentActivity? = (c as WebViewFragment?)!!.getActivity()
                val mainActivity = activity as MainActivity
                val selectedItem: MenuItem? = mainActivity.secondMenuItem
                // With no second item or no bottom bar, the current selection is left unchanged.
                if (selectedItem != null) {
                    val bottomNavigationView: NavigationBarView? =
                        mainActivity.bottomNavigationView
                    if (bottomNavigationView != null) {
                        bottomNavigationView.setSelectedItemId(selectedItem.getItemId())
                    }
                }
            }
            return
        }
    }
    }
}
