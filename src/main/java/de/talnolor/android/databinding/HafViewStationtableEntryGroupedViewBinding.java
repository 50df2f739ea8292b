/*
 * Abstract base for the binding of the grouped-entry layout: it holds the bindable model and
 * offers static factories that either inflate that layout or attach to a view already inflated
 * from it. Overloads without a component pass DataBindingUtil's default component, and those
 * without a parent inflate a detached tree. The concrete subclass implements setModel, which in
 * the subclass shown stores the model and schedules a rebind.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.location.stationtable.entries.GroupedEntryViewModel;

public abstract class HafViewStationtableEntryGroupedViewBinding extends android.databinding.ViewDataBinding {
    /**
     * Written only through setModel in the subclass and read by getModel and executeBindings; it
     * stays null until a model is set.
     */
    @android.databinding.Bindable
    protected GroupedEntryViewModel mModel;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve for registrations
     * made during binding.
     */
    protected HafViewStationtableEntryGroupedViewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setModel(@Nullable GroupedEntryViewModel model);

    @Nullable
    public GroupedEntryViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewStationtableEntryGroupedViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableEntryGroupedViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding for this layout id; the cast holds only while that
        // layout maps to this class.
        return (HafViewStationtableEntryGroupedViewBinding)DataBindingUtil.<HafViewStationtableEntryGroupedViewBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_grouped_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewStationtableEntryGroupedViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableEntryGroupedViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so the caller must add the returned root view
        // to a hierarchy itself.
        return (HafViewStationtableEntryGroupedViewBinding)DataBindingUtil.<HafViewStationtableEntryGroupedViewBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_grouped_view, null, false, bindingComponent);
    }
    public static HafViewStationtableEntryGroupedViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafViewStationtableEntryGroupedViewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must come from the grouped-entry layout, since the result is cast to this type.
        return (HafViewStationtableEntryGroupedViewBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_grouped_view);
    }
}
