/*
 * Binds a group-header model to a layout whose root LinearLayout holds an ImageView for the icon
 * and a TextView for the name. setModel and invalidateAll only set bits in a dirty mask and
 * request a rebind. executeBindings later takes and clears that mask under the lock, and when the
 * model or full-refresh bit is set it copies the model's icon and name into the two views. No
 * observable values are registered (local field count 0), so changes inside the model show only
 * after setModel or invalidateAll runs again.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class HafViewStationtableEntryGroupHeaderBindingImpl extends HafViewStationtableEntryGroupHeaderBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // we initialize each binding with a dirty flag that we forcefully set to true (invalidateAll())
    // on the first request to bind the model.
    private long mDirtyFlags = -1;

    public HafViewStationtableEntryGroupHeaderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects up to three views into an array; the private constructor reads
        // index 0 as the root layout, 1 as the image and 2 as the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HafViewStationtableEntryGroupHeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The views were located through their tags in mapBindings, so the tags are cleared once
        // the references are held.
        this.imageProductIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textLineName.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to write both views even if no model is ever set,
        // leaving a null icon and name.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x2 is the full-refresh bit, and the 0x3 test
                // in executeBindings still covers it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still owed; there are no included layouts to ask as
            // well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the id of the "model" variable
        if (13 == variableId) {
            setModel((de.talnolor.location.stationtable.entries.GroupHeaderViewModel) variable);
        }
        else {
            // Unknown ids return false so the caller can tell that this binding has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.location.stationtable.entries.GroupHeaderViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on the model property are told first; requestRebind then schedules
        // executeBindings rather than running it now.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset share the writers' lock, so a bit set while views are being
        // written survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.talnolor.location.stationtable.entries.GroupHeaderViewModel model = this.mModel;
        java.lang.CharSequence modelGroupNameJavaLangObjectNull = null;
        android.graphics.drawable.Drawable modelGroupIcon = null;

        // 0x3 is model (0x1) plus refresh (0x2); after construction and one setModel the mask is
        // 0x2 | 0x1 = 0x3, so both views are written.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model both locals stay null, so the image and text are cleared
                // rather than left stale.
                if (model != null) {
                    // read model.groupIcon
                    modelGroupIcon = model.getGroupIcon();
                    // read model.groupName
                    modelGroupNameJavaLangObjectNull = model.getGroupName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageProductIcon, modelGroupIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textLineName, modelGroupNameJavaLangObjectNull);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
