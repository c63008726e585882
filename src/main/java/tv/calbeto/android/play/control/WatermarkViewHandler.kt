/*
 * Overlays an image watermark on the anchor view group, fading it in once its bitmap has loaded.
 * The constructor inflates the watermark layout into the anchor and keeps the image view it finds.
 * showWatermark stores the size percentage, sets the placement rules and margins, sizes the view
 * through adjustWatermark, and then starts the image load. adjustWatermark reads the stored
 * percentage, so calling it before showWatermark gives a zero size. Every method does nothing when
 * the layout has no watermark image view.
 */
package tv.calbeto.android.play.control

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tv.calbeto.android.play.R
import tv.calbeto.android.play.device.DisplayObserver

class WatermarkViewHandler(
    private val viewGroupAnchor: ViewGroup,
    private val mediaPlayerControl: VideoControllerView.MediaPlayerControl) {
    /**
     * Stays null if the inflated layout has no view with this id, which turns every method into a
     * no-op.
     */
    private val watermark: ImageView?
    private var watermarkPercentage = 0f

    init {
        View.inflate(viewGroupAnchor.context, R.layout.watermark_part, viewGroupAnchor)
        watermark = viewGroupAnchor.findViewById<View>(R.id.watermark_imageview) as ImageView?
    }

    fun adjustWatermark() {
        if (watermark != null) {
            val watermarkLayoutParams = watermark!!.layoutParams as RelativeLayout.LayoutParams
            val anchorHeight = viewGroupAnchor.height
            // In fullscreen the watermark shrinks to two thirds. For example, size 10 on a 600 px
            // anchor gives 60 px normally and 40 px in fullscreen.
            val fullscreenReductionFactor = if (mediaPlayerControl.isFullScreen()) 0.6666667f else 1f
            // Width and height both come from the anchor height, so the watermark is always
            // square; an anchor not yet laid out has height 0 and gives a 0 px watermark.
            watermarkLayoutParams.height =
                (watermarkPercentage / 100.toFloat() * anchorHeight * fullscreenReductionFactor).toInt()
            watermarkLayoutParams.width =
                (watermarkPercentage / 100.toFloat() * anchorHeight * fullscreenReductionFactor).toInt()
            watermark!!.layoutParams = watermarkLayoutParams
        }
    }

    val isShowing: Boolean
        get() = watermark != null && watermark!!.visibility == View.VISIBLE

    fun showWatermark(
        icon: String,
        position: String,
        watermarkOpacity: Int,
        watermarkPadding: Int,
        watermarkSize: Int) {
        if (watermark != null) {
            val paddingPx =
                DisplayObserver.getInstance().pixelsToNativePixels(watermarkPadding.toFloat()).toInt()
            // Starts fully transparent so nothing shows until the bitmap is ready.
            watermark!!.alpha = 0f
            // Maps a 0 to 100 percent value to an alpha from 0 to 1; for example, 50 becomes 0.5.
            val opacity = watermarkOpacity / 100f
            watermarkPercentage = watermarkSize.toFloat()
            (watermark!!.layoutParams as RelativeLayout.LayoutParams).also {
                // Positions are matched by substring, so a value such as "top-left" adds both a
                // top rule and a left rule.
                if (position.contains("center")) it.addRule(RelativeLayout.CENTER_IN_PARENT)
                if (position.contains("top")) it.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                if (position.contains("bottom")) it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // In right-to-left layouts "left" and "right" swap parent edges, keeping the
                // watermark on the visual side named.
                if (DisplayObserver.getInstance().layoutInRTL()) {
                    if (position.contains("left")) it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    if (position.contains("right")) it.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                } else {
                    if (position.contains("left")) it.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    if (position.contains("right")) it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
                it.setMargins(paddingPx, paddingPx, paddingPx, paddingPx)
                watermark!!.layoutParams = it
                adjustWatermark()
                Glide.with(watermark!!)
                    .asBitmap()
                    .load(icon)
                    .listener(object : RequestListener<Bitmap?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap?>,
                            isFirstResource: Boolean): Boolean {
                            // Returning false lets Glide run its normal failure handling, and the
                            // watermark stays at alpha 0.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean): Boolean {
                            // Visibility and opacity are set only once a bitmap exists. Returning
                            // false still lets Glide put the bitmap into the view.
                            watermark!!.visibility = View.VISIBLE
                            watermark!!.alpha = opacity
                            // The fade from 0 to the target opacity runs for 350 ms and is skipped
                            // when reduced motion is preferred.
                            if (!DisplayObserver.getInstance().prefersReducedMotion()) {
                                AlphaAnimation(0f, opacity).also {
                                    it.duration = 350
                                    watermark!!.startAnimation(it)
                                }
                            }
                            return false
                        }
                    })
                    .into(watermark!!)
            }
        }
    }

    fun hide() {
        if (watermark != null) {
            // GONE frees the watermark's layout space and makes isShowing false.
            watermark!!.visibility = View.GONE
        }
    }
}
