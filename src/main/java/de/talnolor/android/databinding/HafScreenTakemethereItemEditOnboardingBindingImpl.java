/*
 * Keeps the onboarding edit screen's views in step with a page view model and an actions object.
 * Setters and model property callbacks only OR bits into mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits in one locked step and writes only the values
 * whose bits are set. The model is observed at local field 0, so its property changes arrive
 * through onFieldChange. The actions object is not observed, so only replacing it refreshes the
 * click listeners. Text typed into the name input flows back through the inverse binding listener,
 * which is attached on a full rebind.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.pkp.R;

public class HafScreenTakemethereItemEditOnboardingBindingImpl extends HafScreenTakemethereItemEditOnboardingBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that are found by id rather than by binding tag are listed here with their slot in
        // the bindings array. Slot 7, the avatar edit icon, is handed to the superclass, but no
        // binding code here writes to it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.kidsapp_avatar_edit_icon, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView rootScrollView;
    @NonNull
    private final android.widget.TextView pageDescriptionView;
    // click listeners, created on first binding and reused
    private AvatarClickDispatcher mAvatarClickDispatcher;
    private LocationClickDispatcher mLocationClickDispatcher;
    // passed to the text watcher of the name input
    private android.databinding.InverseBindingListener nameInverseBindingListener = new NameAttrChangedListener(this);
    /**
     * Starts at -1, so hasPendingBindings is true even before the constructor's invalidateAll
     * replaces it with 0x400. Bit map: 0x1 model replaced, 0x2 actions replaced, 0x4 to 0x200 one
     * model property each (icon, checkInputMode, nameHint, name, locationHint, locationName,
     * currentLocation, pageDescription), and 0x400 rebind everything.
     */
    private long mDirtyFlags = -1L;

    public HafScreenTakemethereItemEditOnboardingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight views are mapped into an array that the private constructor reads by slot
        // position, so the count and the slot order have to agree with the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HafScreenTakemethereItemEditOnboardingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, and only the model uses it, at field 0.
        // Slots 4, 3, 7, 2, 5 and 1 fill the superclass view fields in its parameter order. Slots
        // 0 and 6 are views that only this class uses.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (de.talnolor.ui.view.ErasableEditText) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            );
        // The binding tags are needed only to locate these views, so they are cleared once mapping
        // is done.
        this.buttonTakemethereLocation.setTag(null);
        this.inputTakemethereName.setTag(null);
        this.kidsappAvatarIcon.setTag(null);
        this.kidsappCurrPosLabelContainer.setTag(null);
        this.layoutAvatar.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.pageDescriptionView = (android.widget.TextView) bindings[6];
        this.pageDescriptionView.setTag(null);
        // Stores this binding on the root view so that it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind; nothing is written to the views until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every mask in executeBindings includes 0x400, so this
                // bit alone passes every check and any partial bits pending before are redundant.
                mDirtyFlags = 0x400L;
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
        // Ids 28 and 13 select actions and model. A value of the wrong type fails the cast with
        // ClassCastException, and any other id returns false and changes nothing.
        boolean variableSet = true;
        // 28: actions
        if (28 == variableId) {
            setActions((de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions) variable);
        }
        // 13: model
        else if (13 == variableId) {
            setModel((de.talnolor.planner.kidsapp.onboarding.TakeMeThereOnboardingPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActions(@Nullable de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions Actions) {
        // Actions are not registered for change observation, so the click listeners are refreshed
        // only when this setter is called again. Bit 0x2 limits the rebind to those listeners.
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable de.talnolor.planner.kidsapp.onboarding.TakeMeThereOnboardingPageViewModel Model) {
        // Moves the observation of local field 0 from the old model to the new one before storing
        // it. After that, property changes on a replaced model no longer mark this binding dirty.
        // A null model leaves nothing observed.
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
        // Only local field 0, the model, is registered, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.planner.kidsapp.onboarding.TakeMeThereOnboardingPageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.planner.kidsapp.onboarding.TakeMeThereOnboardingPageViewModel Model, int fieldId) {
        // whole model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // icon
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // checkInputMode
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // nameHint
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // name
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // locationHint
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // locationName
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // currentLocation
        else if (fieldId == 87) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // pageDescription
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Unknown property ids return false, so no rebind is requested for properties this layout
        // does not show.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock. A change that arrives while the views
        // are being written sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are copied into locals once, so the whole pass works on the same pair
        // even if a setter runs meanwhile.
        de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions actions = this.mActions;
        android.text.Spannable nameHint = null;
        int nameHintColor = 0;
        android.text.Spannable locationHint = null;
        java.lang.String name = null;
        AvatarClickDispatcher avatarClickListener = null;
        android.text.Spannable pageDescription = null;
        boolean checkInputMode = false;
        boolean currentLocation = false;
        int currentLocationVisibility = 0;
        java.lang.String locationName = null;
        de.talnolor.planner.kidsapp.onboarding.TakeMeThereOnboardingPageViewModel model = this.mModel;
        int locationHintColor = 0;
        android.graphics.drawable.Drawable icon = null;
        LocationClickDispatcher locationClickListener = null;

        // 0x402 means actions replaced or a full rebind. With null actions both listener locals
        // stay null, and the two views below get null click listeners.
        if ((dirtyFlags & 0x402L) != 0) {
        if (actions != null) {
            avatarClickListener = (((mAvatarClickDispatcher == null) ? (mAvatarClickDispatcher = new AvatarClickDispatcher()) : mAvatarClickDispatcher).setValue(actions));
            locationClickListener = (((mLocationClickDispatcher == null) ? (mLocationClickDispatcher = new LocationClickDispatcher()) : mLocationClickDispatcher).setValue(actions));
        }
        }
        // 0x7fd covers every bit from 0x1 to 0x400 except 0x2, so a change to actions alone skips
        // all model reads.
        if ((dirtyFlags & 0x7fdL) != 0) {


            // Example: when checkInputMode is true, both the location hint and the name hint get
            // the warning color. When it is false, or the model is null, both get the hint color.
            if ((dirtyFlags & 0x409L) != 0) {
                    // read model.checkInputMode
                    checkInputMode = ((model != null) ? model.isCheckInputMode() : false);
                if((dirtyFlags & 0x409L) != 0) {
                    if(checkInputMode) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    } else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read model.checkInputMode ? @color/haf_text_warning : @color/haf_text_hint
                locationHintColor = ((checkInputMode) ? (getColorFromResource(buttonTakemethereLocation, R.color.haf_text_warning)) : (getColorFromResource(buttonTakemethereLocation, R.color.haf_text_hint)));
                    // read model.checkInputMode ? @color/haf_text_warning : @color/haf_text_hint
                nameHintColor = ((checkInputMode) ? (getColorFromResource(inputTakemethereName, R.color.haf_text_warning)) : (getColorFromResource(inputTakemethereName, R.color.haf_text_hint)));
            }

            // A null model counts as not current, so the current position label container becomes
            // GONE.
            if ((dirtyFlags & 0x501L) != 0) {
                    // read model.currentLocation
                    currentLocation = ((model != null) ? model.isCurrentLocation() : false);
                if((dirtyFlags & 0x501L) != 0) {
                    if(currentLocation) {
                            dirtyFlags |= 0x4000L;
                    } else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    // read model.currentLocation ? 0 : 8
                    currentLocationVisibility = ((currentLocation) ? (0) : (View.GONE));
            }


            // Each read is guarded by its own property bit plus 0x1 and 0x400. A single property
            // change, for example name setting 0x20, therefore reads only that property. With a
            // null model each value falls back to null.
            if ((dirtyFlags & 0x601L) != 0) {

                    // read model.pageDescription
                    pageDescription = ((model != null) ? model.getPageDescription() : null);
            }


            if ((dirtyFlags & 0x441L) != 0) {

                    // read model.locationHint
                    locationHint = ((model != null) ? model.getLocationHint() : null);
            }


            if ((dirtyFlags & 0x405L) != 0) {

                    // read model.icon
                    icon = ((model != null) ? model.getIcon() : null);
            }


            if ((dirtyFlags & 0x481L) != 0) {

                    // read model.locationName
                    locationName = ((model != null) ? model.getLocationName() : null);
            }


            if ((dirtyFlags & 0x411L) != 0) {

                    // read model.nameHint
                    nameHint = ((model != null) ? model.getNameHint() : null);
            }


            if ((dirtyFlags & 0x421L) != 0) {

                    // read model.name
                    name = ((model != null) ? model.getName() : null);
            }
        }
        // The writes use the same masks as the reads, so a view is touched only when its value was
        // just read.
        if ((dirtyFlags & 0x441L) != 0) {

            this.buttonTakemethereLocation.setHint(locationHint);
        }
        if ((dirtyFlags & 0x402L) != 0) {

            this.buttonTakemethereLocation.setOnClickListener(locationClickListener);
            this.layoutAvatar.setOnClickListener(avatarClickListener);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.buttonTakemethereLocation, locationName);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            this.buttonTakemethereLocation.setHintTextColor(locationHintColor);
            this.inputTakemethereName.setEditTextColorHint(nameHintColor);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            this.inputTakemethereName.setEditTextHint(nameHint);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            this.inputTakemethereName.setText(name);
        }
        // Only a full rebind attaches the text watcher, so the inverse listener is set up after
        // construction or invalidateAll rather than on every model change. No before, on or after
        // text callbacks are passed.
        if ((dirtyFlags & 0x400L) != 0) {

                de.talnolor.ui.view.ErasableEditTextBindingAdapter.setTextWatcher(this.inputTakemethereName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameInverseBindingListener);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.kidsappAvatarIcon, icon);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            // A value of 0 is View.VISIBLE.
            this.kidsappCurrPosLabelContainer.setVisibility(currentLocationVisibility);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.pageDescriptionView, pageDescription);
        }
    }
}
