/*
 * Lets the user customize the quick menu. onCreateView inflates the layout and builds a
 * QuickmenuPresenter from the activity's MainViewModel and app component modules. onStart attaches
 * the fragment to the presenter, hides the audio player widget and loads the config, which
 * SwitchingCallback maps to a ViewState that QuickmenuConfigConsumer receives on the main thread.
 * updateView renders that state through a fresh Epoxy controller, which saveChanges and
 * hasSettingsChanged then query. Click listeners and a periodic refresh timer are set in onResume
 * and released in onPause.
 */
package app.quickmenu

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import com.airbnb.epoxy.EpoxyRecyclerView
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuController
import de.svz.R
import io.reactivex.disposables.CompositeDisposable
import events.ClickEvent
import app.rx.ErrorHandlers
import state.ViewState
import app.c1login.DisplayUtils
import app.main.viewmodel.MainViewModel
import java.util.Timer

class QuickmenuCustomizeFragment : BaseFragment(), QuickmenuView, View.OnClickListener {

    /**
     * Assigned in onCreateView; onStart, onStop and onClick force-unwrap it, so they need
     * onCreateView to have run first.
     */
    var presenter: QuickmenuPresenter? = null

    lateinit var recyclerView: EpoxyRecyclerView
    var closeButton: View? = null
    var titleView: TextView? = null
    var textView: TextView? = null
    var saveButton: View? = null
    /**
     * Set only in updateView, so saveChanges and hasSettingsChanged throw
     * UninitializedPropertyAccessException if called before the first ViewState arrives.
     */
    lateinit var controller : QuickmenuController
    /**
     * Non-null only between onResume and onPause.
     */
    var timer: Timer? = null
    var savedFlags = INITIAL_VALUE

    override fun saveChanges() {
        controller.saveState()
    }

    override fun hasSettingsChanged() = controller.getSettingsChanged()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        resetFontScale(activity)
        val view = inflater.inflate(R.layout.fragment_quickmenu_customize, container, false)
        recyclerView = view.findViewById<View>(R.id.recyclerview) as EpoxyRecyclerView
        closeButton = view.findViewById<View>(R.id.button_close)
        titleView = view.findViewById(R.id.title)
        textView = view.findViewById(R.id.text)
        saveButton = view.findViewById(R.id.button_save)

        val viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        App.instance.applicationComponent.sharedPreferencesModule
        presenter = QuickmenuPresenter(viewModel,
            App.instance.applicationComponent.threadingModule,
            App.instance.applicationComponent.dataModule.configResortUseCase,
            requireActivity(),
            arguments?.getBoolean("arg_opened_from_main") ?: false
        )
        return view
    }

    override fun onStart() {
        super.onStart()
        val presenter = presenter!!
        presenter.view = this
        // Each start gets a new CompositeDisposable to hold that start's subscription.
        presenter.disposables = CompositeDisposable()

        val isAudioPlayerInMainActivity = presenter.openedFromMain

        // The launch flag read in onCreateView picks which of the two ViewModel calls hides the
        // widget.
        if (isAudioPlayerInMainActivity) {
            presenter.viewModel.showAudioPlayerWidgetDirect(false)
        } else {
            presenter.viewModel.showAudioPlayerWidget(false)
        }

        // The config is fetched and mapped on the io scheduler, and the result is delivered on the
        // main scheduler so the consumer can touch views. Errors go to ErrorHandlers.ON_ERROR.
        presenter.disposables.add(
            presenter.configResortUseCase.getConfig()
                .map { SwitchingCallback(presenter, 4).apply(it) as ViewState }
                .subscribeOn(presenter.threadingModule.ioScheduler)
                .observeOn(presenter.threadingModule.mainScheduler)
                .subscribe(QuickmenuConfigConsumer(presenter), ErrorHandlers.ON_ERROR::accept)
        )
    }

    override fun onStop() {
        presenter!!.onStop()
        super.onStop()
    }

    /**
     * Puts extra space below the last adapter item only. With 5 items, position 4 gets a bottom
     * inset of spacing px and positions 0 to 3 get none.
     */
    inner class BottomSpacingDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Views with no adapter position, such as those being removed, keep the default
            // offsets.
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            if (position == state.itemCount - 1) {
                outRect.bottom = spacing
            }
        }
    }

    override fun onPause() {
        // The listeners exist only while resumed; onResume sets them again.
        saveButton!!.setOnClickListener(null)
        closeButton!!.setOnClickListener(null)
        cancelTimer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        saveButton!!.setOnClickListener(this)
        closeButton!!.setOnClickListener(this)
        // Cancelling first means at most one refresh task runs, even if onResume repeats without a
        // matching onPause.
        cancelTimer()
        timer = Timer()
        // First run happens immediately, then every 300 ms. java.util.Timer runs the task on its
        // own background thread, not the main thread.
        timer?.schedule(QuickmenuRefreshTask(this), 0, 300)
    }

    /**
     * Does nothing when no timer exists; nulling the field lets onResume create a new one.
     */
    fun cancelTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    override fun updateView(viewState: ViewState) {
        // A null title or text keeps whatever the view already shows.
        if (viewState.title != null) {
            titleView!!.text = viewState.title
        }
        if (viewState.text != null) {
            textView!!.text = viewState.text
        }
        viewState.config?.menuSettings?.let { settings ->
            for (s in settings) {
                // Only the first setting with id "quickMenu" is tracked, using its trackingName
                // and the literal "einstellungen".
                if (s.id.contentEquals("quickMenu")) {
                    trackScreenView(s.trackingName, "einstellungen")
                    break
                }
            }
        }

        // Each ViewState replaces the controller, so saveChanges and hasSettingsChanged always
        // refer to the latest one.
        controller = QuickmenuController(viewState.config, recyclerView, this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // 100 dp converted to pixels for the inset on the last item.
        val bottomSpace = DisplayUtils.dpToPx(100f).toInt()
        recyclerView.addItemDecoration(BottomSpacingDecoration(bottomSpace))
        recyclerView.setControllerAndBuildModels(controller)
    }

    override fun onClick(view: View) {
        val presenter = presenter!!
        val upStreamEvent = ClickEvent(
            view.id,
            view.tag
        )
        // Only the save and close ids are handled; clicks from any other view are ignored.
        when (upStreamEvent.id) {
            R.id.button_save -> presenter.save()
            R.id.button_close -> presenter.view.close()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // On tablets, detaching and reattaching the fragment around the super call rebuilds its
        // view for the new configuration.
        if (DisplayUtils.isTablet()) {
            fragmentManager?.let {
                val transaction = it.beginTransaction()
                transaction.detach(this)
                transaction.commit()
            }
            super.onConfigurationChanged(newConfig)
            fragmentManager?.let {
                val transaction = it.beginTransaction()
                transaction.attach(this)
                transaction.commit()
            }
        }
    }

    companion object {
        /**
         * Starting value of savedFlags.
         */
        const val INITIAL_VALUE = 0
    }
}
