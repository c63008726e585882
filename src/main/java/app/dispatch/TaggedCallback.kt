/*
 * Groups several small callbacks in one class. The constructor stores an owner, an argument and a
 * kind number, and each interface method casts owner and arg to the types its branch needs, so
 * callers must pass objects that match the chosen kind or a ClassCastException follows. accept and
 * onEntitlements do not read kind. apply and run switch on it: they handle an entitlement failure,
 * toggle a notification setting, or open a list of story URLs.
 */
package app.dispatch

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.auth.usecase.LoginState
import app.auth.usecase.Result2
import app.base.BaseFragment
import app.c1login.C1SessionManager
import app.list.items.StoryTeasersPage
import app.main.MainFragmentCallbacks
import app.main.viewmodel.MainViewModel
import app.notification.NotificationPresenter
import app.playlist.mapper.RessortPresenter
import com.prirovan.connector.sdk.datamodel.Entitlement
import com.fenrevia.noz_shz.data.app.model.notification.CompoundTag
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse
import com.fenrevia.noz_shz.plenigo.AuthViewModel
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment
import functions.ActionConsumer
import io.reactivex.functions.Consumer
import logging.Logger
import paywall.PaywallFlow
import steps.FontSizeStore
import steps.Step

import java.util.Objects

// One class for many small callbacks; `kind` selects the behaviour of the shared methods.
@Suppress("UNCHECKED_CAST")
class TaggedCallback(
    @JvmField val owner: Any?,
    @JvmField val arg: Any?,
    @JvmField val kind: Int,
) : Consumer<Any?>, ActionConsumer, Runnable,
    C1SessionManager.VoidCallback, C1SessionManager.EntitlementsCallback {

    override fun accept(o: Any?) {
        // Kind 23: the login result's user is posted once the config has loaded.
        val authViewModel = owner as AuthViewModel
        val result = arg as Result2<*>
        // The consumed count is only logged, and the posted state does not depend on it.
        val count = o as Int?
        Logger.tree.d("checkEntitlements after login: $count")
        // Only the user data comes from the result; the other state fields are fixed constants.
        authViewModel.mutableState.postValue(LoginState(false, result.data as UserLoginPostResponse?, null, null, false, null, 61))
    }

    override fun apply() {
        // Any kind other than 26 takes the article path, with owner cast to MainFragmentCallbacks.
        when (kind) {
            26 -> {
                // The subscription step's entitlements could not be loaded: progress is hidden and
                // the step is shown.
                val flow = arg as PaywallFlow
                flow.hideProgress()
                flow.router.push(owner as Step)
            }
            else -> {
                Logger.tree.e("Error in c1GetCachedEntitlementsForUser")
                // On an entitlement error the article is still shown.
                (owner as MainFragmentCallbacks).openArticle()
            }
        }
    }

    override fun run() {
        when (kind) {
            24 -> {
                val presenter = owner as NotificationPresenter
                val tag = arg as CompoundTag
                val id = tag.id
                // The toggle has not been flipped yet, so the requested state is the inverse of
                // its current check; for example, an unchecked toggle gives enable = true.
                val enable = !tag.toggle.isChecked
                // A null or empty id skips everything, leaving both the change flag and the toggle
                // untouched.
                if (id != null && id.isNotEmpty()) {
                    presenter.hasChanges = true
                    if (id == "push_activated") {
                        // The dialog appears only when enabling and the one-hit check passes;
                        // confirming applies the change and cancelling does nothing, but the
                        // toggle below is flipped at once either way.
                        if (enable && presenter.sharedPreferences.isOneHitFeatureSynchronously("push_was_already_activated_key")) {
                            (presenter.view as BaseFragment).showDialog(null, { presenter.setPushEnabled(enable) }, { })
                        } else {
                            presenter.setPushEnabled(enable)
                        }
                    } else {
                        // Any id other than the push switch is treated as a channel subscription.
                        presenter.subscriptionData.setChannelSubscribed(id, enable)
                    }
                    Objects.requireNonNull((presenter.view as NotificationFragment).adapter)
                    val checked = tag.toggle.isChecked
                    // Flips the toggle so its checked state now equals enable.
                    tag.toggle.isChecked = !checked
                }
            }
            else -> {
                val presenter = owner as RessortPresenter
                val selection = arg as StoryTeasersPage
                val fragment = presenter.view as BaseFragment
                val bundle = Bundle()
                // Links keep teaser order, so the position stored below indexes the same list.
                val urls: List<String> = selection.teasers.map { it.link }
                bundle.putStringArrayList("arg_urls", ArrayList(urls))
                bundle.putInt("arg_urls_position", selection.position)
                bundle.putString("arg_title", null)
                bundle.putBoolean("arg_is_amp_story", true)
                // The activity-scoped MainViewModel is used, so the request goes to the view model
                // shared by that activity's fragments.
                ViewModelProvider(fragment.requireActivity()).get(MainViewModel::class.java).openUrlFragment(bundle)
            }
        }
    }

    override fun onEntitlements(entitlements: Array<out Entitlement?>?) {
        // Kind 25: the login step's entitlements go to the store, which completes or leaves it.
        (arg as FontSizeStore).handleEntitlements(entitlements as Array<Entitlement>?, owner as Step)
    }
}
