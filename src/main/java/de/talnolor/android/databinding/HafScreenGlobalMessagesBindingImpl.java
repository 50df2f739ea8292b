/*
 * Binds a GlobalMessageList model to a layout whose root is a SwipeRefreshLayout holding a
 * CustomListView. setModel and property-change callbacks from the model set bits in mDirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits, reads the adapter,
 * refresh listener, color scheme and enabled state from the model, and pushes them into the two
 * views. The constructor's invalidateAll schedules the first full bind.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.viewmodel.GlobalMessageList;

public class HafScreenGlobalMessagesBindingImpl extends HafScreenGlobalMessagesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final de.talnolor.ui.view.CustomListView mboundView1;

    /**
     * Bit 0x1 marks a model change and bit 0x2 a full invalidation, and zero means nothing is
     * pending; every read and write of this field happens under the instance lock.
     */
    private long mDirtyFlags = -1L;
    public HafScreenGlobalMessagesBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HafScreenGlobalMessagesBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, is reserved and filled by setModel; bindings[0] is the root
        // swipe layout and bindings[1] the list view.
        super(bindingComponent, root, 1
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[0]
            );
        this.mboundView1 = (de.talnolor.ui.view.CustomListView) bindings[1];
        this.mboundView1.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 13 is the id of the "model" variable
        if (13 == variableId) {
            setModel((GlobalMessageList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable GlobalMessageList Model) {
        // Moves the slot 0 change listener from the previous model to this one, so later property
        // changes on the new model reach onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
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
                return onModelChanged((GlobalMessageList) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(GlobalMessageList Model, int fieldId) {
        switch (fieldId) {
            // Field id 0 counts as a change of the whole object and sets the model bit again;
            // other ids return false, since no property of this model has a bit of its own.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a change signalled while the views
        // are being updated sets fresh bits for another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GlobalMessageList model = this.model;
        boolean modelIsSwipeRefreshEnabled = false;
        CustomListAdapter modelMessageAdapter = null;
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener modelOnRefreshListener = null;
        int[] modelColorSchemeResources = null;

        // Mask 0x3 holds both the model bit and the invalidation bit, so either one refreshes
        // every bound value; with a null model the locals keep their defaults, a null adapter,
        // listener and color array, and swipe refresh disabled.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.isSwipeRefreshEnabled()
                    modelIsSwipeRefreshEnabled = model.isSwipeRefreshEnabled();
                    // read model.getMessageAdapter()
                    modelMessageAdapter = model.getMessageAdapter();
                    // read model.getOnRefreshListener()
                    modelOnRefreshListener = model.getOnRefreshListener();
                    // read model.getColorSchemeResources()
                    modelColorSchemeResources = model.getColorSchemeResources();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setAdapter(modelMessageAdapter);
            this.swipeRefresh.setColorSchemeResources(modelColorSchemeResources);
            this.swipeRefresh.setEnabled(modelIsSwipeRefreshEnabled);
            this.swipeRefresh.setOnRefreshListener(modelOnRefreshListener);
        }
    }
}
