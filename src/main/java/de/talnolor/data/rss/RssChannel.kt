/*
 * Holds an RSS channel's settings and icon, picks a drawable to show for it, and merges in values
 * from another channel.
 */
package de.talnolor.data.rss

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import talnolor.ChannelIconFetchJob
import talnolor.RssImage
import talnolor.RssDataUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

data class RssChannel @JvmOverloads constructor(
    var id: String = "",
    var name: String = "",
    var url: String = "",
    var link: String? = null,
    var subscribable: Boolean = false,
    var automaticDisplay: Boolean = false,
    var description: String? = null,
    var publishDate: Long = 0,
    var listPosition: Int = 1,
    var icon: RssImage? = null,
    var pushId: String = "",
    var autoSubscribed: Boolean = false,
    var hasSubscribed: Boolean = false
) {
    /**
     * Returns the image's drawable when set; otherwise returns the default resource, and runs
     * ChannelIconFetchJob on the IO dispatcher if the image has content.
     */
    fun getIconDrawable(context: Context, defaultResource: Int): Drawable? {
        var icon: Drawable? = null
        val image = this.icon
        if (image != null) {
            icon = image.drawable
            if (icon != null) {
                return icon
            }
        }
        icon = ContextCompat.getDrawable(context, defaultResource)
        val repo = RssDataUpdater.instance
        // Load the channel's icon, if it has one, in the background while the fallback is shown
        if (image?.hasContent() == true) GlobalScope.launch(Dispatchers.IO) {
            // The application context keeps the job from holding the caller's context, such as an
            // Activity.
            ChannelIconFetchJob(context.applicationContext, this@RssChannel, repo).run()
        }
        return icon
    }

    /**
     * Id, name, link, description, publish date and hasSubscribed stay as they are.
     */
    fun merge(other: RssChannel) {
        toString()
        // An existing URL is kept; only an empty one is filled from the other.
        if (url.length == 0) url = other.url
        subscribable = other.subscribable
        automaticDisplay = other.automaticDisplay
        listPosition = other.listPosition
        autoSubscribed = other.autoSubscribed
        if (other.pushId.length > 0) pushId = other.pushId
        val otherIcon = other.icon
        // If this channel has no icon, an empty one is created so the other's icon can be merged
        // into it; if the other has no icon, the current one is left alone.
        if (otherIcon != null) {
            var ownIcon = icon
            if (ownIcon == null) {
                ownIcon = RssImage()
                icon = ownIcon
            }
            ownIcon.mergeFrom(otherIcon)
        }
        toString()
    }
}
