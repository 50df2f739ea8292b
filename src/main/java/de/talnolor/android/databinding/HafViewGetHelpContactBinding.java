/*
 * Declares the binding type for the haf_view_get_help_contact layout, holding one bindable
 * ContactItemViewModel whose setter is left to subclasses. The static inflate overloads inflate
 * that layout through DataBindingUtil, and the overloads without a DataBindingComponent use the
 * default one. bind attaches a binding to a view that is already inflated, and each result is cast
 * to this type.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.pkp.R;
import de.talnolor.emergencycontact.gethelp.ContactItemViewModel;

public abstract class HafViewGetHelpContactBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected ContactItemViewModel mModel;

    /**
     * The layout has no public view fields, so only the observed field count is passed up.
     */
    protected HafViewGetHelpContactBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    /**
     * The implementation stores the model in mModel and requests a rebind.
     */
    public abstract void setModel(@Nullable ContactItemViewModel Model);
    @Nullable
    public ContactItemViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static HafViewGetHelpContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewGetHelpContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true and a non-null root, the inflated view is added to root.
        return (HafViewGetHelpContactBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_view_get_help_contact, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewGetHelpContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewGetHelpContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container.
        return (HafViewGetHelpContactBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_view_get_help_contact, null, false, bindingComponent);
    }
    public static HafViewGetHelpContactBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewGetHelpContactBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of haf_view_get_help_contact, otherwise the cast to this type
        // fails.
        return (HafViewGetHelpContactBinding)bind(bindingComponent, view, R.layout.haf_view_get_help_contact);
    }
}
