/*
 * Fills the date row's TextView with the text and content description of a DateEntryViewModel. The
 * model is not observed and onFieldChange always returns false. The view therefore changes only
 * when setModel or invalidateAll sets a bit and executeBindings then reads both values from the
 * model.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class HafViewStationtableOverviewDateBindingImpl extends HafViewStationtableOverviewDateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public HafViewStationtableOverviewDateBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One view is mapped: bindings slot 0 is the TextView, which is also the layout's root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private HafViewStationtableOverviewDateBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is registered for observation.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.textConnectionDate.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit, and the single mask 0x3 in executeBindings matches
                // it.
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
        // 13: binding id of "model"
        if (13 == variableId) {
            setModel((de.talnolor.location.stationtable.entries.DateEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.location.stationtable.entries.DateEntryViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Setting any model, including the same one or null, marks bit 0x1 and requests a
            // rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no slots are registered; changes inside the model show only after
        // setModel runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence modelDateText = null;
        java.lang.String modelDateContentDescription = null;
        de.talnolor.location.stationtable.entries.DateEntryViewModel model = mModel;

        // Mask 0x3 matches a model change or a full rebind. Both values are read together, and a
        // null model leaves both null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.dateText
                    modelDateText = model.getDateText();
                }
                if (model != null) {
                    // read model.dateContentDescription
                    modelDateContentDescription = model.getDateContentDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The content description is applied only when the build SDK int is at least 4, while
            // the text is set on every pass through this branch.
            if (getBuildSdkInt() >= 4) {
                this.textConnectionDate.setContentDescription(modelDateContentDescription);
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textConnectionDate, modelDateText);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll resets it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): full rebind
    flag mapping end*/
}
