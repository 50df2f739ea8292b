/*
 * Declares the typed handle for the haf_view_stationtable_entry_content layout: twelve named views
 * (icon and spacers, upper and lower CustomListView message lists with divider, canceled text with
 * divider, direction, platform, textAnabstation and a StopTimeView) plus a bindable
 * UngroupedEntryViewModel. Static inflate and bind overloads go through DataBindingUtil with that
 * layout id, and the shorter ones use the default component. How the model reaches the views is
 * left to the abstract setModel.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.location.stationtable.entries.UngroupedEntryViewModel;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.StopTimeView;

public abstract class HafViewStationtableEntryContentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageProductIcon;
    @NonNull
    public final Space imageProductIconSpace;
    @NonNull
    public final CustomListView rtLowerMessageList;
    @NonNull
    public final Space rtMessageListSpace;
    @NonNull
    public final CustomListView rtUpperMessageList;
    @NonNull
    public final View rtUpperMessageListDivider;
    @NonNull
    public final TextView textAnabstation;
    @NonNull
    public final TextView textCanceled;
    @NonNull
    public final View textCanceledDivider;
    @NonNull
    public final TextView textDirection;
    @NonNull
    public final TextView textPlatform;
    @NonNull
    public final StopTimeView textStopTime;
  /**
   * Holds the last model passed to setModel; getModel returns it as stored, possibly null.
   */
  @Bindable
  protected UngroupedEntryViewModel mModel;

  /**
   * Each view argument is stored once in a final field; the caller must pass them in this exact
   * order, since several share the types TextView, View or Space and a swap would not be caught by
   * the compiler.
   */
  protected HafViewStationtableEntryContentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView imageProductIcon, Space imageProductIconSpace, CustomListView rtLowerMessageList,
      Space rtMessageListSpace, CustomListView rtUpperMessageList, View rtUpperMessageListDivider,
      TextView textAnabstation, TextView textCanceled, View textCanceledDivider, TextView textDirection,
      TextView textPlatform, StopTimeView textStopTime) {
    // _localFieldCount tells the base class how many observable slots the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageProductIcon = imageProductIcon;
    this.imageProductIconSpace = imageProductIconSpace;
    this.rtLowerMessageList = rtLowerMessageList;
    this.rtMessageListSpace = rtMessageListSpace;
    this.rtUpperMessageList = rtUpperMessageList;
    this.rtUpperMessageListDivider = rtUpperMessageListDivider;
    this.textAnabstation = textAnabstation;
    this.textCanceled = textCanceled;
    this.textCanceledDivider = textCanceledDivider;
    this.textDirection = textDirection;
    this.textPlatform = textPlatform;
    this.textStopTime = textStopTime;
  }

  /**
   * Subclasses store the model, register for its changes and schedule a rebind.
   */
  public abstract void setModel(@Nullable UngroupedEntryViewModel model);

  @Nullable
  public UngroupedEntryViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static HafViewStationtableEntryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafViewStationtableEntryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot decides whether the inflated root is added to the parent; the parent may still
    // supply layout params when it is not.
    return DataBindingUtil.<HafViewStationtableEntryContentBinding>inflate(inflater, R.layout.haf_view_stationtable_entry_content, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HafViewStationtableEntryContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafViewStationtableEntryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes no parent and false, so the root is returned detached for the caller to add.
    return DataBindingUtil.<HafViewStationtableEntryContentBinding>inflate(inflater, R.layout.haf_view_stationtable_entry_content, null, false, bindingComponent);
  }

  public static HafViewStationtableEntryContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HafViewStationtableEntryContentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast expects the view to come from this layout; the result's type depends on how
    // DataBindingUtil maps that layout id.
    return (HafViewStationtableEntryContentBinding)bind(bindingComponent, view, R.layout.haf_view_stationtable_entry_content);
  }
}
