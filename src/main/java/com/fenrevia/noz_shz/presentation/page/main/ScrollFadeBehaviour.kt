package com.fenrevia.noz_shz.presentation.page.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import androidx.activity.ComponentActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import android.view.animation.DecelerateInterpolator
import app.main.viewmodel.HeaderViewModel

/**
 * Fades the child out on a positive dy and back in on a negative dy. It acts only on a change of
 * direction, and only while the activity's HeaderViewModel reports the fab as visible.
 */
class ScrollFadeBehaviour<V : View> : CoordinatorLayout.Behavior<V> {

    /**
     * Starts at 2, so the first negative dy does nothing and the first positive dy fades out.
     */
    var scrollDirection = 2 //1 = down, 2 = up
    var animator: ViewPropertyAnimator? = null

    constructor()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return (axes == ViewCompat.SCROLL_AXIS_VERTICAL)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {

        if (dy > 0) {
            // reaction to scrolling down
            if (scrollDirection != 1) {

                // kill animation
                animator?.apply {
                    // Stops the running fade so the new one starts from the current alpha instead
                    // of competing with it.
                    cancel()
                    child.clearAnimation()
                }

                // set scrolling flag
                scrollDirection = 1

                // The !! throws if the context chain holds no ComponentActivity. An
                // activity-scoped provider returns the activity's own HeaderViewModel.
                val baseActivity = child.context.findActivity<ComponentActivity>()!!
                val viewmodel = ViewModelProvider(baseActivity).get(HeaderViewModel::class.java)
                // A null value counts as not visible.
                if (viewmodel.fabVisibility.value == true) {

                    // fade out
                    fadeTo(child, 0f, 500, DecelerateInterpolator())
                }
            }
        } else if (dy < 0) {
            // reaction to scrolling up
            if (scrollDirection != 2) {

                // kill animation
                animator?.apply {
                    cancel()
                    child.clearAnimation()
                }

                // set scrolling flag
                scrollDirection = 2

                val baseActivity = child.context.findActivity<ComponentActivity>()!!
                val viewmodel = ViewModelProvider(baseActivity).get(HeaderViewModel::class.java)
                if (viewmodel.fabVisibility.value == true) {

                    // fade in
                    setChildrenVisibility(child, true)
                    // Children are shown first because a finished fade-out set them GONE.
                    fadeTo(child, 1f, 800, AccelerateInterpolator())
                }
            }
        }
    }

    fun fadeTo(
        view: V,
        alpha: Float,
        duration: Long,
        interpolator: TimeInterpolator
    ) {
        // Stored so the next direction change can cancel it.
        animator = view.animate().alpha(alpha).setInterpolator(interpolator).setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    // Decides from the target alpha, not the current one: fading to 0 hides the
                    // children, fading to 1 shows them.
                    if (alpha < 0.5f) {
                        setChildrenVisibility(view, false)
                    } else {
                        setChildrenVisibility(view, true)
                    }
                }
            })
    }

    /**
     * Only direct children are changed, and a non-ViewGroup child is left alone. GONE also frees
     * their layout space.
     */
    fun setChildrenVisibility(view: V, visibility: Boolean) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                child.visibility = if (visibility) View.VISIBLE else View.GONE
            }
        }
    }

    // walks up the ContextWrapper chain to the hosting activity
    private inline fun <reified T : ComponentActivity> Context.findActivity(): T? {
        var context: Context? = this
        while (context is ContextWrapper) {
            if (context is T) {
                return context
            }
            context = context.baseContext
        }
        // Reached when the chain ends without an activity, for example on the application context.
        return null
    }
}
