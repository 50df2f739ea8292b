/*
 * Declares the public face of the start-trip row binding: the perl and textStopTime views plus a
 * bindable StartTripViewModel. It also provides static factories that inflate the layout or attach
 * to an already inflated view. Each overload without a component forwards to its counterpart using
 * the default DataBindingComponent.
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
import android.widget.TextView;

import de.talnolor.planner.details.StartTripViewModel;
import de.talnolor.ui.view.perl.PerlView;

public abstract class HafViewKidsappStartTripBinding extends ViewDataBinding {
    @NonNull
    public final PerlView perl;
    @NonNull
    public final TextView textStopTime;
    /**
     * Written only by the subclass's setModel; getModel returns it as it stands, which may be
     * null.
     */
    @Bindable
    protected StartTripViewModel mModel;

    protected HafViewKidsappStartTripBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                             PerlView perl, TextView textStopTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.perl = perl;
        this.textStopTime = textStopTime;
    }

    /**
     * The concrete binding both stores the model and registers for its change notifications here.
     */
    public abstract void setModel(@Nullable StartTripViewModel model);

    @Nullable
    public StartTripViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewKidsappStartTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated view is added to root. Otherwise root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappStartTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                         @Nullable DataBindingComponent bindingComponent) {
        return (HafViewKidsappStartTripBinding)DataBindingUtil.inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_kidsapp_start_trip, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewKidsappStartTripBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappStartTripBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the returned binding's root view is detached and must
        // be added to a parent by the caller.
        return (HafViewKidsappStartTripBinding)DataBindingUtil.<HafViewKidsappStartTripBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_kidsapp_start_trip, null, false, bindingComponent);
    }
    public static HafViewKidsappStartTripBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafViewKidsappStartTripBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (HafViewKidsappStartTripBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_kidsapp_start_trip);
    }

}
