/*
 * Declares the binding type for an RSS item row. It holds the image view found in the layout and
 * the bound item model. Static helpers inflate the item layout or bind an existing view through
 * the data binding library, and use the default component when none is given.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.android.pkp.R;
import de.talnolor.ui.news.viewmodel.RssItemViewModel;
import de.talnolor.ui.view.OnlineImageView;

public abstract class HafViewHomeModuleRssItemBinding extends ViewDataBinding {
    @NonNull
    public final OnlineImageView imageRssItemImage;
    /**
     * Last model passed to setModel; the concrete binding stores it here and getModel returns it.
     */
    @Bindable
    protected RssItemViewModel mModel;

    protected HafViewHomeModuleRssItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
, OnlineImageView imageRssItemImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageRssItemImage = imageRssItemImage;
    }
    /**
     * Implemented by the concrete binding, which also registers the model for change callbacks and
     * schedules a rebind.
     */
    public abstract void setModel(@Nullable RssItemViewModel model);

    @Nullable
    public RssItemViewModel getModel() {
        return mModel;
    }
    @NonNull
    public static HafViewHomeModuleRssItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the item layout against root; with attachToRoot false the view is only sized
     * against root, and the caller must add it.
     */
    @NonNull
    public static HafViewHomeModuleRssItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewHomeModuleRssItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_view_home_module_rss_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewHomeModuleRssItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment.
     */
    @NonNull
    public static HafViewHomeModuleRssItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewHomeModuleRssItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_view_home_module_rss_item, null, false, bindingComponent);
    }
    public static HafViewHomeModuleRssItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Wraps a view that was already inflated from the item layout, using the given component.
     */
    public static HafViewHomeModuleRssItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewHomeModuleRssItemBinding)bind(bindingComponent, view, R.layout.haf_view_home_module_rss_item);
    }
}
