/*
 * Binds an ungrouped-entry model to a layout made of a single ProductSignetView, which is both the
 * root and the bound view. The model's entry is observable and registered in slot 0, so its
 * changes set bit 0x1, while setModel sets 0x2 and invalidateAll 0x4. executeBindings passes the
 * entry's current value to setProduct and the model's minimum signet width to setMinimumWidth,
 * each only when its bits ask for it.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class HafViewStationtableEntrySignetBindingImpl extends HafViewStationtableEntrySignetBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // we initialize each binding with a dirty flag that we forcefully set to true (invalidateAll())
    // on the first request to bind the model.
    private long mDirtyFlags = -1;

    public HafViewStationtableEntrySignetBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One view is mapped: the root itself, at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private HafViewStationtableEntrySignetBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (de.talnolor.ui.view.ProductSignetView) bindings[0]
            );
        this.textLineName.setTag(null);
        setRootTag(root);
        // Ensures the first pass writes both the width and the product even before a model
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks (0x7 and 0x6), so a refresh rewrites the width and the
                // product.
                mDirtyFlags = 0x4L;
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
        // 13 is the id of the "model" variable
        if (13 == variableId) {
            setModel((de.talnolor.location.stationtable.entries.UngroupedEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.location.stationtable.entries.UngroupedEntryViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so every other slot id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelEntry((android.arch.lifecycle.LiveData<de.talnolor.data.LineProduct>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelEntry(android.arch.lifecycle.LiveData<de.talnolor.data.LineProduct> ModelEntry, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.talnolor.location.stationtable.entries.UngroupedEntryViewModel model = this.mModel;
        de.talnolor.data.LineProduct modelEntryGetValue = null;
        int modelSignetMinWidth = 0;
        android.arch.lifecycle.LiveData<de.talnolor.data.LineProduct> modelEntry = null;

        // 0x7 covers entry change, model change and refresh, so each of them re-reads and
        // re-registers the entry.
        if ((dirtyFlags & 0x7L) != 0) {
                if (model != null) {
                    // read model.entry
                    modelEntry = model.getEntry();
                }
            updateLiveDataRegistration(0, modelEntry);
            
            
            if (modelEntry != null) {
                // read model.entry.getValue()
                modelEntryGetValue = modelEntry.getValue();
            }
        }
        // 0x6 leaves out 0x1. If only the entry's value changes, the mask is 0x1: 0x1 & 0x6 = 0
        // leaves the width alone, while 0x1 & 0x7 ≠ 0 updates the product.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null model the width stays 0, so setMinimumWidth removes any minimum.
                if (model != null) {
                    // read model.signetMinWidth
                    modelSignetMinWidth = model.getSignetMinWidth();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.textLineName.setMinimumWidth(modelSignetMinWidth);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model or unset entry passes null to setProduct.
            this.textLineName.setProduct(modelEntryGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model.entry
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
