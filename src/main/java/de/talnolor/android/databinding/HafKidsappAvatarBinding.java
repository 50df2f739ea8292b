/*
 * Abstract data-binding base for the avatar layout. It holds the layout's single image view and
 * the @Bindable AvatarSelectionViewModel, and leaves setModel to a subclass. All the static
 * inflate and bind overloads resolve through DataBindingUtil with the haf_kidsapp_avatar layout.
 * Those without a component argument pass DataBindingUtil's default component.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class HafKidsappAvatarBinding extends ViewDataBinding {
    /**
     * The subclass passes the mapped image view and its count of observed fields.
     */
    protected HafKidsappAvatarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView kidsappAvatarIcon
        ) {
        super(bindingComponent, root, localFieldCount);
        this.kidsappAvatarIcon = kidsappAvatarIcon;
    }

    @NonNull
    public final android.widget.ImageView kidsappAvatarIcon;


    @Bindable
    protected de.talnolor.planner.kidsapp.avatar.AvatarSelectionViewModel mModel;

    /**
     * Implementations are expected to store the model in mModel so that getModel returns it.
     */
    public abstract void setModel(@Nullable de.talnolor.planner.kidsapp.avatar.AvatarSelectionViewModel Model);

    @Nullable
    public de.talnolor.planner.kidsapp.avatar.AvatarSelectionViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafKidsappAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsappAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<HafKidsappAvatarBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_kidsapp_avatar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafKidsappAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the root view itself.
     */
    @NonNull
    public static HafKidsappAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<HafKidsappAvatarBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_kidsapp_avatar, null, false, bindingComponent);
    }
    public static HafKidsappAvatarBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast assumes the view was inflated from haf_kidsapp_avatar.
     */
    public static HafKidsappAvatarBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HafKidsappAvatarBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_kidsapp_avatar);
    }
}
