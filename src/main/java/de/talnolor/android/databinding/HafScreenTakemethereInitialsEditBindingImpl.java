/*
 * Pushes a TakeMeThereInitialsEditModel into three views. The model's icon goes to the ImageView,
 * with a placeholder when the icon is null. Its initials go to the EditText, together with a
 * reused InitialsWatcher pointed at the model. setModel and the model's change callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings later reads and clears those bits and
 * refreshes only the views whose mask matches. After construction, every read and write of
 * mDirtyFlags happens inside synchronized(this), so callbacks and the binding pass keep each
 * other's bits.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.pkp.R;

public class HafScreenTakemethereInitialsEditBindingImpl extends HafScreenTakemethereInitialsEditBinding  {

    /**
     * Both are null, so mapBindings gets no included layouts and no extra id-to-index table.
     */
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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    // variables
    private InitialsWatcher mModelImplInitialsGetAndroidWidgetEditableWatcher;

    public HafScreenTakemethereInitialsEditBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 3 slots, and the private constructor reads indices 0 to 2
        // from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HafScreenTakemethereInitialsEditBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed fields; setModel registers the model in slot 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x8 set, which every mask in executeBindings contains, so the first pass
        // refreshes all three views even before a model exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, since 0x8 alone matches each of the masks
                // 0xd, 0x9 and 0xb.
                mDirtyFlags = 0x8L;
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
        // 13 is the same id setModel passes to notifyPropertyChanged; any other id returns false,
        // meaning this binding has no such variable.
        if (13 == variableId) {
            setModel((de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel Model) {
        // Registering in slot 0 makes the model's property changes arrive in onFieldChange with
        // localFieldId 0.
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
                // Only slot 0 is observed; any other slot returns false and requests no rebind.
                return onChangeModel((de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id to a dirty bit. fieldId 0 sets 0x1, which every refresh mask contains. 37
     * sets 0x2, found only in the icon mask 0xb, and 61 sets 0x4, found only in the text mask 0xd.
     * Unknown ids return false.
     */
    private boolean onChangeModel(de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under the lock, so a change arriving during this pass sets fresh
        // bits for another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel Model = mModel;
        android.graphics.drawable.Drawable icon = null;
        boolean modelIconNull = false;
        java.lang.String initials = null;
        android.graphics.drawable.Drawable modelIcon = null;
        InitialsWatcher modelImplInitialsGetAndroidWidgetEditableWatcher = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // Example: a change with fieldId 61 leaves 0x4. Since 0x4 & 0xd is non-zero, the
                // initials are read and set, while 0x4 & 0x9 and 0x4 & 0xb are zero, leaving the
                // watcher and the icon alone.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (Model != null) {
                            // read Model.initials
                            initials = Model.getInitials();
                        }
                }
                if ((dirtyFlags & 0x9L) != 0) {

                        // With a null model no watcher is built, so null reaches setTextWatcher
                        // below.
                        if (Model != null) {
                            // reuse the text watcher and point it at the current model
                            modelImplInitialsGetAndroidWidgetEditableWatcher = ((mModelImplInitialsGetAndroidWidgetEditableWatcher == null) ? (mModelImplInitialsGetAndroidWidgetEditableWatcher = new InitialsWatcher()) : mModelImplInitialsGetAndroidWidgetEditableWatcher).setValue(Model);
                        }
                }
                // A null model gives a null icon here, so it also gets the placeholder.
                if ((dirtyFlags & 0xbL) != 0) {

                        // read Model.icon
                        modelIcon = (Model != null) ? Model.getIcon() :null;


                        // read (modelIcon) == (null)
                        modelIconNull = (modelIcon) == (null);
                        if((dirtyFlags & 0xbL) != 0) {
                            if(modelIconNull) {
                                    dirtyFlags |= 0x20L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                            }
                        }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
                // fall back to the placeholder when the model has no icon
                icon = modelIconNull ? getDrawableFromResource(mboundView1, R.drawable.haf_emoji_placeholder) : modelIcon;
        }
        if ((dirtyFlags & 0xbL) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, icon);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // initials stays null when the model is null, so the EditText receives null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, initials);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Only the on-text-changed slot is filled; the before and after callbacks and the
            // inverse listener are null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, modelImplInitialsGetAndroidWidgetEditableWatcher, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.icon
        flag 2 (0x4L): model.initials
        flag 3 (0x8L): null
        flag 4 (0x10L): model.icon != null
        flag 5 (0x20L): model.icon == null
    flag mapping end*/
}
