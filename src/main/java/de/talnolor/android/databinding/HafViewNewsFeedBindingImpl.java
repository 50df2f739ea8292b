/*
 * Binds an RssChannelViewModel and an Actions handler to a channel row made of container, image,
 * title, description, subscribe button and unread badge. Setters and model property changes set
 * bits in mDirtyFlags. executeBindings takes a snapshot of those bits, calls only the model
 * getters whose bits are set and writes only the matching views; each view group is keyed by a
 * mask that includes the model bit 0x1 and the invalidate bit 0x40. Clicks go through
 * BindingClickHandler objects built with this binding and a source id, and
 * _internalCallbackOnClick switches on those ids, reading mModel and mActions at click time.
 * Actions drives no view and is only used on clicks.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.generated.callback.BindingClickHandler;
import de.talnolor.android.generated.callback.BindingClickListener;
import de.talnolor.android.pkp.R;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.RssChannelViewModel;
import de.talnolor.ui.view.DownloadCompleteListener;

public class HafViewNewsFeedBindingImpl extends HafViewNewsFeedBinding implements BindingClickListener {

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
    private final de.talnolor.ui.view.OnlineImageView image;
    @NonNull
    private final android.widget.LinearLayout channelRow;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView descriptionText;
    @NonNull
    private final android.widget.ImageButton subscribeButton;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener subscribeListener;
    /**
     * detailsListener goes on the container and subscribeListener on the subscribe button, both
     * only during a pass where bit 0x40 is set.
     */
    @Nullable
    private final View.OnClickListener detailsListener;

    public HafViewNewsFeedBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 7 tagged views; slot 5 is the badge handed to the superclass and
        // the rest are kept here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HafViewNewsFeedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.image = (de.talnolor.ui.view.OnlineImageView) bindings[1];
        this.image.setTag(null);
        this.channelRow = (android.widget.LinearLayout) bindings[2];
        this.channelRow.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[4];
        this.descriptionText.setTag(null);
        this.subscribeButton = (android.widget.ImageButton) bindings[6];
        this.subscribeButton.setTag(null);
        this.newChannelMessagesBadge.setTag(null);
        setRootTag(root);
        // listeners
        subscribeListener = new BindingClickHandler(this, 2);
        // These ids must match the cases in _internalCallbackOnClick: 1 opens feed details, 2
        // toggles the subscription.
        detailsListener = new BindingClickHandler(this, 1);
        // invalidateAll runs after both listeners exist, because the pass it schedules is the one
        // that attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is in every mask executeBindings tests, so this forces a full rebind,
                // and it is the only bit that attaches the click listeners.
                mDirtyFlags = 0x40L;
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
        // Variable id 28 maps to actions and 13 to the model; other ids return false.
        if (28 == variableId) {
            setActions((Actions) variable);
        }
        else if (13 == variableId) {
            setModel((RssChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActions(@Nullable Actions Actions) {
        // Actions is not registered for observation, and its bit 0x2 is in no mask used by
        // executeBindings, so no view is rewritten; the new handler simply takes effect on the
        // next click.
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable RssChannelViewModel Model) {
        // Registers the model as local field 0 so its property changes reach onFieldChange; bit
        // 0x1 then drives every view group.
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
                return onModelFieldChanged((RssChannelViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelFieldChanged(RssChannelViewModel Model, int fieldId) {
        // Each field id sets one bit from the flag mapping, so a single property change rewrites
        // only its own views: 93 the row description (0x4), 11 the button description (0x8), 64
        // the enabled state (0x10), 8 the selected state (0x20). Id 0 marks the whole model, and
        // unknown ids return false and request no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 93: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 11: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 64: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock keeps changes that arrive during this
        // pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsHeader = false;
        android.graphics.drawable.Drawable modelImage = null;
        DownloadCompleteListener modelDownloadCompleteListener = null;
        boolean modelHasUnreadMessages = false;
        java.lang.String modelImageUrl = null;
        java.lang.String modelDescription = null;
        java.lang.String modelName = null;
        boolean modelIsSubscribable = false;
        boolean modelImageJavaLangObjectNull = false;
        android.graphics.drawable.Drawable containerBackground = null;
        int imageBackgroundColor = 0;
        int subscribeButtonVisibility = 0;
        int newChannelMessagesBadgeVisibility = 0;
        boolean modelIsSubscribed = false;
        java.lang.String modelRSSChannelDescription = null;
        boolean modelIsSubscribing = false;
        boolean modelIsSubscribingNot = false;
        java.lang.String modelAlarmStatusContentDescription = null;
        de.talnolor.ui.news.viewmodel.RssChannelViewModel model = mModel;

        // 0x7d holds every bit that can require reading the model, that is all of them but 0x2 for
        // actions; if only actions changed, nothing is read.
        if ((dirtyFlags & 0x7dL) != 0) {


            // The header group is read only for a new model or a full invalidate (0x41), not for
            // single property changes. For example, field id 64 sets only 0x10, so this block is
            // skipped and only isSubscribing is read further down.
            if ((dirtyFlags & 0x41L) != 0) {

                    // With a null model every value keeps its default: not a header, no unread
                    // messages, not subscribable, null texts and image. The badge and button
                    // therefore end up GONE, the container gets haf_selectable_item_background and
                    // the image background is haf_bg_light.
                    if (model != null) {
                        // read model.isHeader()
                        modelIsHeader = model.isHeader();
                        // read model.image
                        modelImage = model.getImage();
                        // read model.downloadCompleteListener
                        modelDownloadCompleteListener = model.getDownloadCompleteListener();
                        // read model.hasUnreadMessages()
                        modelHasUnreadMessages = model.hasUnreadMessages();
                        // read model.imageUrl
                        modelImageUrl = model.getImageUrl();
                        // read model.description
                        modelDescription = model.getDescription();
                        // read model.name
                        modelName = model.getName();
                        // read model.isSubscribable()
                        modelIsSubscribable = model.isSubscribable();
                    }
                if((dirtyFlags & 0x41L) != 0) {
                    if(modelIsHeader) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(modelHasUnreadMessages) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(modelIsSubscribable) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read model.isHeader() ? @drawable/haf_background_content : @drawable/haf_selectable_item_background
                    containerBackground = ((modelIsHeader) ? (getDrawableFromResource(container, R.drawable.haf_background_content)) : (getDrawableFromResource(container, R.drawable.haf_selectable_item_background)));
                    // read model.image == null
                    modelImageJavaLangObjectNull = (modelImage) == (null);
                    // read model.hasUnreadMessages() ? View.VISIBLE : View.GONE
                    newChannelMessagesBadgeVisibility = ((modelHasUnreadMessages) ? (View.VISIBLE) : (View.GONE));
                    // read model.isSubscribable() ? View.VISIBLE : View.GONE
                    subscribeButtonVisibility = ((modelIsSubscribable) ? (View.VISIBLE) : (View.GONE));
                if((dirtyFlags & 0x41L) != 0) {
                    if(modelImageJavaLangObjectNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read model.image == null ? @color/haf_bg_light : @color/haf_transparent
                    imageBackgroundColor = ((modelImageJavaLangObjectNull) ? (getColorFromResource(image, R.color.haf_bg_light)) : (getColorFromResource(image, R.color.haf_transparent)));
            }
            // isSubscribed is read again for a new model, a full invalidate or field id 8 (0x20);
            // a null model leaves it false, so the button is not selected.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (model != null) {
                        // read model.isSubscribed()
                        modelIsSubscribed = model.isSubscribed();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    if (model != null) {
                        // read model.rSSChannelDescription
                        modelRSSChannelDescription = model.getRSSChannelDescription();
                    }
            }
            // The button is enabled only while isSubscribing is false; a null model leaves that
            // false, so the button stays enabled.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (model != null) {
                        // read model.isSubscribing()
                        modelIsSubscribing = model.isSubscribing();
                    }


                    // read !model.isSubscribing()
                    modelIsSubscribingNot = !modelIsSubscribing;
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    if (model != null) {
                        // read model.alarmStatusContentDescription
                        modelAlarmStatusContentDescription = model.getAlarmStatusContentDescription();
                    }
            }
        }
        // Writes use the same mask groups as the reads, so each view is touched only when the
        // values feeding it were just read.
        if ((dirtyFlags & 0x41L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.container, containerBackground);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.image, android.databinding.adapters.Converters.convertColorToDrawable(imageBackgroundColor));
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, modelImage);
            this.image.setDownloadCompleteListener(modelDownloadCompleteListener);
            this.image.setImageUrl(modelImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, modelDescription);
            this.subscribeButton.setVisibility(subscribeButtonVisibility);
            this.newChannelMessagesBadge.setVisibility(newChannelMessagesBadgeVisibility);
        }
        // Listeners are set only on a full invalidate, since neither listener object changes with
        // the model or actions.
        if ((dirtyFlags & 0x40L) != 0) {

            this.container.setOnClickListener(detailsListener);
            this.subscribeButton.setOnClickListener(subscribeListener);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // The content description is written only if getBuildSdkInt() reports at least 4.
            if(getBuildSdkInt() >= 4) {
                this.channelRow.setContentDescription(modelRSSChannelDescription);
            }
        }
        if ((dirtyFlags & 0x49L) != 0) {
            if(getBuildSdkInt() >= 4) {
                this.subscribeButton.setContentDescription(modelAlarmStatusContentDescription);
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.subscribeButton.setEnabled(modelIsSubscribingNot);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.subscribeButton.setSelected(modelIsSubscribed);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // !model.header
        boolean modelHeaderBoolean1 = false;
        // actions!= null
        boolean actionsJavaLangObjectNull = false;
        // model
        de.talnolor.ui.news.viewmodel.RssChannelViewModel model = mModel;
        // model.header
        boolean modelHeader = false;
        // actions
        de.talnolor.ui.news.viewmodel.Actions actions = mActions;



        // Source id 1 is the container and 2 the subscribe button, as wired in the constructor.
        switch(sourceId) {
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                // Details open only for a non-null, non-header model and a non-null actions
                // handler, so a tap on a header row does nothing; the channel is read from the
                // model at tap time.
                if (modelJavaLangObjectNull) {


                    modelHeader = model.isHeader();
                    modelHeaderBoolean1 = (modelHeader) == (false);
                    if (modelHeaderBoolean1) {
                        // actions!= null
                        actionsJavaLangObjectNull = (actions) != (null);
                        if (actionsJavaLangObjectNull) {




                            actions.showFeedDetails(model.getChannel());
                        }
                    }
                }
                break;
            }
            case 2: {
                // actions!= null
                actionsJavaLangObjectNull = (actions) != (null);
                // Only actions is checked here; the model is passed as it stands, so
                // toggleSubscription receives null when no model is set.
                if (actionsJavaLangObjectNull) {


                    actions.toggleSubscription(model);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): actions
        flag 2 (0x4L): model.rSSChannelDescription
        flag 3 (0x8L): model.alarmStatusContentDescription
        flag 4 (0x10L): model.isSubscribing()
        flag 5 (0x20L): model.isSubscribed()
        flag 6 (0x40L): null
        flag 7 (0x80L): model.isHeader() is false
        flag 8 (0x100L): model.isHeader() is true
        flag 9 (0x200L): model.image != null
        flag 10 (0x400L): model.image == null
        flag 11 (0x800L): model.isSubscribable() is false
        flag 12 (0x1000L): model.isSubscribable() is true
        flag 13 (0x2000L): model.hasUnreadMessages() is false
        flag 14 (0x4000L): model.hasUnreadMessages() is true
    flag mapping end*/
}
