/*
 * Feed view model for all stored channels, which are handed to the adapter once when this object
 * is built.
 */
package de.talnolor.ui.news.viewmodel;

import java.util.List;

import de.talnolor.data.rss.ChannelStore;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.ui.news.a.FeedListSource;

public class NewsFeedList extends AbstractNewsFeed<List<RssChannel>> {

    public NewsFeedList(FeedListSource feedsAdapter, ChannelStore feedSource) {
        super(feedsAdapter, feedSource);
        feedsAdapter.setChannels(feedSource.getChannels());
    }
}
