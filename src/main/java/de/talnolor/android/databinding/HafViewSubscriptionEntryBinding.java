/*
 * Declares the binding type for the subscription entry layout. Static inflate and bind overloads
 * resolve that layout through DataBindingUtil, using the default binding component when none is
 * given. The constructor receives nine views and keeps them in public final fields that callers
 * can use directly. A bindable SubscriptionEntry field is readable through getEntry, while
 * setEntry is left abstract for a subclass to implement.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class HafViewSubscriptionEntryBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public static HafViewSubscriptionEntryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component pass DataBindingUtil.getDefaultComponent(), so all inflate
        // calls end in the two full versions.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewSubscriptionEntryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HafViewSubscriptionEntryBinding)android.databinding.DataBindingUtil.<HafViewSubscriptionEntryBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_subscription_entry, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewSubscriptionEntryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewSubscriptionEntryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent with attachToRoot false, so the returned root view is not attached
        // to any parent.
        return (HafViewSubscriptionEntryBinding)android.databinding.DataBindingUtil.<HafViewSubscriptionEntryBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_subscription_entry, null, false, bindingComponent);
    }
    public static HafViewSubscriptionEntryBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewSubscriptionEntryBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view that already exists; the cast assumes it was inflated from this same
        // layout.
        return (HafViewSubscriptionEntryBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_subscription_entry);
    }

    /**
     * All nine view fields are final and assigned once in the constructor, so each keeps pointing
     * at the same view for the binding's whole lifetime.
     */
    @NonNull
    public final android.widget.ImageView btnMore;
    @NonNull
    public final de.talnolor.ui.view.OptionDescriptionView flagDescription;
    @NonNull
    public final android.widget.TextView imgMessages;
    @NonNull
    public final de.talnolor.ui.view.OnlineImageView imgType;
    @NonNull
    public final de.talnolor.ui.view.OptionDescriptionView optionsDescription;
    @NonNull
    public final android.widget.TextView textArrival;
    @NonNull
    public final android.widget.TextView textDeparture;
    @NonNull
    public final android.widget.TextView textSub;
    @NonNull
    public final android.widget.TextView textSubRss;
    /**
     * getEntry returns this field as it stands, which is null until something assigns it.
     */
    @Bindable
    protected de.talnolor.ui.notification.viewmodel.SubscriptionEntry entry;

    /**
     * The views arrive in a fixed parameter order and are stored by position, so a subclass must
     * pass them in exactly this order; localFieldCount goes straight to ViewDataBinding.
     */
    protected HafViewSubscriptionEntryBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.ImageView btnMore
        , de.talnolor.ui.view.OptionDescriptionView flagDescription
        , android.widget.TextView imgMessages
        , de.talnolor.ui.view.OnlineImageView imgType
        , de.talnolor.ui.view.OptionDescriptionView optionsDescription
        , android.widget.TextView textArrival
        , android.widget.TextView textDeparture
        , android.widget.TextView textSub
        , android.widget.TextView textSubRss
        ) {
        super(bindingComponent, root, localFieldCount);
        this.btnMore = btnMore;
        this.flagDescription = flagDescription;
        this.imgMessages = imgMessages;
        this.imgType = imgType;
        this.optionsDescription = optionsDescription;
        this.textArrival = textArrival;
        this.textDeparture = textDeparture;
        this.textSub = textSub;
        this.textSubRss = textSubRss;
    }
    /**
     * The abstract setter is where a subclass stores the entry and schedules the views to be
     * updated.
     */
    public abstract void setEntry(@Nullable de.talnolor.ui.notification.viewmodel.SubscriptionEntry entry);

    @Nullable
    public de.talnolor.ui.notification.viewmodel.SubscriptionEntry getEntry() {
        return entry;
    }
}
