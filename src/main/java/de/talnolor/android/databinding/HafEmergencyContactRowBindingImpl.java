/*
 * Connects an EmergencyContactViewModel to the contact row. Setting a model marks the row dirty
 * and requests a rebind, and executeBindings later copies the model's photo, name and phone number
 * into the views. The constructor maps five views from the root and creates one click callback
 * that forwards clicks on the inner layout to the model's onItemClick. mDirtyFlags is the shared
 * state: bit 0x1 means the model changed and bit 0x2 means a full rebind, and executeBindings
 * reads and clears it under the object's lock.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.emergencycontact.overview.EmergencyContactViewModel;

public class HafEmergencyContactRowBindingImpl extends HafEmergencyContactRowBinding implements de.talnolor.android.binding.callback.ClickCallbackListener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts as -1 (all bits set) until the constructor's invalidateAll replaces it with 0x2.
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final LinearLayout mboundView1;

  @Nullable
  private final android.view.View.OnClickListener mCallback1;

  public HafEmergencyContactRowBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: indexes 0 and 1 are the two linear layouts, and 2 to 4 are the icon, name and
    // phone views, matching the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private HafEmergencyContactRowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.emergencyContactIcon.setTag(null);
    this.emergencyContactName.setTag(null);
    this.emergencyContactPhonenumber.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new de.talnolor.android.binding.callback.ClickCallback(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so a pending model bit is replaced by the full-rebind bit,
        // which still refreshes all views.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 13 is accepted; any other id returns false and leaves the binding
    // unchanged.
    if (13 == variableId) {
      setModel((EmergencyContactViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable EmergencyContactViewModel Model) {
    // There is no updateRegistration for the model, so onFieldChange returns false and only a new
    // setModel call refreshes the row.
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final EmergencyContactViewModel model = mModel;
    String contactName = null;
    Drawable contactPhoto = null;
    String contactPhoneNumber = null;
    // Mask 0x3 covers both a model change and a full rebind. With a null model the three values
    // stay null, so the icon and both texts are cleared.
    if ((dirtyFlags & 0x3L) != 0 && model != null) {
      contactPhoneNumber = model.getContactPhoneNumber();
      contactName = model.getContactName();
      contactPhoto = model.getContactPhoto();
    }
    if ((dirtyFlags & 0x3L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.emergencyContactIcon, contactPhoto);
      TextViewBindingAdapter.setText(this.emergencyContactName, contactName);
      TextViewBindingAdapter.setText(this.emergencyContactPhonenumber, contactPhoneNumber);
    }
    // The click listener is attached only on a full rebind (0x2); it reads mModel at click time,
    // so a model change needs no new listener.
    if ((dirtyFlags & 0x2L) != 0) {
      this.mboundView1.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // model != null
    boolean modelJavaLangObjectNull = false;
    // model
    final EmergencyContactViewModel model = mModel;

    // With a null model the click does nothing.
    modelJavaLangObjectNull = (model) != (null);
    if (modelJavaLangObjectNull) {
      model.onItemClick();
    }
  }

}
