/*
 * Draws a legend of reachable minutes inside a flexbox: a prefix label, then five coloured cells
 * covering equal ranges up to a maximum duration, then a suffix label kept beside the last cell.
 * buildLegend rebuilds all of this whenever the maximum changes, and setLoading swaps the header
 * and cells for a progress bar. onMeasure sizes the view to the height that the header, the
 * content and the divider need.
 */
package de.talnolor.maps.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import de.talnolor.android.map.R
import de.talnolor.utils.ViewUtils
import androidx.core.view.MarginLayoutParamsCompat as MarginUtils

class ReachabilityLegendView(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {
    /**
     * One colour per cell, indexed by cell position, so segmentCount must not exceed these five
     * entries.
     */
    val segmentColors = intArrayOf(
            Color.parseColor("#FF8BFD8C"),
            Color.parseColor("#FF8DFBFB"),
            Color.parseColor("#FFFDFE8F"),
            Color.parseColor("#FFFCCE87"),
            Color.parseColor("#FFFB9F8F"))

    /**
     * GradientDrawable reads these as x/y radius pairs for top-left, top-right, bottom-right and
     * bottom-left, so topCornerRadii rounds the left-hand corners and bottomCornerRadii the
     * right-hand ones.
     */
    val topCornerRadii: FloatArray
    val bottomCornerRadii: FloatArray

    val loadingBar: ProgressBar?
    val headerText: TextView?
    val contentLayout: FlexboxLayout?
    val divider: View?

    private var maxDuration: Int = 20
    val segmentCount: Int
        get() = field

    init {
        val radius = resources.getDimension(R.dimen.haf_reachability_cell_radius)
        topCornerRadii = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
        bottomCornerRadii = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
        // Set before buildLegend runs below, which reads it along with the radii and the views
        // found above.
        segmentCount = 5

        LayoutInflater.from(context).inflate(R.layout.haf_view_reachability_legend, this, true)
        orientation = VERTICAL

        loadingBar = findViewById(R.id.progress_map_reachability_loading)
        headerText = findViewById(R.id.text_map_reachability_legend_header)
        contentLayout = findViewById(R.id.text_map_reachability_legend_content)
        divider = findViewById(R.id.divider)

        buildLegend()
    }

    /**
     * Sums the three children's heights plus their vertical margins, raises that to at least
     * minimumHeight and caps it at the parent's size, then passes it on as EXACTLY. Example:
     * parent 500, children 120, minimum 80 gives exactly 120; a parent of 100 gives 100.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightPadding = 0
        newHeightPadding += measureChildHeight(widthMeasureSpec, divider)
        newHeightPadding += measureChildHeight(widthMeasureSpec, contentLayout)
        newHeightPadding += measureChildHeight(widthMeasureSpec, headerText)
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(heightMeasureSpec).coerceAtMost(minimumHeight.coerceAtLeast(newHeightPadding)), View.MeasureSpec.EXACTLY))
    }

    /**
     * The divider is not touched, so it keeps its visibility in both states.
     */
    public fun setLoading(isLoading: Boolean) {
        ViewUtils.setVisible(loadingBar, isLoading)
        ViewUtils.setVisible(headerText, !isLoading)
        ViewUtils.setVisible(contentLayout, !isLoading)
    }

    public fun setMaxDuration(duration: Int) {
        maxDuration = duration
        buildLegend()
    }

    private fun buildLegend() {
        // Clearing first keeps repeated calls from adding a second set of cells.
        contentLayout?.removeAllViews()

        contentLayout?.let { flex ->
            TextView(context).apply {
                setText(R.string.haf_map_reachable_minutes_prefix)
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    marginEnd = context.resources.getDimension(R.dimen.haf_tiny).toInt()
                }
                setTextAppearance(R.style.HaCon_Text_Flyout_Reachability_SubText)
                flex.addView(this)
            }
        }

        // Integer division: the default 20 over 5 cells gives steps of 4, so cells read 0–4 up to
        // 16–20. With 23 the step is still 4 and the last cell ends at 20; below 5 every cell
        // reads 0 to 0.
        val iterationValue: Int = maxDuration / segmentCount
        for (i in 0 until segmentCount) {
            // contentLayout is passed only for layout params; the cell is added later, and not at
            // all if contentLayout is null.
            val cell: TextView = LayoutInflater.from(context).inflate(R.layout.haf_view_reachability_legend_cell, contentLayout, false) as TextView
            cell.text = context.getString(R.string.haf_reachability_cell_text_placeholder, i * iterationValue, (i+1) * iterationValue)

            val background = GradientDrawable()
            // Middle cells keep square corners, since a new GradientDrawable has no radius.
            if (i == 0) { //first
                background.cornerRadii = topCornerRadii
            } else if (i == (segmentCount-1)) { //last
                background.cornerRadii = bottomCornerRadii
            }

            background.setColor(segmentColors[i])
            cell.background = background
            if (i != (segmentCount-1)) {
                contentLayout?.addView(cell)
            } else {
                // The last cell and the suffix share one horizontal LinearLayout, so the flexbox
                // treats them as a single item and never puts them on different lines.
                contentLayout?.let { flex ->
                    val layout = LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                    }
                    TextView(context).apply {
                        setText(R.string.haf_map_reachable_minutes_suffix)
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                            marginStart = context.resources.getDimension(R.dimen.haf_tiny).toInt()
                        }
                        setTextAppearance(R.style.HaCon_Text_Flyout_Reachability_SubText)
                        layout.addView(cell)
                        layout.addView(this)
                    }

                    flex.addView(layout)
                }
            }
        }
    }

    companion object {
        /**
         * Measures the child at the incoming width minus its start and end margins, keeping the
         * incoming mode, with unlimited height, then adds its top and bottom margins. A null child
         * counts as 0. Example: width 400 with margins 16 and 16 measures the child 368 wide.
         */
        private fun measureChildHeight(measureSpec: Int, child: View?): Int {
            if (child == null) {
                return 0
            }
            val maxChildHeight = View.MeasureSpec.getSize(measureSpec) - (if (child.getLayoutParams() is ViewGroup.MarginLayoutParams) MarginUtils.getMarginStart(child.getLayoutParams() as ViewGroup.MarginLayoutParams) else 0)
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(maxChildHeight - (if (child.getLayoutParams() is ViewGroup.MarginLayoutParams) MarginUtils.getMarginEnd(child.getLayoutParams() as ViewGroup.MarginLayoutParams) else 0), View.MeasureSpec.getMode(measureSpec)),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            return child.measuredHeight + ((child.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((child.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        }
    }
}
