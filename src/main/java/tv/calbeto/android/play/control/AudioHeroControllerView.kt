/*
 * Builds an audio-only player controller by inflating a layout into this ConstraintLayout and
 * caching references to its title, artwork, transport and sidebar buttons, seek bar and time
 * labels. Each constructor runs initLayout, which binds those views, assigns icon glyphs through
 * VideoControllerView.updateButtonImage and inserts a subtitle view into the controls group.
 * Callers then push content through the title, thumbnail and palette setters. setPalette stores
 * the palette that createButtonTextColor and setupChromecast later read, and assigning
 * playerViewStyle resizes the artwork from the display dimensions. Every view reference is
 * nullable, so an id absent from the layout leaves its field null and later calls on it do
 * nothing.
 */
package tv.calbeto.android.play.control

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.mediarouter.app.MediaRouteButton

import com.bumptech.glide.Glide

import java.io.File

import tv.calbeto.android.play.R
import tv.calbeto.android.play.device.DisplayObserver
import tv.calbeto.android.play.logic.PlayerViewStyle

/**
 * The views are looked up once, at construction; no field is rebound afterwards except through the
 * public var setters.
 */
class AudioHeroControllerView : ConstraintLayout, IAudioHeroControllerView {
    var baseView: View? = null

    /**
     * Assigning any style, even the current one, reruns applyPlayerViewStyle, so the artwork size
     * is recomputed from the current display dimensions.
     */
    override var playerViewStyle: PlayerViewStyle = PlayerViewStyle.NORMAL
        set(value) {
            field = value
            applyPlayerViewStyle()
        }

    private var audioControllerViewLayout: ConstraintLayout? = null
    private var title: TextView? = null
    private var subtitle: TextView? = null
    private var audioImage: ImageView? = null

    override var buttonPlayPause: Button? = null
    var buttonPrev: Button? = null
    var buttonNext: Button? = null
    var buttonSeekBack: Button? = null
    var buttonSeekForward: Button? = null
    var buttonChromecast: MediaRouteButton? = null
    var sidebarScrollView: ScrollView? = null
    var buttonInfo: Button? = null
    var buttonPodcast: Button? = null
    var buttonTrickPlay: Button? = null
    var buttonTextTrack: Button? = null
    var buttonAudioTrack: Button? = null
    var buttonPiP: Button? = null
    var buttonDownload: Button? = null
    var buttonScenes: Button? = null
    var buttonFavourites: Button? = null
    var buttonLike: Button? = null
    var buttonReact: Button? = null
    var buttonRate: Button? = null

    var seekPreviewView: SeekPreviewView? = null
    var timeCurrent: TextView? = null
    var timeDuration: TextView? = null
    var mediaControllerProgress: SeekBar? = null
    var mediaControllerProgressLayout: RelativeLayout? = null
    private var audioControllerViewsGroup: ConstraintLayout? = null
    private var audioControllerViewsMicroPart: View? = null
    override var nexxSubtitleView: NexxSubtitleView? = null

    var buttonsLeftOverlay: View? = null

    /**
     * Stays null until setPalette is called; until then createButtonTextColor falls back to colour
     * 0, which is fully transparent.
     */
    private var palette: NexxLayout.Palette? = null

    /**
     * Each constructor passes its arguments to ConstraintLayout and then inflates and binds the
     * child views.
     */
    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initLayout()
    }

    override fun setTitleFirstLine(s: String?) {
        title?.text = s
    }

    override fun setTitleSecondLine(s: String?) {
        subtitle?.text = s
    }

    override fun setAudioThumbUrl(thumbUrl: String, contentDescription: String?) {
        audioImage?.let {
            Glide.with(context)
                .load(if (thumbUrl.startsWith("http://") || thumbUrl.startsWith("https://")) thumbUrl else Uri.fromFile(
                    File(thumbUrl)))
                .into(it)
            it.contentDescription = contentDescription
        }
    }

    override fun requestPlayFocus() {
        buttonPlayPause?.requestFocus()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    /**
     * The palette is stored before any colour is built, because createButtonTextColor and
     * setupChromecast read this.palette rather than the argument. Each button receives its own
     * freshly built ColorStateList.
     */
    fun setPalette(palette: NexxLayout.Palette) {
        this.palette = palette

        audioControllerViewLayout?.setBackgroundColor(palette.audioBackgroundColor)
        title?.setTextColor(palette.audioFontColor)
        subtitle?.setTextColor(palette.audioSubtitleFontColor)
        timeCurrent?.setTextColor(palette.audioFontColor)
        timeDuration?.setTextColor(palette.audioFontColor)
        buttonPlayPause?.setTextColor(createButtonTextColor())
        buttonPrev?.setTextColor(createButtonTextColor())
        buttonNext?.setTextColor(createButtonTextColor())
        buttonSeekBack?.setTextColor(createButtonTextColor())
        buttonSeekForward?.setTextColor(createButtonTextColor())
        // setupChromecast force-unwraps the theme drawable, so a theme without that drawable
        // throws here, partway through recolouring.
        setupChromecast()
        buttonInfo?.setTextColor(createButtonTextColor())
        buttonPodcast?.setTextColor(createButtonTextColor())
        buttonTextTrack?.setTextColor(createButtonTextColor())
        buttonAudioTrack?.setTextColor(createButtonTextColor())
        buttonPiP?.setTextColor(createButtonTextColor())
        buttonDownload?.setTextColor(createButtonTextColor())
        buttonScenes?.setTextColor(createButtonTextColor())
        buttonFavourites?.setTextColor(createButtonTextColor())
        buttonLike?.setTextColor(createButtonTextColor())
        buttonReact?.setTextColor(createButtonTextColor())
        buttonRate?.setTextColor(createButtonTextColor())
        buttonTrickPlay?.setTextColor(createButtonTextColor())
    }

    private fun initLayout() {
        // Inflating with attachToRoot false returns the layout's own root, which is then added as
        // the single child. That keeps baseView pointing at the inflated root rather than at this
        // container.
        baseView =
            LayoutInflater.from(context).inflate(R.layout.audio_hero_controller_view, this, false)
        addView(baseView)
        audioControllerViewLayout = baseView?.findViewById(R.id.audio_controller_view_layout)
        title = baseView?.findViewById(R.id.title)
        subtitle = baseView?.findViewById(R.id.subtitle)
        audioImage = baseView?.findViewById(R.id.audio_image)
        buttonPlayPause = baseView?.findViewById(R.id.play_pause)
        buttonPrev = baseView?.findViewById(R.id.prev)
        buttonNext = baseView?.findViewById(R.id.next)
        buttonSeekBack = baseView?.findViewById(R.id.hero_seekBack)
        buttonSeekForward = baseView?.findViewById(R.id.hero_seekForward)
        seekPreviewView = baseView?.findViewById(R.id.hero_seek_preview_view)
        mediaControllerProgress = baseView?.findViewById(R.id.media_controller_progress)
        mediaControllerProgressLayout =
            baseView?.findViewById(R.id.mediacontroller_progress_layout)
        timeCurrent = baseView?.findViewById(R.id.time_current)
        timeDuration = baseView?.findViewById(R.id.time_duration)
        audioControllerViewsGroup = baseView?.findViewById(R.id.audio_controller_views)
        audioControllerViewsMicroPart =
            baseView?.findViewById(R.id.audio_controller_views_micro_part)
        buttonsLeftOverlay = baseView?.findViewById(R.id.buttons_left_overlay)
        sidebarScrollView = baseView?.findViewById(R.id.buttons_left)
        buttonChromecast = baseView?.findViewById(R.id.chromecast)

        buttonInfo = baseView?.findViewById(R.id.info)
        buttonPodcast = baseView?.findViewById(R.id.podcast)
        buttonTextTrack = baseView?.findViewById(R.id.texttrack_button)
        buttonAudioTrack = baseView?.findViewById(R.id.audiotrack_button)
        buttonPiP = baseView?.findViewById(R.id.pip_button)
        buttonDownload = baseView?.findViewById(R.id.download)
        buttonScenes = baseView?.findViewById(R.id.scenes)
        buttonFavourites = baseView?.findViewById(R.id.favourites)
        buttonLike = baseView?.findViewById(R.id.like)
        buttonReact = baseView?.findViewById(R.id.react)
        buttonRate = baseView?.findViewById(R.id.rate)
        buttonTrickPlay = baseView?.findViewById(R.id.trickPlay)

        // Tapping the artwork triggers whatever click listener is set on the play/pause button, so
        // both share one handler.
        audioImage?.setOnClickListener {
            buttonPlayPause?.performClick()
        }
        // Glyphs are set by string resource. Play/pause, seek and Chromecast get no glyph here.
        VideoControllerView.updateButtonImage(buttonPrev, R.string.fa_backward)
        VideoControllerView.updateButtonImage(buttonNext, R.string.fa_forward)
        VideoControllerView.updateButtonImage(buttonInfo, R.string.fa_info_circle)
        VideoControllerView.updateButtonImage(buttonPodcast, R.string.fa_podcast)
        VideoControllerView.updateButtonImage(buttonTextTrack, R.string.fa_closed_captioning)
        VideoControllerView.updateButtonImage(buttonAudioTrack, R.string.fa_language)
        VideoControllerView.updateButtonImage(buttonPiP, R.string.fa_bring_forward)
        VideoControllerView.updateButtonImage(buttonDownload, R.string.fa_download)
        VideoControllerView.updateButtonImage(buttonScenes, R.string.fa_rectangle_vertical_history)
        VideoControllerView.updateButtonImage(buttonFavourites, R.string.fa_heart)
        VideoControllerView.updateButtonImage(buttonLike, R.string.fa_thumbs_up)
        VideoControllerView.updateButtonImage(buttonReact, R.string.fa_smile)
        VideoControllerView.updateButtonImage(buttonRate, R.string.fa_star)
        VideoControllerView.updateButtonImage(buttonTrickPlay, R.string.fa_tachometer_alt)
        // This must run after audioControllerViewsGroup and audioControllerViewsMicroPart are
        // bound, because the subtitle view is added to the first and anchored to the second.
        setupSubtitleView()
    }

    /**
     * GONE rather than INVISIBLE, so a disabled time bar gives up its layout space.
     */
    fun timeBarEnabled(enabled: Boolean) {
        mediaControllerProgressLayout?.visibility = if (enabled) View.VISIBLE else View.GONE
        timeCurrent?.visibility = if (enabled) View.VISIBLE else View.GONE
        timeDuration?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    // The audio image edge is a fixed share of the second view dimension
    private fun calculateAudioImageSize() =
        DisplayObserver.getInstance().viewDimensions.second * 0.35

    /**
     * Only the controls group is made visible here; hiding it again is left to other code.
     */
    override fun showUI() {
        audioControllerViewsGroup?.visibility = View.VISIBLE
    }

    /**
     * The layout params are mutated in place, making the artwork a square. For example, a second
     * view dimension of 1080 gives 1080 * 0.35 = 378.0, truncated to 378 px for both width and
     * height. Nothing happens if the image has no layout params yet.
     */
    private fun applyPlayerViewStyle() {
        audioImage?.layoutParams?.width = calculateAudioImageSize().toInt()
        audioImage?.layoutParams?.height = calculateAudioImageSize().toInt()
    }

    /**
     * State lists are matched in order and the first match wins. Pressed and focused must
     * therefore come before the empty state array, which matches every state and acts as the
     * default.
     */
    private fun createButtonTextColor(): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(),
        )

        // The pressed and focused colours keep the icon RGB with alpha 125 of 255, about 49 %
        // opacity. The default colour keeps the palette's own alpha.
        val colors = intArrayOf(
            ColorUtils.setAlphaComponent(palette?.audioUiIconColor ?: 0, 125),
            ColorUtils.setAlphaComponent(palette?.audioUiIconColor ?: 0, 125),
            palette?.audioUiIconColor ?: 0,
        )

        return ColorStateList(states, colors)
    }

    /**
     * Fetches the remote-route indicator drawable that the MediaRouter theme defines for
     * MediaRouteButton and tints it with the same state list as the other buttons.
     */
    private fun setupChromecast() {
        val mediaRouterThemeContext =
            ContextThemeWrapper(context, androidx.mediarouter.R.style.Theme_MediaRouter)
        val ta = mediaRouterThemeContext.obtainStyledAttributes(
            null,
            androidx.mediarouter.R.styleable.MediaRouteButton,
            androidx.mediarouter.R.attr.mediaRouteButtonStyle,
            0,
        )
        val drawable =
            ta.getDrawable(androidx.mediarouter.R.styleable.MediaRouteButton_externalRouteEnabledDrawable)
        // The TypedArray is recycled as soon as the drawable has been read, since it is not needed
        // afterwards.
        ta.recycle()
        DrawableCompat.setTintList(drawable!!, createButtonTextColor())
        // Copying the button's current drawable state makes the tint resolve to the matching
        // pressed, focused or default colour straight away. When the button is null, an empty
        // state array selects the default colour.
        drawable.state = buttonChromecast?.drawableState ?: intArrayOf()
        buttonChromecast?.setRemoteIndicatorDrawable(drawable)
    }

    /**
     * The subtitle view is created here and assigned to the interface property before anything
     * uses it.
     */
    private fun setupSubtitleView() {
        nexxSubtitleView = NexxSubtitleView(
            context,
            0f,
            0f,
            false,
            false
        )

        audioControllerViewsGroup?.addView(nexxSubtitleView)

        // The cast assumes ConstraintLayout params, which holds after addView into
        // audioControllerViewsGroup. If the group is null, the view is never added, its params
        // stay null, and the cast throws.
        nexxSubtitleView?.layoutParams.also {
            val cLP = it as LayoutParams

            cLP.bottomMargin =
                this.resources.getDimension(R.dimen.subtitle_hero_text_bottom_margin).toInt()

            // Without the micro part, only the bottom margin is applied and no bottom constraint
            // is set.
            audioControllerViewsMicroPart?.let { v ->
                cLP.bottomToBottom = v.id
            }
        }
    }

    /**
     * Only the height in the existing layout params is changed. Nothing happens before the
     * progress layout has params.
     */
    fun setSeekBarHeight(height: Int) {
        mediaControllerProgressLayout?.layoutParams?.height = height
    }
}
