/*
 * Declares the typed handle for the haf_view_show_permission_button layout: four named views plus
 * a bindable ShowPermissionButtonModel. The static inflate overloads go through DataBindingUtil
 * with that layout id, and the shorter ones fill in DataBindingUtil.getDefaultComponent(). bind
 * wraps a view that is already inflated. Writing the model into the views is left to the abstract
 * setPermissionData.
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
import de.talnolor.ui.view.ShowPermissionButtonModel;

public abstract class HafViewShowPermissionButtonBinding extends ViewDataBinding {
    @NonNull
    public final TextView permissionButtonDescription;
    @NonNull
    public final ImageView permissionButtonIcon;
    @NonNull
    public final TextView permissionButtonName;
    @NonNull
    public final TextView permissionButtonOnoff;
  /**
   * Holds the last model passed to setPermissionData; getPermissionData returns it without reading
   * the views.
   */
  @Bindable
  protected ShowPermissionButtonModel mPermissionData;

  /**
   * The view arguments arrive in the order the subclass extracts them from its binding slots, and
   * each is stored once in a final field.
   */
  protected HafViewShowPermissionButtonBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView permissionButtonDescription, ImageView permissionButtonIcon, TextView permissionButtonName,
      TextView permissionButtonOnoff) {
    super(_bindingComponent, _root, _localFieldCount);
    this.permissionButtonDescription = permissionButtonDescription;
    this.permissionButtonIcon = permissionButtonIcon;
    this.permissionButtonName = permissionButtonName;
    this.permissionButtonOnoff = permissionButtonOnoff;
  }

  public abstract void setPermissionData(@Nullable ShowPermissionButtonModel permissionData);

  @Nullable
  public ShowPermissionButtonModel getPermissionData() {
    return mPermissionData;
  }

  @NonNull
  public static HafViewShowPermissionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafViewShowPermissionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates the layout under the given parent and attaches it only when attachToRoot is true,
    // using the given component for binding adapters.
    return DataBindingUtil.<HafViewShowPermissionButtonBinding>inflate(inflater, R.layout.haf_view_show_permission_button, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HafViewShowPermissionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafViewShowPermissionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy.
    return DataBindingUtil.<HafViewShowPermissionButtonBinding>inflate(inflater, R.layout.haf_view_show_permission_button, null, false, bindingComponent);
  }

  public static HafViewShowPermissionButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HafViewShowPermissionButtonBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Expects a view inflated from this layout; the cast assumes the binding found for it is of
    // this type.
    return (HafViewShowPermissionButtonBinding)bind(bindingComponent, view, R.layout.haf_view_show_permission_button);
  }
}
