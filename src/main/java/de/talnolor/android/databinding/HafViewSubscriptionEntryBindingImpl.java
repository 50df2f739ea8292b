/*
 * Keeps one subscription-entry row in step with its SubscriptionEntry view model by writing the
 * entry's getter values into the base-class view fields and the views kept here. setEntry, or a
 * change notification from the registered entry, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits and re-reads only the getters whose masks they
 * hit. Bit 0x40 means a full refresh, set by invalidateAll, and it is the only path that attaches
 * the five button click listeners. Those listeners lead back to _internalCallbackOnClick, which
 * forwards each click to the matching action on whatever entry is current at click time.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import de.talnolor.android.pkp.R;

/**
 * Implements BindingClickHandler so the BindingClickListener objects built in the constructor,
 * each holding a numeric source id, have a handler that dispatches on that id in
 * _internalCallbackOnClick.
 */
public class HafViewSubscriptionEntryBindingImpl extends HafViewSubscriptionEntryBinding implements de.talnolor.android.binding.callback.BindingClickHandler {

    /**
     * Both tables are null, so mapBindings gets no included layouts and no id-only views to place.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Pending-work bits: 0x1 means the entry was replaced or changed as a whole, 0x2 to 0x20 mean
     * single entry properties (see onChangeEntry), and 0x40 means a full refresh. The initial -1
     * sets every bit, but the constructor's invalidateAll overwrites it with 0x40 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Container whose enabled state and visibility both follow entry.isExpanded().
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    /**
     * Buttons 11 to 15 are shown or hidden by showMessages, showDetails, showAlternatives,
     * editAvailable and deleteAvailable in that order, and each one gets one of the click
     * listeners below.
     */
    @NonNull
    private final android.widget.Button mboundView11;
    @NonNull
    private final android.widget.Button mboundView12;
    @NonNull
    private final android.widget.Button mboundView13;
    @NonNull
    private final android.widget.Button mboundView14;
    @NonNull
    private final android.widget.Button mboundView15;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public HafViewSubscriptionEntryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Sixteen slots are mapped, so the bound views are expected at indexes 0 to 15, which the
        // private constructor casts to their view types.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 16, sIncludes, sViewsWithIds));
    }
    private HafViewSubscriptionEntryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // One local field is declared for the single observed object, the entry, which setEntry
        // registers under id 0. Slots 1 to 9 become the base-class fields; slots 0 and 10 to 15
        // are kept in this class.
        super(bindingComponent, roots[0], 1
            , (android.widget.ImageView) bindings[9]
            , (de.talnolor.ui.view.OptionDescriptionView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (de.talnolor.ui.view.OnlineImageView) bindings[1]
            , (de.talnolor.ui.view.OptionDescriptionView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Each bound view's tag is reset to null, and setRootTag then links the root views to this
        // binding.
        this.btnMore.setTag(null);
        this.flagDescription.setTag(null);
        this.imgMessages.setTag(null);
        this.imgType.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.Button) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.Button) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.Button) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.Button) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.Button) bindings[15];
        this.mboundView15.setTag(null);
        this.optionsDescription.setTag(null);
        this.textArrival.setTag(null);
        this.textDeparture.setTag(null);
        this.textSub.setTag(null);
        this.textSubRss.setTag(null);
        setRootTag(roots);
        // listeners
        mCallback5 = new de.talnolor.android.binding.callback.BindingClickListener(this, 4);
        // Source ids pair with buttons as follows: 1 with messages (mboundView11), 2 with details
        // (12), 3 with alternatives (13), 4 with edit (14) and 5 with delete (15). These ids must
        // match the cases in _internalCallbackOnClick.
        mCallback6 = new de.talnolor.android.binding.callback.BindingClickListener(this, 5);
        mCallback3 = new de.talnolor.android.binding.callback.BindingClickListener(this, 2);
        mCallback4 = new de.talnolor.android.binding.callback.BindingClickListener(this, 3);
        mCallback2 = new de.talnolor.android.binding.callback.BindingClickListener(this, 1);
        // Schedules the first full bind with bit 0x40, so the views hold no entry data until
        // executeBindings runs.
        invalidateAll();
    }

    /**
     * Assigns the pending bits instead of ORing them in, because 0x40 on its own matches every
     * mask in executeBindings (0x7f, 0x41, 0x45, 0x61 and the rest all include it).
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock the writers use, and any nonzero value counts as
     * pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 67 is accepted, and it is routed to setEntry. The cast throws
     * ClassCastException if the object is not a SubscriptionEntry. Any other id returns false and
     * leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (67 == variableId) {
            setEntry((de.talnolor.ui.notification.viewmodel.SubscriptionEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the new entry under local field 0 before storing it, so its later notifications
     * reach onFieldChange. Bit 0x1 then reruns every entry-dependent block, since a new object can
     * differ in every property. A null entry is allowed and binds the default values.
     */
    @Override
    public void setEntry(@Nullable de.talnolor.ui.notification.viewmodel.SubscriptionEntry Entry) {
        updateRegistration(0, Entry);
        this.mEntry = Entry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    /**
     * Receives notifications from registered observables. Local field 0 is the entry; any other id
     * returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEntry((de.talnolor.ui.notification.viewmodel.SubscriptionEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id from the entry into a dirty bit. Id 0 marks the whole entry (0x1), and
     * ids 27, 21, 36, 57 and 79 set 0x2, 0x4, 0x8, 0x10 and 0x20. Traced through executeBindings,
     * these bits re-read messageConnectionDescription, subText, showMessageBadge,
     * messageIconResource and expanded in that order. Unknown ids return false.
     */
    private boolean onChangeEntry(de.talnolor.ui.notification.viewmodel.SubscriptionEntry Entry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears mDirtyFlags under the lock, so a change that arrives while the views are
     * being written sets fresh bits for another pass instead of being lost. Locals start at null,
     * false or 0 and keep those values when entry is null or when their mask is not hit.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mEntry once, so every getter in this pass uses the same object even if setEntry
        // runs on another thread.
        de.talnolor.ui.notification.viewmodel.SubscriptionEntry entry = mEntry;
        java.lang.String entryImageUrl = null;
        java.lang.CharSequence entryOptionDescription = null;
        android.graphics.drawable.Drawable entryImage = null;
        boolean entryDeleteAvailable = false;
        java.lang.String entryArrival = null;
        int entryOptionDescriptionVisibility = 0;
        boolean entryShowDetails = false;
        boolean entryShowMessages = false;
        de.talnolor.ui.view.DownloadCompleteListener entryDownloadCompleteListener = null;
        boolean entryShowAlternatives = false;
        boolean entryHasSubText = false;
        boolean entryEditAvailable = false;
        java.lang.String entryDeparture = null;
        int entryFlagDescriptionVisibility = 0;
        java.lang.CharSequence entryFlagDescription = null;
        boolean entryImageNull = false;
        boolean entryArrivalNotNull = false;
        boolean entryDepartureNotNull = false;
        int entryDeleteAvailableViewVISIBLEViewGONE = 0;
        int entryShowDetailsViewVISIBLEViewGONE = 0;
        int entryShowMessagesViewVISIBLEViewGONE = 0;
        int entryShowAlternativesViewVISIBLEViewGONE = 0;
        int entryEditAvailableViewVISIBLEViewGONE = 0;
        int imgTypeBackgroundColor = 0;
        int entryArrivalNotNullViewVISIBLEViewGONE = 0;
        int entryDepartureNotNullViewVISIBLEViewGONE = 0;
        java.lang.String entrySubText = null;
        java.lang.String entryMessageConnectionDescription = null;
        boolean entryShowMessageBadge = false;
        int entryShowMessageBadgeViewVISIBLEViewGONE = 0;
        boolean entryIsExpanded = false;
        android.graphics.drawable.Drawable btnMoreDrawable = null;
        int entryIsExpandedViewVISIBLEViewGONE = 0;
        int entryMessageIconResource = 0;
        int entrySubTextStyle = 0;
        boolean entrySubTextStyleOne = false;
        boolean entrySubTextStyleNotOne = false;
        boolean textSubShown = false;
        boolean textSubRssShown = false;
        int textSubVisibility = 0;
        int textSubRssVisibility = 0;

        // 0x7f covers the six entry bits plus 0x40; when none of them is set, no getter is called.
        if ((dirtyFlags & 0x7fL) != 0) {

            // Mask 0x41 groups every property that has no change bit of its own, so these are
            // re-read only when the whole entry changes or on a full refresh.
            if ((dirtyFlags & 0x41L) != 0) {

                    if (entry != null) {
                        // read entry.imageUrl
                        entryImageUrl = entry.getImageUrl();
                        // read entry.optionDescription
                        entryOptionDescription = entry.getOptionDescription();
                        // read entry.image
                        entryImage = entry.getImage();
                        // read entry.deleteAvailable
                        entryDeleteAvailable = entry.isDeleteAvailable();
                        // read entry.arrival
                        entryArrival = entry.getArrival();
                        // read entry.optionDescriptionVisibility
                        entryOptionDescriptionVisibility = entry.getOptionDescriptionVisibility();
                        // read entry.showDetails
                        entryShowDetails = entry.isShowDetails();
                        // read entry.showMessages
                        entryShowMessages = entry.isShowMessages();
                        // read entry.downloadCompleteListener
                        entryDownloadCompleteListener = entry.getDownloadCompleteListener();
                        // read entry.showAlternatives
                        entryShowAlternatives = entry.isShowAlternatives();
                        // read entry.hasSubText
                        entryHasSubText = entry.getHasSubText();
                        // read entry.editAvailable
                        entryEditAvailable = entry.isEditAvailable();
                        // read entry.departure
                        entryDeparture = entry.getDeparture();
                        // read entry.flagDescriptionVisibility
                        entryFlagDescriptionVisibility = entry.getFlagDescriptionVisibility();
                        // read entry.flagDescription
                        entryFlagDescription = entry.getFlagDescription();
                    }
                // The bits ORed in here record which branch each condition took. Of these, only
                // 0x4000 and 0x40000000 from the hasSubText test are checked again later, to
                // decide whether subTextStyle is fetched.
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryDeleteAvailable) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryShowDetails) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryShowMessages) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryShowAlternatives) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    // When hasSubText is true, both bits that gate the subTextStyle read below are
                    // set; when it is false, neither is set, so the style is not fetched and stays
                    // 0.
                    if(entryHasSubText) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryEditAvailable) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

                    // read entry.image == null
                    entryImageNull = (entryImage) == (null);
                    // read entry.deleteAvailable ? View.VISIBLE : View.GONE
                    entryDeleteAvailableViewVISIBLEViewGONE = ((entryDeleteAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read entry.arrival != null
                    entryArrivalNotNull = (entryArrival) != (null);
                    // read entry.showDetails ? View.VISIBLE : View.GONE
                    entryShowDetailsViewVISIBLEViewGONE = ((entryShowDetails) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read entry.showMessages ? View.VISIBLE : View.GONE
                    entryShowMessagesViewVISIBLEViewGONE = ((entryShowMessages) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read entry.showAlternatives ? View.VISIBLE : View.GONE
                    entryShowAlternativesViewVISIBLEViewGONE = ((entryShowAlternatives) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read entry.editAvailable ? View.VISIBLE : View.GONE
                    entryEditAvailableViewVISIBLEViewGONE = ((entryEditAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read entry.departure != null
                    entryDepartureNotNull = (entryDeparture) != (null);
                // Example: a null entry leaves entryImage null, so entryImageNull is true and
                // imgType gets the haf_bg_light color as background; a non-null image selects
                // haf_transparent instead.
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryImageNull) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // A null arrival or departure hides its TextView with View.GONE instead of showing
                // an empty line.
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryArrivalNotNull) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(entryDepartureNotNull) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }

                    // read entry.image == null ? @color/haf_bg_light : @color/haf_transparent
                    imgTypeBackgroundColor = ((entryImageNull) ? (getColorFromResource(imgType, R.color.haf_bg_light)) : (getColorFromResource(imgType, R.color.haf_transparent)));
                    // read entry.arrival != null ? View.VISIBLE : View.GONE
                    entryArrivalNotNullViewVISIBLEViewGONE = ((entryArrivalNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read entry.departure != null ? View.VISIBLE : View.GONE
                    entryDepartureNotNullViewVISIBLEViewGONE = ((entryDepartureNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // subText is re-read for 0x4, 0x1 or 0x40. For example, a notification that sets only
            // 0x4 skips the 0x41 block and calls just this one getter.
            if ((dirtyFlags & 0x45L) != 0) {

                    if (entry != null) {
                        // read entry.subText
                        entrySubText = entry.getSubText();
                    }
            }
            // 0x43 is 0x40 | 0x2 | 0x1; the value read here becomes the root view's content
            // description further down.
            if ((dirtyFlags & 0x43L) != 0) {

                    if (entry != null) {
                        // read entry.messageConnectionDescription
                        entryMessageConnectionDescription = entry.getMessageConnectionDescription();
                    }
            }
            // 0x49 is 0x40 | 0x8 | 0x1; the badge flag read here only controls the visibility of
            // imgMessages.
            if ((dirtyFlags & 0x49L) != 0) {

                    if (entry != null) {
                        // read entry.showMessageBadge
                        entryShowMessageBadge = entry.isShowMessageBadge();
                    }
                if((dirtyFlags & 0x49L) != 0) {
                    if(entryShowMessageBadge) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                    // read entry.showMessageBadge ? View.VISIBLE : View.GONE
                    entryShowMessageBadgeViewVISIBLEViewGONE = ((entryShowMessageBadge) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // One boolean drives three outputs: the up or down arrow on btnMore, and both the
            // enabled state and the visibility of mboundView10.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (entry != null) {
                        // read entry.expanded
                        entryIsExpanded = entry.isExpanded();
                    }
                if((dirtyFlags & 0x61L) != 0) {
                    if(entryIsExpanded) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x80000000L;
                    }
                }

                    // read entry.expanded ? @drawable/haf_ic_up : @drawable/haf_ic_down
                    btnMoreDrawable = ((entryIsExpanded) ? (getDrawableFromResource(btnMore, R.drawable.haf_ic_up)) : (getDrawableFromResource(btnMore, R.drawable.haf_ic_down)));
                    // read entry.expanded ? View.VISIBLE : View.GONE
                    entryIsExpandedViewVISIBLEViewGONE = ((entryIsExpanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The resource id is passed straight to setBackgroundResource, so a null entry leaves
            // it at 0, which clears imgMessages' background.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (entry != null) {
                        // read entry.messageIconResource
                        entryMessageIconResource = entry.getMessageIconResource();
                    }
            }
        }
        // Runs only when the hasSubText test set 0x4000 or 0x40000000. When hasSubText is false,
        // or that block did not run, entrySubTextStyle stays 0 and both comparisons stay false.
        if ((dirtyFlags & 0x40004000L) != 0) {

                if (entry != null) {
                    // read entry.subTextStyle
                    entrySubTextStyle = entry.getSubTextStyle();
                }
            if((dirtyFlags & 0x40000000L) != 0) {

                        // read entry.subTextStyle == 1
                        entrySubTextStyleOne = (entrySubTextStyle) == (1);
            }
            if((dirtyFlags & 0x4000L) != 0) {

                        // read entry.subTextStyle != 1
                        entrySubTextStyleNotOne = (entrySubTextStyle) != (1);
            }
        }
        // textSub and textSubRss never show together. With hasSubText true, style 1 shows
        // textSubRss and any other style shows textSub; with hasSubText false both are GONE.
        // Example: hasSubText true with style 2 gives textSubShown true and textSubRssShown false.
        if ((dirtyFlags & 0x41L) != 0) {

                // read entry.hasSubText ? entry.subTextStyle != 1 : false
                textSubShown = ((entryHasSubText) ? (entrySubTextStyleNotOne) : (false));
                // read entry.hasSubText ? entry.subTextStyle == 1 : false
                textSubRssShown = ((entryHasSubText) ? (entrySubTextStyleOne) : (false));
            if((dirtyFlags & 0x41L) != 0) {
                if(textSubShown) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x41L) != 0) {
                if(textSubRssShown) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                textSubVisibility = ((textSubShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                textSubRssVisibility = ((textSubRssShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Views are written only for masks hit in this pass, so views tied to untouched properties
        // keep their last values.
        if ((dirtyFlags & 0x61L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnMore, btnMoreDrawable);
            this.mboundView10.setEnabled(entryIsExpanded);
            this.mboundView10.setVisibility(entryIsExpandedViewVISIBLEViewGONE);
        }
        // Writes everything read in the 0x41 block. optionsDescription and flagDescription take
        // their visibility ints from the entry as is; with a null entry these stay 0, the value of
        // View.VISIBLE.
        if ((dirtyFlags & 0x41L) != 0) {

            this.flagDescription.setVisibility(entryFlagDescriptionVisibility);
            this.flagDescription.setDescriptionText(entryFlagDescription);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.imgType, android.databinding.adapters.Converters.convertColorToDrawable(imgTypeBackgroundColor));
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgType, entryImage);
            this.imgType.setDownloadCompleteListener(entryDownloadCompleteListener);
            this.imgType.setImageUrl(entryImageUrl);
            this.mboundView11.setVisibility(entryShowMessagesViewVISIBLEViewGONE);
            this.mboundView12.setVisibility(entryShowDetailsViewVISIBLEViewGONE);
            this.mboundView13.setVisibility(entryShowAlternativesViewVISIBLEViewGONE);
            this.mboundView14.setVisibility(entryEditAvailableViewVISIBLEViewGONE);
            this.mboundView15.setVisibility(entryDeleteAvailableViewVISIBLEViewGONE);
            this.optionsDescription.setVisibility(entryOptionDescriptionVisibility);
            this.optionsDescription.setDescriptionText(entryOptionDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textArrival, entryArrival);
            this.textArrival.setVisibility(entryArrivalNotNullViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDeparture, entryDeparture);
            this.textDeparture.setVisibility(entryDepartureNotNullViewVISIBLEViewGONE);
            this.textSub.setVisibility(textSubVisibility);
            this.textSubRss.setVisibility(textSubRssVisibility);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.imgMessages.setVisibility(entryShowMessageBadgeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.imgMessages.setBackgroundResource(entryMessageIconResource);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // setContentDescription is called only when the build SDK level is 4 or higher; below
            // that the root keeps its previous description.
            if (getBuildSdkInt() >= 4) {
                mboundView0.setContentDescription(entryMessageConnectionDescription);
            }
        }
        // Listeners are attached only on a full refresh, that is once after construction or after
        // a later invalidateAll. Replacing the entry does not reattach them, because the click
        // handler reads mEntry at click time.
        if ((dirtyFlags & 0x40L) != 0) {

            this.mboundView11.setOnClickListener(mCallback2);
            this.mboundView12.setOnClickListener(mCallback3);
            this.mboundView13.setOnClickListener(mCallback4);
            this.mboundView14.setOnClickListener(mCallback5);
            this.mboundView15.setOnClickListener(mCallback6);
        }
        // Both text views always receive the same subText; which one is visible is decided by the
        // 0x41 block above.
        if ((dirtyFlags & 0x45L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSub, entrySubText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSubRss, entrySubText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // entry
        de.talnolor.ui.notification.viewmodel.SubscriptionEntry entry = mEntry;
        // entry != null
        boolean entryNotNull = false;



        // Dispatches on the listener's source id: 1 calls onMessagesClick, 2 onDetailsClick, 3
        // onAlternativesClick, 4 onEditClick and 5 onDeleteClick. mEntry is read when the click
        // happens, so a null entry or an unknown id makes the click do nothing. The View argument
        // is not used.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                // entry
                entry = mEntry;
                // entry != null
                entryNotNull = (entry) != (null);
                if (entryNotNull) {


                    entry.onEditClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // entry
                entry = mEntry;
                // entry != null
                entryNotNull = (entry) != (null);
                if (entryNotNull) {


                    entry.onDeleteClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // entry
                entry = mEntry;
                // entry != null
                entryNotNull = (entry) != (null);
                if (entryNotNull) {


                    entry.onDetailsClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // entry
                entry = mEntry;
                // entry != null
                entryNotNull = (entry) != (null);
                if (entryNotNull) {


                    entry.onAlternativesClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // entry
                entry = mEntry;
                // entry != null
                entryNotNull = (entry) != (null);
                if (entryNotNull) {


                    entry.onMessagesClick();
                }
                break;
            }
        }
    }
}
