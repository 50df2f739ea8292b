/*
 * Supplies no title and offers a website view only for locations with a non-empty URL. A single
 * view is cached per provider and reused while its URL matches.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Location

class LocationWebsiteProvider(val context: Context) : EventOverlayProvider {

    internal var cachedWebsite: UrlContentView? = null

    override fun getTitle(location: Location): String? {
        return null
    }

    override fun getView(location: Location): ViewComponent? {
        val website = location.websiteURL?.takeIf { it.isNotEmpty() } ?: return null

        return cachedWebsite?.takeIf { it.contentUrl == website } ?: UrlContentView(context, website).also { cachedWebsite = it }
    }
}
