/*
 * Binds two navigation segment models, the current and the next, to a dashboard layout. Each model
 * fills an instruction text and a station text with its text, background colour and visibility,
 * and is also handed to one of two included product-line bindings. Setters and property callbacks
 * only raise bits in mDirtyFlags under the object lock and request a rebind. executeBindings later
 * takes and clears those bits and writes only the own views whose mask matches. Bit 0x400 is part
 * of every mask, so invalidateAll forces a full rebind, and the included bindings are invalidated,
 * checked and executed along with this one.
 */
package de.talnolor.android.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.pkp.R;

public class HafViewHomeModuleDashboardBindingImpl extends HafViewHomeModuleDashboardBinding  {

    /**
     * Declares that slot 5 of the bindings array, the table row, holds two included product-line
     * layouts whose bindings land in slots 7 and 8; the array has 14 slots in all.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views without binding expressions that still need a slot: their resource ids map to slots 9
     * to 13, and the constructor passes them to the base class.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(
            14);
        sIncludes.setIncludes(5,
            new String[] {"haf_navigate_swipe_card_product_line", "haf_navigate_swipe_card_product_line"},
            new int[] {7, 8},
            new int[] {R.layout.haf_navigate_swipe_card_product_line,
                R.layout.haf_navigate_swipe_card_product_line});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.home_dashboard_text_no_nav, 9);
        sViewsWithIds.put(R.id.home_dashboard_container_connection, 10);
        sViewsWithIds.put(R.id.text_start, 11);
        sViewsWithIds.put(R.id.text_target, 12);
        sViewsWithIds.put(R.id.home_dashboard_view_connection, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Table row in slot 5 that hosts both included product-line layouts.
     */
    @NonNull
    private final android.widget.TableRow segmentRow;
    /**
     * Binding of the first included product line, in slot 7; it is given the current section
     * model.
     */
    @Nullable
    private final de.talnolor.android.databinding.HafNavigateSwipeCardProductLineBinding currentProductLine;
    /**
     * Binding of the second included product line, in slot 8; it is given the next section model.
     */
    @Nullable
    private final de.talnolor.android.databinding.HafNavigateSwipeCardProductLineBinding nextProductLine;
    /**
     * View in slot 6 whose visibility follows the current model's productLineVisible value.
     */
    @NonNull
    private final android.view.View productLineContainer;

    /**
     * mapBindings walks the inflated view tree once and fills a 14-slot array using sIncludes and
     * sViewsWithIds; the private constructor then takes each view out of it by slot.
     */
    public HafViewHomeModuleDashboardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private HafViewHomeModuleDashboardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: the next model on field 0 and the current
        // model on field 1, the same numbers used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (de.talnolor.ui.view.ConnectionView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        // Bound views are located by tag during mapBindings; once they are held in fields, their
        // tags are reset to null.
        this.homeNavSegmentTextInstructionCurrent.setTag(null);
        this.homeNavSegmentTextInstructionNext.setTag(null);
        this.homeNavSegmentTextStationCurrent.setTag(null);
        this.homeNavSegmentTextStationNext.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.segmentRow = (android.widget.TableRow) bindings[5];
        this.segmentRow.setTag(null);
        this.currentProductLine = (de.talnolor.android.databinding.HafNavigateSwipeCardProductLineBinding) bindings[7];
        // Registers the included binding as a child of this one, so its rebinds are driven by this
        // binding rather than scheduled on their own.
        setContainedBinding(this.currentProductLine);
        this.nextProductLine = (de.talnolor.android.databinding.HafNavigateSwipeCardProductLineBinding) bindings[8];
        setContainedBinding(this.nextProductLine);
        this.productLineContainer = (android.view.View) bindings[6];
        this.productLineContainer.setTag(null);
        // Marks the root view with this binding, so a later lookup on the same root finds this
        // instance.
        setRootTag(root);
        // Starts with a full rebind so every view is filled on the first pass, even before any
        // model is set; with no models the texts become null and both sections GONE.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x400 instead of ORing it in. That bit is in every mask in
     * executeBindings, so the next pass rereads both models and updates all views; the two
     * includes are invalidated too, so their views are refreshed as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        currentProductLine.invalidateAll();
        nextProductLine.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or if either include has pending
     * bindings of its own; only the check of its own flags holds the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (currentProductLine.hasPendingBindings()) {
            return true;
        }
        if (nextProductLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Generic setter keyed by variable id: 89 goes to the next model and 65 to the current model.
     * Any other id is ignored and returns false, and a value of another type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (89 == variableId) {
            setNextSectionModel((de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel) variable);
        }
        else if (65 == variableId) {
            setCurrentSectionModel((de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves observation to the new object at local field 0, so callbacks from the old model stop
     * and those from the new one arrive with localFieldId 0. It then sets bit 0x1, which every
     * next-section mask contains, notifies observers of id 89 and asks for a rebind.
     */
    @Override
    public void setNextSectionModel(@Nullable de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel NextSectionModel) {
        updateRegistration(0, NextSectionModel);
        this.mNextSectionModel = NextSectionModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    /**
     * Same steps as the next-section setter, but on local field 1 with bit 0x2 and id 65; bit 0x2
     * is in every current-section mask, including the product-line one.
     */
    @Override
    public void setCurrentSectionModel(@Nullable de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel CurrentSectionModel) {
        updateRegistration(1, CurrentSectionModel);
        this.mCurrentSectionModel = CurrentSectionModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        currentProductLine.setLifecycleOwner(lifecycleOwner);
        nextProductLine.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed model reports a property change; localFieldId tells which model it
     * was. Returning true makes the base class schedule a rebind, and an unknown field returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNextSectionModel((de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel) object, fieldId);
            case 1 :
                return onChangeCurrentSectionModel((de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id of the next model to its dirty bit: 0 marks the whole model with 0x1, and
     * 18, 30, 91 and 4 mark single properties with 0x4, 0x8, 0x10 and 0x20. Any other id returns
     * false and leaves the views untouched.
     */
    private boolean onChangeNextSectionModel(de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel NextSectionModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // segmentBackgroundColor
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 30) {
            // instructionText
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 91) {
            // sectionVisible
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 4) {
            // locationText
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same mapping for the current model, using bits 0x2, 0x40, 0x80, 0x100 and 0x200. No bit here
     * covers productLineVisible, so the product line is reread only when the whole model or the
     * whole binding is marked dirty.
     */
    private boolean onChangeCurrentSectionModel(de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel CurrentSectionModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // segmentBackgroundColor
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 30) {
            // instructionText
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 91) {
            // sectionVisible
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 4) {
            // locationText
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a copy of the dirty bits and zeroes them under the lock, so a change that arrives
     * while views are being set raises fresh bits for the next pass. Each model value is read only
     * when one of its bits is set, and a null model yields false, 0 or null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean sectionVisibleNext = false;
        int segmentBackgroundColorNext = 0;
        java.lang.CharSequence instructionTextNext = null;
        int productLineCurrentInt8ProductLineNextInt8 = 0;
        java.lang.CharSequence instructionTextCurrent = null;
        int viewVISIBLEViewGONE2 = 0;
        int segmentBackgroundColorCurrent = 0;
        java.lang.CharSequence locationTextCurrent = null;
        java.lang.CharSequence locationTextNext = null;
        de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel nextSectionModel = mNextSectionModel;
        de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel currentSectionModel = mCurrentSectionModel;
        boolean productLineVisibleCurrent = false;
        boolean sectionVisibleCurrent = false;
        int sectionVisibleNextJavaLangObjectNullViewGONE = 0;

        // 0x43d joins all next-section bits with 0x400. Example: if only the next model's
        // instructionText changed, the flags are 0x8; both 0x8 & 0x43d and 0x8 & 0x409 are
        // non-zero, so only the instruction text is read, and later only setText on the next
        // instruction view runs.
        if ((dirtyFlags & 0x43dL) != 0) {


            // The next section's visibility drives both its instruction view and its station view:
            // true gives VISIBLE, while false or a null model gives GONE.
            if ((dirtyFlags & 0x411L) != 0) {

                    // read nextSectionModel.sectionVisible
                    sectionVisibleNext = nextSectionModel != null ? nextSectionModel.isSectionVisible() : false;
                if((dirtyFlags & 0x411L) != 0) {
                    if(sectionVisibleNext) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read nextSectionModel.sectionVisible ? View.VISIBLE : View.GONE
                    sectionVisibleNextJavaLangObjectNullViewGONE = ((sectionVisibleNext) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x405L) != 0) {

                    // read nextSectionModel.segmentBackgroundColor
                    segmentBackgroundColorNext = ((nextSectionModel) != null) ? (nextSectionModel.getSegmentBackgroundColor()) : (0);
            }
            if ((dirtyFlags & 0x409L) != 0) {

                    // read nextSectionModel.instructionText
                    instructionTextNext = ((nextSectionModel) != null) ? (nextSectionModel.getInstructionText()) : (null);
            }
            if ((dirtyFlags & 0x421L) != 0) {

                    // read nextSectionModel.locationText
                    locationTextNext = ((nextSectionModel) != null) ? (nextSectionModel.getLocationText()) : (null);
            }
        }
        // 0x7c2 joins all current-section bits with 0x400; bit 0x2 alone, from setting a new
        // current model, enters every branch below.
        if ((dirtyFlags & 0x7c2L) != 0) {


            if ((dirtyFlags & 0x442L) != 0) {

                    // read currentSectionModel.segmentBackgroundColor
                    segmentBackgroundColorCurrent = ((currentSectionModel) != null) ? (currentSectionModel.getSegmentBackgroundColor()) : (0);
            }
            // Product-line visibility is read only for a new current model (0x2) or a full rebind
            // (0x400).
            if ((dirtyFlags & 0x402L) != 0) {

                    // read currentSectionModel.productLineVisible
                    productLineVisibleCurrent = currentSectionModel != null ? currentSectionModel.isProductLineVisible() : false;
                if((dirtyFlags & 0x402L) != 0) {
                    if(productLineVisibleCurrent) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read currentSectionModel.productLineVisible ? View.VISIBLE : View.GONE
                    productLineCurrentInt8ProductLineNextInt8 = ((productLineVisibleCurrent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    // read currentSectionModel.locationText
                    locationTextCurrent = ((currentSectionModel) != null) ? (currentSectionModel.getLocationText()) : (null);
            }
            if ((dirtyFlags & 0x482L) != 0) {

                    // read currentSectionModel.instructionText
                    instructionTextCurrent = ((currentSectionModel) != null) ? (currentSectionModel.getInstructionText()) : (null);
            }
            if ((dirtyFlags & 0x502L) != 0) {

                    // read currentSectionModel.sectionVisible
                    sectionVisibleCurrent = currentSectionModel != null ? currentSectionModel.isSectionVisible() : false;
                if((dirtyFlags & 0x502L) != 0) {
                    if(sectionVisibleCurrent) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read currentSectionModel.sectionVisible ? View.VISIBLE : View.GONE
                    viewVISIBLEViewGONE2 = ((sectionVisibleCurrent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each write block uses the same mask as the read that computed its value, so a view is
        // never set from a default that was not read.
        if ((dirtyFlags & 0x442L) != 0) {

            // One colour backs both the instruction view and the station view of the current
            // section, and each gets its own drawable.
            ViewBindingAdapter.setBackground(this.homeNavSegmentTextInstructionCurrent, Converters.convertColorToDrawable(segmentBackgroundColorCurrent));
            ViewBindingAdapter.setBackground(this.homeNavSegmentTextStationCurrent, Converters.convertColorToDrawable(segmentBackgroundColorCurrent));
        }
        if ((dirtyFlags & 0x482L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeNavSegmentTextInstructionCurrent, instructionTextCurrent);
        }
        if ((dirtyFlags & 0x502L) != 0) {

            this.homeNavSegmentTextInstructionCurrent.setVisibility(viewVISIBLEViewGONE2);
            this.homeNavSegmentTextStationCurrent.setVisibility(viewVISIBLEViewGONE2);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            ViewBindingAdapter.setBackground(this.homeNavSegmentTextInstructionNext, Converters.convertColorToDrawable(segmentBackgroundColorNext));
            ViewBindingAdapter.setBackground(this.homeNavSegmentTextStationNext, Converters.convertColorToDrawable(segmentBackgroundColorNext));
        }
        if ((dirtyFlags & 0x409L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeNavSegmentTextInstructionNext, instructionTextNext);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            this.homeNavSegmentTextInstructionNext.setVisibility(sectionVisibleNextJavaLangObjectNullViewGONE);
            this.homeNavSegmentTextStationNext.setVisibility(sectionVisibleNextJavaLangObjectNullViewGONE);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeNavSegmentTextStationCurrent, locationTextCurrent);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeNavSegmentTextStationNext, locationTextNext);
        }
        // A new current model or a full rebind hands the model to the first include and shows or
        // hides the product-line container to match.
        if ((dirtyFlags & 0x402L) != 0) {

            this.currentProductLine.setModel(currentSectionModel);
            this.productLineContainer.setVisibility(productLineCurrentInt8ProductLineNextInt8);
        }
        // The second include gets the next model only under 0x1 or 0x400, not on a change of a
        // single property.
        if ((dirtyFlags & 0x401L) != 0) {

            this.nextProductLine.setModel(nextSectionModel);
        }
        // Runs the pending bindings of both includes inside this pass, after they have received
        // their models.
        executeBindingsOn(currentProductLine);
        executeBindingsOn(nextProductLine);
    }
    // dirty flag: 0x1/0x2 section models, 0x4-0x20 next section properties,
    // 0x40-0x200 current section properties, 0x400 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
