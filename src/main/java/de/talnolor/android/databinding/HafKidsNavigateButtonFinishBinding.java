/*
 * Declares the binding for the kids navigation finish-button layout. It exposes its single
 * TextView and the NavigateItemViewModel it shows, and leaves setModel to a subclass. Every
 * inflate and bind overload targets one layout resource and casts the result to this type.
 * Overloads without a component use DataBindingUtil's default.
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
import de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel;

public abstract class HafKidsNavigateButtonFinishBinding extends ViewDataBinding {
  /**
   * Current model, read by getModel; null until setModel is called.
   */
  @Bindable
  protected NavigateItemViewModel mModel;

  @NonNull
  public final TextView kidsNavigateButtonFinish;

  /**
   * The button view is resolved by the caller and stored once in a final field.
   */
  protected HafKidsNavigateButtonFinishBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView kidsNavigateButtonFinish) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kidsNavigateButtonFinish = kidsNavigateButtonFinish;
  }

  public abstract void setModel(@Nullable NavigateItemViewModel model);

  @Nullable
  public NavigateItemViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static HafKidsNavigateButtonFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot pass through unchanged, with the default component added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafKidsNavigateButtonFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (HafKidsNavigateButtonFinishBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_kids_navigate_button_finish, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HafKidsNavigateButtonFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafKidsNavigateButtonFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Uses a null root and attachToRoot false, so the caller places the returned view.
    return (HafKidsNavigateButtonFinishBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_kids_navigate_button_finish, null, false, bindingComponent);
  }

  public static HafKidsNavigateButtonFinishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HafKidsNavigateButtonFinishBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Expects a view already inflated from this layout, as the cast requires.
    return (HafKidsNavigateButtonFinishBinding)bind(bindingComponent, view, R.layout.haf_kids_navigate_button_finish);
  }
}
