/*
 * Declares the typed binding for the haf_view_news_item_summary layout: it exposes the
 * new-messages badge and the title TextView, holds the bindable item model and actions, and offers
 * static factories that inflate or bind with that layout id. Overloads without a component use
 * DataBindingUtil's default one, and those without a parent inflate detached. getModel and
 * getActions only return mModel and mActions, so the abstract setters in a subclass are what keep
 * them current and schedule rebinds.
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
import de.talnolor.ui.news.viewmodel.RssItemViewModel;

public abstract class HafViewNewsItemSummaryBinding extends ViewDataBinding {
    @NonNull
    public final TextView newMessagesBadge;
    @NonNull
    public final TextView textTitleLines;
    @Bindable
    protected RssItemViewModel mModel;

    @Bindable
    protected Actions mActions;

    /**
     * localFieldCount sets how many observable slots the subclass may register; both views come
     * from the subclass's lookup of tagged views.
     */
    protected HafViewNewsItemSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView newMessagesBadge
        , TextView textTitleLines
    ) {
        super(bindingComponent, root, localFieldCount);
        this.newMessagesBadge = newMessagesBadge;
        this.textTitleLines = textTitleLines;
    }
    public abstract void setModel(@Nullable RssItemViewModel Model);
    @Nullable
    public RssItemViewModel getModel() {
        return mModel;
    }

    public abstract void setActions(@Nullable Actions Actions);
    @Nullable
    public Actions getActions() {
        return mActions;
    }

    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false the parent only supplies layout parameters, and the caller adds
        // the root view itself.
        return (HafViewNewsItemSummaryBinding)android.databinding.DataBindingUtil.<HafViewNewsItemSummaryBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_news_item_summary, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent the view is inflated detached, so the caller must add the binding's root
        // to a parent.
        return (HafViewNewsItemSummaryBinding)android.databinding.DataBindingUtil.<HafViewNewsItemSummaryBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_news_item_summary, null, false, bindingComponent);
    }
    public static HafViewNewsItemSummaryBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewNewsItemSummaryBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // This casts the result of ViewDataBinding.bind for this layout id; the view passed in
        // should come from haf_view_news_item_summary.
        return (HafViewNewsItemSummaryBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_news_item_summary);
    }
}
