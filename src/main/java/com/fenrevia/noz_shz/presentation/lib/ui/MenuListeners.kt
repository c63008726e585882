/*
 * Two animator listeners that switch a menu view's visibility at the edges of its animations: the
 * menu is shown as the show animation starts and hidden once the hide animation ends.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Makes the FAB menu visible when its show animation starts. */
class MenuShowListener(private val menu: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        menu.visibility = View.VISIBLE
    }
}

/** Hides the FAB menu when its hide animation ends. */
class MenuHideListener(private val menu: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // INVISIBLE keeps the menu's layout space.
        menu.visibility = View.INVISIBLE
    }
}
