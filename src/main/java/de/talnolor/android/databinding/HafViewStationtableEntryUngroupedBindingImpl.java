/*
 * Binds an UngroupedEntryViewModel to a station table row with three parts: a LinearLayout root
 * whose click handling and content description come from the model, a divider view that the model
 * shows or hides, and an included content layout that gets the same model. Setters and observer
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later takes the
 * flags and zeroes them under the lock, reads the model, and pushes values only to views whose
 * bits are set. The model's three observable values are registered as local fields 0 to 2, so
 * changes to them come back through onFieldChange.
 */
package de.talnolor.android.databinding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.af;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class HafViewStationtableEntryUngroupedBindingImpl extends HafViewStationtableEntryUngroupedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 0 is the view that holds the include, and 2 is the slot in the bindings array
        // where the included binding lands; the constructor reads it back from that slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"haf_view_stationtable_entry_content"},
            new int[] {2},
            new int[] {de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_content});
        sViewsWithIds = null;
    }
    /**
     * Binding of the included content layout. invalidateAll, hasPendingBindings, setLifecycleOwner
     * and executeBindings keep it in step with this binding.
     */
    @Nullable
    private final HafViewStationtableEntryContentBinding mContentEntry;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    /**
     * Created on first use in executeBindings and then reused for every model; forModel derives
     * from it the handler passed to the root's click binding.
     */
    private de.talnolor.android.databinding.ClickHandler mClickHandler;

    public HafViewStationtableEntryUngroupedBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 3 slots: 0 is the root layout, 1 the divider view and 2 the included
        // content binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HafViewStationtableEntryUngroupedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 gives one slot to each LiveData registered in executeBindings
        // (ids 0, 1 and 2).
        super(bindingComponent, root, 3
            );
        this.mContentEntry = (HafViewStationtableEntryContentBinding) bindings[2];
        // Registering the included binding lets the base class treat it as a child of this one.
        setContainedBinding(this.mContentEntry);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags the layout put on these views; the root is tagged with this binding just
        // below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any partial bits. 0x10 alone still matches
                // every mask tested in executeBindings, because each mask includes 0x10.
                mDirtyFlags = 0x10L;
        }
        // The included binding is invalidated too, so its own views are refilled on the same pass.
        mContentEntry.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, because this binding runs it
        // through executeBindingsOn.
        if (mContentEntry.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13: binding id of "model"
        if (13 == variableId) {
            setModel((de.talnolor.location.stationtable.entries.UngroupedEntryViewModel) variable);
        }
        else {
            // Any id other than the model's returns false, so the caller learns the variable was
            // not taken.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.location.stationtable.entries.UngroupedEntryViewModel Model) {
        // The model object itself is not observed; only its LiveData values are, once
        // executeBindings registers them. Replacing the model therefore just sets bit 0x8, which
        // every mask in executeBindings includes.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included binding observe its own LiveData under the same
        // lifecycle.
        mContentEntry.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is isClickable, 1
        // contentDescription and 2 showDivider. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelIsClickable((LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeModelContentDescription((LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelShowDivider((af<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelIsClickable(LiveData<java.lang.Boolean> ModelIsClickable, int fieldId) {
        // Only fieldId 0 marks the value dirty; any other id returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelContentDescription(LiveData<java.lang.String> ModelContentDescription, int fieldId) {
        // Sets bit 0x2, which triggers only the content description branch (mask 0x1a).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelShowDivider(af<java.lang.Boolean> ModelShowDivider, int fieldId) {
        // Sets bit 0x4, so only the divider visibility (mask 0x1c) is recomputed.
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
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and is handled by a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsClickable = false;
        java.lang.String modelContentDescription = null;
        boolean javaLangBooleanModelShowDivider = false;
        int modelShowDividerViewVISIBLEViewGONE = 0;
        de.talnolor.location.stationtable.entries.UngroupedEntryViewModel model = mModel;
        de.talnolor.android.databinding.ClickHandler modelClickHandler = null;
        LiveData<java.lang.Boolean> modelIsClickableData = null;
        LiveData<java.lang.String> modelContentDescriptionData = null;
        af<java.lang.Boolean> modelShowDividerData = null;

        // Each inner mask is the value's own bit plus 0x8 (model) and 0x10 (full rebind). Example:
        // a contentDescription change sets 0x2, which meets 0x1a but not 0x19 or 0x1c, so only the
        // content description is read and applied.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (model != null) {
                        // read model::clickHandler
                        modelClickHandler = (((mClickHandler == null) ? (mClickHandler = new de.talnolor.android.databinding.ClickHandler()) : mClickHandler).forModel(model));
                        // read model.isClickable
                        modelIsClickableData = model.isClickable();
                    }
                    // Runs even when the model is null, so slot 0 is set to null instead of
                    // staying on a previous model's LiveData.
                    updateLiveDataRegistration(0, modelIsClickableData);

                    // safeUnbox turns a missing LiveData or a null value into false, and the root
                    // is then not clickable.
                    modelIsClickable = ViewDataBinding.safeUnbox(modelIsClickableData != null ? modelIsClickableData.getValue() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (model != null) {
                        // read model.contentDescription
                        modelContentDescriptionData = model.getContentDescription();
                    }
                    updateLiveDataRegistration(1, modelContentDescriptionData);

                    if (modelContentDescriptionData != null) {
                        modelContentDescription = modelContentDescriptionData.getValue();
                    }
            }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (model != null) {
                            // read model.showDivider
                            modelShowDividerData = model.getShowDivider();
                        }
                        updateLiveDataRegistration(2, modelShowDividerData);


                        // read ViewDataBinding.safeUnbox(model.showDivider.getValue())
                        javaLangBooleanModelShowDivider = ViewDataBinding.safeUnbox(modelShowDividerData != null ? modelShowDividerData.getValue() : null);
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(javaLangBooleanModelShowDivider) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // A null model or value gives false, which hides the divider with GONE.
                        modelShowDividerViewVISIBLEViewGONE = javaLangBooleanModelShowDivider ? View.VISIBLE : View.GONE;
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The included binding gets the model only on the model or full-rebind bits (0x18);
            // changes to this model's LiveData do not push it again.
            this.mContentEntry.setModel(model);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Uses the handler and clickable flag computed under mask 0x19; with a null model the
            // handler is null and clickable is false.
            ViewBindingAdapter.setOnClick(this.mboundView0, modelClickHandler, modelIsClickable);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The content description is set only when the build SDK int is at least 4; a null
            // value is passed through as is.
            if (getBuildSdkInt() >= 4) {
                this.mboundView0.setContentDescription(modelContentDescription);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView1.setVisibility(modelShowDividerViewVISIBLEViewGONE);
        }
        // Runs the included binding's pending bindings after its model was set above.
        executeBindingsOn(mContentEntry);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.isClickable
        flag 1 (0x2L): model.contentDescription
        flag 2 (0x4L): model.showDivider
        flag 3 (0x8L): model
        flag 4 (0x10L): full rebind
        flag 5 (0x20L): model.showDivider is false
        flag 6 (0x40L): model.showDivider is true
    flag mapping end*/
}
