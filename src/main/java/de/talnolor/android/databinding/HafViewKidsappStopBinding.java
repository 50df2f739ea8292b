/*
 * Declares the public face of the stop row binding: the perl and textStopTime views plus a
 * bindable StopViewModel. It also provides static factories that inflate or attach the stop
 * layout. Each overload without a component forwards to its counterpart using the default
 * DataBindingComponent.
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

import de.talnolor.planner.details.StopViewModel;
import de.talnolor.ui.view.perl.PerlView;

public abstract class HafViewKidsappStopBinding extends ViewDataBinding {
    @NonNull
    public final PerlView perl;
    @NonNull
    public final TextView textStopTime;
    /**
     * Protected and set only by the concrete binding's setModel. getModel returns it, possibly
     * null.
     */
    @Bindable
    protected StopViewModel mModel;

    protected HafViewKidsappStopBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                        PerlView perl, TextView textStopTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.perl = perl;
        this.textStopTime = textStopTime;
    }

    /**
     * Implementations store the model, mark it dirty and schedule a rebind.
     */
    public abstract void setModel(@Nullable StopViewModel model);

    @Nullable
    public StopViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewKidsappStopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappStopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                    @Nullable DataBindingComponent bindingComponent) {
        // Inflates this layout into root, or uses root only for layout parameters when
        // attachToRoot is false.
        return (HafViewKidsappStopBinding)DataBindingUtil.inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_kidsapp_stop, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewKidsappStopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappStopBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must place the returned root
        // view.
        return (HafViewKidsappStopBinding)DataBindingUtil.<HafViewKidsappStopBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_kidsapp_stop, null, false, bindingComponent);
    }
    public static HafViewKidsappStopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafViewKidsappStopBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return (HafViewKidsappStopBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_kidsapp_stop);
    }

}
