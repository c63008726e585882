/*
 * Hosts the audio playback controls: every constructor inflates one layout, attaches it, and
 * caches its child views in nullable fields that the setters below use. Changing playerViewStyle
 * re-runs applyPlayerViewStyle, where MICRO hides the title, subtitle and image and stretches the
 * micro part, while any other style shows them again. setPalette stores the palette and colors the
 * background, texts and buttons from it. getSeekPreviewView returns the preview view that matches
 * the current style.
 */
package tv.calbeto.android.play.control

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.Glide
import java.io.File
import tv.calbeto.android.play.R
import tv.calbeto.android.play.device.DisplayObserver
import tv.calbeto.android.play.logic.PlayerViewStyle

class AudioControllerView : ConstraintLayout, IAudioControllerView {

    /**
     * A property initializer does not run the setter, so the starting MINI value is not applied to
     * the views until the first assignment.
     */
    override var playerViewStyle = PlayerViewStyle.MINI
        set(value) {
            field = value
            applyPlayerViewStyle()
        }

    var mediaControllerProgressLayout: RelativeLayout? = null
    private var title: TextView? = null
    private var subtitle: TextView? = null
    private var audioImage: ImageView? = null
    var prev: Button? = null
    override var buttonPlayPause: Button? = null
    var next: Button? = null
    var mediaControllerProgress: SeekBar? = null
    var timeCurrent: TextView? = null
    var timeDuration: TextView? = null
    var seekPreviewViewMini: SeekPreviewView? = null
    var seekPreviewViewMicro: SeekPreviewView? = null
    private var baseView: View? = null
    private var audioControllerViewLayout: ConstraintLayout? = null
    private var audioControllerViewsGroup: View? = null
    private var audioControllerViewsMicroPart: View? = null
    /**
     * Assigned only in setPalette; createButtonTextColor reads it and is called there only after
     * the assignment.
     */
    private lateinit var palette : NexxLayout.Palette

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initLayout()
    }

    private fun applyPlayerViewStyle() {
        title?.visibility = getPlayerViewStyleVisibility()
        subtitle?.visibility = getPlayerViewStyleVisibility()
        audioImage?.visibility = getPlayerViewStyleVisibility()
        // The image is square, with each side 55% of the second value of viewDimensions; for
        // example, 400 gives 220.
        audioImage?.layoutParams?.width = calculateAudioImageSize().toInt()
        audioImage?.layoutParams?.height = calculateAudioImageSize().toInt()
        // In MICRO the micro part fills its parent; in every other style it only wraps its
        // content.
        audioControllerViewsMicroPart?.layoutParams?.height =
            if (playerViewStyle == PlayerViewStyle.MICRO) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun createButtonTextColor(): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf()
        )

        // The entries line up with states: pressed and focused use alpha 125 of 255, about half
        // opacity, and the default uses the full color. ColorStateList takes the first matching
        // set, so the empty set, which matches anything, must come last.
        val colors2 = intArrayOf(
            ColorUtils.setAlphaComponent(palette.audioUiIconColor, 125),
            ColorUtils.setAlphaComponent(palette.audioUiIconColor, 125),
            palette.audioUiIconColor
        )
        return ColorStateList(states, colors2)
    }

    private fun initLayout() {
        // Inflated with attachToRoot false and then added explicitly, so the returned baseView is
        // the inflated root itself.
        baseView = LayoutInflater.from(context).inflate(R.layout.audio_controller_view, this, false)
        addView(baseView)
        audioControllerViewLayout = baseView?.findViewById(R.id.audio_controller_view_layout)
        title = baseView?.findViewById(R.id.title)
        subtitle = baseView?.findViewById(R.id.subtitle)
        audioImage = baseView?.findViewById(R.id.audio_image)
        buttonPlayPause = baseView?.findViewById(R.id.play_pause)
        prev = baseView?.findViewById(R.id.prev)
        next = baseView?.findViewById(R.id.next)
        seekPreviewViewMini = baseView?.findViewById(R.id.seek_preview_view_mini)
        seekPreviewViewMicro = baseView?.findViewById(R.id.seek_preview_view_micro)
        mediaControllerProgress = baseView?.findViewById(R.id.media_controller_progress)
        mediaControllerProgressLayout = baseView?.findViewById(R.id.mediacontroller_progress_layout)
        timeCurrent = baseView?.findViewById(R.id.time_current)
        timeDuration = baseView?.findViewById(R.id.time_duration)
        audioControllerViewsGroup = baseView?.findViewById(R.id.audio_controller_views)
        audioControllerViewsMicroPart = baseView?.findViewById(R.id.audio_controller_views_micro_part)

        // In right-to-left layouts the text aligns to END, otherwise to START.
        val gravity = if (DisplayObserver.getInstance().layoutInRTL()) Gravity.END else Gravity.START
        title?.gravity = gravity
        subtitle?.gravity = gravity

        VideoControllerView.updateButtonImage(prev, R.string.fa_backward)
        VideoControllerView.updateButtonImage(next, R.string.fa_forward)
    }

    fun setAudioThumbUrl(
        thumbUrl: String,
        contentDescription: String?
    ) {
        audioImage?.let {
            Glide.with(context)
                .load(if (thumbUrl.startsWith("http://") || thumbUrl.startsWith("https://")) thumbUrl else Uri.fromFile(File(thumbUrl)))
                .into(it)
            it.contentDescription = contentDescription
        }
    }

    fun setPalette(palette: NexxLayout.Palette){
        this.palette = palette

        audioControllerViewLayout?.setBackgroundColor(palette.audioBackgroundColor)
        title?.setTextColor(palette.audioFontColor)
        subtitle?.setTextColor(palette.audioSubtitleFontColor)
        timeCurrent?.setTextColor(palette.audioFontColor)
        timeDuration?.setTextColor(palette.audioFontColor)

        // Each button gets its own ColorStateList, built from the palette stored just above.
        buttonPlayPause?.setTextColor(createButtonTextColor())
        prev?.setTextColor(createButtonTextColor())
        next?.setTextColor(createButtonTextColor())
    }


    /**
     * Opt the visibility of the time bar view on or off
     *
     * @param b set to true to see it, set to false to not see it
     */
    fun timeBarEnabled(b: Boolean){
        // GONE removes the bar and both time labels from layout instead of leaving empty space.
        mediaControllerProgressLayout?.visibility = if (b) View.VISIBLE else View.GONE
        timeCurrent?.visibility = if (b) View.VISIBLE else View.GONE
        timeDuration?.visibility =
            if (!b) View.GONE else View.VISIBLE
    }

    /**
     * Recomputed on each call from the current display dimensions, so the size follows later
     * dimension changes whenever the style is reapplied.
     */
    private fun calculateAudioImageSize() = DisplayObserver.getInstance().viewDimensions.second * 0.55

    private fun getPlayerViewStyleVisibility() =
        if (playerViewStyle == PlayerViewStyle.MICRO) View.GONE else View.VISIBLE

    fun getSeekPreviewView(): SeekPreviewView? =
        if (playerViewStyle == PlayerViewStyle.MICRO) seekPreviewViewMicro else seekPreviewViewMini

    override fun requestPlayFocus() {
        buttonPlayPause?.requestFocus()
    }

    fun setSeekBarHeight(height: Int) {
        mediaControllerProgressLayout?.layoutParams?.height = height
    }

    fun setTitleFirstLine(firstLine: String?) {
        title?.text = firstLine
    }

    fun setTitleSecondLine(secondLine: String?) {
        subtitle?.text = secondLine
    }

    /**
     * Only delegates to View, which fulfils setVisibility from IAudioControllerView.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    override fun showUI() {
        // Only reveals the controls group; nothing in this class hides it again.
        audioControllerViewsGroup?.visibility = View.VISIBLE
    }
}
