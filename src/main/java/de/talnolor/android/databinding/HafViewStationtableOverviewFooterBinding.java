/*
 * Declares the typed binding for the station table footer. It keeps a FooterViewModel in mModel
 * and exposes six views as final public fields: three buttons, a CustomListView and two TextViews.
 * setModel is left to a subclass. Static inflate and bind overloads go to DataBindingUtil with the
 * footer layout, and overloads without a DataBindingComponent use the default one.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.location.stationtable.entries.FooterViewModel;

public abstract class HafViewStationtableOverviewFooterBinding extends ViewDataBinding {
    @Bindable
    protected FooterViewModel mModel;
    @NonNull
    public final android.widget.Button buttonDownloadP2w;
    @NonNull
    public final android.widget.Button buttonLater;
    @NonNull
    public final android.widget.Button buttonUpdateP2w;
    @NonNull
    public final de.talnolor.ui.view.CustomListView rtLowerMessageList;
    @NonNull
    public final android.widget.TextView textLegend;
    @NonNull
    public final android.widget.TextView textNote;

    /**
     * The view arguments are assigned to the fields of the same names in this order, so a subclass
     * must pass them in this order.
     */
    protected HafViewStationtableOverviewFooterBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.Button buttonDownloadP2w
        , android.widget.Button buttonLater
        , android.widget.Button buttonUpdateP2w
        , de.talnolor.ui.view.CustomListView rtLowerMessageList
        , android.widget.TextView textLegend
        , android.widget.TextView textNote
) {
        // localFieldCount goes to ViewDataBinding and fixes how many observable slots a subclass
        // can register.
        super(bindingComponent, root, localFieldCount);
        this.buttonDownloadP2w = buttonDownloadP2w;
        this.buttonLater = buttonLater;
        this.buttonUpdateP2w = buttonUpdateP2w;
        this.rtLowerMessageList = rtLowerMessageList;
        this.textLegend = textLegend;
        this.textNote = textNote;
    }
    public abstract void setModel(@Nullable FooterViewModel Model);
    @Nullable
    public FooterViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewStationtableOverviewFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableOverviewFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a non-null root the inflated view gets the parent's layout params; it is added to
        // root only when attachToRoot is true.
        return DataBindingUtil.<HafViewStationtableOverviewFooterBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_overview_footer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewStationtableOverviewFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableOverviewFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view.
        return DataBindingUtil.<HafViewStationtableOverviewFooterBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_view_stationtable_overview_footer, null, false, bindingComponent);
    }
    public static HafViewStationtableOverviewFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HafViewStationtableOverviewFooterBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // For a footer view that is already inflated; the view must come from the footer layout
        // for the cast to hold.
        return (HafViewStationtableOverviewFooterBinding)bind(bindingComponent, view, de.talnolor.android.pkp.R.layout.haf_view_stationtable_overview_footer);
    }

}
