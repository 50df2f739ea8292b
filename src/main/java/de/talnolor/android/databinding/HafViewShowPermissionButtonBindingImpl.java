/*
 * Fills a permission row from a ShowPermissionButtonModel: icon, name, description, on/off label,
 * on/off colour, and a trailing View hidden on the last entry. Change notices from the model set
 * separate bits in mDirtyFlags (onOff, onOffColor, lastEntry, or the whole object).
 * executeBindings then reads and writes only the groups whose bits are set. Bit 4 marks a full
 * rebind and is included in every mask, so a full pass refreshes everything.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.pkp.R;

public class HafViewShowPermissionButtonBindingImpl extends HafViewShowPermissionButtonBinding {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.view.View mboundView5;
  // bit 0: permissionData, bit 1: onOff, bit 2: onOffColor, bit 3: lastEntry, bit 4: full rebind
  private long mDirtyFlags = -1;

  public HafViewShowPermissionButtonBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, 
                                         @NonNull View root) {
    // The 6 slots are: 0 root LinearLayout, 1 icon, 2 name, 3 on/off label, 4 description, 5 the
    // trailing View.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  
  /**
   * Forwards the base view together with the array of views bound by this binding.
   *
   * @param bindingComponent The binding component
   * @param root The base view for the inflated binding
   * @param bindings The bound views
   */
  private HafViewShowPermissionButtonBindingImpl(android.databinding.DataBindingComponent bindingComponent,
                                                 View root, Object[] bindings) {
    // The argument order follows the base constructor, so description comes from slot 4 even
    // though it is listed first.
    super(bindingComponent, root, 1, (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView5 = (android.view.View) bindings[5];
    this.mboundView5.setTag(null);
    this.permissionButtonDescription.setTag(null);
    this.permissionButtonIcon.setTag(null);
    this.permissionButtonName.setTag(null);
    this.permissionButtonOnoff.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Replaces any pending bits with the full-rebind bit; because every mask in
            // executeBindings includes 0x10, nothing is skipped.
            mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  /**
   * @return Whether any variable that is used by an expression currently in a binding is invalid.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 42 is accepted, the same id notified in setPermissionData; any other id
    // returns false.
    if (42 == variableId) {
      setPermissionData((de.talnolor.ui.view.ShowPermissionButtonModel) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setPermissionData(@Nullable de.talnolor.ui.view.ShowPermissionButtonModel PermissionData) {
    // Moves observation in slot 0 to the new model so its property notices reach
    // onChangePermissionData.
    updateRegistration(0, PermissionData);
    this.mPermissionData = PermissionData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(42);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangePermissionData((de.talnolor.ui.view.ShowPermissionButtonModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangePermissionData(de.talnolor.ui.view.ShowPermissionButtonModel PermissionData, int fieldId) {
    // Each fieldId maps to one bit. For example, a notice with 44 sets 0x2, and executeBindings
    // then passes only the 0x13 and 0x1f tests, so just the on/off label is rewritten. Unknown ids
    // return false and trigger no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 44) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 41) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 92) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so notices arriving mid-pass set bits for the next
      // pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.graphics.drawable.Drawable permissionDataPermissionIcon = null;
    boolean permissionDataOnOff = false;
    boolean permissionDataLastEntry = false;
    int permissionDataLastEntryVisibility = 0;
    java.lang.String permissionDataPermissionDescription = null;
    java.lang.String permissionDataPermissionName = null;
    int permissionDataOnOffColor = 0;
    java.lang.String permissionDataOnOffString = null;
    de.talnolor.ui.view.ShowPermissionButtonModel permissionData = mPermissionData;

    if ((dirtyFlags & 0x1fL) != 0) {

        // Name, description and icon have no bit of their own, so they reload only on a
        // whole-object change or a full rebind.
        if((dirtyFlags & 0x11L) != 0) {
            if(permissionData != null) {
                // read permissionData.permissionDescription
                permissionDataPermissionDescription = permissionData.getPermissionDescription();
                // read permissionData.permissionName
                permissionDataPermissionName = permissionData.getPermissionName();
                // read permissionData.permissionIcon
                permissionDataPermissionIcon = permissionData.getPermissionIcon();
            }
        }
        // With a null model onOff stays false, so the label still resolves, to the off string
        // resource.
        if((dirtyFlags & 0x13L) != 0) {
            if(permissionData != null) {
                // read permissionData.onOff
                permissionDataOnOff = permissionData.getOnOff();
            }
            if((dirtyFlags & 0x13L) != 0) {
                if(permissionDataOnOff) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read permissionData.onOff ? @string/haf_settings_permissions_on : @string/haf_settings_permissions_off
                permissionDataOnOffString = permissionButtonOnoff.getResources().getString(permissionDataOnOff ? R.string.haf_settings_permissions_on : R.string.haf_settings_permissions_off);
        }
        // With a null model the colour stays 0, which as an ARGB int is fully transparent.
        if((dirtyFlags & 0x15L) != 0) {

                if (permissionData != null) {
                    // read permissionData.onOffColor
                    permissionDataOnOffColor = permissionData.getOnOffColor();
                }
        }
        // For example, lastEntry=true gives View.GONE and false gives View.VISIBLE; a null model
        // leaves it false, so the trailing View shows.
        if((dirtyFlags & 0x19L) != 0) {
            if(permissionData != null) {
                // read permissionData.lastEntry
                permissionDataLastEntry = permissionData.getLastEntry();
            }
            if((dirtyFlags & 0x19L) != 0) {
                if(permissionDataLastEntry) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // read permissionData.lastEntry ? View.GONE : View.VISIBLE
                permissionDataLastEntryVisibility = ((permissionDataLastEntry) ? (View.GONE) : (View.VISIBLE));
        }
    }

    // The writes use the same masks as the reads, so each view is touched only when its inputs may
    // have changed.
    if ((dirtyFlags & 0x19L) != 0) {

        this.mboundView5.setVisibility(permissionDataLastEntryVisibility);
    }
    if ((dirtyFlags & 0x11L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.permissionButtonDescription, permissionDataPermissionDescription);
        android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.permissionButtonIcon, permissionDataPermissionIcon);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.permissionButtonName, permissionDataPermissionName);
    }
    if ((dirtyFlags & 0x13L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.permissionButtonOnoff, permissionDataOnOffString);
    }
    // The colour is set apart from the label text, so a colour-only notice (fieldId 41) does not
    // rewrite the text.
    if ((dirtyFlags & 0x15L) != 0) {

        this.permissionButtonOnoff.setTextColor(permissionDataOnOffColor);
    }
  }
}
