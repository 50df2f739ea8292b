/*
 * Declares the typed binding for the haf_view_news_feed layout: it exposes the unread badge
 * TextView, holds the bindable channel model and actions, and offers static factories. The inflate
 * overloads without a component pass DataBindingUtil's default component, and those without a
 * parent inflate detached with a null root. bind attaches a binding to a view already inflated
 * from that layout. getModel and getActions only return mModel and mActions, so the abstract
 * setters in a subclass are what keep them current.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.RssChannelViewModel;

public abstract class HafViewNewsFeedBinding extends ViewDataBinding {
    @NonNull
    public final TextView newChannelMessagesBadge;
    @Bindable
    protected RssChannelViewModel mModel;

    @Bindable
    protected Actions mActions;

    /**
     * localFieldCount is the number of observable slots the subclass will register; the badge view
     * comes from the subclass's lookup of tagged views.
     */
    protected HafViewNewsFeedBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView newChannelMessagesBadge
    ) {
        super(bindingComponent, root, localFieldCount);
        this.newChannelMessagesBadge = newChannelMessagesBadge;
    }
    public abstract void setModel(@Nullable RssChannelViewModel Model);
    @Nullable
    public RssChannelViewModel getModel() {
        return mModel;
    }

    public abstract void setActions(@Nullable Actions Actions);
    @Nullable
    public Actions getActions() {
        return mActions;
    }

    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false the parent only supplies layout parameters, and the caller adds
        // the root view itself.
        return (HafViewNewsFeedBinding)android.databinding.DataBindingUtil.<HafViewNewsFeedBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_news_feed, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HafViewNewsFeedBinding)android.databinding.DataBindingUtil.<HafViewNewsFeedBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_news_feed, null, false, bindingComponent);
    }
    public static HafViewNewsFeedBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewNewsFeedBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // This casts the result of ViewDataBinding.bind for this layout id; the view passed in
        // should come from haf_view_news_feed.
        return (HafViewNewsFeedBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_news_feed);
    }
}
