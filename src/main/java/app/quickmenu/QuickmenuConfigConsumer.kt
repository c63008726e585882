/*
 * Rx consumer that forwards each emitted view state to the presenter's current view, so view must
 * already be set when a state arrives.
 */
package app.quickmenu

import io.reactivex.functions.Consumer
import state.ViewState

/**
 * Hands the view state built from the loaded config to the quick-menu screen.
 */
class QuickmenuConfigConsumer(private val presenter: QuickmenuPresenter) : Consumer<ViewState> {
    override fun accept(viewState: ViewState) {
        presenter.view.updateView(viewState)
    }
}
