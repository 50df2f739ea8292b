/*
 * Binds a ContactItemViewModel to a contact row made of an icon, a name and two clickable
 * LinearLayouts. setModel sets bit 0x1 and invalidateAll sets bit 0x2. On either bit,
 * executeBindings reads the icon, the name and the SMS flag, then enables or disables mboundView3
 * and its ImageView mboundView4 together. It installs both click listeners only on bit 0x2. A
 * click on mboundView3 arrives with id 1 and calls onSendMessage, a click on mboundView5 arrives
 * with id 2 and calls onCallNow, and both are skipped while no model is set.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class HafViewGetHelpContactBindingImpl extends HafViewGetHelpContactBinding implements de.talnolor.android.binding.callback.BindingClickHandler {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no id map, mapBindings finds all six views by tag, so the constructor clears all
        // six tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull

    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // System Fields.
    private long mDirtyFlags = -1;

    public HafViewGetHelpContactBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds an array of 6 views whose slots match the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HafViewGetHelpContactBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new de.talnolor.android.binding.callback.BindingClickListener(this, 2);
        // Ids 1 and 2 are the values the switch in _internalCallbackOnClick dispatches on, so
        // changing them here means changing that switch too.
        mCallback1 = new de.talnolor.android.binding.callback.BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2, which still passes the 0x3 test, so a full pass
                // rereads the model and rebinds the listeners.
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
        // Only id 13 is accepted, as the model; any other id returns false.
        if (13 == variableId) {
            setModel((de.talnolor.emergencycontact.gethelp.ContactItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.emergencycontact.gethelp.ContactItemViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock so that a concurrent setModel triggers a
        // new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsSmsButtonEnabled = false;
        de.talnolor.emergencycontact.gethelp.ContactItemViewModel model = mModel;
        android.graphics.drawable.Drawable modelContactIcon = null;
        java.lang.String modelName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the icon and name become null and the SMS flag stays false, so
                // both SMS views end up disabled.
                if (model != null) {
                    // read model.isSmsButtonEnabled()
                    modelIsSmsButtonEnabled = model.isSmsButtonEnabled();
                    // read model.contactIcon
                    modelContactIcon = model.getContactIcon();
                    // read model.name
                    modelName = model.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, modelContactIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelName);
            // The row and its icon share one flag, so they always show the same enabled state.
            this.mboundView3.setEnabled(modelIsSmsButtonEnabled);
            this.mboundView4.setEnabled(modelIsSmsButtonEnabled);
        }
        // Listeners are set only on invalidation; a new model reuses them, and they read mModel
        // when clicked.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView3.setOnClickListener(mCallback1);
            this.mboundView5.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int __internalId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        de.talnolor.emergencycontact.gethelp.ContactItemViewModel model = mModel;



        // Ids other than 1 or 2 match no case and do nothing.
        switch(__internalId) {
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    // model.onCallNow()
                    model.onCallNow();
                }
                break;
            }
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    // model.onSendMessage()
                    model.onSendMessage();
                }
                break;
            }
        }
    }
}
