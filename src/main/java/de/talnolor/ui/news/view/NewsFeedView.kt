/*
 * Displays one RSS channel as a row. The layout is inflated in init, and setChannel then fills in
 * the title, description, new-message badge, push button and icon from the channel. Child views
 * are looked up lazily on first access, which comes after inflation has added them. The push
 * button passes each click to pushClickListener with the bound channel and pushTrackingKey, so the
 * key must be set before a click.
 */
package de.talnolor.ui.news.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout

import de.talnolor.android.R
import de.talnolor.data.rss.RssChannel
import de.talnolor.utils.ViewUtils

/**
 * View displaying an RSS channel.
 */
class NewsFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @StyleRes defStyleRes: Int = R.style.HaCon_Widget_NewsFeedView) : ConstraintLayout(context, attrs, 0, defStyleRes) {
    val content: View by lazy {
        findViewById<View>(R.id.news_feed_content)
    }

    val titleView: TextView by lazy {
        findViewById<TextView>(R.id.text_news_feed_title)
    }

    val descView: TextView by lazy {
        findViewById<TextView>(R.id.text_news_feed_desc)
    }

    val badge: View by lazy {
        findViewById<View>(R.id.image_news_feed_badge)
    }

    val pushButton: View by lazy {
        findViewById<View>(R.id.button_news_feed_push)
    }

    val imageView: ImageView by lazy {
        findViewById<ImageView>(R.id.image_news_feed_icon)
    }

    var channel: RssChannel? = null

    lateinit var pushTrackingKey: String

    /**
     * Called with the channel and the tracking key when the push button is clicked.
     */
    var pushClickListener: ((RssChannel, String) -> Unit)? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_news_feed, this)
    }

    fun setChannel(channel: RssChannel, newMessages: Int) {
        this.channel = channel
        // The spoken label combines the name and description with two optional parts. An empty
        // string is passed for each part that does not apply; for example, when newMessages is 0,
        // no new-messages text is included.
        content.contentDescription = context.getString(
            de.talnolor.spf.R.string.haf_descr_news_channel_description,
            channel.name,
            channel.description,
            if (newMessages > 0) context.getString(de.talnolor.spf.R.string.haf_descr_push_new_messages_available) else "",
            if (channel.pushId.isNotEmpty()) context.getString(de.talnolor.spf.R.string.haf_descr_news_subscribed) else ""
        )
        // Html.fromHtml parses markup in the channel name, and toString keeps only its plain text,
        // so tags are not shown literally.
        ViewUtils.setText(titleView, Html.fromHtml(channel.name, Html.FROM_HTML_MODE_LEGACY).toString())
        // A null description is passed on as empty text rather than null.
        ViewUtils.setTextAndVisibility(descView, Html.fromHtml(channel.description ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
        ViewUtils.setVisible(badge, newMessages > 0)
        ViewUtils.setVisible(pushButton, channel.subscribable)
        // The selected state follows a non-empty pushId, while the button's spoken label below
        // follows hasSubscribed.
        pushButton.isSelected = channel.pushId.isNotEmpty()
        pushButton.contentDescription = pushButton.context.getString(if (channel.hasSubscribed)
            de.talnolor.spf.R.string.haf_descr_news_channel_alarm_on
        else
            de.talnolor.spf.R.string.haf_descr_news_channel_alarm_off)
        // Each call replaces the previous listener, so a click reports the channel from the most
        // recent setChannel call.
        pushButton.setOnClickListener {
            // The lateinit pushTrackingKey is read only on click, so it must have been set before
            // any push click, or this throws.
            pushClickListener?.invoke(channel, pushTrackingKey)
        }
        val content = channel.icon
        // An icon that has content but no data yet gets the missing-image background; every other
        // case, including no icon at all, gets the normal background.
        if (content != null && content.hasContent() && content.data == null) {
            imageView.setBackgroundResource(de.talnolor.spf.R.color.online_image_background_missing)
            imageView.setImageDrawable(null)
        } else {
            imageView.setBackgroundResource(de.talnolor.spf.R.color.online_image_background)
        }
        imageView.setImageDrawable(channel.getIconDrawable(context, R.drawable.haf_menu_rss_inactive))
    }

}
