/*
 * Shows a full-screen, transparent dialog with the audio "now playing" tooltip. Its text comes
 * from the config translation once the config stream emits, with a string resource as fallback. A
 * tap anywhere stores a preference flag and dismisses it. The subscription is created in onCreate,
 * used in onCreateView and disposed in onDestroy.
 */
package tooltip

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent
import de.svz.R

class TooltipStickyFragment : DialogFragment() {

    lateinit var subscribeComponent: SubscribeComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate so it exists before onCreateView subscribes, and disposed in
        // onDestroy.
        subscribeComponent = SubscribeComponent()

        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view: View = inflater.inflate(R.layout.layout_tooltip_sticky_player, container, false)

        val tooltipTextView = view.findViewById<TextView>(R.id.tooltip_infotext)!!
        // The text is set only when getConfig emits; until then the TextView shows the layout's
        // own text.
        subscribeComponent.subscribeT(App.instance.applicationComponent.dataModule.configResortUseCase.getConfig()) {
            tooltipTextView.text = App.instance.applicationComponent.dataModule.configResortUseCase.getStringTranslation("tooltip_audio_now_playing", getString(R.string.tooltip_audio_now_playing))
        }

        // Any tap on the full-screen overlay closes the tooltip; once closed it is not shown again.
        view.setOnClickListener {
            App.instance.applicationComponent.sharedPreferencesModule.putBooleanSynchronously("Audio.StickyPlayer.Tooltip", true)
            this.dismiss()
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops pending config callbacks from writing to the TextView after the
        // fragment is destroyed.
        subscribeComponent.dispose()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            // The dialog window is stretched to match parent in both directions, with a
            // transparent background, so the layout covers the whole screen.
            dialog.window!!.setLayout(width, height)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {
        /**
         * JvmField exposes TAG as a plain static field to Java callers.
         */
        @JvmField
        val TAG = TooltipStickyFragment::class.simpleName
    }
}
