/*
 * Drives the subscription group layout from one observed SubscriptionGroup. The model's
 * showAddButton flag sets the visibility of both the add button and its divider. Its
 * SubscriptionEntryAdapter feeds the CustomListView as both list adapter and item click listener.
 * setModel and model notifications set bit 0x1, invalidateAll sets 0x2, and executeBindings writes
 * the views for whichever bits are pending. Bit 0x2 also attaches the add-button listener, which
 * calls onAddClick on the current model.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class HafViewSubscriptionGroupBindingImpl extends HafViewSubscriptionGroupBinding implements de.talnolor.android.binding.callback.BindingClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * 0x1 means the model changed and 0x2 means a full refresh; the initial -1 is replaced by 0x2
     * in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final de.talnolor.ui.view.CustomListView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public HafViewSubscriptionGroupBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Four slots are mapped: 0 is the title, 1 the list view, 2 the divider and 3 the add
        // button, matching the casts in the private constructor.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private HafViewSubscriptionGroupBindingImpl(android.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 1
            , (android.widget.Button) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[0]
            );
        this.buttonAdd.setTag(null);
        this.dividerButtonAdd.setTag(null);
        this.mboundView1 = (de.talnolor.ui.view.CustomListView) bindings[1];
        this.mboundView1.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(roots);
        // listeners
        mCallback7 = new de.talnolor.android.binding.callback.BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both masks in executeBindings, 0x3 and 0x2, include 0x2, so a full refresh
                // rewrites every bound view and reattaches the listener.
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
        // Variable id 13 is the only one accepted; other ids return false.
        if (13 == variableId) {
            setModel((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.ui.notification.viewmodel.SubscriptionGroup Model) {
        // Registers the new model under local field 0 before storing it, so its later
        // notifications reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.ui.notification.viewmodel.SubscriptionGroup Model, int fieldId) {
        // Only property id 0, the whole model, sets a dirty bit; notifications with any other id
        // return false and leave the views as they are.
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
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup model = mModel;
        int modelShowAddButtonViewVISIBLEViewGONE = 0;
        de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter modelGetSubscriptionEntryAdapter = null;
        boolean modelShowAddButton = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the adapter stays null and showAddButton stays false, so the
                // button and divider become GONE and the list receives a null adapter.
                if (model != null) {
                    // read model.showAddButton
                    modelShowAddButton = model.isShowAddButton();
                    // read model.subscriptionEntryAdapter
                    modelGetSubscriptionEntryAdapter = model.getSubscriptionEntryAdapter();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelShowAddButton) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read model.showAddButton ? View.VISIBLE : View.GONE
                modelShowAddButtonViewVISIBLEViewGONE = ((modelShowAddButton) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.buttonAdd.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.buttonAdd.setVisibility(modelShowAddButtonViewVISIBLEViewGONE);
            this.dividerButtonAdd.setVisibility(modelShowAddButtonViewVISIBLEViewGONE);
            // The same adapter object is passed as the item click listener, so it serves both
            // roles on the list view.
            this.mboundView1.setAdapter(modelGetSubscriptionEntryAdapter);
            this.mboundView1.setOnItemClickListener(modelGetSubscriptionEntryAdapter);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup model = mModel;



        // mModel is read when the click happens, and with no model the click does nothing.
        modelJavaLangObjectNull = model != null;
        if (modelJavaLangObjectNull) {


            model.onAddClick();
        }
    }
}
