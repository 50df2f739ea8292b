/*
 * Binds a Message to a row showing a type icon, a date header, the main text and an unread badge.
 * The bits are 0x1 for a new or fully changed message, 0x2 for the message's field 34 and 0x4 for
 * a full invalidation. The badge's content description is refreshed for any of the three bits, the
 * other views only for 0x1 or 0x4. A click on the row calls the message's own onClick.
 */
package de.talnolor.android.databinding;

import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.binding.callback.BindingClickHandler;
import de.talnolor.android.binding.callback.BindingClickListener;

public class HafViewPushMessageBindingImpl extends HafViewPushMessageBinding implements BindingClickHandler {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public HafViewPushMessageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull
            android.view.View root) {
        // Five tagged views, read as 0 root layout, 1 type icon, 2 date text, 3 badge, 4 main
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private HafViewPushMessageBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // One observable slot, slot 0, which holds the message.
        super(bindingComponent, root, 1
                // imgType
                , (ImageView) bindings[1]
                // pushBadge
                , (TextView) bindings[3]
                // textDate
                , (TextView) bindings[2]
                // textMain
                , (TextView) bindings[4]
        );
        this.imgType.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pushBadge.setTag(null);
        this.textDate.setTag(null);
        this.textMain.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new BindingClickListener(this, 1);
        // Called after the listener is created, so the first pass attaches it to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // 52 is the only id handled, matching setPushMessage's notifyPropertyChanged. Anything
        // else returns false.
        if (52 == variableId) {
            setPushMessage((de.talnolor.ui.notification.viewmodel.Message) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPushMessage(@Nullable de.talnolor.ui.notification.viewmodel.Message PushMessage) {
        // The observation in slot 0 follows the message, so its change events reach
        // onPushMessageChanged.
        updateRegistration(0, PushMessage);
        this.mPushMessage = PushMessage;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPushMessageChanged((de.talnolor.ui.notification.viewmodel.Message) object, fieldId);
        }
        return false;
    }

    /**
     * Example: a change reported under id 34 sets 0x2. Since 0x2 & 0x7 is nonzero, the badge
     * description is rewritten. Since 0x2 & 0x5 is 0, the texts, icon and badge visibility stay as
     * they are. Id 0 sets 0x1 and redraws everything tied to the message.
     */
    private boolean onPushMessageChanged(de.talnolor.ui.notification.viewmodel.Message PushMessage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 34: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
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
            // Snapshot and clear in one locked step, so bits set by a change during the pass
            // survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pushMessageUnreadIconDescription = null;
        java.lang.String pushMessageHeaderText = null;
        int pushBadgeVisibilityViewVISIBLE = 0;
        java.lang.CharSequence pushMessageMainText = null;
        boolean pushMessageIsUnread = false;
        android.graphics.drawable.Drawable pushMessageImageDrawable = null;
        // mPushMessage is read once, so both the callbacks and this pass see a single message per
        // pass.
        de.talnolor.ui.notification.viewmodel.Message pushMessage = mPushMessage;

        // 0x7 includes the narrow field-34 change, so only the description is read for it.
        if ((dirtyFlags & 0x7L) != 0) {
            if (pushMessage != null) {
                // read pushMessage.unreadIconDescription
                pushMessageUnreadIconDescription = pushMessage.getUnreadIconDescription();
            }
        }
        // With a null message isUnread stays false, so the badge is hidden and both texts and the
        // icon are cleared.
        if ((dirtyFlags & 0x5L) != 0) {
            if (pushMessage != null) {
                // read pushMessage.headerText
                pushMessageHeaderText = pushMessage.getHeaderText();
                // read pushMessage.mainText
                pushMessageMainText = pushMessage.getMainText();
                // read pushMessage.isUnread
                pushMessageIsUnread = pushMessage.isUnread();
                // read pushMessage.imageDrawable
                pushMessageImageDrawable = pushMessage.getImageDrawable();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (pushMessageIsUnread) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read pushMessage.isUnread ? View.VISIBLE : View.GONE
            pushBadgeVisibilityViewVISIBLE = pushMessageIsUnread ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The listener depends on no variable, so it is attached only on construction or
        // invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.imgType, pushMessageImageDrawable);
            this.pushBadge.setVisibility(pushBadgeVisibilityViewVISIBLE);
            TextViewBindingAdapter.setText(this.textDate, pushMessageHeaderText);
            TextViewBindingAdapter.setText(this.textMain, pushMessageMainText);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Only runs when the build SDK level is 4 or higher; a null message or a null
            // description clears the badge's description.
            if (getBuildSdkInt() >= 4) {
                this.pushBadge.setContentDescription(pushMessageUnreadIconDescription);
            }
        }
    }

    /**
     * The field is copied to a local before the null check. The click does nothing while no
     * message is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // pushMessage
        de.talnolor.ui.notification.viewmodel.Message pushMessage = null;
        // pushMessage != null
        boolean pushMessageJavaLangObjectNull = false;
        // pushMessage
        de.talnolor.ui.notification.viewmodel.Message pushMessage1 = mPushMessage;


        pushMessageJavaLangObjectNull = (pushMessage1) != (null);
        if (pushMessageJavaLangObjectNull) {


            pushMessage = pushMessage1;
            pushMessage.onClick();
        }
    }
}
