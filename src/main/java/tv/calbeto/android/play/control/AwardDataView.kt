/*
 * Builds a small view showing one award entry: the date, award name, category and nominee state.
 * The layout is inflated and its four text views are looked up once, when the view is created.
 * bindData then fills and colors only the fields that are present.
 */
package tv.calbeto.android.play.control

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Locale
import tv.calbeto.android.play.R
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult
import tv.calbeto.android.play.model.UserMessages
import tv.calbeto.android.play.util.InternalUtils

/**
 * Compared exactly against the award state in bindData.
 */
const val NOMINEE: String = "nominee"

class AwardDataView(context: Context) : RelativeLayout(context) {

    private val root = LayoutInflater.from(context).inflate(R.layout.award_data_view_layout, this, false)
    private val awardsDate: TextView
    private val awardsAward: TextView
    private val awardsCategory: TextView
    private val awardsState: TextView

    init {
        addView(root)
        // The !! makes construction throw if the layout lacks any of these ids.
        awardsDate = root.findViewById<TextView>(R.id.awards_date)!!
        awardsAward = root.findViewById<TextView>(R.id.awards_award)!!
        awardsCategory = root.findViewById<TextView>(R.id.awards_category)!!
        awardsState = root.findViewById<TextView>(R.id.awards_state)!!
    }

    /**
     * A null field leaves its view's earlier text and visibility untouched, so rebinding a reused
     * view can show stale values.
     */
    fun bindData(data: MediaResult.AwardData, language: String, palette: NexxLayout.Palette) {

        data.date?.let {
            // A date that fails to parse yields 0 and is not shown; the pattern uses "dd", which
            // SimpleDateFormat reads as day of month.
            val epochSec =
                (SimpleDateFormat("yyyy-MM-dd", Locale(language)).parse(it)?.time ?: 0L) / 1000
            if (epochSec > 0) {
                val date = InternalUtils.timestampToLocalDate(epochSec, language, false)
                awardsDate.text = date
            }
            // The subtitle color is applied even when the date could not be shown.
            VideoControllerView.setTextViewSubtitleColor(awardsDate, palette)
        }
        data.award?.let {
            awardsAward.text = it
            VideoControllerView.setTextViewFontColor(awardsAward, palette)
            awardsAward.visibility = View.VISIBLE
        }
        data.category?.let {
            awardsCategory.text = it
            VideoControllerView.setTextViewFontColor(awardsCategory, palette)
            awardsCategory.visibility = View.VISIBLE
        }
        data.state?.let {
            // The text is always the nominee message, whatever the state is; the state only
            // decides whether it is visible.
            awardsState.text = UserMessages.getInstance().awardsNominee
            VideoControllerView.setTextViewFontColor(awardsState, palette)
            awardsState.visibility = if (it == NOMINEE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
