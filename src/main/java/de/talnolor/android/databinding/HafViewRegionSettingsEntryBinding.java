/*
 * Abstract binding for the region-settings entry layout. It exposes one channel-name text and
 * holds a RegionPushSettings value as its bindable field. Static inflate overloads all end in
 * DataBindingUtil.inflate with haf_view_region_settings_entry, and the bind overloads end in the
 * library bind with the same layout. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). setChannelData is abstract, so the subclass handles
 * flagging and rebinding.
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

public abstract class HafViewRegionSettingsEntryBinding extends ViewDataBinding {
    // view
    @NonNull
    public final android.widget.TextView textRegionChannelName;
    // variables
    @Bindable
    protected de.talnolor.ui.notification.viewmodel.RegionPushSettings mChannelData;

    /**
     * The text view comes from the subclass's view lookup. _localFieldCount sets how many
     * observable slots ViewDataBinding reserves.
     */
    protected HafViewRegionSettingsEntryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView textRegionChannelName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textRegionChannelName = textRegionChannelName;
    }

    /**
     * Returns the value last stored by the subclass setter, null until one is set.
     */
    @Nullable
    public de.talnolor.ui.notification.viewmodel.RegionPushSettings getChannelData() {
        return mChannelData;
    }

    /**
     * An implementation must store the value and request a rebind so the name text follows it. A
     * null value clears it.
     */
    public abstract void setChannelData(@Nullable de.talnolor.ui.notification.viewmodel.RegionPushSettings channelData);

    @NonNull
    public static HafViewRegionSettingsEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewRegionSettingsEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, a non-null root is used only for layout params and the row is
        // not added to it.
        return DataBindingUtil.<HafViewRegionSettingsEntryBinding>inflate(inflater, R.layout.haf_view_region_settings_entry, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewRegionSettingsEntryBinding inflate(@NonNull
                                                                    LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewRegionSettingsEntryBinding inflate(@NonNull
                                                                    LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the row is detached and has no parent-derived layout params.
        return DataBindingUtil.<HafViewRegionSettingsEntryBinding>inflate(inflater, R.layout.haf_view_region_settings_entry, null, false, bindingComponent);
    }

    public static HafViewRegionSettingsEntryBinding bind(@NonNull android.view.View androidViewViewRoot) {
        return bind(androidViewViewRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HafViewRegionSettingsEntryBinding bind(@NonNull android.view.View androidViewViewRoot
            , @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of haf_view_region_settings_entry; the library result is cast
        // to this type.
        return (HafViewRegionSettingsEntryBinding) bind(bindingComponent, androidViewViewRoot, R.layout.haf_view_region_settings_entry);
    }

}
