/*
 * Four screen operations the presenter calls: save, check for changes, render a view state, and
 * close.
 */
package app.quickmenu

import mvp.BaseView
import state.ViewState

/**
 * The quick-menu customize screen as its presenter sees it.
 */
interface QuickmenuView : BaseView {
    fun saveChanges()

    fun hasSettingsChanged(): Boolean

    fun updateView(viewState: ViewState)

    fun close()
}
