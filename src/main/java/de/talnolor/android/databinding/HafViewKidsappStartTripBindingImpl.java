/*
 * Binds a StartTripViewModel to a start-trip row: hint text, stop time and two perl colors. Model
 * assignment and model change callbacks set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes the bits under the lock and pushes model values into the views. The
 * constructor ends with invalidateAll, so the views are filled once even without a model.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class HafViewKidsappStartTripBindingImpl extends HafViewKidsappStartTripBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final android.widget.TextView hintText;

    public HafViewKidsappStartTripBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the slot count for mapBindings. The private constructor reads slots 0 to 3 by
        // fixed index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HafViewKidsappStartTripBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field (the model). Slot 2 becomes perl and slot 1 becomes
        // textStopTime in the superclass.
        super(bindingComponent, root, 1
            , (de.talnolor.ui.view.perl.PerlView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.hintText = (android.widget.TextView) bindings[3];
        this.hintText.setTag(null);
        this.perl.setTag(null);
        this.textStopTime.setTag(null);
        setRootTag(root);
        // Must stay last, after every view field is assigned, because it schedules
        // executeBindings, which reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with the invalidate-all bit. This still satisfies the 0x3
                // check, so a full pass follows.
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
        // Only id 13 is recognised; every other id makes this return false without touching the
        // model.
        if (13 == variableId) {
            setModel((de.talnolor.planner.details.StartTripViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.planner.details.StartTripViewModel Model) {
        // Switches the listener in slot 0 to the new model. Passing null only drops the old
        // registration.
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
                return onModelChanged((de.talnolor.planner.details.StartTripViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(de.talnolor.planner.details.StartTripViewModel Model, int fieldId) {
        // Only a whole-object change (field id 0) marks the model dirty and returns true.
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
        // Swaps the flags under the lock so changes arriving during the pass are kept for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelMarkerColor = 0;
        android.text.Spannable modelHint = null;
        int modelLowerPerlColor = 0;
        android.text.Spannable modelTime = null;
        de.talnolor.planner.details.StartTripViewModel model = mModel;

        // With a null model the defaults remain: both texts become null and both colors 0.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.markerColor
                    modelMarkerColor = model.getMarkerColor();
                    // read model.hint
                    modelHint = model.getHint();
                    // read model.lowerPerlColor
                    modelLowerPerlColor = model.getLowerPerlColor();
                    // read model.time
                    modelTime = model.getTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, modelHint);
            this.perl.setLowerLineColor(modelLowerPerlColor);
            this.perl.setMarkerColor(modelMarkerColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textStopTime, modelTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
