/*
 * Holds typed references to the views of the haf_kids_navigate_page_not_expanded layout, together
 * with the NavigateItemViewModel bound to it. Callers get an instance in one of two ways: by
 * inflating that layout through an inflate overload, or by wrapping an already inflated view with
 * bind. Every path passes the same layout resource to DataBindingUtil or ViewDataBinding.
 * Overloads that take no DataBindingComponent fall back to DataBindingUtil.getDefaultComponent().
 * The views reach this class only through the protected constructor, and the model only through
 * the abstract setModel.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel;
import de.talnolor.ui.view.ProductSignetView;

public abstract class HafKidsNavigatePageNotExpandedBinding extends ViewDataBinding {

    @Bindable
    protected NavigateItemViewModel mModel;

    @Nullable
    public NavigateItemViewModel getModel() {
        return mModel;
    }

    /**
     * Left to the implementing subclass, which decides how the model is stored and how the bound
     * views are refreshed. The annotation allows null, for example to clear a page.
     */
    public abstract void setModel(@Nullable NavigateItemViewModel mModel);

    /**
     * Each view field below is final and is assigned exactly once in the constructor. Callers can
     * therefore use them directly without findViewById lookups.
     */
    @NonNull
    public final TextView kidsNavigateAdditionalInfos;

    @NonNull
    public final TextView kidsNavigateAdditionalStationInfo;

    @NonNull
    public final TextView kidsNavigateAlternativesText;

    @NonNull
    public final View kidsNavigateBottomBackground;

    @NonNull
    public final ImageView kidsNavigateButtonLeft;

    @NonNull
    public final ImageView kidsNavigateButtonRight;

    @NonNull
    public final TextView kidsNavigateDuration;

    @NonNull
    public final ImageView kidsNavigateExpandIndicator;

    @NonNull
    public final ImageView kidsNavigateHeaderIcon;

    @NonNull
    public final ImageView kidsNavigateImageDecor;

    @NonNull
    public final TextView kidsNavigateInstruction;

    @NonNull
    public final TextView kidsNavigateStationName;

    @NonNull
    public final Button kidsNavigateStopsButton;

    @NonNull
    public final ProductSignetView kidsNavigationHeaderSignet;

    @NonNull
    public final FrameLayout kidsappNavigateContainerFab;

    @NonNull
    public final NestedScrollView kidsappNavigateContainerScrollView;

    @NonNull
    public final ConstraintLayout kidsappNavigateContainerView;

    @NonNull
    public final TextView signetText;

    /**
     * The view parameters are assigned purely by position. Many share the type TextView or
     * ImageView, so swapping two arguments would still compile but would wire the wrong views.
     * localFieldCount is handed to ViewDataBinding unchanged.
     */
    protected HafKidsNavigatePageNotExpandedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        
        
        
        
        
        
        
        
        
    , TextView kidsNavigateAdditionalInfos, TextView kidsNavigateAdditionalStationInfo, TextView kidsNavigateAlternativesText, View kidsNavigateBottomBackground, ImageView kidsNavigateButtonLeft, ImageView kidsNavigateButtonRight, TextView kidsNavigateDuration, ImageView kidsNavigateExpandIndicator, ImageView kidsNavigateHeaderIcon, ImageView kidsNavigateImageDecor, TextView kidsNavigateInstruction, TextView kidsNavigateStationName, Button kidsNavigateStopsButton, ProductSignetView kidsNavigationHeaderSignet, FrameLayout kidsappNavigateContainerFab, NestedScrollView kidsappNavigateContainerScrollView, ConstraintLayout kidsappNavigateContainerView, TextView signetText) {
        // Java requires the superclass constructor to run first, so the view fields are only
        // filled in after the base binding is set up.
        super(bindingComponent, root, localFieldCount
                
                
                
                
                
                
                
                
                
            );
                    this.kidsNavigateAdditionalInfos = kidsNavigateAdditionalInfos;
                    this.kidsNavigateAdditionalStationInfo = kidsNavigateAdditionalStationInfo;
                    this.kidsNavigateAlternativesText = kidsNavigateAlternativesText;
                    this.kidsNavigateBottomBackground = kidsNavigateBottomBackground;
                    this.kidsNavigateButtonLeft = kidsNavigateButtonLeft;
                    this.kidsNavigateButtonRight = kidsNavigateButtonRight;
                    this.kidsNavigateDuration = kidsNavigateDuration;
                    this.kidsNavigateExpandIndicator = kidsNavigateExpandIndicator;
                    this.kidsNavigateHeaderIcon = kidsNavigateHeaderIcon;
                    this.kidsNavigateImageDecor = kidsNavigateImageDecor;
                    this.kidsNavigateInstruction = kidsNavigateInstruction;
                    this.kidsNavigateStationName = kidsNavigateStationName;
                    this.kidsNavigateStopsButton = kidsNavigateStopsButton;
                    this.kidsNavigationHeaderSignet = kidsNavigationHeaderSignet;
                    this.kidsappNavigateContainerFab = kidsappNavigateContainerFab;
                    this.kidsappNavigateContainerScrollView = kidsappNavigateContainerScrollView;
                    this.kidsappNavigateContainerView = kidsappNavigateContainerView;
                    this.signetText = signetText;
                }
    

    @NonNull
    public static HafKidsNavigatePageNotExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsNavigatePageNotExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated layout is added to root. With false, root only
        // supplies layout parameters, and the caller must add the view itself.
        return DataBindingUtil.<HafKidsNavigatePageNotExpandedBinding>inflate(inflater, R.layout.haf_kids_navigate_page_not_expanded, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafKidsNavigatePageNotExpandedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsNavigatePageNotExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, so the returned root view has no
        // parent layout parameters until a caller attaches it somewhere.
        return DataBindingUtil.<HafKidsNavigatePageNotExpandedBinding>inflate(inflater, R.layout.haf_kids_navigate_page_not_expanded, null, false, bindingComponent);
    }
    public static HafKidsNavigatePageNotExpandedBinding bind(@NonNull View view) {
        // Uses the default binding component; see the two-argument overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafKidsNavigatePageNotExpandedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view that was already inflated from this layout. The cast is needed because
        // ViewDataBinding.bind returns the general ViewDataBinding type.
        return (HafKidsNavigatePageNotExpandedBinding)bind(bindingComponent, view, R.layout.haf_kids_navigate_page_not_expanded);
    }
}
