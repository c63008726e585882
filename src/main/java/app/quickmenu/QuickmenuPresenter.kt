/*
 * Coordinates the quick-menu screen. loadMenu maps the config into a view state on the IO
 * scheduler and delivers it to the view on the main scheduler. save writes the selection, asks the
 * main view model to reload the quick menu, then closes. The view and disposables properties are
 * lateinit, so both must be set before any call.
 */
package app.quickmenu

import androidx.fragment.app.FragmentActivity
import app.main.viewmodel.MainViewModel
import com.fenrevia.noz_shz.component.module.ThreadingModule
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback
import state.ViewState
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import app.rx.ErrorHandlers
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter of the quick-menu customize screen: loads the config into a view state and saves the
 * edited selection. The fragment sets view and a fresh disposables container on every start.
 */
class QuickmenuPresenter(
    @JvmField val viewModel: MainViewModel,
    @JvmField val threadingModule: ThreadingModule,
    @JvmField val configResortUseCase: ConfigResortUseCase,
    @JvmField val activity: FragmentActivity,
    @JvmField val openedFromMain: Boolean
) {
    lateinit var view: QuickmenuView
    lateinit var disposables: CompositeDisposable

    /** Loads the config again and shows it (the same subscription as the screen's start). */
    fun loadMenu() {
        // Added to disposables so that onStop cancels a pending load. An error goes to the shared
        // error handler instead of to the view.
        disposables.add(
            configResortUseCase.getConfig()
                .map { SwitchingCallback(this, 4).apply(it) as ViewState }
                .subscribeOn(threadingModule.ioScheduler)
                .observeOn(threadingModule.mainScheduler)
                .subscribe(QuickmenuConfigConsumer(this), ErrorHandlers.ON_ERROR::accept)
        )
    }

    /** Saves the edited selection, tells the main screen to rebuild its quick menu, and closes. */
    fun save() {
        view.saveChanges()
        viewModel.reloadQuickmenu()
        view.close()
    }

    fun onStop() {
        // A disposed container immediately disposes anything added to it later, so a fresh
        // container must be set before the next load.
        disposables.dispose()
    }
}
