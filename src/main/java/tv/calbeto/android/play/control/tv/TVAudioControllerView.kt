/*
 * Provides the TV controller screen for audio playback, built as a ConstraintLayout around an
 * inflated layout. Every constructor runs initLayout, which inflates the layout, looks up its
 * child views and adds a subtitle view. Each assignment to playerViewStyle reruns
 * applyPlayerViewStyle. NORMAL counts as the "audio hero" mode, which shows the title and cover
 * image, pins the controls to the bottom and uses hero margins; any other style centres the
 * controls vertically. The feature toggles and captions and languages selection pass through to
 * TvControllersView, but only in hero mode; otherwise they are forced off. setPalette and
 * setAudioThumbUrl style the views that initLayout found.
 */
package tv.calbeto.android.play.control.tv

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import java.io.File
import tv.calbeto.android.play.R
import tv.calbeto.android.play.control.IAudioHeroControllerView
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.NexxSubtitleView
import tv.calbeto.android.play.control.VideoControllerView
import tv.calbeto.android.play.device.DisplayObserver
import tv.calbeto.android.play.logic.GlobalPlayerSettings
import tv.calbeto.android.play.logic.PlayerViewStyle

open class TVAudioControllerView : ConstraintLayout, IAudioHeroControllerView {
  /**
   * Assigned in initLayout, which every constructor calls first.
   */
  private lateinit var globalPlayerSettings: GlobalPlayerSettings

  var textCurrentTime: TextView? = null
  var textDurationTime: TextView? = null
  var mediaPlayerControl: VideoControllerView.MediaPlayerControl? = null
  var tvControllersView: TvControllersView? = null
  var seekBar: NexxTVSeekBar? = null
  var timeProgressBar: View? = null

  private var baseView: View? = null
  override var buttonPlayPause: Button? = null
  private var audioControllerViewLayout: ConstraintLayout? = null
  private var audioControllerViewsGroup: View? = null
  private var audioViewContent: ConstraintLayout? = null
  private var titleLayout: View? = null
  private var title: TextView? = null
  private var subtitle: TextView? = null
  private var audioImage: ImageView? = null

  override var nexxSubtitleView: NexxSubtitleView? = null
  private var palette: NexxLayout.Palette? = null
  /**
   * The MINI initializer does not go through the custom setter, so the layout reflects the style
   * only after the first explicit assignment.
   */
  override var playerViewStyle: PlayerViewStyle = PlayerViewStyle.MINI
    set(value) {
      field = value
      applyPlayerViewStyle()
    }
  var seekBarLayout: RelativeLayout? = null

  constructor(context: Context) : super(context) {
    initLayout()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initLayout()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initLayout()
  }

  private fun applyPlayerViewStyle() {
    // The title and cover image appear only in hero mode.
    titleLayout?.visibility = if (isAudioHero()) View.VISIBLE else View.GONE
    audioImage?.visibility = if (isAudioHero()) View.VISIBLE else View.GONE
    // The cover image is square, with both sides taken from calculateAudioImageSize.
    audioImage?.layoutParams?.width = calculateAudioImageSize().toInt()
    audioImage?.layoutParams?.height = calculateAudioImageSize().toInt()
    // 0 constrains to the parent, -1 removes the constraint
    (audioControllerViewsGroup?.layoutParams as LayoutParams).also {
      if (isAudioHero()) {
        // Hero mode pins the bottom to the parent and clears the top constraint, so the controls
        // sit at the bottom.
        it.bottomToBottom = 0
        it.topToTop = -1
        (tvControllersView?.llLeftControls?.layoutParams as LayoutParams?)?.also { params ->
          params.marginStart = (context.resources.getDimension(R.dimen.player_hero_controls_margin_start_end_without_padding)).toInt()
        }
        (tvControllersView?.llRightControls?.layoutParams as LayoutParams?)?.also { params ->
          params.marginEnd = (context.resources.getDimension(R.dimen.player_hero_controls_margin_start_end_without_padding)).toInt()
        }
        (seekBarLayout?.layoutParams as LayoutParams).also { params ->
          params.marginStart = (context.resources.getDimension(R.dimen.player_hero_seek_bar_margin_start_end)).toInt()
          // The seek bar's hero margins are equal on the start and end.
          params.marginEnd = (context.resources.getDimension(R.dimen.player_hero_seek_bar_margin_start_end)).toInt()
        }
      } else {
        // Constraining both top and bottom to the parent centres the controls vertically.
        it.bottomToBottom = 0
        it.topToTop = 0
        (tvControllersView?.llLeftControls?.layoutParams as LayoutParams?)?.also { params ->
          params.marginStart = (context.resources.getDimension(R.dimen.player_controls_margin_start_end_without_padding)).toInt()
        }
        (tvControllersView?.llRightControls?.layoutParams as LayoutParams?)?.also { params ->
          params.marginEnd = (context.resources.getDimension(R.dimen.player_controls_margin_start_end_without_padding)).toInt()
        }
        (seekBarLayout?.layoutParams as LayoutParams?)?.also { params ->
          params.marginStart = (context.resources.getDimension(R.dimen.player_seek_bar_margin_start_end)).toInt()
        }
        (seekBarLayout?.layoutParams as LayoutParams?)?.also { params ->
          params.marginEnd = (context.resources.getDimension(R.dimen.player_seek_bar_margin_start_end)).toInt()
        }
      }
    }
  }

  /**
   * The order matters: the seek bar views are looked up right after baseView is added, and the
   * subtitle view is set up last because it needs audioViewContent and audioControllerViewsGroup.
   */
  private fun initLayout() {
    globalPlayerSettings = GlobalPlayerSettings.getInstance()
    // Inflating without attaching and then calling addView places baseView as a child of this
    // layout.
    baseView = LayoutInflater.from(context).inflate(R.layout.tv_audio_controller_view, this, false)
    addView(baseView)
    // The seek bar views are searched from rootView, the topmost ancestor of this view, and not
    // only inside baseView.
    setupSeekBar()
    audioControllerViewLayout = baseView?.findViewById(R.id.audio_controller_view_layout)
    tvControllersView = baseView?.findViewById(R.id.tvControllersView)
    titleLayout = baseView?.findViewById(R.id.title_layout)
    title = baseView?.findViewById(R.id.title)
    subtitle = baseView?.findViewById(R.id.subtitle)
    audioImage = baseView?.findViewById(R.id.audio_image)
    // The play button is looked up inside tvControllersView, so it stays null if that view is
    // missing.
    buttonPlayPause = tvControllersView?.findViewById(R.id.play_main)
    audioControllerViewsGroup = baseView?.findViewById(R.id.audio_controller_views)
    audioViewContent = baseView?.findViewById(R.id.audio_view_content)
    setupSubtitleView()
  }

  private fun setupSeekBar() {
    seekBar = rootView.findViewById(R.id.player_seek_bar)
    seekBarLayout = rootView.findViewById(R.id.player_seek_bar_layout)
    timeProgressBar = rootView.findViewById(R.id.seekbar_container)
    textDurationTime = rootView.findViewById(R.id.player_time_duration)
    textCurrentTime = rootView.findViewById(R.id.player_time_current)
  }

  private fun setupSubtitleView() {
    nexxSubtitleView = NexxSubtitleView(
        context,
        0f,
        0f,
        true,
        true
      )
    

    // Because audioViewContent is a ConstraintLayout, addView gives the subtitle view
    // ConstraintLayout params, which the cast below relies on.
    audioViewContent?.addView(nexxSubtitleView)
    (nexxSubtitleView?.layoutParams as LayoutParams).also {
      it.bottomMargin = (resources.getDimension(R.dimen.subtitle_hero_tv_text_bottom_margin)).toInt()
      // The subtitle's bottom is aligned to the controls group's bottom, offset by the margin, and
      // only when the group was found.
      audioControllerViewsGroup?.let { group -> it.bottomToBottom = group.id }
    }
  }

  override fun setAudioThumbUrl(thumbUrl: String, contentDescription: String?) {
    val url = thumbUrl
    audioImage?.let { imageView ->
      Glide
        .with(context)
        .load(if (thumbUrl.contains("http://") || thumbUrl.contains("https://")) url else Uri.fromFile(File(thumbUrl)))
        .into(imageView)
      imageView.contentDescription = contentDescription
    }
  }

  fun setPalette(palette: NexxLayout.Palette) {
    this.palette = palette
    // The background uses the audio background colour, while the times and title share the audio
    // font colour.
    audioControllerViewLayout?.setBackgroundColor(palette.getAudioBackgroundColor())
    textCurrentTime?.setTextColor(palette.getAudioFontColor())
    textDurationTime?.setTextColor(palette.getAudioFontColor())
    title?.setTextColor(palette.getAudioFontColor())
    subtitle?.setTextColor(palette.getAudioSubtitleFontColor())
  }

  /**
   * Only delegates to the superclass, adding no behaviour.
   */
  override fun setVisibility(visibility: Int) {
    super.setVisibility(visibility)
  }

  override fun setTitleFirstLine(firstLine: String?) {
    title?.text = firstLine
  }

  override fun setTitleSecondLine(secondLine: String?) {
    subtitle?.text = secondLine
  }

  /**
   * For example, a second dimension of 1080 gives 378.0, which the callers truncate to 378 px.
   */
  private fun calculateAudioImageSize(): Double =
    // 35% of the second view dimension
    0.35 * (DisplayObserver.getInstance().getViewDimensions().second)

  /**
   * Only NORMAL counts as hero; MINI and any other style do not.
   */
  private fun isAudioHero() = playerViewStyle == PlayerViewStyle.NORMAL

  fun enableCaptionsSelection(captionsSelectionEnabled: Boolean, onClickListener: NexxLayout.OnClickListener) {
    // Outside hero mode this always passes false, whatever the caller requests.
    tvControllersView?.enableCaptionsSelection(isAudioHero() && captionsSelectionEnabled, onClickListener)
  }

  fun enableLanguagesSelection(languagesSelectionEnabled: Boolean, onClickListener: NexxLayout.OnClickListener) {
    tvControllersView?.enableLanguagesSelection(isAudioHero() && languagesSelectionEnabled, onClickListener)
  }

  fun historyEnabled(historyEnabled: Boolean) {
    tvControllersView?.historyEnabled(isAudioHero() && historyEnabled)
  }

  fun infoButtonEnabled(infoButtonEnabled: Boolean) {
    tvControllersView?.infoButtonEnabled(isAudioHero() && infoButtonEnabled)
  }

  fun rackEnabled(rackEnabled: Boolean) {
    tvControllersView?.rackEnabled(isAudioHero() && rackEnabled)
  }

  override fun requestPlayFocus() {
    // Play focus is handed to tvControllersView and nothing happens if it was not found.
    tvControllersView?.requestPlayFocus()
  }

  override fun showUI() {
    // Only the content container is made visible; the visibility of this view itself is left
    // unchanged.
    audioViewContent?.visibility = View.VISIBLE
  }
}
