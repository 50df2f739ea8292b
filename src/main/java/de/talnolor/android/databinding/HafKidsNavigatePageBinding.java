/*
 * Declares the binding for the kids navigation page layout. It exposes no child views, only the
 * NavigateItemViewModel, and leaves setModel to a subclass. Every inflate and bind overload points
 * at one layout resource and casts to this type, using DataBindingUtil's default component when
 * none is given.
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
import de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel;

public abstract class HafKidsNavigatePageBinding extends ViewDataBinding {
  /**
   * Model of the page; null until setModel, and getModel returns this field.
   */
  @Bindable
  protected NavigateItemViewModel mModel;

  /**
   * Passes only the local field count, since this layout declares no named views.
   */
  protected HafKidsNavigatePageBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable NavigateItemViewModel model);

  @Nullable
  public NavigateItemViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static HafKidsNavigatePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafKidsNavigatePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (HafKidsNavigatePageBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_kids_navigate_page, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HafKidsNavigatePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafKidsNavigatePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached: no parent and not attached.
    return (HafKidsNavigatePageBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_kids_navigate_page, null, false, bindingComponent);
  }

  public static HafKidsNavigatePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HafKidsNavigatePageBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Casts the binding of an existing view that was inflated from this layout.
    return (HafKidsNavigatePageBinding)bind(bindingComponent, view, R.layout.haf_kids_navigate_page);
  }
}
