/*
 * Builds a compact information panel for a player view. It inflates a layout into itself, caches
 * the child views, then fills them with header text, a thumbnail, coloured titles and up to two
 * premiere action buttons styled from the palette. show takes a data object, loads the thumbnail
 * with Glide and fades the wrapper in unless reduced motion is preferred. The download and join
 * setters each style and wire their own button and then call checkPremiereButtonsSpace, so
 * whichever setter runs last can hide the download button when the player is too short for both.
 * update and resetMainText change only the secondary text line, and the two clear methods stop
 * running animations.
 */
package tv.calbeto.android.play.control

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import java.io.File

import tv.calbeto.android.play.R
import tv.calbeto.android.play.device.DisplayObserver
import tv.calbeto.android.play.model.UserMessages
import tv.calbeto.android.play.util.InternalUtils

class SmallInformationPartView(context: Context, private var palette: NexxLayout.Palette) : LinearLayout(context) {
    /**
     * Holds what inflate returns; because this view is passed as the parent and the layout is
     * attached to it, this is the panel itself, so the findViewById calls below search the
     * inflated children.
     */
    private val root: View?
    private val premiereHeader: TextView?
    private val smallInformationText: TextView?
    private val imageView: ImageView?
    private val smallInformationImageGradient: ImageView?
    private val bigButtonInfo: Button?

    private val smallInformationWrapper: ConstraintLayout?

    private val buttonInfo: Button?
    private val title: TextView?
    private val subtitle: TextView?
    val layoutNetworkErrorHintView: LinearLayout?
    private val downloadPremiereButton: LinearLayout?
    private val buttonDownloadText: TextView?
    private val buttonDownloadIcon: TextView?

    private val buttonJoinPremiereText: TextView?
    private val buttonJoinPremiereIcon: TextView?

    private val premiereJoinButton: LinearLayout?

    private var infoContent: IInfoContent? = null

    /**
     * Each lookup goes through root?.findViewById, so a layout without a given id leaves that
     * field null; later code uses null checks or ?. so such views are skipped instead of crashing.
     */
    init {
        root = inflate(context, R.layout.small_information_part, this)
        premiereHeader = root?.findViewById(R.id.premiereheader)
        smallInformationText = root?.findViewById(R.id.small_information_text)
        imageView = root?.findViewById(R.id.small_information_image)
        smallInformationImageGradient = root?.findViewById(R.id.small_information_image_gradient)
        bigButtonInfo = root?.findViewById(R.id.small_information_info)
        smallInformationWrapper = root?.findViewById(R.id.small_information_wrapper)
        buttonInfo = root?.findViewById(R.id.btn_small_information_info)
        title = root?.findViewById(R.id.small_information_title_left)
        subtitle = root?.findViewById(R.id.small_information_subtitle_left)
        layoutNetworkErrorHintView = root?.findViewById(R.id.layoutHint)
        downloadPremiereButton = root?.findViewById(R.id.ll_download_premiere)
        buttonDownloadText = root?.findViewById(R.id.download_premiere_text)
        buttonDownloadIcon = root?.findViewById(R.id.download_premiere_icon)
        buttonJoinPremiereText = root?.findViewById(R.id.join_premiere_text)
        buttonJoinPremiereIcon = root?.findViewById(R.id.join_premiere_icon)
        premiereJoinButton = root?.findViewById(R.id.ll_join_premiere)
    }

    // Two buttons fit only if the player is taller than 40% of the display and the minimum dimension
    private fun checkIfEnoughSpaceForTwoButtons(playerHeight: Float): Boolean {
        // getSize fills the point with the display size in pixels; for a display 1920 px high,
        // playerHeight must exceed 768 and also exceed the min_space_for_two_buttons dimension
        // converted to pixels.
        val wm =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return playerHeight > 0.4 * size.y &&
                playerHeight > resources.getDimension(R.dimen.min_space_for_two_buttons)
    }

    /**
     * Acts only when both buttons are visible and only ever hides the download button, so the join
     * button keeps its place. Once download is GONE, later calls skip the check, and only a new
     * downloadPremiereButtonEnabled call with isEnabled true shows it again.
     */
    private fun checkPremiereButtonsSpace(playerHeight: Int) {
        if (downloadPremiereButton != null && downloadPremiereButton.visibility == View.VISIBLE && premiereJoinButton != null && premiereJoinButton.visibility == View.VISIBLE) {
            downloadPremiereButton.visibility =
                if (checkIfEnoughSpaceForTwoButtons(playerHeight.toFloat())) View.VISIBLE else View.GONE
        }
    }

    /**
     * Serves both premiere buttons. A click runs haptic feedback, then the static data mode check,
     * then the action. When disabled, no listener is set and the button becomes GONE, so it takes
     * no layout space.
     */
    private fun setupDownloadEventButton(
        button: View?,
        isEnabled: Boolean,
        onCheckStaticDataModeClickListener: NexxLayout.OnClickListener,
        downloadAttachments: NexxLayout.OnClickListener,
        performHapticFeedback: NexxLayout.OnClickListener
    ) {
        if (button == null) {
            return
        }

        if (isEnabled) {
            button.setOnClickListener {
                performHapticFeedback.onClick()
                onCheckStaticDataModeClickListener.onClick()
                downloadAttachments.onClick()
            }
        }
        button.visibility = if (isEnabled) View.VISIBLE else View.GONE

    }

    fun downloadPremiereButtonEnabled(
        isEnabled: Boolean,
        onCheckStaticDataModeClickListener: NexxLayout.OnClickListener,
        downloadEvent: NexxLayout.OnClickListener,
        performHapticFeedback: NexxLayout.OnClickListener, playerHeight: Int
    ) {
        if (downloadPremiereButton != null) {
            // The shadowed background is rebuilt from the current palette on every call, so colour
            // changes take effect the next time the button is enabled or disabled.
            downloadPremiereButton.background = InternalUtils.generateBackgroundWithShadow(
                downloadPremiereButton,
                palette.uiButtonBgColor,
                R.dimen.radius_corner,
                R.color.gray_transparent,
                R.dimen.elevation,
                80
            )
        }
        if (buttonDownloadText != null) {
            // The label comes from the shared UserMessages instance rather than from string
            // resources.
            buttonDownloadText.text = UserMessages.getInstance().premiereDownload
        }
        if (buttonDownloadIcon != null) {
            buttonDownloadIcon.setText(R.string.fa_download)
        }
        if (buttonDownloadText != null) {
            buttonDownloadText.setTextColor(palette.uiButtonFontColor)
        }
        if (buttonDownloadIcon != null) {
            buttonDownloadIcon.setTextColor(palette.uiButtonFontColor)
        }
        setupDownloadEventButton(
            downloadPremiereButton,
            isEnabled,
            onCheckStaticDataModeClickListener,
            downloadEvent,
            performHapticFeedback
        )
        // Runs after setupDownloadEventButton so the space check sees the visibility just set.
        checkPremiereButtonsSpace(playerHeight)
    }

    fun premiereJoinButtonEnabled(
        isEnabled: Boolean,
        isSubscribed: Boolean,
        onCheckStaticDataModeClickListener: NexxLayout.OnClickListener,
        joinEvent: NexxLayout.OnClickListener,
        performHapticFeedback: NexxLayout.OnClickListener, playerHeight: Int
    ) {
        if (premiereJoinButton != null) {
            premiereJoinButton.background = InternalUtils.generateBackgroundWithShadow(
                premiereJoinButton,
                palette.uiButtonBgColor,
                R.dimen.radius_corner,
                R.color.gray_transparent,
                R.dimen.elevation,
                80
            )
        }
        if (buttonJoinPremiereText != null) {
            // A subscribed user sees the unsubscribe text and anyone else sees the subscribe text;
            // the bell icon stays the same in both states.
            buttonJoinPremiereText.text =
                if (isSubscribed) UserMessages.getInstance().premiereUnsubscribe else UserMessages.getInstance().premiereSubscribe
        }
        if (buttonJoinPremiereIcon != null) {
            buttonJoinPremiereIcon.setText(R.string.fa_bell)
        }
        if (buttonJoinPremiereText != null) {
            buttonJoinPremiereText.setTextColor(palette.uiButtonFontColor)
        }
        if (buttonJoinPremiereIcon != null) {
            buttonJoinPremiereIcon.setTextColor(palette.uiButtonFontColor)
        }
        setupDownloadEventButton(
            premiereJoinButton,
            isEnabled,
            onCheckStaticDataModeClickListener,
            joinEvent,
            performHapticFeedback
        )
        // Moves input focus to the join button each time it is enabled.
        if (isEnabled) {
            premiereJoinButton?.requestFocus()
        }
        checkPremiereButtonsSpace(playerHeight)
    }

    data class SmallInformationPartViewData(
        val firstLine: String?,
        val secondLine: String?,
        val thumbUrl: String?,
        val imageDescription: String?,
        val title: String?,
        val subtitle: String?,
        val enableStartScreenTitle: Boolean,
        val infoContent: IInfoContent,
        val infoButtonEnabled: Boolean,
        val premiereIcon: Int
    )

    fun show(data: SmallInformationPartViewData) {
        premiereHeader?.text = data.firstLine
        smallInformationText?.text = data.secondLine
        /**
         * With a null or empty URL the image and gradient visibility are left as they were, so an
         * earlier thumbnail stays on screen.
         */
        if (!data.thumbUrl.isNullOrEmpty()) {
            if (imageView != null) {
                // Remote thumbnails are loaded by URL, anything else as a local file
                Glide.with(imageView)
                    .asBitmap()
                    .load(
                        if (data.thumbUrl != null && data.thumbUrl.startsWith("http://")) {
                            data.thumbUrl
                        } else if (data.thumbUrl != null && data.thumbUrl.startsWith("https://")) {
                            data.thumbUrl
                        } else {
                            Uri.fromFile(File(data.thumbUrl!!))
                        }
                    )
                    .into(imageView)
                imageView.contentDescription = data.imageDescription
                imageView.visibility = VISIBLE
                smallInformationImageGradient?.visibility = VISIBLE

            }
        }
        /**
         * With the flag off, the title and subtitle keep their previous text but are still
         * recoloured below.
         */
        if (data.enableStartScreenTitle) {
            title?.text = data.title
            subtitle?.text = data.subtitle
        }

        VideoControllerView.setTextViewFontColor(title, palette)
        VideoControllerView.setTextViewSubtitleColor(subtitle, palette)

        VideoControllerView.setTextViewFontColor(premiereHeader, palette)
        VideoControllerView.setTextViewSubtitleColor(smallInformationText, palette)

        /**
         * The large info button gets the caller's premiere icon, while buttonInfo further down
         * always gets the info circle icon.
         */
        VideoControllerView.updateButtonImage(bigButtonInfo, data.premiereIcon)

        /**
         * The fade takes the wrapper from fully transparent to opaque over 350 ms. With reduced
         * motion the alpha is set straight to 1, so the panel is never left invisible.
         */
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            val fadeIn: Animation = AlphaAnimation(0f, 1f)
            fadeIn.duration = 350L
            smallInformationWrapper?.startAnimation(fadeIn)
        } else {
            smallInformationWrapper?.alpha = 1f
        }

        infoContent = data.infoContent
        VideoControllerView.updateButtonImage(buttonInfo, R.string.fa_info_circle)
    }

    /**
     * Clears only an animation started on this panel itself; the wrapper's fade-in is a child
     * animation and is stopped by resetStartViewRight instead.
     */
    fun clearBaseContainerAnimation() {
        root?.clearAnimation()
    }

    fun resetMainText() {
        // Sets an empty string rather than null, leaving the header and the image untouched.
        smallInformationText?.text = ""
    }

    fun resetStartViewRight() {
        smallInformationWrapper?.clearAnimation()
    }

    /**
     * Replaces only the secondary line; a null text leaves the view blank.
     */
    fun update(text: String?) {
        smallInformationText?.text = text
    }
}
