/*
 * Binds the kids-app edit screen for one take-me-there item to a KidsAppTakeMeThereItemEditModel
 * and a TakeMeThereItemEditActions object through the Android Data Binding library. Setters and
 * model notifications only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the object lock, then reads and writes only what the set bits
 * select. The model is the single observed object (local field 0), so its property changes arrive
 * through onFieldChange, while the actions object is simply re-read whenever it is set. Text typed
 * into the name field flows back to the model through an inverse binding listener, which makes the
 * name binding two-way.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.pkp.R;

public class HafScreenTakemethereItemEditKidsappBindingImpl extends HafScreenTakemethereItemEditKidsappBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are merged into this binding, so there is no include table.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The avatar edit icon has an id but no bound expression, so it is registered here to land
        // in slot 8 of the nine-slot array that mapBindings fills.
        sViewsWithIds.put(R.id.kidsapp_avatar_edit_icon, 8);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // variables
    private de.talnolor.android.databinding.AvatarClickListener mActionsAvatarEditTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener;
    /**
     * These fields cache one click-listener object per action, so executeBindings can reuse them
     * rather than allocate new ones each time the actions change.
     */
    private de.talnolor.android.databinding.DeleteClickListener2 mActionsDeleteTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener;
    private de.talnolor.android.databinding.SaveClickListener2 mActionsSaveTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener;
    private de.talnolor.android.databinding.LocationClickListener2 mActionsLocationTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener;
    /**
     * Fires when the name field's text changes: it reads the current text through
     * ErasableEditTextBindingAdapter and writes it into the model, which is the view-to-model half
     * of the name binding.
     */
    private android.databinding.InverseBindingListener inputTakemethereNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.name
            //         is model.setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = de.talnolor.ui.view.ErasableEditTextBindingAdapter.getTextString(inputTakemethereName);
            // localize variables for thread safety
            de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel model = mModel;

            // With no model bound yet, typed text is dropped instead of stored.
            if ((model) != (null)) {
                model.setName(callbackArg_0);
            }
        }
    };

    /**
     * mapBindings walks the root view and collects 9 views into an array, slot 8 coming from
     * sViewsWithIds, before handing over to the private constructor.
     */
    public HafScreenTakemethereItemEditKidsappBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private HafScreenTakemethereItemEditKidsappBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the one observable slot that setModel fills as local field 0;
        // slots 1 to 8 become the typed view fields and slot 0 is the root ScrollView.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (de.talnolor.ui.view.ErasableEditText) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            );
        // Tags are cleared on each bound view so the values left in them from inflation don't stay
        // on the views.
        this.buttonDelete.setTag(null);
        this.buttonSave.setTag(null);
        this.buttonTakemethereLocation.setTag(null);
        this.inputTakemethereName.setTag(null);
        this.kidsappAvatarIcon.setTag(null);
        this.kidsappCurrPosLabelContainer.setTag(null);
        this.layoutAvatar.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll sets only bit 0x400, which every mask in executeBindings contains, so the
        // first pass writes every view and installs the name text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because 0x400 alone selects every binding,
                // so any bits pending before add nothing.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-invalidation bit 0x400, means a binding pass is
            // still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps the two variable ids to their setters: 28 goes to setActions and 13 to setModel.
        // Any other id returns false, telling the caller this layout does not use that variable; a
        // value of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (28 == variableId) {
            setActions((de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions) variable);
        }
        else if (13 == variableId) {
            setModel((de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActions(@Nullable de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions Actions) {
        // The actions object is not observed, so unlike setModel there is no updateRegistration;
        // bit 0x2 alone makes the next pass rebuild the four click listeners.
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel Model) {
        // updateRegistration runs first so the previous model stops feeding onFieldChange and the
        // new one, or none for null, starts as local field 0. Bit 0x1 is in every model mask, so a
        // new model refreshes every model-driven view.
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
        // Local field 0 is the only observed object; notifications for any other slot are ignored
        // and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel) object, fieldId);
        }
        return false;
    }
    // fieldId is the BR id of the model property that changed
    private boolean onChangeModel(de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel Model, int fieldId) {
        // Each property id sets one bit that executeBindings tests. 0 means all properties and
        // sets 0x1 like a new model; 37 sets 0x4 (icon), 3 sets 0x8 (checkInputMode) and 69 sets
        // 0x10 (name). 47 sets 0x20 (locationName), 87 sets 0x40 (currentLocation), 75 and 88 set
        // 0x80 and 0x100 (both feed the save state), and 74 sets 0x200 (deleteAvailable). True
        // asks for a rebind; unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 87) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 75) {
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
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a notification that arrives during
        // this pass sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelLocationName = null;
        boolean modelInputComplete = false;
        android.graphics.drawable.Drawable modelIcon = null;
        int modelCurrentLocationViewVISIBLEViewINVISIBLE = 0;
        boolean modelCurrentLocation = false;
        boolean modelCheckInputMode = false;
        int checkInputModeViewColorTextHint = 0;
        java.lang.String modelName = null;
        boolean modelDeleteAvailable = false;
        boolean modelChangedModelInputCompleteBooleanFalse = false;
        // Both variables are read once into locals so that a setter running meanwhile cannot swap
        // them halfway through the pass.
        de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions actions = mActions;
        de.talnolor.android.databinding.AvatarClickListener actionsAvatarEditTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = null;
        int checkInputModeTakemethereLocationViewColorTextHintViewColorTextHint = 0;
        boolean modelChanged = false;
        de.talnolor.android.databinding.SaveClickListener2 actionsSaveTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = null;
        int modelDeleteAvailableViewVISIBLEViewGONE = 0;
        de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel model = mModel;
        de.talnolor.android.databinding.DeleteClickListener2 actionsDeleteTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = null;
        de.talnolor.android.databinding.LocationClickListener2 actionsLocationTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = null;

        // 0x402 means the actions changed or everything is invalidated. With null actions the four
        // locals stay null, and the views below get a null listener, which removes any earlier
        // one.
        if ((dirtyFlags & 0x402L) != 0) {

                if (actions != null) {
                    // Each listener is made on first need, kept in its field and given the current
                    // actions through setValue; the value setValue returns is what gets attached.
                    actionsAvatarEditTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = (((mActionsAvatarEditTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener == null) ? (mActionsAvatarEditTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = new de.talnolor.android.databinding.AvatarClickListener()) : mActionsAvatarEditTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener).setValue(actions));
                    actionsDeleteTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = (((mActionsDeleteTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener == null) ? (mActionsDeleteTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = new de.talnolor.android.databinding.DeleteClickListener2()) : mActionsDeleteTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener).setValue(actions));
                    actionsSaveTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = (((mActionsSaveTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener == null) ? (mActionsSaveTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = new de.talnolor.android.databinding.SaveClickListener2()) : mActionsSaveTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener).setValue(actions));
                    actionsLocationTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = (((mActionsLocationTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener == null) ? (mActionsLocationTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener = new de.talnolor.android.databinding.LocationClickListener2()) : mActionsLocationTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener).setValue(actions));
                }
        }
        // 0x7fd covers every bit from 0x1 to 0x400 except 0x2, so a change to only the actions
        // skips all model reads.
        if ((dirtyFlags & 0x7fdL) != 0) {


            // Each mask below is 0x400 and 0x1 plus one property bit, so a property is read only
            // when it, the whole model or everything is dirty. With a null model the defaults
            // above stand: false, null or 0.
            if ((dirtyFlags & 0x409L) != 0) {

                    if (model != null) {
                        // read model.checkInputMode
                        modelCheckInputMode = model.isCheckInputMode();
                    }
                if((dirtyFlags & 0x409L) != 0) {
                    if(modelCheckInputMode) {
                            // Bits from 0x800 upward are set only on this local copy to record
                            // which way a condition went; of these, only 0x40000 is tested later.
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read (model.checkInputMode) ? (@color/haf_text_warning) : (@color/haf_text_hint)
                    checkInputModeTakemethereLocationViewColorTextHintViewColorTextHint = ((modelCheckInputMode) ? (getColorFromResource(this.buttonTakemethereLocation, R.color.haf_text_warning)) : (getColorFromResource(this.buttonTakemethereLocation, R.color.haf_text_hint)));
                    // In check-input mode both the location button and the name field show their
                    // hints in the warning color instead of the normal hint color, each resolved
                    // through its own view.
                    checkInputModeViewColorTextHint = ((modelCheckInputMode) ? (getColorFromResource(this.inputTakemethereName, R.color.haf_text_warning)) : (getColorFromResource(this.inputTakemethereName, R.color.haf_text_hint)));
            }
            // The label container uses INVISIBLE and so keeps its space when currentLocation is
            // false, whereas the delete button below uses GONE and gives its space up.
            if ((dirtyFlags & 0x441L) != 0) {

                    if (model != null) {
                        // read model.currentLocation
                        modelCurrentLocation = model.isCurrentLocation();
                    }
                if((dirtyFlags & 0x441L) != 0) {
                    if(modelCurrentLocation) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read (model.currentLocation) ? (View.VISIBLE) : (View.INVISIBLE)
                    modelCurrentLocationViewVISIBLEViewINVISIBLE = ((modelCurrentLocation) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x405L) != 0) {

                    if (model != null) {
                        // read model.icon
                        modelIcon = model.getIcon();
                    }
            }
            // 0x581 takes in both 0x80 and 0x100, so a notification for either property re-reads
            // changed and recomputes whether Save is enabled.
            if ((dirtyFlags & 0x581L) != 0) {

                    if (model != null) {
                        // read model.changed
                        modelChanged = model.isChanged();
                    }
                if((dirtyFlags & 0x581L) != 0) {
                    if(modelChanged) {
                            // 0x40000 records that changed is true; only then is inputComplete
                            // read below.
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            if ((dirtyFlags & 0x421L) != 0) {

                    if (model != null) {
                        // read model.locationName
                        modelLocationName = model.getLocationName();
                    }
            }
            if ((dirtyFlags & 0x601L) != 0) {

                    if (model != null) {
                        // read model.deleteAvailable
                        modelDeleteAvailable = model.isDeleteAvailable();
                    }
                if((dirtyFlags & 0x601L) != 0) {
                    if(modelDeleteAvailable) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read (model.deleteAvailable) ? (View.VISIBLE) : (View.GONE)
                    modelDeleteAvailableViewVISIBLEViewGONE = ((modelDeleteAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x411L) != 0) {

                    if (model != null) {
                        // read model.name
                        modelName = model.getName();
                    }
            }
        }
        // model.inputComplete is only read when model.changed is true
        if ((dirtyFlags & 0x40000L) != 0) {

                if (model != null) {
                    // read model.inputComplete
                    modelInputComplete = model.isInputComplete();
                }
        }

        // Example: changed true and inputComplete false give false; changed false gives false
        // without inputComplete being read; only both true enable Save.
        if ((dirtyFlags & 0x581L) != 0) {

                // read (model.changed) ? (model.inputComplete) : (false)
                modelChangedModelInputCompleteBooleanFalse = ((modelChanged) ? (modelInputComplete) : (false));
        }
        // batch finished
        if ((dirtyFlags & 0x441L) != 0) {

            // Each view write is guarded by the same mask as its read, so a view is touched only
            // when one of its inputs changed.
            this.kidsappCurrPosLabelContainer.setVisibility(modelCurrentLocationViewVISIBLEViewINVISIBLE);
        }

        if ((dirtyFlags & 0x581L) != 0) {

            this.buttonSave.setEnabled(modelChangedModelInputCompleteBooleanFalse);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            this.buttonDelete.setVisibility(modelDeleteAvailableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x402L) != 0) {

            // All four listeners are written together under 0x402, so after a change of actions
            // every button points at the same actions object.
            this.buttonDelete.setOnClickListener(actionsDeleteTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener);
            this.buttonSave.setOnClickListener(actionsSaveTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener);
            this.buttonTakemethereLocation.setOnClickListener(actionsLocationTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener);
            this.layoutAvatar.setOnClickListener(actionsAvatarEditTakeMeThereItemEditActionsOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.buttonTakemethereLocation, modelLocationName);
        }
        // Both hint colors follow checkInputMode under 0x409, matching the read step above.
        if ((dirtyFlags & 0x409L) != 0) {

            this.buttonTakemethereLocation.setHintTextColor(checkInputModeTakemethereLocationViewColorTextHintViewColorTextHint);
            this.inputTakemethereName.setEditTextColorHint(checkInputModeViewColorTextHint);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            this.inputTakemethereName.setText(modelName);
        }
        if ((dirtyFlags & 0x400L) != 0) {

            // The watcher is installed only under 0x400, on the first pass or after invalidateAll,
            // not on each name change; it passes no before, on or after text callbacks, only the
            // inverse listener.
            de.talnolor.ui.view.ErasableEditTextBindingAdapter.setTextWatcher(this.inputTakemethereName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputTakemethereNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            // The avatar is redrawn under 0x405, which covers the icon property, a new model, or
            // full invalidation.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.kidsappAvatarIcon, modelIcon);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
