/*
 * Declares the typed binding for the station table date row. It keeps a DateEntryViewModel in
 * mModel and exposes one TextView field, while setModel is left to a subclass. Static inflate and
 * bind overloads go to DataBindingUtil with the date layout, and they use the default
 * DataBindingComponent when none is passed.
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

import de.talnolor.location.stationtable.entries.DateEntryViewModel;

public abstract class HafViewStationtableOverviewDateBinding extends ViewDataBinding {
    @Bindable
    protected DateEntryViewModel mModel;
    @NonNull
    public final android.widget.TextView textConnectionDate;

    protected HafViewStationtableOverviewDateBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.TextView textConnectionDate
) {
        // The TextView is kept in a final public field, so callers can reach it without
        // findViewById.
        super(bindingComponent, root, localFieldCount);
        this.textConnectionDate = textConnectionDate;
    }
    public abstract void setModel(@Nullable DateEntryViewModel Model);
    @Nullable
    public DateEntryViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewStationtableOverviewDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root the inflated view takes its layout params from that parent; it is
        // added to root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableOverviewDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafViewStationtableOverviewDateBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_overview_date, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewStationtableOverviewDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableOverviewDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent is supplied, so the returned root is detached and gets no layout params from a
        // parent.
        return DataBindingUtil.<HafViewStationtableOverviewDateBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_overview_date, null, false, bindingComponent);
    }
    public static HafViewStationtableOverviewDateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafViewStationtableOverviewDateBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds an existing view instead of inflating; the view must come from the date layout for
        // the cast to hold.
        return (HafViewStationtableOverviewDateBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_stationtable_overview_date);
    }

}
