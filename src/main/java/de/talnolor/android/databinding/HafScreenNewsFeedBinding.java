package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.NewsFeed;
import de.talnolor.ui.news.viewmodel.RssChannelViewModel;

/**
 * Base binding for the news feed screen. It exposes the refresh layout and three bindable
 * variables: the feed model, the RSS channel and the actions.
 */
public abstract class HafScreenNewsFeedBinding extends ViewDataBinding {

    // views
    @NonNull
    public final SwipeRefreshLayout swipeRefreshNewsItems;

    /**
     * Each bindable variable has an abstract setter. Implementations are expected to raise a
     * property change for it.
     */
    @Bindable
    protected NewsFeed model;
    @Bindable
    protected RssChannelViewModel channel;
    @Bindable
    protected Actions actions;

    // initializing mandatory elements
    protected HafScreenNewsFeedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                       SwipeRefreshLayout swipeRefreshNewsItems) {
        // The local field count comes from the implementation and covers the variables it
        // observes.
        super(bindingComponent, root, localFieldCount);
        this.swipeRefreshNewsItems = swipeRefreshNewsItems;

    }

    // model getter
    @Nullable
    public NewsFeed getModel() {
        return model;
    }

    // model setter
    public abstract void setModel(@Nullable NewsFeed model);
    // channel getter
    @Nullable
    public RssChannelViewModel getChannel() {
        return channel;
    }

    // channel setter
    public abstract void setChannel(@Nullable RssChannelViewModel channel);
    // actions getter
    @Nullable
    public Actions getActions() {
        return actions;
    }

    // actions setter
    public abstract void setActions(@Nullable Actions actions);

    @NonNull
    public static HafScreenNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which may be null when none has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method inflates the View and binds it to a binding ViewModel.
     *
     * @param inflater     The LayoutInflater that is used to inflate the View
     * @param root         The parent that the View will be attached to later on
     * @param attachToRoot True if the View will be immediately attached to its parent, false if not
     * @return A Binding ViewModel holding all Views
     */
    @NonNull
    public static HafScreenNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                   @Nullable DataBindingComponent bindingComponent) {
        // Always inflates haf_screen_news_feed, whether or not the view is attached to the given
        // parent.
        return DataBindingUtil.<HafScreenNewsFeedBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_screen_news_feed, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenNewsFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method inflates the View like the methods above, but with no parent and {@code attachToRoot} = false.
     *
     * @param inflater The LayoutInflater that is used to inflate the View
     * @return A Binding ViewModel holding all Views
     */
    @NonNull
    public static HafScreenNewsFeedBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the caller must add the returned root view
        // itself.
        return DataBindingUtil.<HafScreenNewsFeedBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_screen_news_feed, null, false, bindingComponent);
    }

    /**
     * This method binds to an existing view instead of inflating one.
     *
     * @param view The existing View to bind
     * @return A Binding ViewModel holding all Views
     */
    public static HafScreenNewsFeedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method is analog to the method above, but with a given DataBindingComponent.
     *
     * @param view The existing View to bind
     * @return A Binding ViewModel holding all Views
     */
    public static HafScreenNewsFeedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the view having been inflated from haf_screen_news_feed. A view from
        // another layout gives a different binding type.
        return (HafScreenNewsFeedBinding) bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_screen_news_feed);
    }

}
