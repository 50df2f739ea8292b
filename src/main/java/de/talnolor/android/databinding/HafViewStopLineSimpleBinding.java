/*
 * Declares the binding type for the simple stop line layout: inflate and bind overloads route
 * through DataBindingUtil with that layout resource, using the default binding component when none
 * is given, and the class holds the StopLineViewModel that a subclass applies through setModel.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class HafViewStopLineSimpleBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public static HafViewStopLineSimpleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component pass DataBindingUtil.getDefaultComponent(), so all inflate
        // calls end in the two full versions.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStopLineSimpleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HafViewStopLineSimpleBinding)android.databinding.DataBindingUtil.<HafViewStopLineSimpleBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stop_line_simple, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewStopLineSimpleBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStopLineSimpleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent with attachToRoot false, so the returned root view is not attached
        // to any parent.
        return (HafViewStopLineSimpleBinding)android.databinding.DataBindingUtil.<HafViewStopLineSimpleBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stop_line_simple, null, false, bindingComponent);
    }
    public static HafViewStopLineSimpleBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewStopLineSimpleBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view that already exists; the cast assumes it was inflated from this same
        // layout.
        return (HafViewStopLineSimpleBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_stop_line_simple);
    }

    @Bindable
    protected de.talnolor.planner.navigate.viewmodels.StopLineViewModel model;

    protected HafViewStopLineSimpleBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setModel(@Nullable de.talnolor.planner.navigate.viewmodels.StopLineViewModel model);

    @Nullable
    public de.talnolor.planner.navigate.viewmodels.StopLineViewModel getModel() {
        return model;
    }
}
