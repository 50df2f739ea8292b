/*
 * Declares the public face of the transfer row binding: a single perl view and a bindable
 * TransferViewModel. Static factories inflate the transfer layout or attach to a view already
 * inflated from it. Each overload without a DataBindingComponent forwards to its counterpart with
 * the default component.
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

import de.talnolor.planner.details.TransferViewModel;
import de.talnolor.ui.view.perl.PerlView;

public abstract class HafViewKidsappTransferBinding extends ViewDataBinding {
    @NonNull
    public final PerlView perl;
    /**
     * Protected and set only by an implementation of setModel. getModel returns it as it stands,
     * possibly null.
     */
    @Bindable
    protected TransferViewModel mModel;

    protected HafViewKidsappTransferBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                            PerlView perl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.perl = perl;
    }

    /**
     * An implementation receives the model here and is responsible for storing it and refreshing
     * the views.
     */
    public abstract void setModel(@Nullable TransferViewModel model);

    @Nullable
    public TransferViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewKidsappTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                        @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it.
        return (HafViewKidsappTransferBinding)DataBindingUtil.inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_kidsapp_transfer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewKidsappTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappTransferBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable DataBindingComponent bindingComponent) {
        // Uses no parent and no attachment, so the caller must insert the returned binding's root
        // view.
        return (HafViewKidsappTransferBinding)DataBindingUtil.<HafViewKidsappTransferBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_kidsapp_transfer, null, false, bindingComponent);
    }
    public static HafViewKidsappTransferBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafViewKidsappTransferBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from this layout; the cast assumes the view came from the
        // transfer layout.
        return (HafViewKidsappTransferBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_kidsapp_transfer);
    }

}
