/*
 * Writes an alternative journey item model into five views: the line number, a direction label and
 * text, and a divider container, plus the root container. No local fields are observed. The views
 * therefore change only when setModel or invalidateAll marks the binding dirty. executeBindings
 * then recomputes every value and rewrites the views together.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class HafViewAlternativeJourneyItemBindingImpl extends HafViewAlternativeJourneyItemBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view needs an id mapping; all five are found by their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout itemContainer;
    @NonNull
    private final android.widget.TextView lineNumberView;
    @NonNull
    private final android.widget.TextView directionLabel;
    @NonNull
    private final android.widget.TextView directionView;
    @NonNull
    private final android.widget.LinearLayout dividerContainer;
    // bit 0: model changed, bit 1: rebind everything
    private long mDirtyFlags = -1L;

    public HafViewAlternativeJourneyItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HafViewAlternativeJourneyItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
            );
        this.itemContainer = (android.widget.LinearLayout) bindings[0];
        this.itemContainer.setTag(null);
        this.lineNumberView = (android.widget.TextView) bindings[1];
        this.lineNumberView.setTag(null);
        this.directionLabel = (android.widget.TextView) bindings[2];
        this.directionLabel.setTag(null);
        this.directionView = (android.widget.TextView) bindings[3];
        this.directionView.setTag(null);
        this.dividerContainer = (android.widget.LinearLayout) bindings[4];
        this.dividerContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of ORing. Bits 0x1 and 0x2 both pass the 0x3 mask alike, so
                // earlier bits add nothing.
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
        // 13: model
        if (13 == variableId) {
            setModel((de.talnolor.planner.navigate.viewmodels.AlternativeJourneyItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.planner.navigate.viewmodels.AlternativeJourneyItemViewModel Model) {
        // The model is not registered for observation. To show changes made inside it, call
        // setModel again or invalidateAll.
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
        de.talnolor.planner.navigate.viewmodels.AlternativeJourneyItemViewModel model = mModel;
        java.lang.String direction = null;
        java.lang.String lineNumber = null;
        int dividerVisibility = 0;
        boolean modelDividerVisible = false;
        boolean hasDirection = false;
        int directionVisibility = 0;

        // Any pending bit recomputes every view; there is no per-property split.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, lineNumber and direction stay null and dividerVisible stays
                // false. The texts are cleared, and the label, direction and divider all become
                // GONE.
                if (model != null) {
                    // read model.lineNumber
                    lineNumber = model.getLineNumber();
                    // read model.direction
                    direction = model.getDirection();
                    // read model.dividerVisible
                    modelDividerVisible = model.isDividerVisible();
                }


                if((dirtyFlags & 0x3L) != 0) {
                    if(modelDividerVisible) {
                            dirtyFlags |= 0x20L;
                    } else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read model.direction != null
                hasDirection = direction != null;
                // read model.dividerVisible ? View.VISIBLE : View.GONE
                dividerVisibility = ((modelDividerVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if((dirtyFlags & 0x3L) != 0) {
                    if(hasDirection) {
                            dirtyFlags |= 0x8L;
                    } else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read model.direction != null ? View.VISIBLE : View.GONE
                directionVisibility = ((hasDirection) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // One visibility value drives both directionLabel and directionView, so the label never
        // shows without its value.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.lineNumberView, lineNumber);
            this.directionLabel.setVisibility(directionVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.directionView, direction);
            this.directionView.setVisibility(directionVisibility);
            this.dividerContainer.setVisibility(dividerVisibility);
        }
    }
}
