/*
 * Displays one location-search notice inside a fixed layout that the constructor inflates into
 * this frame. `setNotice` then copies the item's icon, HTML text, action label and click listeners
 * onto the inflated children and sets the content margins. The child views are looked up lazily,
 * so they resolve only after `init` has inflated the layout.
 */
package de.talnolor.locationsearch.notice

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

import talnolor.LocationSearchNotice

class LocationSearchNoticeView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context, null, 0) {

    /**
     * Each lookup runs on first access, which comes after inflation, so none of these fields finds
     * a missing view.
     */
    private val content by lazy { findViewById<ConstraintLayout>(R.id.view_locationsearch_notice_content) }
    private val iconView by lazy { findViewById<ImageView>(R.id.view_locationsearch_notice_icon) }
    private val noticeView by lazy { findViewById<TextView>(R.id.view_locationsearch_notice_text) }
    private val divider by lazy { findViewById<View>(R.id.view_locationsearch_notice_divider) }
    private val actionButton by lazy { findViewById<TextView>(R.id.view_locationsearch_notice_action) }
    private val closeButton by lazy { findViewById<ImageButton>(R.id.view_locationsearch_notice_close) }

    init {
        // Inflation must come first because the lazy fields resolve against the children attached
        // here.
        LayoutInflater.from(context).inflate(R.layout.haf_view_locationsearch_notice, this)

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(context.getColor(de.talnolor.spf.R.color.haf_bg_main))
    }

    /**
     * A null item leaves the view exactly as it was; no field is cleared.
     */
    fun setNotice(item: LocationSearchNotice?) {
        if (item == null) {
            return
        }

        // A zero resource id skips the update, so the view keeps its previous icon, text or label
        // rather than being emptied.
        if (item.iconRes != 0) {
            iconView.setImageResource(item.iconRes)
        }

        if (item.noticeRes != 0) {
            noticeView.text = Html.fromHtml(context.getString(item.noticeRes))
        }

        if (item.actionButtonTextRes != 0) {
            actionButton.text = context.getString(item.actionButtonTextRes)
        }

        // The divider switches to INVISIBLE rather than GONE, so it still takes up layout space
        // when the action button is hidden.
        ViewUtils.setVisible(divider, item.showActionButton, View.INVISIBLE)
        ViewUtils.setVisible(actionButton, item.showActionButton)
        actionButton.setOnClickListener(item.onActionButtonClickListener)

        closeButton.setOnClickListener(item.onCloseButtonClickListener)

        // `getDimension` returns a float, and `toInt` truncates it, so a value of 24.7 becomes 24.
        val padding = context.resources.getDimension(de.talnolor.spf.R.dimen.haf_large).toInt()
        val contentLayoutParams: ViewGroup.MarginLayoutParams = content.layoutParams as ViewGroup.MarginLayoutParams
        // Only the first entry gets a top margin. With a padding of 24, the margins are
        // 24,24,24,24 for the first entry and 24,0,24,24 for the others.
        val paddingTop: Int = if (item.isFirstEntry) padding else 0
        contentLayoutParams.setMargins(padding, paddingTop, padding, padding)
        content.layoutParams = contentLayoutParams
    }
}
