/*
 * Declares the binding type for the simple connection layout. It exposes a products view and six
 * time and text views as public fields, set once in the constructor, plus the bindable connection
 * model. Static inflate and bind methods create the binding or attach it to an existing view
 * through DataBindingUtil for that layout. The overloads without a component use the default one.
 * setModel is left to a concrete subclass.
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

import de.talnolor.android.pkp.R;
import de.talnolor.ui.view.SimpleProductsView;
import de.talnolor.ui.viewmodel.ConnectionViewModel;

public abstract class HafViewConnectionSimpleBinding extends ViewDataBinding {
    /**
     * Holds whatever the subclass's setModel stores. getModel returns it as is, and it is null
     * until a model is set.
     */
    @Bindable
    protected ConnectionViewModel mModel;
    @NonNull
    public final SimpleProductsView products;
    @NonNull
    public final TextView stoptimeArrival;
    @NonNull
    public final TextView stoptimeDeparture;
    @NonNull
    public final TextView textArrival;
    @NonNull
    public final TextView textArrivalRt;
    @NonNull
    public final TextView textDeparture;
    @NonNull
    public final TextView textDepartureRt;

    /**
     * The views arrive in the order a subclass passes them from its mapped bindings. Swapping two
     * TextView arguments would still compile but would bind the wrong views.
     */
    protected HafViewConnectionSimpleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, SimpleProductsView products, TextView stoptimeArrival, TextView stoptimeDeparture, TextView textArrival, TextView textArrivalRt, TextView textDeparture, TextView textDepartureRt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.products = products;
        this.stoptimeArrival = stoptimeArrival;
        this.stoptimeDeparture = stoptimeDeparture;
        this.textArrival = textArrival;
        this.textArrivalRt = textArrivalRt;
        this.textDeparture = textDeparture;
        this.textDepartureRt = textDepartureRt;
    }

    public abstract void setModel(@Nullable ConnectionViewModel model);

    @Nullable
    public ConnectionViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewConnectionSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated layout to root, and root also supplies the layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewConnectionSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<HafViewConnectionSimpleBinding>inflate(inflater, R.layout.haf_view_connection_simple, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewConnectionSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewConnectionSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached: there is no parent and the result is not attached anywhere.
        return android.databinding.DataBindingUtil.<HafViewConnectionSimpleBinding>inflate(inflater, R.layout.haf_view_connection_simple, null, false, bindingComponent);
    }

    public static HafViewConnectionSimpleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HafViewConnectionSimpleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes the view was inflated from this layout.
        return (HafViewConnectionSimpleBinding) bind(bindingComponent, view, R.layout.haf_view_connection_simple);
    }
}
