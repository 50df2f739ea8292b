/*
 * Abstract binding for the signet layout, holding the bindable ungrouped-entry model and its
 * single bound ProductSignetView as the public field textLineName. Static factories inflate that
 * layout or attach to a view already inflated from it. They use DataBindingUtil's default
 * component when none is given and, without a parent, return a detached tree. The subclass
 * supplies setModel and the binding logic.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.location.stationtable.entries.UngroupedEntryViewModel;

public abstract class HafViewStationtableEntrySignetBinding extends android.databinding.ViewDataBinding {
    @android.databinding.Bindable
    protected UngroupedEntryViewModel mModel;

    /**
     * Assigned once in the constructor from the mapped views; in the subclass shown it is also the
     * layout root, taken from index 0.
     */
    @NonNull
    public final de.talnolor.ui.view.ProductSignetView textLineName;

    /**
     * The view is handed in already cast by the subclass; _localFieldCount sets how many
     * observable slots the base class reserves.
     */
    protected HafViewStationtableEntrySignetBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , de.talnolor.ui.view.ProductSignetView textLineName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textLineName = textLineName;
    }

    public abstract void setModel(@Nullable UngroupedEntryViewModel model);

    @Nullable
    public UngroupedEntryViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewStationtableEntrySignetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableEntrySignetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast depends on the signet layout id mapping to this binding class.
        return (HafViewStationtableEntrySignetBinding)DataBindingUtil.<HafViewStationtableEntrySignetBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_signet, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewStationtableEntrySignetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableEntrySignetBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the view is not attached and takes no layout params from a
        // parent.
        return (HafViewStationtableEntrySignetBinding)DataBindingUtil.<HafViewStationtableEntrySignetBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_signet, null, false, bindingComponent);
    }
    public static HafViewStationtableEntrySignetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafViewStationtableEntrySignetBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fits only a view inflated from the signet layout; any other view would not match the
        // cast.
        return (HafViewStationtableEntrySignetBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_signet);
    }
}
