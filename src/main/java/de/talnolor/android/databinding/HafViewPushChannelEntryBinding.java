/*
 * Abstract binding for the push-channel entry layout. It exposes the delete button and the
 * channel-name text, holds the channel data and the actions as bindable fields, and offers static
 * factories. Every inflate overload ends in DataBindingUtil.inflate with
 * haf_view_push_channel_entry, and every bind overload ends in the library bind with the same
 * layout. The overloads that take no component use DataBindingUtil.getDefaultComponent(). The
 * setters are abstract, so a subclass decides how a new value is flagged and rebound.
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
import android.view.ViewGroup;

import de.talnolor.android.pkp.R;

public abstract class HafViewPushChannelEntryBinding extends ViewDataBinding {
    // view
    @NonNull
    public final android.widget.ImageButton buttonDeleteRegionChannel;
    @NonNull
    public final android.widget.TextView textRegionChannelName;
    // variables
    @Bindable
    protected de.talnolor.ui.notification.viewmodel.PushChannelViewModel mRegionChannelData;
    @Bindable
    protected de.talnolor.ui.notification.viewmodel.PushChannelActions mAction;

    /**
     * The views arrive already located by the subclass. _localFieldCount is the number of
     * observable slots handed to ViewDataBinding.
     */
    protected HafViewPushChannelEntryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageButton buttonDeleteRegionChannel
            , android.widget.TextView textRegionChannelName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonDeleteRegionChannel = buttonDeleteRegionChannel;
        this.textRegionChannelName = textRegionChannelName;
    }

    @Nullable
    public de.talnolor.ui.notification.viewmodel.PushChannelViewModel getRegionChannelData() {
        return mRegionChannelData;
    }

    @Nullable
    public de.talnolor.ui.notification.viewmodel.PushChannelActions getAction() {
        return mAction;
    }

    /**
     * An implementation must store the value, flag it dirty and request a rebind. A null value
     * clears what the row shows.
     */
    public abstract void setRegionChannelData(@Nullable de.talnolor.ui.notification.viewmodel.PushChannelViewModel RegionChannelData);

    public abstract void setAction(@Nullable de.talnolor.ui.notification.viewmodel.PushChannelActions Action);

    @NonNull
    public static HafViewPushChannelEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewPushChannelEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, a non-null root is used by LayoutInflater only to produce
        // layout params for the new row.
        return DataBindingUtil.<HafViewPushChannelEntryBinding>inflate(inflater, R.layout.haf_view_push_channel_entry, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewPushChannelEntryBinding inflate(@NonNull
                                                                 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewPushChannelEntryBinding inflate(@NonNull
                                                                 LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the row's root gets no layout params from a container and
        // is not attached anywhere.
        return DataBindingUtil.<HafViewPushChannelEntryBinding>inflate(inflater, R.layout.haf_view_push_channel_entry, null, false, bindingComponent);
    }

    public static HafViewPushChannelEntryBinding bind(@NonNull android.view.View androidViewViewRoot) {
        return bind(androidViewViewRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HafViewPushChannelEntryBinding bind(@NonNull android.view.View androidViewViewRoot
            , @Nullable DataBindingComponent bindingComponent) {
        // The view passed in must be the root of haf_view_push_channel_entry; the result is cast
        // to this type.
        return (HafViewPushChannelEntryBinding) bind(bindingComponent, androidViewViewRoot, R.layout.haf_view_push_channel_entry);
    }

}
