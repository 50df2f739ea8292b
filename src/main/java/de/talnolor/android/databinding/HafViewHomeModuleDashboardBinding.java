/*
 * Declares the binding for the haf_view_home_module_dashboard layout. It exposes nine views as
 * public final fields and two bindable HomeNaviagationSegmentViewModel variables, one for the
 * current section and one for the next. The constructor receives the views from a subclass in a
 * fixed order and stores them. The two model setters are abstract, and the getters return the
 * stored fields. The inflate and bind overloads go through DataBindingUtil with the layout id and
 * use the default component when none is given.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel;
import de.talnolor.ui.view.ConnectionView;

/**
 * The view fields are public and final, so callers reach the views directly and they cannot change
 * after construction.
 */
public abstract class HafViewHomeModuleDashboardBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LinearLayout homeDashboardContainerConnection;
    @NonNull
    public final TextView homeDashboardTextNoNav;
    @NonNull
    public final ConnectionView homeDashboardViewConnection;
    @NonNull
    public final TextView homeNavSegmentTextInstructionCurrent;
    @NonNull
    public final TextView homeNavSegmentTextInstructionNext;
    @NonNull
    public final TextView homeNavSegmentTextStationCurrent;
    @NonNull
    public final TextView homeNavSegmentTextStationNext;
    @NonNull
    public final TextView textStart;
    @NonNull
    public final TextView textTarget;
    // variables
    @Bindable
    protected HomeNaviagationSegmentViewModel mCurrentSectionModel;
    /**
     * Stored apart from mCurrentSectionModel, so the current and next sections can be set and
     * rebound separately.
     */
    @Bindable
    protected HomeNaviagationSegmentViewModel mNextSectionModel;

    /**
     * The parameter order must match the order in which a subclass passes its views; swapping two
     * TextView arguments would still compile but bind the wrong view.
     */
    protected HafViewHomeModuleDashboardBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout homeDashboardContainerConnection
        , TextView homeDashboardTextNoNav
        , ConnectionView homeDashboardViewConnection
        , TextView homeNavSegmentTextInstructionCurrent
        , TextView homeNavSegmentTextInstructionNext
        , TextView homeNavSegmentTextStationCurrent
        , TextView homeNavSegmentTextStationNext
        , TextView textStart
        , TextView textTarget
    ) {
        // localFieldCount is passed through unchanged, so the subclass decides how many model
        // fields it observes.
        super(bindingComponent, root, localFieldCount);
        this.homeDashboardContainerConnection = homeDashboardContainerConnection;
        this.homeDashboardTextNoNav = homeDashboardTextNoNav;
        this.homeDashboardViewConnection = homeDashboardViewConnection;
        this.homeNavSegmentTextInstructionCurrent = homeNavSegmentTextInstructionCurrent;
        this.homeNavSegmentTextInstructionNext = homeNavSegmentTextInstructionNext;
        this.homeNavSegmentTextStationCurrent = homeNavSegmentTextStationCurrent;
        this.homeNavSegmentTextStationNext = homeNavSegmentTextStationNext;
        this.textStart = textStart;
        this.textTarget = textTarget;
    }
    /**
     * Left to the subclass, which must store the value and trigger a rebind for the
     * current-section views to update.
     */
    public abstract void setCurrentSectionModel(@Nullable HomeNaviagationSegmentViewModel CurrentSectionModel);
    @Nullable
    public HomeNaviagationSegmentViewModel getCurrentSectionModel() {
        // Returns null until a current-section model has been set.
        return mCurrentSectionModel;
    }
    public abstract void setNextSectionModel(@Nullable HomeNaviagationSegmentViewModel NextSectionModel);
    @Nullable
    public HomeNaviagationSegmentViewModel getNextSectionModel() {
        // Returns null until a next-section model has been set.
        return mNextSectionModel;
    }

    @NonNull
    public static HafViewHomeModuleDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewHomeModuleDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates R.layout.haf_view_home_module_dashboard; with attachToRoot true and a non-null
        // root, the view is added to root.
        return (HafViewHomeModuleDashboardBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_view_home_module_dashboard, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewHomeModuleDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewHomeModuleDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent and no attaching, so the caller must place the returned root view itself.
        return (HafViewHomeModuleDashboardBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_view_home_module_dashboard, null, false, bindingComponent);
    }
    public static HafViewHomeModuleDashboardBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewHomeModuleDashboardBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of this layout, otherwise the cast to this type fails.
        return (HafViewHomeModuleDashboardBinding)bind(bindingComponent, view, R.layout.haf_view_home_module_dashboard);
    }
}
