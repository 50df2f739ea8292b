/*
 * Feed view model for a single channel, which is set on the adapter at construction so later loads
 * cover it.
 */
package de.talnolor.ui.news.viewmodel;

import de.talnolor.data.rss.ChannelLoader;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.ui.news.a.SingleFeedSource;

public class NewsFeed extends AbstractNewsFeed<RssChannel> {
    public NewsFeed(SingleFeedSource feedAdapter, ChannelLoader feedSource, RssChannel feed) {
        super(feedAdapter, feedSource);
        feedAdapter.setChannel(feed);
    }
}
