/*
 * Binds a push-channel view model and an actions object to a row holding a name text and a delete
 * button. It uses the same dirty-bit scheme as the other bindings: 0x1 for the channel data, 0x2
 * for the action and 0x4 for a full invalidation. executeBindings writes only the name, plus the
 * delete button's listener on a full invalidation. A click on delete hands the current channel
 * data to the action's deleteChannel.
 */
package de.talnolor.android.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageButton;
import android.widget.TextView;

import de.talnolor.android.binding.callback.BindingClickHandler;
import de.talnolor.android.binding.callback.BindingClickListener;

public class HafViewPushChannelEntryBindingImpl extends HafViewPushChannelEntryBinding implements BindingClickHandler {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public HafViewPushChannelEntryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull
            android.view.View root) {
        // Three tagged views, read by the private constructor as 0 root layout, 1 name text, 2
        // delete button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private HafViewPushChannelEntryBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // One observable slot, slot 0, which is used for the channel data.
        super(bindingComponent, root, 1
                // buttonDeleteRegionChannel
                , (ImageButton) bindings[2]
                // textRegionChannelName
                , (TextView) bindings[1]
        );
        // These fields were assigned by the super constructor just above, so they can be used
        // here.
        this.buttonDeleteRegionChannel.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textRegionChannelName.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new BindingClickListener(this, 1);
        // Runs after the listener exists, so the first pass can attach it to the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 matches both masks in executeBindings, so the next pass sets the name and the
            // listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 12 and 95 match the ids passed to notifyPropertyChanged by the two setters. Any other id
        // returns false.
        if (12 == variableId) {
            setAction((de.talnolor.ui.notification.viewmodel.PushChannelActions) variable);
        } else if (95 == variableId) {
            setRegionChannelData((de.talnolor.ui.notification.viewmodel.PushChannelViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAction(@Nullable de.talnolor.ui.notification.viewmodel.PushChannelActions Action) {
        // The action is not observed. Bit 0x2 matches no mask in executeBindings, so replacing it
        // changes no view and only affects the next click.
        this.mAction = Action;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setRegionChannelData(@Nullable de.talnolor.ui.notification.viewmodel.PushChannelViewModel RegionChannelData) {
        // Observation in slot 0 moves to the new data; a later change on it comes back through
        // onFieldChange.
        updateRegistration(0, RegionChannelData);
        this.mRegionChannelData = RegionChannelData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onRegionChannelDataChanged((de.talnolor.ui.notification.viewmodel.PushChannelViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onRegionChannelDataChanged(de.talnolor.ui.notification.viewmodel.PushChannelViewModel RegionChannelData, int fieldId) {
        // Only field id 0 redraws the name; any other reported field returns false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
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
        synchronized (this) {
            // Copying and clearing under the lock keeps bits set during the pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String regionChannelDataName = null;
        de.talnolor.ui.notification.viewmodel.PushChannelViewModel regionChannelData = mRegionChannelData;

        // With null data the name stays null, so the text is cleared rather than left showing a
        // stale name.
        if ((dirtyFlags & 0x5L) != 0) {
            if (regionChannelData != null) {
                // read regionChannelData.name
                regionChannelDataName = regionChannelData.getName();
            }
        }
        // The listener goes on the delete button, not the root, so only that button triggers the
        // callback.
        if ((dirtyFlags & 0x4L) != 0) {
            this.buttonDeleteRegionChannel.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.textRegionChannelName, regionChannelDataName);
        }
    }

    /**
     * Only the action is null-checked; deleteChannel receives the current channel data even when
     * it is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // action != null
        boolean actionJavaLangObjectNull = false;
        // action
        de.talnolor.ui.notification.viewmodel.PushChannelActions action = mAction;
        // regionChannelData
        de.talnolor.ui.notification.viewmodel.PushChannelViewModel regionChannelData = mRegionChannelData;


        actionJavaLangObjectNull = (action) != (null);
        if (actionJavaLangObjectNull) {


            action.deleteChannel(regionChannelData);
        }
    }
}
