/*
 * Binds a TransferViewModel to a row with an icon, a label and a PerlView, using the Android data
 * binding library's dirty-flag scheme. setModel, setVariable and property changes reported by the
 * registered model each set bits in mDirtyFlags and ask for a rebind. executeBindings later takes
 * a snapshot of those bits, clears them and copies the model's values onto the views. The
 * constructor ends with invalidateAll, so the first pass writes every view even before a model is
 * set.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.pkp.R;
import de.talnolor.planner.details.TransferViewModel;

public class HafViewKidsappTransferBindingImpl extends HafViewKidsappTransferBinding {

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
    private final android.widget.TextView text;

    public HafViewKidsappTransferBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and collects the 4 tagged views into an array by
        // index; the private constructor reads slots 0 to 3 from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HafViewKidsappTransferBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for observing the model; the view in slot 2
        // goes to the superclass as the perl view.
        super(bindingComponent, root, 1
            , (de.talnolor.ui.view.perl.PerlView) bindings[2]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clearing each view's tag removes the marker mapBindings used to find it, and setRootTag
        // then ties this binding to the root view.
        this.container.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.text = (android.widget.TextView) bindings[3];
        this.text.setTag(null);
        this.perl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the all-ones initial value with bit 0x2,
                // which lies inside the 0x3 mask tested in executeBindings, so the next pass
                // rewrites every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags is read under the same lock that the setters and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 13 is the only one accepted; any other id returns false so the caller knows
        // this binding has no such variable.
        if (13 == variableId) {
            setModel((TransferViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable TransferViewModel Model) {
        // Registers the new model under local field 0 so its property changes arrive in
        // onFieldChange; the previous model is no longer observed under that slot.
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
                return onModelFieldChanged((TransferViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelFieldChanged(TransferViewModel Model, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the only one handled, and it marks the model bit, so such a
            // notification rewrites all four values; any other id returns false and causes no
            // rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock means a change that lands while views
        // are being written sets fresh bits, and the next pass picks it up.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelUpperLineColor = 0;
        boolean modelModelIsWalk = false;
        android.graphics.drawable.Drawable modelModelIconDrawable = null;
        int modelLowerLineColor = 0;
        java.lang.String javaLangStringModelModelIsWalkModelTextRStringHafKidsWalkModelTextRStringHafKidsTransfer = null;
        de.talnolor.planner.details.TransferViewModel model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the defaults stay: both line colours 0, a null icon and isWalk
                // false, so the label falls back to haf_kids_transfer.
                if (model != null) {
                    // read model.upperPerlColor
                    modelUpperLineColor = model.getUpperPerlColor();
                    // read model.isWalk()
                    modelModelIsWalk = model.isWalk();
                    // read model.iconDrawable
                    modelModelIconDrawable = model.getIconDrawable();
                    // read model.lowerPerlColor
                    modelLowerLineColor = model.getLowerPerlColor();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(modelModelIsWalk) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // read model.isWalk() ? @string/haf_kids_walk : @string/haf_kids_transfer
                javaLangStringModelModelIsWalkModelTextRStringHafKidsWalkModelTextRStringHafKidsTransfer = ((modelModelIsWalk) ? (text.getResources().getString(R.string.haf_kids_walk)) : (text.getResources().getString(R.string.haf_kids_transfer)));
        }
        // Either bit 0x1 (model) or 0x2 (invalidateAll) triggers the write, and the icon, label
        // and both line colours are always set together.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, modelModelIconDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text, javaLangStringModelModelIsWalkModelTextRStringHafKidsWalkModelTextRStringHafKidsTransfer);
            this.perl.setLowerLineColor(modelLowerLineColor);
            this.perl.setUpperLineColor(modelUpperLineColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model.isWalk() is false
        flag 3 (0x8L): model.isWalk() is true
    flag mapping end*/
}
