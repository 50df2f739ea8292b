/*
 * Observable base for news screens that pairs a list adapter with a repository. load marks the
 * feed as loading and asks the repository to load the adapter's feeds, passing a callback that
 * carries this feed and the optional filter. The bindable loading and empty-result flags are
 * derived from the loading state and the adapter's item count.
 */
package de.talnolor.ui.news.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.Nullable;

import de.talnolor.data.b.NewsFilter;
import de.talnolor.data.rss.NewsRepository;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.news.a.NewsListSource;

public abstract class AbstractNewsFeed<T> extends BaseObservable {

    private boolean loading;

    final NewsListSource<T> adapter;
    private final NewsRepository<T> feedSource;

    protected AbstractNewsFeed(NewsListSource<T> adapter, NewsRepository<T> feedSource) {
        this.adapter = adapter;
        this.feedSource = feedSource;
    }

    @Bindable
    public boolean isEmptyResult() {
        // Empty only once loading has stopped, so a list that is still being fetched is not shown
        // as empty.
        return !loading && getNewsFeedAdapter().getCount() == 0;
    }

    @Bindable
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // data binding property ids
        notifyPropertyChanged(20);
        notifyPropertyChanged(24);
    }

    public CustomListAdapter getNewsFeedAdapter() {
        return adapter;
    }

    public void load() {
        load(null);
    }

    public void load(@Nullable NewsFilter filter) {
        setLoading(true);
        feedSource.load(adapter.getFeeds(), new LoadCallback(this, filter));
    }

}
