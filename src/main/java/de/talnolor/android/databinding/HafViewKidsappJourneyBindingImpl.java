/*
 * Keeps the views of one journey row in step with a JourneySummaryViewModel. A model setter or
 * change callback sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes
 * those bits under the object lock and copies the model's colors, marker style, icon, direction
 * and product into the views. The model is the only observed object (local slot 0) and the only
 * variable accepted, under id 13.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class HafViewKidsappJourneyBindingImpl extends HafViewKidsappJourneyBinding {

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
    private final android.widget.ImageView icon;
    @NonNull
    private final android.widget.TextView directionText;

    public HafViewKidsappJourneyBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 5 slots from the tree under root. The private constructor
        // reads slots 0 to 4 by fixed index, so the count and indexes must match the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HafViewKidsappJourneyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, and slot 0 holds the model. Slots 2 and 3
        // become the superclass's public perl and textProduct fields.
        super(bindingComponent, root, 1
            , (de.talnolor.ui.view.perl.PerlView) bindings[2]
            , (de.talnolor.ui.view.ProductSignetView) bindings[3]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.directionText = (android.widget.TextView) bindings[4];
        this.directionText.setTag(null);
        this.perl.setTag(null);
        this.textProduct.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills the views even before a model is set.
        // With a null model they receive 0 or null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so a pending model bit is absorbed. 0x2 alone still
                // passes the 0x3 test in executeBindings.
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
        // Any other id returns false, so the caller learns this binding has no such variable.
        if (13 == variableId) {
            setModel((de.talnolor.planner.details.JourneySummaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.planner.details.JourneySummaryViewModel Model) {
        // Moves the change listener from the previous model to this one, so its notifications
        // reach onFieldChange.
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
                return onModelChanged((de.talnolor.planner.details.JourneySummaryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(de.talnolor.planner.details.JourneySummaryViewModel Model, int fieldId) {
        // Only field id 0, which data binding uses for a whole-object change, marks the model
        // dirty. Changes reported for a single property return false and trigger no rebind.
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
        // Copying and clearing in one locked step means a change arriving during this pass sets a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelUpperPerlColor = 0;
        java.lang.String modelDirection = null;
        int modelLowerPerlColor = 0;
        de.talnolor.ui.view.perl.PerlView.MarkerStyle modelMarkerStyle = null;
        android.graphics.drawable.Drawable modelIconDrawable = null;
        de.talnolor.planner.details.JourneySummaryViewModel model = mModel;
        de.talnolor.data.Product modelProduct = null;
        int modelMarkerColor = 0;

        // Both bits lead to the same reads because every view here depends only on the model.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.upperPerlColor
                    modelUpperPerlColor = model.getUpperPerlColor();
                    // read model.direction
                    modelDirection = model.getDirection();
                    // read model.lowerPerlColor
                    modelLowerPerlColor = model.getLowerPerlColor();
                    // read model.markerStyle
                    modelMarkerStyle = model.getMarkerStyle();
                    // read model.iconDrawable
                    modelIconDrawable = model.getIconDrawable();
                    // read model.product
                    modelProduct = model.getProduct();
                    // read model.markerColor
                    modelMarkerColor = model.getMarkerColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, modelIconDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.directionText, modelDirection);
            this.perl.setLowerLineColor(modelLowerPerlColor);
            this.perl.setMarkerColor(modelMarkerColor);
            this.perl.setMarkerStyle(modelMarkerStyle);
            this.perl.setUpperLineColor(modelUpperPerlColor);
            this.textProduct.setProduct(modelProduct);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
