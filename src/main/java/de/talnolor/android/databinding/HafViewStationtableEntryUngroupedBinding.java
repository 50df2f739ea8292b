/*
 * Abstract binding for the ungrouped-entry layout that exposes no view fields, only the bindable
 * ungrouped-entry model. Static factories inflate that layout or attach to an existing view from
 * it; overloads without a component use DataBindingUtil's default, and those without a parent
 * return a detached tree.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.location.stationtable.entries.UngroupedEntryViewModel;

public abstract class HafViewStationtableEntryUngroupedBinding extends android.databinding.ViewDataBinding {
    /**
     * Null until a subclass's setModel stores a model; getModel returns it as is.
     */
    @android.databinding.Bindable
    protected UngroupedEntryViewModel mModel;

    /**
     * _localFieldCount is passed straight to the base class to size its observable slots.
     */
    protected HafViewStationtableEntryUngroupedBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setModel(@Nullable UngroupedEntryViewModel model);

    @Nullable
    public UngroupedEntryViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewStationtableEntryUngroupedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableEntryUngroupedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding from the layout id; the cast assumes it maps to this
        // class.
        return (HafViewStationtableEntryUngroupedBinding)DataBindingUtil.<HafViewStationtableEntryUngroupedBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_ungrouped, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewStationtableEntryUngroupedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableEntryUngroupedBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent and never attached; the caller places the root view.
        return (HafViewStationtableEntryUngroupedBinding)DataBindingUtil.<HafViewStationtableEntryUngroupedBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_ungrouped, null, false, bindingComponent);
    }
    public static HafViewStationtableEntryUngroupedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafViewStationtableEntryUngroupedBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must have been inflated from the ungrouped-entry layout for the cast to hold.
        return (HafViewStationtableEntryUngroupedBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_ungrouped);
    }
}
