/*
 * Declares the binding type for the haf_view_kidsapp_journey layout. It holds two views taken from
 * that layout, a perl view and a product signet view, plus the bound journey summary model. Static
 * helpers inflate the layout or bind an existing view through the data binding library, and use
 * the default component when none is given.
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

import de.talnolor.android.pkp.R;
import de.talnolor.planner.details.JourneySummaryViewModel;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.perl.PerlView;

public abstract class HafViewKidsappJourneyBinding extends ViewDataBinding {
    @NonNull
    public final PerlView perl;
    @NonNull
    public final ProductSignetView textProduct;
    /**
     * Bound model, returned by getModel; setModel is left abstract for the concrete binding to
     * implement.
     */
    @Bindable
    protected JourneySummaryViewModel mModel;

    /**
     * Receives the views that the concrete binding already found in the inflated tree; the count
     * of observed local fields goes to the base class.
     */
    protected HafViewKidsappJourneyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
, PerlView perl, ProductSignetView textProduct) {
        super(_bindingComponent, _root, _localFieldCount);
        this.perl = perl;
        this.textProduct = textProduct;
    }
    public abstract void setModel(@Nullable JourneySummaryViewModel model);

    @Nullable
    public JourneySummaryViewModel getModel() {
        return mModel;
    }
    @NonNull
    public static HafViewKidsappJourneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the journey layout against root, attaching it only when attachToRoot is true, and
     * casts the result to this type.
     */
    @NonNull
    public static HafViewKidsappJourneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewKidsappJourneyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_view_kidsapp_journey, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewKidsappJourneyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, so the caller must add the root view itself.
     */
    @NonNull
    public static HafViewKidsappJourneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewKidsappJourneyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_view_kidsapp_journey, null, false, bindingComponent);
    }
    public static HafViewKidsappJourneyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds a view already inflated from the journey layout, using the given component.
     */
    public static HafViewKidsappJourneyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewKidsappJourneyBinding)bind(bindingComponent, view, R.layout.haf_view_kidsapp_journey);
    }
}
