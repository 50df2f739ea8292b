/*
 * Connects a grouped-entry model to a LinearLayout holding a custom grouped-entry view and a
 * divider view. The model exposes three observable values: a clickable flag, a wrapped model and a
 * divider flag. Each is registered in its own local slot, so a change marks its own dirty bit
 * through onFieldChange. executeBindings reads only what the set bits require. The click handler
 * and clickable flag go to the entry view's click binding, the wrapped value goes into the entry
 * view, and the divider flag makes the divider visible or gone. setModel (0x8) and invalidateAll
 * (0x10) set bits that reach all three paths.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class HafViewStationtableEntryGroupedViewBindingImpl extends HafViewStationtableEntryGroupedViewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final de.talnolor.ui.stationtable.view.StationTableEntryGroupedView mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    // we initialize each binding with a dirty flag that we forcefully set to true (invalidateAll())
    // on the first request to bind the model.
    private long mDirtyFlags = -1;

    public HafViewStationtableEntryGroupedViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HafViewStationtableEntryGroupedViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local slots match the three updateLiveDataRegistration calls and the three cases
        // in onFieldChange.
        super(bindingComponent, root, 3);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.talnolor.ui.stationtable.view.StationTableEntryGroupedView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of all three masks (0x19, 0x1a, 0x1c), so a full refresh re-reads
                // every value and rewrites every view.
                mDirtyFlags = 0x10L;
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
            setModel((de.talnolor.location.stationtable.entries.GroupedEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.location.stationtable.entries.GroupedEntryViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x8 also sits in all three masks, so a new model re-registers all observers and
            // rebinds all views.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 clickable, 1 wrapped
        // model, 2 divider. Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeModelClickable((android.arch.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeModelWrappedModel((android.arch.lifecycle.LiveData<de.talnolor.messages.messagebox.GroupedEntryModel>) object, fieldId);
            case 2 :
                return onChangeModelShowDivider((android.arch.lifecycle.af<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelClickable(android.arch.lifecycle.LiveData<java.lang.Boolean> ModelClickable, int fieldId) {
        // Only fieldId 0 sets the bit; any other id returns false and leaves the mask as it was.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelWrappedModel(android.arch.lifecycle.LiveData<de.talnolor.messages.messagebox.GroupedEntryModel> ModelWrappedModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelShowDivider(android.arch.lifecycle.af<java.lang.Boolean> ModelShowDivider, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        de.talnolor.location.stationtable.entries.GroupedEntryViewModel model = this.mModel;
        boolean modelClickableGetValue = false;
        boolean modelShowDividerGetValue = false;
        android.view.View.OnClickListener modelOnClickModelClickClickHandler = null;
        android.arch.lifecycle.LiveData<de.talnolor.messages.messagebox.GroupedEntryModel> modelWrappedModel = null;
        android.arch.lifecycle.LiveData<java.lang.Boolean> modelClickable = null;
        android.arch.lifecycle.af<java.lang.Boolean> modelShowDivider = null;
        int modelShowDividerViewVISIBLEViewGONE = 0;
        de.talnolor.messages.messagebox.GroupedEntryModel modelWrappedModelGetValue = null;

        // 0x19 = clickable change 0x1 | model 0x8 | refresh 0x10.
        if ((dirtyFlags & 0x19L) != 0) {
                if (model != null) {
                    // read the click listener bound to model
                    modelOnClickModelClickClickHandler = getModelOnClickModelClickClickHandler(model);
                    // read model.clickable
                    modelClickable = model.isClickable();
                }
            // Runs even when the model is null, so slot 0 always follows the current model's value
            // and not an old one.
            updateLiveDataRegistration(0, modelClickable);


            // safeUnbox turns a null value into false, so a missing model or unset value yields a
            // non-clickable entry.
            modelClickableGetValue = ViewDataBinding.safeUnbox(modelClickable != null ? modelClickable.getValue() : null);
        }
        // 0x1a = wrapped-model change 0x2 | model 0x8 | refresh 0x10.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (model != null) {
                    // read model.wrappedModel
                    modelWrappedModel = model.getWrappedModel();
                }
            updateLiveDataRegistration(1, modelWrappedModel);
            
            
            if (modelWrappedModel != null) {
                // read model.wrappedModel.getValue()
                modelWrappedModelGetValue = modelWrappedModel.getValue();
            }
        }
        // 0x1c = divider change 0x4 | model 0x8 | refresh 0x10.
        if ((dirtyFlags & 0x1cL) != 0) {
                if (model != null) {
                    // read model.showDivider
                    modelShowDivider = model.getShowDivider();
                }
            updateLiveDataRegistration(2, modelShowDivider);
            
            
            // read model.showDivider.getValue()
            modelShowDividerGetValue = ViewDataBinding.safeUnbox(modelShowDivider != null ? modelShowDivider.getValue() : null);
            // Marks 0x40 for true and 0x20 for false on the local copy only; mDirtyFlags is not
            // touched here.
            if((dirtyFlags & 0x1cL) != 0) {
                if(modelShowDividerGetValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // A null value unboxes to false and gives GONE; the divider is shown only when the
            // value is true.
            if ((dirtyFlags & 0x1cL) != 0) {
                //read model.showDivider.getValue() ? View.VISIBLE : View.GONE
                modelShowDividerViewVISIBLEViewGONE = modelShowDividerGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // All reads finish before any view is written, and each view is written only when its own
        // path's bits are set.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.mboundView1.setViewModel(modelWrappedModelGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The listener and the clickable state are set together, so a false flag makes the
            // entry not clickable.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView1, modelOnClickModelClickClickHandler, modelClickableGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.mboundView2.setVisibility(modelShowDividerViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    private EntryClickHandler mModelOnClickModelClickClickHandler;
    /**
     * Creates one handler per binding on first use and reuses it, passing the current model
     * through setValue and returning that result as the listener. This runs only for a non-null
     * model; otherwise the listener stays null.
     */
    private android.view.View.OnClickListener getModelOnClickModelClickClickHandler(de.talnolor.location.stationtable.entries.GroupedEntryViewModel value) {
        if (mModelOnClickModelClickClickHandler == null) {
            mModelOnClickModelClickClickHandler = new EntryClickHandler();
        }
        return mModelOnClickModelClickClickHandler.setValue(value);
    }
}
