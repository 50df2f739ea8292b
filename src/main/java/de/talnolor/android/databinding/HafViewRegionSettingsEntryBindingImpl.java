/*
 * Binds a RegionPushSettings object to a row with a channel-name TextView and a CheckBox, and
 * sends checkbox toggles back to that object. Setting the data, or a whole-object change notice
 * from it, sets bit 0 in mDirtyFlags and asks for a rebind. executeBindings then reads name,
 * supported and enabled and writes them to the views. The checked-change listener is attached only
 * on a full rebind (bit 1) and reports through _internalCallbackOnCheckedChanged to the current
 * model. Every read and write of mDirtyFlags holds the lock on this binding.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.binding.callback.CheckedChangeCallback;
import de.talnolor.android.binding.callback.CheckedChangeListener;

public class HafViewRegionSettingsEntryBindingImpl extends HafViewRegionSettingsEntryBinding implements CheckedChangeCallback {

    /**
     * Both tables are null, so mapBindings finds no included layouts and no extra id-only views;
     * every view comes from the three binding slots.
     */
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
    private final android.widget.CheckBox mboundView2;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallbackCheckedChanged0;
    // bit 0: channelData changed, bit 1: full rebind including listeners
    private long mDirtyFlags = -1;

    public HafViewRegionSettingsEntryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, 
                                          @NonNull View root) {
        // The count 3 covers slot 0 (root LinearLayout), slot 1 (channel-name TextView) and slot 2
        // (CheckBox).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    
    /**
     * Forwards the base view together with the array of views bound by this binding.
     *
     * @param bindingComponent The binding component
     * @param root The base view for the inflated binding
     * @param bindings The bound views
     */
    private HafViewRegionSettingsEntryBindingImpl(android.databinding.DataBindingComponent bindingComponent,
                                                  View root, Object[] bindings) {
        // One local field slot (0) is reserved for observing channelData, which is matched by
        // updateRegistration(0, ...) and onFieldChange case 0.
        super(bindingComponent, root, 1, (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags that mark bound views in the layout are cleared once the views are captured;
        // setRootTag then links the root view to this binding.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.CheckBox) bindings[2];
        this.mboundView2.setTag(null);
        this.textRegionChannelName.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackCheckedChanged0 = new CheckedChangeListener(this, 1);
        // Called last so the first executeBindings sees the views and the listener already
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending bit 0, but this does no harm:
                // executeBindings tests 0x3, so a full rebind still reads the data.
                mDirtyFlags = 0x2L;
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
        // Only variable id 2 is accepted (the same id passed to notifyPropertyChanged below); any
        // other id returns false and changes nothing.
        if (2 == variableId) {
            setChannelData((de.talnolor.ui.notification.viewmodel.RegionPushSettings) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChannelData(@Nullable de.talnolor.ui.notification.viewmodel.RegionPushSettings channelData) {
        // Moves observation in slot 0 to the new object, so its change notices arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, channelData);
        this.mChannelData = channelData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed slot; any other slot returns false and schedules no
                // rebind.
                return onChangeChannelData((de.talnolor.ui.notification.viewmodel.RegionPushSettings) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChannelData(de.talnolor.ui.notification.viewmodel.RegionPushSettings ChannelData, int fieldId) {
        // Only the whole-object notice (fieldId 0) marks bit 0; a notice naming one property
        // returns false, so the views are not refreshed for it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String channelDataChannelName = null;
        boolean channelDataSupported = false;
        boolean channelDataEnabled = false;
        de.talnolor.ui.notification.viewmodel.RegionPushSettings channelData = mChannelData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the defaults stay in place: null text, an unchecked box and a
                // disabled box.
                if (channelData != null) {
                    // read channelData.channelName
                    channelDataChannelName = channelData.getChannelName();
                    // read channelData.supported
                    channelDataSupported = channelData.isSupported();
                    // read channelData.enabled
                    channelDataEnabled = channelData.isEnabled();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(channelDataEnabled) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Checked only when both values are true. For example, enabled=true and
            // supported=false gives an unchecked, disabled box, while both true gives a checked,
            // enabled box.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, ((channelDataEnabled) && (channelDataSupported)));
            this.mboundView2.setEnabled(channelDataSupported);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textRegionChannelName, channelDataChannelName);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Attached only on a full rebind, so swapping in new data does not reattach it; the
            // null InverseBindingListener means there is no two-way write-back, and the model
            // learns of toggles only through the callback.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView2, mCallbackCheckedChanged0, (android.databinding.InverseBindingListener)null);
        }
    }

    /**
     * Reads mChannelData once into a local, so the null check and the call use the same object
     * even if setChannelData runs concurrently; with no model the toggle is dropped.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // channelData != null
        boolean channelDataJavaLangObjectNull = false;
        // channelData
        de.talnolor.ui.notification.viewmodel.RegionPushSettings channelData = mChannelData;



        channelDataJavaLangObjectNull = (channelData) != (null);
        if (channelDataJavaLangObjectNull) {





            channelData.onEnabledChanged(callbackArg_0, callbackArg_1);
        }
    }
}
