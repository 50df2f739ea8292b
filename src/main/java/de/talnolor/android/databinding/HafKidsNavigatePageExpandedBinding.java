/*
 * Describes the binding for the expanded kids navigation page layout. It holds final references to
 * sixteen views of that layout and the NavigateItemViewModel they show. The static inflate and
 * bind methods pass the layout resource id to DataBindingUtil or ViewDataBinding.bind, and those
 * build the concrete subclass, so callers never construct it directly. setModel is left to that
 * subclass, which stores the model in mModel and schedules a rebind; getModel only reads that
 * field back.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel;
import de.talnolor.ui.view.ProductSignetView;

public abstract class HafKidsNavigatePageExpandedBinding extends ViewDataBinding {
  @NonNull
  public final TextView kidsNavigateAdditionalInfos;
  @NonNull
  public final View kidsNavigateBottomBackground;
  @NonNull
  public final ImageView kidsNavigateButtonLeft;
  @NonNull
  public final ImageView kidsNavigateButtonRight;
  @NonNull
  public final TextView kidsNavigateDuration;
  @NonNull
  public final ImageView kidsNavigateExpandIndicator;
  @NonNull
  public final ImageView kidsNavigateHeaderIcon;
  @NonNull
  public final ImageView kidsNavigateImageDecor;
  @NonNull
  public final TextView kidsNavigateInstruction;
  @NonNull
  public final TextView kidsNavigateStationName;
  @NonNull
  public final RecyclerView kidsNavigateStopList;
  @NonNull
  public final Button kidsNavigateStopsButton;
  @NonNull
  public final ProductSignetView kidsNavigationHeaderSignet;
  @NonNull
  public final FrameLayout kidsappNavigateContainerFab;
  @NonNull
  public final NestedScrollView kidsappNavigateContainerScrollView;
  @NonNull
  public final ConstraintLayout kidsappNavigateContainerView;
  /**
   * Null until setModel runs. The subclass writes it before requesting a rebind, and reads it
   * again inside click callbacks.
   */
  @Bindable
  protected NavigateItemViewModel mModel;

  /**
   * Receives views already located in the inflated hierarchy and keeps them in the public final
   * fields. _localFieldCount tells the base class how many observable objects this binding may
   * register for change callbacks; the subclass passes one, for the model.
   */
  protected HafKidsNavigatePageExpandedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView kidsNavigateAdditionalInfos, View kidsNavigateBottomBackground, ImageView kidsNavigateButtonLeft, ImageView kidsNavigateButtonRight, TextView kidsNavigateDuration, ImageView kidsNavigateExpandIndicator, ImageView kidsNavigateHeaderIcon, ImageView kidsNavigateImageDecor, TextView kidsNavigateInstruction, TextView kidsNavigateStationName, RecyclerView kidsNavigateStopList, Button kidsNavigateStopsButton, ProductSignetView kidsNavigationHeaderSignet, FrameLayout kidsappNavigateContainerFab, NestedScrollView kidsappNavigateContainerScrollView, ConstraintLayout kidsappNavigateContainerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kidsNavigateAdditionalInfos = kidsNavigateAdditionalInfos;
    this.kidsNavigateBottomBackground = kidsNavigateBottomBackground;
    this.kidsNavigateButtonLeft = kidsNavigateButtonLeft;
    this.kidsNavigateButtonRight = kidsNavigateButtonRight;
    this.kidsNavigateDuration = kidsNavigateDuration;
    this.kidsNavigateExpandIndicator = kidsNavigateExpandIndicator;
    this.kidsNavigateHeaderIcon = kidsNavigateHeaderIcon;
    this.kidsNavigateImageDecor = kidsNavigateImageDecor;
    this.kidsNavigateInstruction = kidsNavigateInstruction;
    this.kidsNavigateStationName = kidsNavigateStationName;
    this.kidsNavigateStopList = kidsNavigateStopList;
    this.kidsNavigateStopsButton = kidsNavigateStopsButton;
    this.kidsNavigationHeaderSignet = kidsNavigationHeaderSignet;
    this.kidsappNavigateContainerFab = kidsappNavigateContainerFab;
    this.kidsappNavigateContainerScrollView = kidsappNavigateContainerScrollView;
    this.kidsappNavigateContainerView = kidsappNavigateContainerView;
  }

  /**
   * Implementations must store the model, observe it for property changes and schedule a rebind.
   * Null is accepted: the bound texts then become null and the model-driven views are hidden.
   */
  public abstract void setModel(@Nullable NavigateItemViewModel model);

  @Nullable
  public NavigateItemViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static HafKidsNavigatePageExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafKidsNavigatePageExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<HafKidsNavigatePageExpandedBinding>inflate(inflater, R.layout.haf_kids_navigate_page_expanded, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HafKidsNavigatePageExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafKidsNavigatePageExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // A null parent together with false keeps the new hierarchy detached; the caller must add
    // binding.getRoot() to a container.
    return DataBindingUtil.<HafKidsNavigatePageExpandedBinding>inflate(inflater, R.layout.haf_kids_navigate_page_expanded, null, false, bindingComponent);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default binding component.
   */
  public static HafKidsNavigatePageExpandedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HafKidsNavigatePageExpandedBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id lets the data binding lookup pick the binding class for this layout, and the
    // result is cast to this abstract type.
    return (HafKidsNavigatePageExpandedBinding)bind(bindingComponent, view, R.layout.haf_kids_navigate_page_expanded);
  }
}
