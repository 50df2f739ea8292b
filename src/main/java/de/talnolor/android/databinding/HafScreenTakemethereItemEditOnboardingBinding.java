/*
 * Declares the binding for the onboarding version of the take-me-there item edit screen: six
 * public view references, a TakeMeThereOnboardingPageViewModel model and the shared
 * TakeMeThereItemEditActions variable. The two setters are abstract, and the getters just return
 * the protected fields. Instances come from the static inflate and bind methods, which hand the
 * haf_screen_takemethere_item_edit_onboarding layout to DataBindingUtil. The overloads without a
 * binding component fall back to DataBindingUtil.getDefaultComponent().
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class HafScreenTakemethereItemEditOnboardingBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected de.talnolor.planner.kidsapp.onboarding.TakeMeThereOnboardingPageViewModel mModel;
    @Bindable
    protected de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions mActions;

    @NonNull
    public final TextView buttonTakemethereLocation;
    @NonNull
    public final de.talnolor.ui.view.ErasableEditText inputTakemethereName;
    @NonNull
    public final ImageView kidsappAvatarEditIcon;
    @NonNull
    public final ImageView kidsappAvatarIcon;
    @NonNull
    public final LinearLayout kidsappCurrPosLabelContainer;
    @NonNull
    public final FrameLayout layoutAvatar;
    /**
     * localFieldCount is the number of observable objects the subclass tracks; the six views
     * arrive already found in the inflated hierarchy and are kept as final fields.
     */
    protected HafScreenTakemethereItemEditOnboardingBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root_, int localFieldCount
        , TextView buttonTakemethereLocation
        , de.talnolor.ui.view.ErasableEditText inputTakemethereName
        , ImageView kidsappAvatarEditIcon
        , ImageView kidsappAvatarIcon
        , LinearLayout kidsappCurrPosLabelContainer
        , FrameLayout layoutAvatar
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.buttonTakemethereLocation = buttonTakemethereLocation;
        this.inputTakemethereName = inputTakemethereName;
        this.kidsappAvatarEditIcon = kidsappAvatarEditIcon;
        this.kidsappAvatarIcon = kidsappAvatarIcon;
        this.kidsappCurrPosLabelContainer = kidsappCurrPosLabelContainer;
        this.layoutAvatar = layoutAvatar;
    }
    /**
     * Subclasses store the model and update the views from it.
     */
    public abstract void setModel(@Nullable de.talnolor.planner.kidsapp.onboarding.TakeMeThereOnboardingPageViewModel Model);
    @Nullable
    public de.talnolor.planner.kidsapp.onboarding.TakeMeThereOnboardingPageViewModel getModel() {
        return mModel;
    }
    public abstract void setActions(@Nullable de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions Actions);
    @Nullable
    public de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions getActions() {
        return mActions;
    }
    @NonNull
    public static HafScreenTakemethereItemEditOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenTakemethereItemEditOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HafScreenTakemethereItemEditOnboardingBinding)android.databinding.DataBindingUtil.<HafScreenTakemethereItemEditOnboardingBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_screen_takemethere_item_edit_onboarding, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafScreenTakemethereItemEditOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, so the view is created detached and gets no layout
     * parameters from a parent.
     */
    @NonNull
    public static HafScreenTakemethereItemEditOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HafScreenTakemethereItemEditOnboardingBinding)android.databinding.DataBindingUtil.<HafScreenTakemethereItemEditOnboardingBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_screen_takemethere_item_edit_onboarding, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static HafScreenTakemethereItemEditOnboardingBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafScreenTakemethereItemEditOnboardingBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The result is cast to this type, so the view must come from the layout named here.
        return (HafScreenTakemethereItemEditOnboardingBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_screen_takemethere_item_edit_onboarding);
    }
}
