/*
 * A floating button menu for article screens: a base button opens and closes a panel holding a
 * push button and a quick-menu button. When attached, it takes FabQuickMenuViewModel and
 * HeaderViewModel from the view tree. Each fab state they emit sets the two buttons' texts and
 * colours and whether the whole view shows. Opening and closing go through applyFabState, which
 * flips shownToUser, animates the panel with animateMenu, swaps the base icon and enables or
 * disables both buttons. The action buttons act only on the last state kept in viewCurrentState,
 * and only after the user confirms a posted alert.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.media3.ui.PushAndAudioWidgetClickListener
import androidx.media3.ui.QuickMenuAndAudioClickListener
import androidx.media3.ui.MenuToggleAndAudioClickListener

import app.base.AlertRunnable
import androidx.core.content.ContextCompat
import app.dispatch.DispatchingCallback
import app.main.viewmodel.HeaderViewModel
import app.c1login.PushSubscriptionApi

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.fenrevia.noz_shz.App

import de.svz.R

import io.reactivex.disposables.CompositeDisposable

import logging.Logger

import settings.RemoteSettings

class ArticleFabFeature @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object ActionHandling {
        @JvmStatic
        fun ignoreError(ignorable: Throwable) {}
        @JvmStatic
        fun fetchArticles(articleFabFeature: ArticleFabFeature, articles: MutableList<String>) {
            articleFabFeature.setEnabled(false)
            articleFabFeature.articleUseCase?.updateSubscriptions(
                articles, DispatchingCallback(articleFabFeature, articles, 19), { e -> ignoreError(e) }
            )

        }

    }

    /**
     * This is the panel that animateMenu scales, fades and moves; it is dereferenced with !!, so
     * the inflated layout must contain it.
     */
    var fabMenu: ViewGroup? = null
    lateinit var quickMenuButton: ExtendedFloatingActionButton
    var pushButton: ExtendedFloatingActionButton? = null
    @JvmField var baseButton: ExtendedFloatingActionButton? = null
    /**
     * These rotations for the base button are loaded in init; applyFabState plays the Fast ones
     * when its opening argument is true, as it is when collapseMenu runs.
     */
    var rotateForward: Animation? = null
    var rotateForwardFast: Animation? = null
    var rotateBackward: Animation? = null
    var rotateBackwardFast: Animation? = null
    @JvmField val disposables = CompositeDisposable()

    val stickyButtonState = MutableLiveData<Boolean>()
    /**
     * Set to true after each confirmed quick-menu toggle that has a ressort id.
     */
    val stickyQuickMenuRefresh = MutableLiveData<Boolean>()
    /**
     * True while the panel counts as open: applyFabState closes it when true, opens it when false,
     * and inverts the flag at the end.
     */
    var shownToUser = true
    var viewModel: FabQuickMenuViewModel? = null
    /**
     * Last state from fabStateLiveData; pushClicked and quickMenuClicked do nothing while it is
     * null.
     */
    var viewCurrentState: FabQuickMenuViewModel.FabState? = null

    private var articleUseCase: PushSubscriptionApi? = null
    var refreshViewModel: HeaderViewModel? = null

    var visible: Boolean = false
    var lastVisibility: Int = 0

    /**
     * Inflates the layout into this FrameLayout and looks up its parts; the push and base buttons
     * may be null, the quick-menu button may not.
     */
    init {
        View.inflate(this.context, R.layout.layout_article_fab_feature, this)
        fabMenu = rootView.findViewById<ViewGroup>(R.id.floatingActionButtons_menu)
        quickMenuButton = rootView.findViewById<ExtendedFloatingActionButton>(R.id.floatingActionButton_quickmenu)!!
        pushButton = rootView.findViewById<ExtendedFloatingActionButton>(R.id.floatingActionButton_push)
        baseButton = rootView.findViewById<ExtendedFloatingActionButton>(R.id.floatingActionButton_base)
        rotateForward = AnimationUtils.loadAnimation(context, R.anim.rotate_forward)
        rotateForwardFast = AnimationUtils.loadAnimation(context, R.anim.rotate_forward_fast)
        rotateBackward = AnimationUtils.loadAnimation(context, R.anim.rotate_backward)
        rotateBackwardFast = AnimationUtils.loadAnimation(context, R.anim.rotate_backward_fast)
        // The use case shares this view's disposables and takes its config, threading and
        // preference modules straight from the App singleton.
        articleUseCase = PushSubscriptionApi(
            disposables,
            App.instance.applicationComponent.dataModule.configResortUseCase,
            App.instance.applicationComponent.threadingModule,
            App.instance.applicationComponent.sharedPreferencesModule
        )
    }

    private fun createScaleXAnimator(view: View, fromScale: Float, toScale: Float, duration: Long): Animator {
        // The pivot sits half the height in from the right edge: a 300 by 60 view gets pivotX 270,
        // so the panel grows out of its right end. Before layout both sizes are 0, so the pivot is
        // 0.
        view.pivotX = view.width - (view.height / 2f)
        return ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale).also {
            it.duration = duration
        }
    }

    private fun createScaleYAnimator(view: View, fromScale: Float, toScale: Float, duration: Long): Animator {
        // Vertical centre: a 60 px tall view gets pivotY 30, so the height grows equally up and
        // down.
        view.pivotY = view.height / 2f
        return ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale).also {
            it.duration = duration
        }
    }

    private fun animateMenu(visible: Boolean, fast: Boolean) {
        // Both branches play the same four property animations together. Showing adds overshoot
        // and lasts 350 ms, while hiding lasts 400 ms. Setting fast cuts either to 1 ms, so the
        // end state arrives at once and the set's listener still fires.
        if (visible) {
            // Showing the menu
            val duration = if (!fast) 350L else 1L
            fabMenu!!.let { menu ->
                AnimatorSet().let { animatorSet ->
                    val animatorList = ArrayList<Animator>()

                    // Appear from the bottom
                    ObjectAnimator.ofFloat(menu, "translationY", 0f).also {
                        // With only an end value given, translationY animates from its current
                        // value to 0; the overshoot carries it slightly past before it settles.
                        it.interpolator = OvershootInterpolator()
                        it.duration = duration
                    }.let { animatorList.add(it) }

                    // Scale the width from 0% to 100%
                    createScaleXAnimator(menu, 0f, 1f, duration).also {
                        it.interpolator = OvershootInterpolator()
                        animatorList.add(it)
                    }

                    // Scale the height from 0% to 100%
                    createScaleYAnimator(menu, 0f, 1f, duration).also {
                        it.interpolator = OvershootInterpolator()
                        animatorList.add(it)
                    }

                    // Fading in
                    ObjectAnimator.ofFloat(menu, "alpha", 0f, 1f).also {
                        it.duration = duration
                    }.let { animatorList.add(it) }

                    animatorSet.playTogether(animatorList)
                    animatorSet.addListener(MenuShowListener(menu))
                    animatorSet.start()
                }
            }

        } else {
            // Hiding the menu
            val duration = if (!fast) 400L else 1L
            fabMenu!!.let { menu ->
                AnimatorSet().let { animatorSet ->
                    // Creating a list for all required animations and add all objectAnimators into it
                    val animatorList = ArrayList<Animator>()

                    // Reset the vertical translation
                    ObjectAnimator.ofFloat(menu, "translationY", 0f).also {
                        it.duration = duration
                    }.let { animatorList.add(it) }

                    // Scale the width from 100% to 0%
                    createScaleXAnimator(menu, 1f, 0f, duration).let { animatorList.add(it) }

                    // Scale the height from 100% to 0%
                    createScaleYAnimator(menu, 1f, 0f, duration).let { animatorList.add(it) }

                    // Fading out
                    ObjectAnimator.ofFloat(menu, "alpha", 1f, 0f).also {
                        it.duration = duration
                    }.let { animatorList.add(it) }

                    // Adding the complete list of animations into the animatorSet
                    animatorSet.playTogether(animatorList)
                    animatorSet.addListener(MenuHideListener(menu))
                    animatorSet.start()
                }
            }
        }
    }

    private fun updateShownState(opening: Boolean, fast: Boolean) {
        // Sets shownToUser to the opposite of the wanted result because applyFabState inverts it:
        // opening true yields false, so the open branch runs.
        shownToUser = !opening
        applyFabState(fast)
    }

    fun collapseMenu() {
        // Forces the closed branch with 1 ms animations whatever the current state; afterwards
        // shownToUser is false.
        updateShownState(false, true)
    }

    /** Base button: opens or closes the menu. */
    fun toggleMenu() = applyFabState(false)

    /** Push button: after the yes/no alert the ressort's push channel is switched on or off. */
    fun pushClicked() {
        // The state is captured at click time, so the alert's callback uses it even if a newer
        // state arrives before the user answers.
        val state = viewCurrentState ?: return
        showStickyAlert(!state.pushActivated, state.ressortTitle ?: "", {
            val channels = PushSubscriptionApi.getSubscribedChannels(App.instance.applicationComponent.sharedPreferencesModule)
            // Builds the full channel list from stored preferences and sends all of it. With
            // stored [sport] and an inactive channel politik, the result is [push_activated,
            // sport, politik]; when the channel is active, only its first entry is removed. Only
            // push_activated is checked before adding.
            if (state.pushActivated) {
                channels.remove(state.pushChannelName)
            } else {
                if (!channels.contains("push_activated")) channels.add(0, "push_activated")
                channels.add(state.pushChannelName)
            }
            fetchArticles(this, channels)
        }, {})
    }

    /** Quick menu button: after the yes/no alert the ressort is added to or removed from the quick menu. */
    fun quickMenuClicked() {
        val state = viewCurrentState ?: return
        showStickyAlert(!state.quickActivated, state.ressortTitle ?: "", {
            // Without a ressort id the lambda returns here, so neither the toggle nor the refresh
            // flag happens.
            refreshViewModel?.toggleQuickmenuRessort(state.ressortId ?: return@showStickyAlert, state.ressortTitle ?: "", false)
            stickyQuickMenuRefresh.value = true
        }, {})
    }

    private fun showStickyAlert(addPush: Boolean, ressortName: String, onPositive: () -> Unit, onNegative: () -> Unit) {
        // addPush only picks the activate or deactivate text; what actually happens is decided by
        // the caller's callbacks.
        val description: String = if (addPush){
            resources.getString(R.string.sticky_alert_description_activate, ressortName)
        }
        else{
            resources.getString(R.string.sticky_alert_description_deactivate, ressortName)
        }
        // Posting to the main looper puts the alert on the UI thread and delays it until the
        // current message, such as the click, has finished.
        Handler(Looper.getMainLooper()).post(AlertRunnable(this, description, onPositive, onNegative, 1))
    }

    private fun applyFabState(opening: Boolean) {
        // The opening parameter only picks the 1 ms animations and fast rotations; which branch
        // runs depends on shownToUser alone.
        if (shownToUser) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.stickybutton_view_background_inactive))

            animateMenu(false, opening)

            if (opening) {
                baseButton?.startAnimation(rotateBackwardFast)
                baseButton?.setIconResource(R.drawable.ic_baseline_more_vert)
            } else {
                baseButton?.startAnimation(rotateBackward)
                baseButton?.setIconResource(R.drawable.ic_baseline_more_vert)
            }

            quickMenuButton.isEnabled = false
            pushButton?.isEnabled = false
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.stickybutton_view_background_active))

            animateMenu(true, opening)

            if (opening) {
                baseButton?.startAnimation(rotateForwardFast)
                baseButton?.setIconResource(R.drawable.ic_baseline_close)
            } else {
                baseButton?.startAnimation(rotateForward)
                baseButton?.setIconResource(R.drawable.ic_baseline_close)
            }

            quickMenuButton.isEnabled = true
            pushButton?.isEnabled = true
        }
        // Inverting last records the new state: after the closing branch the flag is false, and
        // after the opening branch it is true.
        shownToUser = !shownToUser
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // ViewModelProvider returns one instance per owner and class, so these are shared with
        // anything else using the same view-tree owner; !! throws if the view is attached outside
        // such an owner.
        viewModel = ViewModelProvider(findViewTreeViewModelStoreOwner()!!).get(FabQuickMenuViewModel::class.java)
        refreshViewModel = ViewModelProvider(findViewTreeViewModelStoreOwner()!!).get(HeaderViewModel::class.java)

        viewModel?.articleRessortContainer?.observe(findViewTreeLifecycleOwner()!!, CategoryLogger())
        // Each emitted state decides this view's visibility: the remote fab switch off gives GONE,
        // a null ressort title gives INVISIBLE, and otherwise the view shows only if at least one
        // action button has text.
        viewModel?.fabStateLiveData?.observe(findViewTreeLifecycleOwner()!!, Observer { fabState ->
            viewCurrentState = fabState

            if (RemoteSettings.fabEnabled) {
                if (fabState.ressortTitle == null) {
                    this.visibility = View.INVISIBLE
                    lastVisibility = View.INVISIBLE
                    visible = false
                    quickMenuButton.setText("")
                    pushButton?.setText("")
                    return@Observer
                }

                var pushVisible = false
                // Null or empty push text hides and disables the push button; otherwise its text
                // and colour resources come from the state.
                if (fabState.pushText == null || fabState.pushText.isEmpty()){
                    pushButton?.setText("")
                    pushButton?.visibility = View.GONE
                    pushButton?.alpha = 0f
                    pushButton?.isEnabled = false
                } else {
                    pushButton?.isEnabled = true
                    pushButton?.alpha = 1f
                    pushVisible = true
                    pushButton?.visibility = View.VISIBLE
                    pushButton?.setText(fabState.pushText)
                    pushButton?.setTextColor(ContextCompat.getColorStateList(context, fabState.pushTextColor)!!)
                    pushButton?.backgroundTintList =
                        ContextCompat.getColorStateList(context, fabState.pushBackgroundColor)
                }

                var quickMenuVisible = false
                val menuConfig = RemoteSettings.currentRessort
                val quickMenuText = fabState.quickMenuText
                // The quick-menu button is also hidden when the current ressort opens web or
                // external content, even if text is present.
                if (menuConfig.openWeb || menuConfig.openExtern || quickMenuText == null || quickMenuText.isEmpty()) {
                    quickMenuButton.isEnabled = false
                    quickMenuButton.visibility = View.GONE
                    quickMenuButton.alpha = 0f
                } else {
                    quickMenuButton.isEnabled = true
                    quickMenuVisible = true
                    quickMenuButton.visibility = View.VISIBLE
                    quickMenuButton.alpha = 1f
                    quickMenuButton.text = quickMenuText
                    quickMenuButton.setTextColor(ContextCompat.getColorStateList(context, fabState.quickTextColor)!!)
                    quickMenuButton.backgroundTintList =
                        ContextCompat.getColorStateList(context, fabState.quickBackgroundColor)
                }
                // Example: empty push text and a ressort with openWeb true leave both buttons
                // hidden, so the whole view becomes INVISIBLE although a title exists.
                if (!pushVisible && !quickMenuVisible) {
                    lastVisibility = View.INVISIBLE
                    this.visibility = View.INVISIBLE
                    visible = false
                } else {
                    this.visibility = View.VISIBLE
                    lastVisibility = View.VISIBLE
                    visible = true
                }

            } else {
                this.visibility = View.GONE
                lastVisibility = View.GONE
                visible = false
            }
        })

        // Every attach starts with the panel closed and both action buttons disabled.
        collapseMenu()

        baseButton?.setOnClickListener(MenuToggleAndAudioClickListener(this, 5))
        pushButton?.setOnClickListener(PushAndAudioWidgetClickListener(this, 3))
        quickMenuButton.setOnClickListener(QuickMenuAndAudioClickListener(this, 4))
    }

    /**
     * Logs each article and matched ressort pair at debug level, substituting the text null for a
     * missing category, id or title.
     */
    private class CategoryLogger: Observer<FabQuickMenuViewModel.ArticleRessortContainer?> {
        override fun onChanged(articleRessortContainer: FabQuickMenuViewModel.ArticleRessortContainer?) {
            Logger.d(
                "Categorie: %s - Ressort: id=%s, title=%s - %s",
                articleRessortContainer?.article?.category ?: "null",
                articleRessortContainer?.configMenuRessort?.id ?: "null",
                articleRessortContainer?.configMenuRessort?.title ?: "null",
                articleRessortContainer?.article?.shareLink
            )
        }

    }
}
