/*
 * Declares the typed view references and the model slot for the subscriptions screen, leaving
 * setModel to a concrete subclass that fills the fields from the inflated hierarchy. The static
 * inflate and bind methods all lead to DataBindingUtil.inflate or ViewDataBinding.bind with the
 * haf_screen_subscriptions layout. When the caller passes no binding component, they use
 * DataBindingUtil's default component.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.ui.notification.view.SubscriptionGroupView;
import de.talnolor.ui.notification.viewmodel.SubscriptionList;

public abstract class HafScreenSubscriptionsBinding extends android.databinding.ViewDataBinding {

    /**
     * Holds the current model, which is null until a subclass's setModel stores one. getModel
     * returns it as it stands.
     */
    @Bindable
    protected SubscriptionList mModel;
    @NonNull
    public final android.widget.Switch pushGlobalPauseSwitch;
    @NonNull
    public final SubscriptionGroupView pushGroupIntervalPush;
    @NonNull
    public final SubscriptionGroupView pushGroupJourneyPush;
    @NonNull
    public final SubscriptionGroupView pushGroupRegionPush;
    @NonNull
    public final SubscriptionGroupView pushGroupReminder;
    @NonNull
    public final SubscriptionGroupView pushGroupRssPush;
    @NonNull
    public final SubscriptionGroupView pushGroupSinglePush;
    @NonNull
    public final android.widget.TextView pushTextNoSubscriptions;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;


    /**
     * Each view argument is stored once in a final field. _localFieldCount tells the base class
     * how many observer slots the subclass will register.
     */
    protected HafScreenSubscriptionsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.Switch pushGlobalPauseSwitch
        , SubscriptionGroupView pushGroupIntervalPush
        , SubscriptionGroupView pushGroupJourneyPush
        , SubscriptionGroupView pushGroupRegionPush
        , SubscriptionGroupView pushGroupReminder
        , SubscriptionGroupView pushGroupRssPush
        , SubscriptionGroupView pushGroupSinglePush
        , android.widget.TextView pushTextNoSubscriptions
        , android.support.v4.widget.SwipeRefreshLayout swipeRefresh
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pushGlobalPauseSwitch = pushGlobalPauseSwitch;
        this.pushGroupIntervalPush = pushGroupIntervalPush;
        this.pushGroupJourneyPush = pushGroupJourneyPush;
        this.pushGroupRegionPush = pushGroupRegionPush;
        this.pushGroupReminder = pushGroupReminder;
        this.pushGroupRssPush = pushGroupRssPush;
        this.pushGroupSinglePush = pushGroupSinglePush;
        this.pushTextNoSubscriptions = pushTextNoSubscriptions;
        this.swipeRefresh = swipeRefresh;
    }
    /**
     * The concrete subclass registers the model for change callbacks, stores it, marks it dirty
     * and schedules a rebind.
     */
    public abstract void setModel(@Nullable SubscriptionList Model);
    @Nullable
    public SubscriptionList getModel() {
        return mModel;
    }

    /**
     * Behaves like the four-argument overload, using the default binding component.
     */
    @NonNull
    public static HafScreenSubscriptionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenSubscriptionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates haf_screen_subscriptions and returns the binding for that
        // layout, which is then cast to this type. attachToRoot decides whether the new root view
        // is added to root.
        return (HafScreenSubscriptionsBinding)android.databinding.DataBindingUtil.<HafScreenSubscriptionsBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_screen_subscriptions, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafScreenSubscriptionsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Behaves like the two-argument overload below, using the default binding component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenSubscriptionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent with attachToRoot false, so the returned root view is not attached
        // and the caller must add it to a hierarchy.
        return (HafScreenSubscriptionsBinding)android.databinding.DataBindingUtil.<HafScreenSubscriptionsBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_screen_subscriptions, null, false, bindingComponent);
    }
    public static HafScreenSubscriptionsBinding bind(@NonNull android.view.View view) {
        // Binds an already inflated view using the default binding component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafScreenSubscriptionsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id tells the base class which binding to create for a view inflated from
        // haf_screen_subscriptions.
        return (HafScreenSubscriptionsBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_screen_subscriptions);
    }
}
