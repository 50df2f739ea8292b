/*
 * Declares the typed binding for the initials-edit layout. It holds the bound
 * TakeMeThereInitialsEditModel and offers static inflate and bind factories that all point at the
 * same layout resource. Each factory ends in a DataBindingUtil or ViewDataBinding call and casts
 * the result to this type. setModel is left to the concrete subclass, which turns a new model into
 * view updates. Overloads without a component fill in DataBindingUtil.getDefaultComponent().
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

import de.talnolor.android.pkp.R;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel;

public abstract class HafScreenTakemethereInitialsEditBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setModel; getModel returns it unchanged, so it is null until a model
   * is set or after null is passed.
   */
  @Bindable
  protected TakeMeThereInitialsEditModel mModel;

  protected HafScreenTakemethereInitialsEditBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so the subclass can register for the model's changes and schedule a rebind as well as
   * storing the field.
   */
  public abstract void setModel(@Nullable TakeMeThereInitialsEditModel model);

  @Nullable
  public TakeMeThereInitialsEditModel getModel() {
    return mModel;
  }

  @NonNull
  public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // root and attachToRoot are passed through as LayoutInflater uses them, so with attachToRoot
    // true the new tree is added to root.
    return (HafScreenTakemethereInitialsEditBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_screen_takemethere_initials_edit, root, attachToRoot, component);
  }

  @NonNull
  public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attaching, so the caller must add the binding's root view to
    // a hierarchy itself.
    return (HafScreenTakemethereInitialsEditBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_screen_takemethere_initials_edit, null, false, component);
  }

  public static HafScreenTakemethereInitialsEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HafScreenTakemethereInitialsEditBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds an already inflated view instead of inflating one; the view must come from this layout
    // for the cast to hold.
    return (HafScreenTakemethereInitialsEditBinding)bind(component, view, R.layout.haf_screen_takemethere_initials_edit);
  }
}
