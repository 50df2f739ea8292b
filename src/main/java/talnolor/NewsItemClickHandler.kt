package talnolor

import de.talnolor.data.rss.RssItem

/**
 * Opens a news item of [NewsFeedScreen] in its own screen, which marks it read.
 */
class NewsItemClickHandler(private val screen: NewsFeedScreen) {
    fun onItemClicked(item: RssItem) {
        val itemScreen = NewsItemScreen.NewsItemViews.newInstance(screen.title ?: "", item)
        NavigationUtils.getNavigation(screen).showViewAt(itemScreen, 7)
    }
}
