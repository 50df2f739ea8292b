/*
 * Shows a TextEntryViewModel's message in a single TextView. setModel stores the model and marks
 * bit 0x1, invalidateAll marks 0x2, and executeBindings copies and clears those bits under the
 * lock, calls getMessage once and sets the text. The model is not registered for change
 * notifications (zero local fields, onFieldChange always false), so a change inside the model
 * appears only after setModel or invalidateAll is called again.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class HafViewStationtableTextBindingImpl extends HafViewStationtableTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView messageView;

    public HafViewStationtableTextBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One view is collected, at index 0, and the private constructor keeps it as messageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private HafViewStationtableTextBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.messageView = (android.widget.TextView) bindings[0];
        this.messageView.setTag(null);
        setRootTag(root);
        // Bit 0x2 replaces the all-ones initial value, so the first pass sets the text even with
        // no model, leaving it null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (13 == variableId) {
            setModel((de.talnolor.location.stationtable.entries.TextEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.location.stationtable.entries.TextEntryViewModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence message = null;
        de.talnolor.location.stationtable.entries.TextEntryViewModel model = this.model;

        // Mask 0x3 covers both bits; with a null model the message stays null and the TextView's
        // text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {


                if (model != null) {
                    // read model.getMessage()
                    message = model.getMessage();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, message);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
