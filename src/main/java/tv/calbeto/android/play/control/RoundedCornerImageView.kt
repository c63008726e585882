/*
 * Draws an image view whose background color and image share a rounded-rectangle outline, with a
 * separate radius for each corner. When XML attributes are given, a single radius for all corners
 * wins; otherwise per-corner values are used, and if none are set the default from resources
 * applies. Every constructor runs setup, which loads that default before parsing attributes so the
 * fallback is ready. The color setters update the stored color and radii and invalidate the view,
 * and onDraw rebuilds the path from the current size on every draw.
 */
package tv.calbeto.android.play.control

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import tv.calbeto.android.play.R

/**
 * This [AppCompatImageView] allows to specify a round radius for its four corners. This radius can be
 * custom for each corner and can be updated anytime, together with the background color.
 */
class RoundedCornerImageView : AppCompatImageView {

    /**
     * Radii in the x/y pair layout that Path.addRoundRect expects: 0-1 top-left, 2-3 top-right,
     * 4-5 bottom-right, 6-7 bottom-left. Both values of a pair are always equal, so each corner is
     * circular; all are 0 until set.
     */
    private val roundRadius: FloatArray = FloatArray(8)

    /**
     * Left and top stay 0; right and bottom are refreshed from the view size in onDraw.
     */
    private val rect: RectF = RectF(0f, 0f, 0f, 0f)

    private val paint = Paint()

    private val path: Path = Path()

    /**
     * 0 is fully transparent ARGB, so nothing shows behind the image until a color is set.
     */
    private var bgColor:Int = 0

    constructor(context: Context) : super(context) {
        setup(context, null)
    }

    /**
     * getDimension returns the -1 default when an attribute is absent, so a negative value means
     * unset.
     */
    private fun readRoundRadiusAttr(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView)
            try {
                // check if a general radius is set
                val generalRadius = a.getDimension(R.styleable.RoundedCornerImageView_round_radius, -1f)
                // Uses >= 0 so that an explicit general radius of 0 still wins and gives square
                // corners.
                if (generalRadius >= 0f) {
                    // since a general radius has been set, apply this to all corners
                    updateRadius(generalRadius)
                } else {
                    // otherwise look for specific corner radius
                    val topLeft = a.getDimension(R.styleable.RoundedCornerImageView_radius_top_left, -1f)
                    val topRight = a.getDimension(R.styleable.RoundedCornerImageView_radius_top_right, -1f)
                    val bottomRight = a.getDimension(R.styleable.RoundedCornerImageView_radius_bottom_right, -1f)
                    val bottomLeft = a.getDimension(R.styleable.RoundedCornerImageView_radius_bottom_left, -1f)

                    // The default is used only when all four are absent; if some are set, the
                    // unset ones pass through as -1.
                    if (topLeft < 0 && topRight < 0 && bottomLeft < 0 && bottomRight < 0) {
                        // no corner radius set, fall back to the default radius
                        updateRadius(DEFAULT_ROUND_RADIUS)
                    } else {
                        updateRadius(topLeft, topRight, bottomRight, bottomLeft)
                    }
                }
            } finally {
                // Recycling in finally returns the TypedArray even if reading throws.
                a.recycle()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup(context, attrs)
    }

    private fun readDefaultRadius(){
       // Writes the shared top-level value, so all instances see the latest read; it runs before
       // the attributes are parsed so the fallback is ready.
       DEFAULT_ROUND_RADIUS = resources.getDimension(R.dimen.radius_default)
    }

    /**
     * Read the default radius and the radius attributes, if any
     */
    private fun setup(context: Context, attrs: AttributeSet?) {
        readDefaultRadius()
        // With the one-argument constructor, attrs is null and all radii stay 0.
        attrs?.let { readRoundRadiusAttr(context, attrs) }
    }

    private fun updateRadius(radius: Float) {
        updateRadius(radius, radius, radius, radius)
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = bgColor
        // Size is read on each draw, so the path follows layout changes; for example, a 200x100
        // view gives the rect (0,0,200,100).
        rect.right = width.toFloat()
        rect.bottom = height.toFloat()
        path.reset()
        path.addRoundRect(rect, roundRadius, Path.Direction.CW)

        // Fills the shape with bgColor first, then clips, so super.onDraw paints the image only
        // inside the same rounded outline.
        canvas.drawPath(path, paint)
        canvas.clipPath(path)

        super.onDraw(canvas)
    }

    override fun setBackgroundColor(color: Int) {
        // Keeps the current radii by passing each corner's x value (indices 0, 2, 4, 6) in TL, TR,
        // BR, BL order; super is not called, so the color lives only in bgColor.
        setBackgroundLookAndFeel(color,roundRadius[0],roundRadius[2],roundRadius[4],roundRadius[6])
    }

    fun setBackgroundLookAndFeel(color: Int, radius: Float){
        bgColor = color
        updateRadius(radius)
        // Schedules a redraw so onDraw rebuilds the path with the new values.
        invalidate()
    }

    private fun updateRadius(topLeft:Float, topRight:Float,
                             bottomRight:Float, bottomLeft:Float){
        // Each corner's y value is written, then copied into its x slot.
        roundRadius[1] = topLeft
        roundRadius[0] = roundRadius[1]
        roundRadius[3] = topRight
        roundRadius[2] = roundRadius[3]
        roundRadius[5] = bottomRight
        roundRadius[4] = roundRadius[5]
        roundRadius[7] = bottomLeft
        roundRadius[6] = roundRadius[7]
    }

    fun setBackgroundLookAndFeel(bgColor:Int ,topLeft:Float, topRight:Float,
                                      bottomRight:Float,bottomLeft:Float){
        this.bgColor = bgColor
        updateRadius(topLeft, topRight, bottomRight, bottomLeft)
        invalidate()
    }
}
