/*
 * Keeps the views of the take-me-there item edit screen in step with an edit model and an actions
 * object through Android data binding. Setting either variable, or a change event from the
 * observed model, ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears the flags under the lock, reads only the model properties whose bits are set, and writes
 * only the views those properties affect. Small reusable holder classes forward clicks to the
 * actions object and write the typed name back into the model. Each read or write of mDirtyFlags
 * in these methods is inside synchronized(this).
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.pkp.R;

/**
 * The view fields such as buttonSave and inputTakemethereName are inherited and filled by the
 * super constructor call below; this class adds only the root layout, the cached listeners and the
 * dirty flags.
 */
public class HafScreenTakemethereItemEditBindingImpl extends HafScreenTakemethereItemEditBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // fragment_map has an id but no binding expression, so it is listed here to get its own
        // slot, index 8, the last of the nine slots in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_map, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private CurrentPositionClickListener currentPositionListener;
    /**
     * Each listener is created on first use in executeBindings and reused on later passes, so a
     * view keeps the same listener instance while only its target changes.
     */
    private DeleteClickListener deleteListener;
    private LocationClickListener locationListener;
    private NameTextWatcher nameTextWatcher;
    private PickIconClickListener pickIconListener;
    private SaveClickListener saveListener;

    public HafScreenTakemethereItemEditBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array: slot 0 is the root, slots 1 to 7 the bound views,
        // and slot 8 the fragment_map container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private HafScreenTakemethereItemEditBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the model, the only observable object, which is
        // registered at local field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[3]
            );
        // Clears the tags that mapBindings used to find each view, so the views keep no binding
        // markers.
        this.buttonCurrentPosition.setTag(null);
        this.buttonDelete.setTag(null);
        this.buttonSave.setTag(null);
        this.buttonTakemethereLocation.setTag(null);
        this.buttonTakemetherePickCustomicon.setTag(null);
        this.imageviewTakemethereCustomicon.setTag(null);
        this.inputTakemethereName.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so a later bind call on that view can return it.
        setRootTag(root);
        // Schedules the first full pass so the views show the initial variable values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is part of every mask tested in executeBindings, so the next pass
                // recomputes every view. The assignment also replaces any bits already set.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means at least one view still waits for a pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable does not belong to this
        // layout.
        if (28 == variableId) {
            setActions((de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions) variable);
        }
        else if (13 == variableId) {
            setModel((de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActions(@Nullable de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions Actions) {
        // The actions object is not registered for change events, so only this assignment marks it
        // dirty, through bit 0x2.
        this.actions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel Model) {
        // Registers the new model at local field 0, which also drops the previous registration, so
        // only events from the current model reach onFieldChange.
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
                // Local field 0 is the model registered in setModel.
                return onModelFieldChanged((de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelFieldChanged(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel ModelObj, int fieldId) {
        // Field id 0 sets the same bit as setModel, so every model-dependent part of the next pass
        // runs.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 37) {
            // Bit 0x4 is part of the 0x205 and 0x20d masks: icon drawable, pick-icon button text
            // and its text color.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // Bit 0x8 is part of the 0x209 and 0x20d masks: check-input mode, both hint colors and
            // the pick-icon color.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 69) {
            // Bit 0x10 is part of the 0x211 mask, which sets the name text.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 47) {
            // Bit 0x20 is part of the 0x221 mask, which sets the location text.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 74) {
            // Bit 0x40 is part of the 0x241 mask, which sets the delete button visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 75) {
            // Bits 0x80 and 0x100 are both in the 0x381 mask, which sets the save button's enabled
            // state.
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Other field ids do not affect this layout; returning false asks for no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change arriving during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelLocationName = null;
        boolean modelChanged = false;
        int locationHintColor = 0;
        // Both variables are copied to locals so the whole pass uses one reference even if a
        // setter runs meanwhile.
        de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions actions = this.actions;
        boolean modelDeleteAvailable = false;
        boolean modelCheckInputMode = false;
        java.lang.String modelName = null;
        boolean modelInputComplete = false;
        int nameHintColor = 0;
        android.graphics.drawable.Drawable modelIcon = null;
        java.lang.String pickIconText = null;
        int pickIconTextColor = 0;
        boolean modelIconNull = false;
        int deleteVisibility = 0;
        de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel model = this.model;
        boolean saveEnabled = false;
        NameTextWatcher nameTextChanged = null;
        PickIconClickListener pickIconClick = null;
        DeleteClickListener deleteClick = null;
        SaveClickListener saveClick = null;
        LocationClickListener locationClick = null;
        CurrentPositionClickListener currentPositionClick = null;

        // Mask 0x202 means actions changed or a full rebind. With null actions every click local
        // stays null, so the buttons lose their listeners further down.
        if ((dirtyFlags & 0x202L) != 0) {
                if(actions != null) {
                    pickIconClick = (((this.pickIconListener) == (null)) ? (this.pickIconListener = new PickIconClickListener()) : (this.pickIconListener)).setValue(actions);
                    deleteClick = (((this.deleteListener) == (null)) ? (this.deleteListener = new DeleteClickListener()) : (this.deleteListener)).setValue(actions);
                    saveClick = (((this.saveListener) == (null)) ? (this.saveListener = new SaveClickListener()) : (this.saveListener)).setValue(actions);
                    locationClick = (((this.locationListener) == (null)) ? (this.locationListener = new LocationClickListener()) : (this.locationListener)).setValue(actions);
                    currentPositionClick = (((this.currentPositionListener) == (null)) ? (this.currentPositionListener = new CurrentPositionClickListener()) : (this.currentPositionListener)).setValue(actions);
                }
        }

        // 0x3fd is every low bit except 0x2, so this block is skipped when only the actions
        // changed.
        if ((dirtyFlags & 0x3fdL) != 0) {


                if ((dirtyFlags & 0x20dL) != 0) {
                        if (model != null) {
                            modelCheckInputMode = model.isCheckInputMode();
                        }
                    if((dirtyFlags & 0x209L) != 0) {
                        if(modelCheckInputMode) {
                                // Bits above 0x200 are set only in this local copy to record which
                                // branch was taken. Of these, 0x800000 (check mode on) and
                                // 0x2000000 (model changed) are tested later in this method.
                                dirtyFlags |= 0x8000L;
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x100000L;
                        }
                    }
                    if((dirtyFlags & 0x20dL) != 0) {
                        if(modelCheckInputMode) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }
                    }
                        // Check-input mode turns both hints to the warning color. For example,
                        // with the mode on, the location and name hints both use haf_text_warning,
                        // and with it off both use haf_text_hint.
                        if ((dirtyFlags & 0x209L) != 0) {
                            if(modelCheckInputMode) {
                                locationHintColor = getColorFromResource(buttonTakemethereLocation, R.color.haf_text_warning);
                            } else {
                                locationHintColor = getColorFromResource(buttonTakemethereLocation, R.color.haf_text_hint);
                            }
                            if (modelCheckInputMode) {
                                nameHintColor = getColorFromResource(inputTakemethereName, R.color.haf_text_warning);
                            } else {
                                nameHintColor = getColorFromResource(inputTakemethereName, R.color.haf_text_hint);
                            }
                        }
                    }

                // Mask 0x205 means the icon bit, the model or a full rebind.
                if ((dirtyFlags & 0x205L) != 0) {
                    if(model != null) {
                        modelIcon = model.getIcon();
                    }
                    modelIconNull = (modelIcon) == (null);
                    if((dirtyFlags & 0x205L) != 0) {
                        if(modelIconNull) {
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x10000L;
                        }
                    }
                            // Without an icon the button offers to insert an image; with one it
                            // offers to edit it.
                            if(modelIconNull) {
                                    pickIconText = this.buttonTakemetherePickCustomicon.getResources().getString(R.string.haf_takemethere_insert_image);
                            } else {
                                    pickIconText = this.buttonTakemetherePickCustomicon.getResources().getString(R.string.haf_takemethere_edit_image);
                            }
                }

                    // Mask 0x381 covers the two save-related bits, the model and a full rebind.
                    if((dirtyFlags & 0x381L) != 0) {
                        if(model != null) {
                            modelChanged = model.isChanged();
                        }
                        if((dirtyFlags & 0x381L) != 0) {
                            if(modelChanged) {
                                    dirtyFlags |= 0x2000000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000000L;
                            }
                        }
                    }
                    if ((dirtyFlags & 0x221L) != 0) {
                            if(model != null) {
                                    modelLocationName = model.getLocationName();
                            }
                    }
                    if ((dirtyFlags & 0x241L) != 0) {
                            if(model != null) {
                                    modelDeleteAvailable = model.isDeleteAvailable();
                            }
                        if((dirtyFlags & 0x241L) != 0) {
                            if(modelDeleteAvailable) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }

                            // GONE removes the delete button from the layout, rather than leaving
                            // an empty gap.
                            deleteVisibility = ((modelDeleteAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }
                    if ((dirtyFlags & 0x211L) != 0) {
                            if(model != null) {
                                    modelName = model.getName();
                            }
                    }
                    // With a null model the watcher local stays null, so the name field loses its
                    // text watcher below.
                    if ((dirtyFlags & 0x201L) != 0) {
                            if (model != null) {
                                    nameTextChanged = (((this.nameTextWatcher) == (null)) ? (this.nameTextWatcher = new NameTextWatcher()) : (this.nameTextWatcher)).setValue(model);
                            }
                    }
        }

        // isInputComplete is queried only when the model reports a change, because saveEnabled
        // ignores it otherwise.
        if ((dirtyFlags & 0x2000000L) != 0) {

                    if(model != null) {
                        modelInputComplete = model.isInputComplete();
                    }
        }

        // the icon is needed for the warning color even when only checkInputMode changed
        if((dirtyFlags & 0x800000L) != 0) {

                    // For example, if only bit 0x8 is dirty, the 0x205 block is skipped and
                    // modelIconNull would keep its false default, so a missing icon would not show
                    // the warning color.
                    if(model != null) {
                        modelIcon = model.getIcon();
                    }
                    modelIconNull = (modelIcon) == (null);
            if((dirtyFlags & 0x205L) != 0) {
                if(modelIconNull) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
            }
        }

        if ((dirtyFlags & 0x20dL) != 0) {
            // The warning needs both check mode and a missing icon. Mode on with no icon gives
            // haf_text_warning; mode on with an icon, or mode off, gives haf_primary.
            boolean pickIconWarning = ((modelCheckInputMode) ? (modelIconNull) : (false));
            if((dirtyFlags & 0x20dL) != 0) {
                if(pickIconWarning) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if(pickIconWarning) {
                    pickIconTextColor = getColorFromResource(buttonTakemetherePickCustomicon, R.color.haf_text_warning);
            } else {
                    pickIconTextColor = getColorFromResource(buttonTakemetherePickCustomicon, R.color.haf_primary);
            }
        }
        if ((dirtyFlags & 0x381L) != 0) {

                    // The model must be changed and complete. Changed but incomplete disables the
                    // button, and unchanged disables it without calling isInputComplete.
                    saveEnabled = ((modelChanged) ? (modelInputComplete) : (false));
        }
        if ((dirtyFlags & 0x205L) != 0) {

                    // A missing icon is replaced by the placeholder drawable. The null set in the
                    // else branch is never applied, because setImageDrawable runs only under the
                    // same 0x205 mask.
                    modelIcon = ((modelIconNull) ? (getDrawableFromResource(imageviewTakemethereCustomicon, R.drawable.haf_emoji_placeholder)) : (modelIcon));
        }
        else {
                    modelIcon = null;
        }

        if ((dirtyFlags & 0x202L) != 0) {

            // Null listeners here, from null actions, remove any earlier click handling.
            this.buttonCurrentPosition.setOnClickListener(currentPositionClick);
            this.buttonDelete.setOnClickListener(deleteClick);
            this.buttonSave.setOnClickListener(saveClick);
            this.buttonTakemethereLocation.setOnClickListener(locationClick);
            this.buttonTakemetherePickCustomicon.setOnClickListener(pickIconClick);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            this.buttonDelete.setVisibility(deleteVisibility);
        }
        if ((dirtyFlags & 0x381L) != 0) {

            this.buttonSave.setEnabled(saveEnabled);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.buttonTakemethereLocation, modelLocationName);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            this.buttonTakemethereLocation.setHintTextColor(locationHintColor);
            this.inputTakemethereName.setHintTextColor(nameHintColor);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.buttonTakemetherePickCustomicon, pickIconText);
            // Shows either the model's icon or the placeholder chosen above.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageviewTakemethereCustomicon, modelIcon);
        }
        if ((dirtyFlags & 0x20dL) != 0) {

            this.buttonTakemetherePickCustomicon.setTextColor(pickIconTextColor);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputTakemethereName, modelName);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            // Only the on-text-changed callback is installed; the before, after and
            // inverse-binding hooks are passed as null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputTakemethereName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, nameTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
        }
    }
    // Listener Stub Implementations
    public static class PickIconClickListener implements android.view.View.OnClickListener{
        /**
         * The target is replaced on each rebind through setValue, while the instance itself stays
         * cached in the binding.
         */
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value;
        /**
         * Returns null for a null target so the caller installs no listener and onClick never runs
         * through this path without a target.
         */
        public PickIconClickListener setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.pickIconClick();
        }
    }
    /**
     * Same holder pattern as the pick-icon listener, forwarding clicks to deleteClick.
     */
    public static class DeleteClickListener implements android.view.View.OnClickListener{
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value;
        public DeleteClickListener setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.deleteClick();
        }
    }
    /**
     * Same holder pattern, forwarding clicks to saveClick.
     */
    public static class SaveClickListener implements android.view.View.OnClickListener{
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value;
        public SaveClickListener setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.saveClick();
        }
    }
    /**
     * Same holder pattern, forwarding clicks to locationClick.
     */
    public static class LocationClickListener implements android.view.View.OnClickListener{
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value;
        public LocationClickListener setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.locationClick();
        }
    }
    /**
     * Same holder pattern, forwarding clicks to currentPositionClick.
     */
    public static class CurrentPositionClickListener implements android.view.View.OnClickListener{
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value;
        public CurrentPositionClickListener setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.currentPositionClick();
        }
    }
    public static class NameTextWatcher implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        /**
         * Holds the model rather than the actions, so typed text goes straight into the model.
         */
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel value;
        public NameTextWatcher setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            // Only the full new text is used; the start, before and count arguments are ignored.
            this.value.setName(arg0.toString());
        }
    }
    // dirty flags: 0x1 model, 0x2 actions, 0x4-0x100 model properties, 0x200 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
