/*
 * Declares the typed binding for a station-table group header: two views plus a
 * GroupHeaderViewModel. Static helpers either inflate the group-header layout or bind an already
 * inflated view of it. Each overload without a component delegates to one that takes
 * DataBindingUtil's default component.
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
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.location.stationtable.entries.GroupHeaderViewModel;

public abstract class HafViewStationtableEntryGroupHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageProductIcon;

  @NonNull
  public final TextView textLineName;

  @Bindable
  protected GroupHeaderViewModel mModel;

  /**
   * _localFieldCount tells the base class how many observer slots the concrete subclass uses.
   */
  protected HafViewStationtableEntryGroupHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView imageProductIcon, TextView textLineName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageProductIcon = imageProductIcon;
    this.textLineName = textLineName;
  }

  public abstract void setModel(@Nullable GroupHeaderViewModel model);

  @Nullable
  public GroupHeaderViewModel getModel() {
    return mModel;
  }

  /**
   * With attachToRoot true the inflated view is added to root. With false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static HafViewStationtableEntryGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafViewStationtableEntryGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<HafViewStationtableEntryGroupHeaderBinding>inflate(inflater, R.layout.haf_view_stationtable_entry_group_header, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HafViewStationtableEntryGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafViewStationtableEntryGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attaching, so the caller places the returned root view itself.
    return DataBindingUtil.<HafViewStationtableEntryGroupHeaderBinding>inflate(inflater, R.layout.haf_view_stationtable_entry_group_header, null, false, bindingComponent);
  }

  public static HafViewStationtableEntryGroupHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HafViewStationtableEntryGroupHeaderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Casts the binding that the base class resolves for this view against the group-header layout
    // id.
    return (HafViewStationtableEntryGroupHeaderBinding)bind(bindingComponent, view, R.layout.haf_view_stationtable_entry_group_header);
  }
}
