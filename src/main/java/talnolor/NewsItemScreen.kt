/*
 * Shows one RSS news item, either as a full screen or as a dialog over the current screen. Both
 * inflate the same layout and fill it through NewsItemViews.bindItem. Both also mark the item
 * visited in a GlobalScope coroutine. The screen reads its item from the arguments that
 * newInstance stores under EXTRA_ITEM_ID.
 */
package talnolor

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.isVisible
import de.talnolor.android.R
import de.talnolor.data.rss.RssItem
import de.talnolor.tracking.Webbug
import de.talnolor.utils.WebContentUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NewsItemScreen : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set while the view is being created, before the layout is returned.
        defaultMenuActions = true

        return inflater.inflate(R.layout.haf_screen_news_item, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so returning to the screen counts again.
        Webbug.trackScreen(requireActivity(), "newsfeed-item")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the arguments are missing or do not hold an RssItem under this key.
        val item = requireArguments().get(EXTRA_ITEM_ID) as RssItem

        // GlobalScope is not tied to the fragment, so the item is marked visited even if the
        // screen closes first.
        GlobalScope.launch {
            RssDataUpdater.instance.setItemsVisited(item)
        }

        NewsItemViews.bindItem(view, item)
    }

    /**
     * Shows an item as a dialog over the current screen and marks it read, so it is not queued
     * again.
     */
    object NewsItemPopup {
        fun showRssItemPopup(activity: Activity, item: RssItem) {
            // Inflated without a parent, because the dialog supplies the container.
            val view = activity.layoutInflater.inflate(R.layout.haf_screen_news_item, null)
            NewsItemViews.bindItem(view, item)
            AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            GlobalScope.launch {
                RssDataUpdater.instance.setItemsVisited(item)
            }
        }
    }

    object NewsItemViews {
        /**
         * The item is serialized into the arguments, so onViewCreated can read it back; the title
         * is set directly on the new instance.
         */
        fun newInstance(title: String, item: RssItem): NewsItemScreen =
            NewsItemScreen().apply {
                arguments = Bundle().also {
                    it.putSerializable(EXTRA_ITEM_ID, item)
                }
                this.title = title
            }

        /**
         * Each view is looked up on its own, so a layout that lacks one of them just skips that
         * field.
         */
        fun bindItem(view: View, item: RssItem) {
            view.findViewById<TextView>(de.talnolor.spf.R.id.news_item_title)?.run {
                // The title's HTML is parsed and only its plain text is kept.
                text = Html.fromHtml(item.title, Html.FROM_HTML_MODE_LEGACY).toString()
            }

            view.findViewById<TextView?>(de.talnolor.spf.R.id.news_item_published)?.run {
                text = item.formatPublishDate(context)
            }

            // The description is rendered as HTML in UTF-8, taken as it is (not read as a URL, where
            // '%' and '#' would be escapes and the fragment).
            view.findViewById<WebView?>(de.talnolor.spf.R.id.news_item_description)?.run {
                loadDataWithBaseURL(
                    null,
                    item.getDescriptionAsHtml(context),
                    "text/html",
                    "UTF-8",
                    null
                )
            }

            view.findViewById<ViewGroup?>(de.talnolor.spf.R.id.news_item_link_container)?.run {
                // An empty link hides the whole link container.
                isVisible = item.link.isNotEmpty()
            }

            view.findViewById<TextView?>(de.talnolor.spf.R.id.news_item_link)?.run {
                // The link goes into a string resource, and the result is set as HTML text under
                // the key "newsfeed-item-link-pressed".
                val text = context.resources.getString(de.talnolor.spf.R.string.haf_news_link, item.link)
                WebContentUtils.setHtmlText(this, text, "newsfeed-item-link-pressed")
            }

        }
    }

    companion object {
        const val EXTRA_ITEM_ID = "NewsFeedItemScreen.EXTRA_ITEM_ID"
    }

}
