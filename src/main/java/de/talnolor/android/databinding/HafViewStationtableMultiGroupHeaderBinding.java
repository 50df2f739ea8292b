/*
 * Declares the typed binding for the multi-station group header layout. It holds a
 * LocationGroupHeaderViewModel in mModel and a public TextView, and leaves setModel to a subclass.
 * All static inflate and bind overloads end in DataBindingUtil with the header layout, and they
 * use the default DataBindingComponent when none is given.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel;

public abstract class HafViewStationtableMultiGroupHeaderBinding extends ViewDataBinding {
    @Bindable
    protected LocationGroupHeaderViewModel mModel;
    @NonNull
    public final android.widget.TextView textMultiStation;

    /**
     * localFieldCount goes through to ViewDataBinding and sets how many observable slots a
     * subclass may register.
     */
    protected HafViewStationtableMultiGroupHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.TextView textMultiStation
) {
        super(bindingComponent, root, localFieldCount);
        this.textMultiStation = textMultiStation;
    }
    public abstract void setModel(@Nullable LocationGroupHeaderViewModel Model);
    @Nullable
    public LocationGroupHeaderViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewStationtableMultiGroupHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so inflation uses whatever component was set
        // globally through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableMultiGroupHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafViewStationtableMultiGroupHeaderBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_multi_group_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewStationtableMultiGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableMultiGroupHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and never attaches, so the caller must add the returned root
        // view itself.
        return DataBindingUtil.<HafViewStationtableMultiGroupHeaderBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_multi_group_header, null, false, bindingComponent);
    }
    public static HafViewStationtableMultiGroupHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafViewStationtableMultiGroupHeaderBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view that already exists; the view must come from the header layout for the cast
        // to hold.
        return (HafViewStationtableMultiGroupHeaderBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_stationtable_multi_group_header);
    }

}
