/*
 * Declares the binding for the emergency contact row layout. It holds the row's icon, name and
 * phone-number views and the current EmergencyContactViewModel, and a subclass supplies setModel.
 * Every static inflate and bind overload resolves to the same layout resource and casts the result
 * to this type. Overloads without a DataBindingComponent pass DataBindingUtil's default one.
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
import de.talnolor.emergencycontact.overview.EmergencyContactViewModel;

public abstract class HafEmergencyContactRowBinding extends ViewDataBinding {
  /**
   * Model shown in the row; null until set, and getModel returns this field.
   */
  @Bindable
  protected EmergencyContactViewModel mModel;

  @NonNull
  public final ImageView emergencyContactIcon;

  @NonNull
  public final TextView emergencyContactName;

  @NonNull
  public final TextView emergencyContactPhonenumber;

  /**
   * The three view references arrive already resolved and are final, so they stay fixed for the
   * binding's lifetime.
   */
  protected HafEmergencyContactRowBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView emergencyContactIcon, TextView emergencyContactName,
      TextView emergencyContactPhonenumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emergencyContactIcon = emergencyContactIcon;
    this.emergencyContactName = emergencyContactName;
    this.emergencyContactPhonenumber = emergencyContactPhonenumber;
  }

  public abstract void setModel(@Nullable EmergencyContactViewModel model);

  @Nullable
  public EmergencyContactViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static HafEmergencyContactRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the inflated row is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafEmergencyContactRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (HafEmergencyContactRowBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_emergency_contact_row, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HafEmergencyContactRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafEmergencyContactRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with a null parent and without attaching, so the caller places the returned root
    // view itself.
    return (HafEmergencyContactRowBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_emergency_contact_row, null, false, bindingComponent);
  }

  public static HafEmergencyContactRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HafEmergencyContactRowBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds a view that is already inflated; the cast expects that view to come from this same
    // layout.
    return (HafEmergencyContactRowBinding)bind(bindingComponent, view, R.layout.haf_emergency_contact_row);
  }
}
