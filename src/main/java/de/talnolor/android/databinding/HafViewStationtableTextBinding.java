/*
 * Declares the binding type for the station-table text entry layout: inflate and bind overloads
 * route through DataBindingUtil with that layout resource, using the default binding component
 * when none is given, and the class holds the TextEntryViewModel that a subclass applies through
 * setModel.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class HafViewStationtableTextBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public static HafViewStationtableTextBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component pass DataBindingUtil.getDefaultComponent(), so all inflate
        // calls end in the two full versions.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableTextBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HafViewStationtableTextBinding)android.databinding.DataBindingUtil.<HafViewStationtableTextBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_text, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewStationtableTextBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableTextBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent with attachToRoot false, so the returned binding's root view is not
        // attached to any parent.
        return (HafViewStationtableTextBinding)android.databinding.DataBindingUtil.<HafViewStationtableTextBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_text, null, false, bindingComponent);
    }
    public static HafViewStationtableTextBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewStationtableTextBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view that already exists; the cast assumes that view was inflated from this same
        // layout.
        return (HafViewStationtableTextBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_stationtable_text);
    }

    @Bindable
    protected de.talnolor.location.stationtable.entries.TextEntryViewModel model;

    protected HafViewStationtableTextBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setModel(@Nullable de.talnolor.location.stationtable.entries.TextEntryViewModel model);

    @Nullable
    public de.talnolor.location.stationtable.entries.TextEntryViewModel getModel() {
        return model;
    }
}
