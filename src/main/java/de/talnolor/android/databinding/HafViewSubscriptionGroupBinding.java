/*
 * Declares the view handles and the SubscriptionGroup model slot for the subscription group
 * layout, and offers static factories that inflate or bind that layout through DataBindingUtil. A
 * subclass supplies setModel and the code that writes model values into the button, divider and
 * title views.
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
import android.widget.Button;
import android.widget.TextView;

import de.talnolor.ui.notification.viewmodel.SubscriptionGroup;

public abstract class HafViewSubscriptionGroupBinding extends ViewDataBinding {

    @NonNull
    public final Button buttonAdd;
    @NonNull
    public final View dividerButtonAdd;
    @NonNull
    public final TextView textTitle;
    /**
     * Holds the model stored by the subclass's setModel, and getModel returns it unchanged, so it
     * is null before the first setModel call.
     */
    @Bindable
    protected SubscriptionGroup mModel;

    protected HafViewSubscriptionGroupBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , Button buttonAdd
        , View dividerButtonAdd
        , TextView textTitle
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.buttonAdd = buttonAdd;
        this.dividerButtonAdd = dividerButtonAdd;
        this.textTitle = textTitle;
    }
    public abstract void setModel(@Nullable SubscriptionGroup Model);
    @Nullable
    public SubscriptionGroup getModel() {
        return mModel;
    }

    /**
     * The inflate forms that take no component fall back to DataBindingUtil.getDefaultComponent().
     * Each cast assumes the layout resolves to a binding of this type.
     */
    @NonNull
    public static HafViewSubscriptionGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewSubscriptionGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (HafViewSubscriptionGroupBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_subscription_group, root, attachToRoot, component);
    }
    @NonNull
    public static HafViewSubscriptionGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so the caller has to add the root view to a
     * hierarchy.
     */
    @NonNull
    public static HafViewSubscriptionGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (HafViewSubscriptionGroupBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_subscription_group, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static HafViewSubscriptionGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafViewSubscriptionGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewSubscriptionGroupBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_subscription_group);
    }
}
