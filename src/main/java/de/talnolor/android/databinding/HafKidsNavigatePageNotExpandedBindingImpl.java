/*
 * Binds a NavigateItemViewModel to the collapsed navigation page layout and sends the page's
 * clicks back into that model. setModel registers the model as observed local field 0, so the
 * model's property notifications reach onFieldChange, which turns each property id into one dirty
 * bit. executeBindings then takes a snapshot of those bits and pushes only the affected texts,
 * visibilities, image and product onto the views. Bit 0x100000, set by invalidateAll, forces every
 * view update and the one-time listener wiring. An included finish-button binding shares this
 * binding's model, lifecycle owner, invalidation and pending state, and runs at the end of each
 * pass.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.binding.callback.BindingClickHandler;
import de.talnolor.android.binding.callback.BindingClickListener;

/**
 * Implements BindingClickHandler so that the six BindingClickListener instances built in the
 * constructor can call _internalCallbackOnClick with their own numeric id.
 */
public class HafKidsNavigatePageNotExpandedBindingImpl extends HafKidsNavigatePageNotExpandedBinding implements BindingClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The nineteen slots cover every view that mapBindings fills. Slot 15 is the included
        // layout, slots 16 to 18 are plain id views, and the rest are tagged views up to 14.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // The include sits inside the root view (slot 0), and its binding is stored in slot 15.
        sIncludes.setIncludes(0, 
            new String[] {"haf_kids_navigate_button_finish"},
            new int[] {15},
            new int[] {de.talnolor.android.pkp.R.layout.haf_kids_navigate_button_finish});
        // These views are found by resource id rather than by binding tag, and each gets a fixed
        // slot after the tagged ones.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.talnolor.android.pkp.R.id.kidsapp_navigate_container_view, 16);
        sViewsWithIds.put(de.talnolor.android.pkp.R.id.kids_navigate_bottom_background, 17);
        sViewsWithIds.put(de.talnolor.android.pkp.R.id.kids_navigate_image_decor, 18);
    }
    /**
     * Binding of the included finish-button layout, taken from slot 15. Invalidation, pending
     * checks, the lifecycle owner and every execution pass are forwarded to it.
     */
    @Nullable
    private final de.talnolor.android.databinding.HafKidsNavigateButtonFinishBinding finishButtonBinding;
    /**
     * The listeners are final and built once in the constructor. Each carries the id that
     * _internalCallbackOnClick switches on: 1 is the left button, 2 the right button, 3 the stops
     * button, 4 the expand indicator, 5 the alternatives text and 6 the signet text.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    /**
     * mapBindings walks the root once and fills a 19-element array, guided by sIncludes and
     * sViewsWithIds. The private constructor then casts that array into typed fields.
     */
    public HafKidsNavigatePageNotExpandedBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private HafKidsNavigatePageNotExpandedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observable, the model, which setModel
        // registers as field 0. Each array index must stay in step with the slot numbers set up in
        // the static block.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[17]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[9]
            , (de.talnolor.ui.view.ProductSignetView) bindings[6]
            , (android.widget.FrameLayout) bindings[0]
            , (android.support.v4.widget.NestedScrollView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[14]
            );
        // The tags are cleared once mapping is done, because they served only to locate the bound
        // views.
        this.kidsNavigateAdditionalInfos.setTag(null);
        this.kidsNavigateAdditionalStationInfo.setTag(null);
        this.kidsNavigateAlternativesText.setTag(null);
        this.kidsNavigateButtonLeft.setTag(null);
        this.kidsNavigateButtonRight.setTag(null);
        this.kidsNavigateDuration.setTag(null);
        this.kidsNavigateExpandIndicator.setTag(null);
        this.kidsNavigateHeaderIcon.setTag(null);
        this.kidsNavigateInstruction.setTag(null);
        this.kidsNavigateStationName.setTag(null);
        this.kidsNavigateStopsButton.setTag(null);
        this.kidsNavigationHeaderSignet.setTag(null);
        this.kidsappNavigateContainerFab.setTag(null);
        this.kidsappNavigateContainerScrollView.setTag(null);
        this.finishButtonBinding = (de.talnolor.android.databinding.HafKidsNavigateButtonFinishBinding) bindings[15];
        // Marks this binding as the container of the included finish-button binding.
        setContainedBinding(this.finishButtonBinding);
        this.signetText.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback5 = new BindingClickListener(this, 5);
        mCallback1 = new BindingClickListener(this, 1);
        mCallback6 = new BindingClickListener(this, 6);
        mCallback3 = new BindingClickListener(this, 3);
        mCallback2 = new BindingClickListener(this, 2);
        mCallback4 = new BindingClickListener(this, 4);
        // This runs after the field initializer has set mDirtyFlags to all ones. It narrows the
        // flags to 0x100000, so the first pass refreshes every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100000L;
        }
        finishButtonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (finishButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setModel((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model) {
        // Local field 0 is registered again on every call, so notifications from the new model
        // reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is part of every update mask, so a new model refreshes every model-derived
            // view. It does not refresh the click listeners, which need bit 0x100000.
            mDirtyFlags |= 0x1L;
        }
        // mModel is @Bindable in the base class, so observers of this binding are told that the
        // model changed.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes its data with the same owner.
        finishButtonBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) object, fieldId);
        }
        return false;
    }
    // marks the bindings depending on the changed model property as dirty
    private boolean onChangeModel(de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model, int fieldId) {
        // Field id 0 sets the same bit as replacing the model, so it refreshes everything
        // model-derived. Each other known id sets one bit from 0x2 to 0x80000. For example, id 30
        // sets 0x4, which later selects only the instruction text. Unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 98) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // Returning false tells the caller that this property change needs no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives while the views
        // are being updated therefore sets fresh bits and triggers another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The model is read once into a local. With no model, every value keeps its default of
        // null or false. For example, the additional text becomes GONE, the instruction INVISIBLE
        // and the scroll view VISIBLE.
        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;
        java.lang.CharSequence modelAdditionalText = null;
        java.lang.CharSequence modelInstructionText = null;
        boolean modelIsAdditionalTextVisible = false;
        int modelAdditionalTextVisibility = 0;
        boolean modelIsAfterStationTextVisible = false;
        int modelAfterStationTextVisibility = 0;
        java.lang.CharSequence stationButtonText = null;
        de.talnolor.data.Product modelSignetProduct = null;
        boolean modelIsDurationTextVisible = false;
        int modelDurationTextVisibility = 0;
        boolean modelIsPreviousPageAvailable = false;
        boolean modelIsNextPageAvailable = false;
        int modelPreviousPageVisibility = 0;
        int modelNextPageVisibility = 0;
        boolean modelIsMainImageVisible = false;
        int modelMainImageVisibility = 0;
        boolean modelIsExpanded = false;
        int modelIsExpandedGone = 0;
        boolean modelIsStationButtonVisible = false;
        int modelStationButtonVisibility = 0;
        boolean modelIsProductSignetVisible = false;
        int modelProductSignetVisibility = 0;
        java.lang.CharSequence modelStationName = null;
        java.lang.CharSequence modelAfterStationText = null;
        java.lang.CharSequence alternativeButtonSignets = null;
        boolean modelIsInstructionTextVisible = false;
        int modelInstructionTextVisibility = 0;
        boolean modelIsAlternativeButtonVisible = false;
        int modelAlternativesTextVisibility = 0;
        int modelSignetTextVisibility = 0;
        boolean modelIsStationNameVisible = false;
        int modelStationNameVisibility = 0;
        android.graphics.drawable.Drawable modelMainImage = null;
        java.lang.CharSequence modelDurationText = null;

        // 0x1fffff covers the 21 bits that onChangeModel, setModel and invalidateAll can set. If
        // none of them is set, nothing is read from the model.
        if ((dirtyFlags & 0x1fffffL) != 0) {
            // Each mask joins one property bit with 0x1 (model replaced) and 0x100000 (full
            // refresh). Here the property bit is 0x10000, the additional text.
            if (((dirtyFlags & 0x110001L) != 0)) {
                if (model != null) {
                    // read model.getAdditionalText()
                    modelAdditionalText = model.getAdditionalText();
                }
            }
            if (((dirtyFlags & 0x100005L) != 0)) {
                if (model != null) {
                    // read model.getInstructionText()
                    modelInstructionText = model.getInstructionText();
                }
            }
            // A hidden additional text uses GONE and gives up its space. Several views below use
            // INVISIBLE instead and keep their space.
            if (((dirtyFlags & 0x120001L) != 0)) {
                if (model != null) {
                    // read model.isAdditionalTextVisible()
                    modelIsAdditionalTextVisible = model.isAdditionalTextVisible();
                }
                // The branch bits above 0x1fffff are written only into the local copy, so they
                // never reach mDirtyFlags.
                if((dirtyFlags & 0x120001L) != 0) {
                    if(modelIsAdditionalTextVisible) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                // read model.isAdditionalTextVisible() ? View.VISIBLE : View.GONE
                modelAdditionalTextVisibility = ((modelIsAdditionalTextVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if (((dirtyFlags & 0x100081L) != 0)) {
                if (model != null) {
                    // read model.isAfterStationTextVisible()
                    modelIsAfterStationTextVisible = model.isAfterStationTextVisible();
                }
                if((dirtyFlags & 0x100081L) != 0) {
                    if(modelIsAfterStationTextVisible) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // read model.isAfterStationTextVisible() ? View.VISIBLE : View.INVISIBLE
                modelAfterStationTextVisibility = ((modelIsAfterStationTextVisible) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if (((dirtyFlags & 0x101001L) != 0)) {
                if (model != null) {
                    // read model.getStationButtonText()
                    stationButtonText = model.getStationButtonText();
                }
            }
            if (((dirtyFlags & 0x100801L) != 0)) {
                if (model != null) {
                    // read model.getSignetProduct()
                    modelSignetProduct = model.getSignetProduct();
                }
            }
            if (((dirtyFlags & 0x108001L) != 0)) {
                if (model != null) {
                    // read model.isDurationTextVisible()
                    modelIsDurationTextVisible = model.isDurationTextVisible();
                }
                if((dirtyFlags & 0x108001L) != 0) {
                    if(modelIsDurationTextVisible) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
                // read model.isDurationTextVisible() ? View.VISIBLE : View.GONE
                modelDurationTextVisibility = ((modelIsDurationTextVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // Page availability has no bit of its own, so it is read again only when the model is
            // replaced or everything is invalidated. A property notification from the model alone
            // does not change the arrow buttons.
            if (((dirtyFlags & 0x100001L) != 0)) {
                if (model != null) {
                    // read model.isPreviousPageAvailable()
                    modelIsPreviousPageAvailable = model.isPreviousPageAvailable();
                    // read model.isNextPageAvailable()
                    modelIsNextPageAvailable = model.isNextPageAvailable();
                }
                if((dirtyFlags & 0x100001L) != 0) {
                    if(modelIsPreviousPageAvailable) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                if((dirtyFlags & 0x100001L) != 0) {
                    if(modelIsNextPageAvailable) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }
                // read model.isPreviousPageAvailable() ? View.VISIBLE : View.INVISIBLE
                modelPreviousPageVisibility = ((modelIsPreviousPageAvailable) ? (View.VISIBLE) : (View.INVISIBLE));
                // read model.isNextPageAvailable() ? View.VISIBLE : View.INVISIBLE
                modelNextPageVisibility = ((modelIsNextPageAvailable) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if (((dirtyFlags & 0x100201L) != 0)) {
                if (model != null) {
                    // read model.isMainImageVisible()
                    modelIsMainImageVisible = model.isMainImageVisible();
                }
                if((dirtyFlags & 0x100201L) != 0) {
                    if(modelIsMainImageVisible) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                // read model.isMainImageVisible() ? View.VISIBLE : View.INVISIBLE
                modelMainImageVisibility = ((modelIsMainImageVisible) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            // The result is inverted. An expanded model hides the scroll view with GONE, while a
            // collapsed or null model shows it.
            if (((dirtyFlags & 0x100003L) != 0)) {
                if (model != null) {
                    // read model.isExpanded()
                    modelIsExpanded = model.isExpanded();
                }
                if((dirtyFlags & 0x100003L) != 0) {
                    if(modelIsExpanded) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                // read model.isExpanded() ? View.GONE : View.VISIBLE
                modelIsExpandedGone = ((modelIsExpanded) ? (View.GONE) : (View.VISIBLE));
            }
            // This single visibility later drives both the stops button and the expand indicator.
            if (((dirtyFlags & 0x102001L) != 0)) {
                if (model != null) {
                    // read model.isStationButtonVisible()
                    modelIsStationButtonVisible = model.isStationButtonVisible();
                }
                if((dirtyFlags & 0x102001L) != 0) {
                    if(modelIsStationButtonVisible) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                // read model.isStationButtonVisible() ? View.VISIBLE : View.GONE
                modelStationButtonVisibility = ((modelIsStationButtonVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if (((dirtyFlags & 0x100401L) != 0)) {
                if (model != null) {
                    // read model.isProductSignetVisible()
                    modelIsProductSignetVisible = model.isProductSignetVisible();
                }
                if((dirtyFlags & 0x100401L) != 0) {
                    if(modelIsProductSignetVisible) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                // read model.isProductSignetVisible() ? View.VISIBLE : View.GONE
                modelProductSignetVisibility = ((modelIsProductSignetVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if (((dirtyFlags & 0x100011L) != 0)) {
                if (model != null) {
                    // read model.getStationName()
                    modelStationName = model.getStationName();
                }
            }
            if (((dirtyFlags & 0x100041L) != 0)) {
                if (model != null) {
                    // read model.getAfterStationText()
                    modelAfterStationText = model.getAfterStationText();
                }
            }
            if (((dirtyFlags & 0x180001L) != 0)) {
                if (model != null) {
                    // read model.getAlternativeButtonSignets()
                    alternativeButtonSignets = model.getAlternativeButtonSignets();
                }
            }
            if (((dirtyFlags & 0x100009L) != 0)) {
                if (model != null) {
                    // read model.isInstructionTextVisible()
                    modelIsInstructionTextVisible = model.isInstructionTextVisible();
                }
                if((dirtyFlags & 0x100009L) != 0) {
                    if(modelIsInstructionTextVisible) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                // read model.isInstructionTextVisible() ? View.VISIBLE : View.INVISIBLE
                modelInstructionTextVisibility = ((modelIsInstructionTextVisible) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            // One flag yields two visibilities. When it is false, the alternatives text becomes
            // INVISIBLE but the signet text becomes GONE.
            if (((dirtyFlags & 0x140001L) != 0)) {
                if (model != null) {
                    // read model.isAlternativeButtonVisible()
                    modelIsAlternativeButtonVisible = model.isAlternativeButtonVisible();
                }
                if((dirtyFlags & 0x140001L) != 0) {
                    if(modelIsAlternativeButtonVisible) {
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x200000000L;
                    }
                }
                // read model.isAlternativeButtonVisible() ? View.VISIBLE : View.INVISIBLE
                modelAlternativesTextVisibility = ((modelIsAlternativeButtonVisible) ? (View.VISIBLE) : (View.INVISIBLE));
                // read model.isAlternativeButtonVisible() ? View.VISIBLE : View.GONE
                modelSignetTextVisibility = ((modelIsAlternativeButtonVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if (((dirtyFlags & 0x100021L) != 0)) {
                if (model != null) {
                    // read model.isStationNameVisible()
                    modelIsStationNameVisible = model.isStationNameVisible();
                }
                if((dirtyFlags & 0x100021L) != 0) {
                    if(modelIsStationNameVisible) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }
                // read model.isStationNameVisible() ? View.VISIBLE : View.INVISIBLE
                modelStationNameVisibility = ((modelIsStationNameVisible) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if (((dirtyFlags & 0x100101L) != 0)) {
                if (model != null) {
                    // read model.getMainImage()
                    modelMainImage = model.getMainImage();
                }
            }
            if (((dirtyFlags & 0x104001L) != 0)) {
                if (model != null) {
                    // read model.getDurationText()
                    modelDurationText = model.getDurationText();
                }
            }
        }

        // A view is written only when its own mask matches, so one property change touches only
        // its view. For example, field id 5 sets 0x10000, and only this setText runs.
        if ((dirtyFlags & 0x110001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.kidsNavigateAdditionalInfos, modelAdditionalText);
        }
        if ((dirtyFlags & 0x120001L) != 0) {
            this.kidsNavigateAdditionalInfos.setVisibility(modelAdditionalTextVisibility);
        }
        if ((dirtyFlags & 0x100041L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.kidsNavigateAdditionalStationInfo, modelAfterStationText);
        }
        if ((dirtyFlags & 0x100081L) != 0) {
            this.kidsNavigateAdditionalStationInfo.setVisibility(modelAfterStationTextVisibility);
        }
        // Listeners are attached only on a full refresh, which happens after construction or after
        // any invalidateAll. Replacing the model does not reattach them, because the callbacks
        // read mModel at click time.
        if ((dirtyFlags & 0x100000L) != 0) {
            this.kidsNavigateAlternativesText.setOnClickListener(mCallback5);
            this.kidsNavigateButtonLeft.setOnClickListener(mCallback1);
            this.kidsNavigateButtonRight.setOnClickListener(mCallback2);
            this.kidsNavigateExpandIndicator.setOnClickListener(mCallback4);
            this.kidsNavigateStopsButton.setOnClickListener(mCallback3);
            this.signetText.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x140001L) != 0) {
            this.kidsNavigateAlternativesText.setVisibility(modelAlternativesTextVisibility);
            this.signetText.setVisibility(modelSignetTextVisibility);
        }
        if ((dirtyFlags & 0x100001L) != 0) {
            this.kidsNavigateButtonLeft.setVisibility(modelPreviousPageVisibility);
            this.kidsNavigateButtonRight.setVisibility(modelNextPageVisibility);
            // The included binding receives the model only on bit 0x1 or 0x100000. It follows
            // model replacement but not this model's property notifications.
            this.finishButtonBinding.setModel(model);
        }
        if ((dirtyFlags & 0x104001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.kidsNavigateDuration, modelDurationText);
        }
        if ((dirtyFlags & 0x108001L) != 0) {
            this.kidsNavigateDuration.setVisibility(modelDurationTextVisibility);
        }
        if ((dirtyFlags & 0x102001L) != 0) {
            this.kidsNavigateExpandIndicator.setVisibility(modelStationButtonVisibility);
            this.kidsNavigateStopsButton.setVisibility(modelStationButtonVisibility);
        }
        if ((dirtyFlags & 0x100101L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.kidsNavigateHeaderIcon, modelMainImage);
        }
        if ((dirtyFlags & 0x100201L) != 0) {
            this.kidsNavigateHeaderIcon.setVisibility(modelMainImageVisibility);
        }
        if ((dirtyFlags & 0x100005L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.kidsNavigateInstruction, modelInstructionText);
        }
        if ((dirtyFlags & 0x100009L) != 0) {
            this.kidsNavigateInstruction.setVisibility(modelInstructionTextVisibility);
        }
        if ((dirtyFlags & 0x100011L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.kidsNavigateStationName, modelStationName);
        }
        if ((dirtyFlags & 0x100021L) != 0) {
            this.kidsNavigateStationName.setVisibility(modelStationNameVisibility);
        }
        if ((dirtyFlags & 0x101001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.kidsNavigateStopsButton, stationButtonText);
        }
        if ((dirtyFlags & 0x100401L) != 0) {
            this.kidsNavigationHeaderSignet.setVisibility(modelProductSignetVisibility);
        }
        if ((dirtyFlags & 0x100801L) != 0) {
            this.kidsNavigationHeaderSignet.setProduct(modelSignetProduct);
        }
        if ((dirtyFlags & 0x100003L) != 0) {
            this.kidsappNavigateContainerScrollView.setVisibility(modelIsExpandedGone);
        }
        if ((dirtyFlags & 0x180001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.signetText, alternativeButtonSignets);
        }
        // Runs the included binding's pending work in the same pass, after it has received the
        // model above.
        executeBindingsOn(finishButtonBinding);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;

        switch(sourceId) {
            // Ids 1 and 2 page back and forward, 3 and 4 both expand, and 5 and 6 both show the
            // alternatives. An id not listed falls through without effect.
            case 1: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onPreviousPageClicked();
                }
                break;
            }
            case 5: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onShowAlternativesClicked();
                }
                break;
            }
            case 6: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onShowAlternativesClicked();
                }
                break;
            }
            case 3: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onExpandClicked();
                }
                break;
            }
            case 2: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onNextPageClicked();
                }
                break;
            }
            case 4: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onExpandClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
