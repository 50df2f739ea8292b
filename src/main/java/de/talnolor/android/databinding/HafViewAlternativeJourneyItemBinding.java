/*
 * Declares the binding type for the alternative journey item layout: it holds the bindable model
 * and offers static factories. The inflate and bind overloads without a component pass the default
 * component. inflate goes through DataBindingUtil with this layout resource, and bind wraps a view
 * that already exists. A concrete subclass implements setModel and writes the views.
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
import de.talnolor.planner.navigate.viewmodels.AlternativeJourneyItemViewModel;

public abstract class HafViewAlternativeJourneyItemBinding extends ViewDataBinding {
    /**
     * Only the subclass's setModel assigns this field. getModel returns it as is, so it is null
     * until a model is set.
     */
    @Bindable
    protected AlternativeJourneyItemViewModel mModel;

    protected HafViewAlternativeJourneyItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setModel(@Nullable AlternativeJourneyItemViewModel model);

    @Nullable
    public AlternativeJourneyItemViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewAlternativeJourneyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated layout to root, and root also supplies the layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewAlternativeJourneyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<HafViewAlternativeJourneyItemBinding>inflate(inflater, R.layout.haf_view_alternative_journey_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewAlternativeJourneyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewAlternativeJourneyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached: there is no parent and the result is not attached anywhere.
        return android.databinding.DataBindingUtil.<HafViewAlternativeJourneyItemBinding>inflate(inflater, R.layout.haf_view_alternative_journey_item, null, false, bindingComponent);
    }

    public static HafViewAlternativeJourneyItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HafViewAlternativeJourneyItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes the view was inflated from this layout.
        return (HafViewAlternativeJourneyItemBinding) bind(bindingComponent, view, R.layout.haf_view_alternative_journey_item);
    }
}
