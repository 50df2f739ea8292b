/*
 * Keeps the subscriptions screen in step with a SubscriptionList model and the six
 * SubscriptionGroup objects it returns. setModel and the callbacks reached through onFieldChange
 * only OR bits into mDirtyFlags and ask for a rebind. executeBindings later takes and clears those
 * bits, rereads from the model only the values whose bits are set, re-registers the group
 * observers, and pushes the results into the pause switch, the six group views, the hint text and
 * the swipe-refresh layout. Bits 0 to 6 track observed objects, bits 7 to 15 single model
 * properties, and bit 16 means refresh everything.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class HafScreenSubscriptionsBindingImpl extends HafScreenSubscriptionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map is given, so mapBindings fills all ten slots from the binding tags in the
        // layout.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public HafScreenSubscriptionsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are ten slots: the root at 0 and the nine public views at 1 to 9, in the order the
        // private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HafScreenSubscriptionsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observer slots, matching local field ids 0 to 6 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 7
            , (android.widget.Switch) bindings[1]
            , (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[5]
            , (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[8]
            , (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[7]
            , (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[6]
            , (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[9]
            , (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tags left over from mapping. From here on the views are reached only through
        // these fields.
        this.rootLayout.setTag(null);
        this.pushGlobalPauseSwitch.setTag(null);
        this.pushGroupIntervalPush.setTag(null);
        this.pushGroupJourneyPush.setTag(null);
        this.pushGroupRegionPush.setTag(null);
        this.pushGroupReminder.setTag(null);
        this.pushGroupRssPush.setTag(null);
        this.pushGroupSinglePush.setTag(null);
        this.pushTextNoSubscriptions.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // Starts the first full pass. This replaces the all-ones initial flag value with the
        // single invalidate bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 16 (0x10000) is part of every mask that executeBindings tests, so this one
                // bit refreshes every view. Assigning drops any narrower bits already pending,
                // which are covered anyway.
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bits from group or property callbacks that have not
            // yet been bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 13 maps to the model. Other ids return false and leave the binding untouched.
        if (13 == variableId) {
            setModel((de.talnolor.ui.notification.viewmodel.SubscriptionList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.ui.notification.viewmodel.SubscriptionList Model) {
        // Moves observer slot 3 to the new model before storing it, so notifications from the
        // previous model no longer reach onModelChanged. A null model simply leaves the slot
        // empty.
        updateRegistration(3, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 3 (0x8) is in every model-derived mask, so the next pass rereads every model
            // value and refetches all six groups.
            mDirtyFlags |= 0x8L;
        }
        // Tells this binding's own observers that property 13 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the slots given to updateRegistration: 3 is the model, and 0 to 2
        // and 4 to 6 are the groups fetched from it in executeBindings. A true result means a
        // dirty bit was set and a rebind should follow.
        switch (localFieldId) {
            case 0 :
                return onJourneyPushGroupChanged((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
            case 1 :
                return onIntervalPushGroupChanged((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
            case 2 :
                return onRegionPushGroupChanged((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
            case 3 :
                return onModelChanged((de.talnolor.ui.notification.viewmodel.SubscriptionList) object, fieldId);
            case 4 :
                return onReminderGroupChanged((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
            case 5 :
                return onSinglePushGroupChanged((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
            case 6 :
                return onRssPushGroupChanged((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
        }
        // An unknown slot sets no bit and asks for no rebind.
        return false;
    }
    private boolean onJourneyPushGroupChanged(de.talnolor.ui.notification.viewmodel.SubscriptionGroup JourneyPushGroup, int fieldId) {
        // Only field id 0 sets bit 0 (0x1). Any other id from the journey group returns false, so
        // property changes inside the group do not make executeBindings call setGroup again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onIntervalPushGroupChanged(de.talnolor.ui.notification.viewmodel.SubscriptionGroup IntervalPushGroup, int fieldId) {
        // Follows the same rule as the journey group, setting bit 1 (0x2), which is part of the
        // interval view's setGroup mask 0x1000a.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onRegionPushGroupChanged(de.talnolor.ui.notification.viewmodel.SubscriptionGroup RegionPushGroup, int fieldId) {
        // Sets bit 2 (0x4) on field id 0, which feeds the region view's setGroup mask 0x1000c.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelChanged(de.talnolor.ui.notification.viewmodel.SubscriptionList Model, int fieldId) {
        // Field id 0 sets bit 3, the same bit setModel sets, so the whole model is reread. Each
        // named property below sets one bit from 7 to 15. executeBindings tests that bit together
        // with bits 3 and 16, so only the affected view is touched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // alarmStateText
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // alarmPaused
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // hideHint
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // singlePushAvailable
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // intervalPushAvailable
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // remindersAvailable
        else if (fieldId == 62) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // regionPushAvailable
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // journeyPushAvailable
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // rssPushAvailable
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // Any other field id returns false. Values without a bit of their own, such as the pause
        // listener and the swipe-refresh settings, are reread only when bit 3 or 16 is set.
        return false;
    }
    private boolean onReminderGroupChanged(de.talnolor.ui.notification.viewmodel.SubscriptionGroup ReminderGroup, int fieldId) {
        // Sets bit 4 (0x10) on field id 0, which reaches the reminder view through mask 0x10018.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onSinglePushGroupChanged(de.talnolor.ui.notification.viewmodel.SubscriptionGroup SinglePushGroup, int fieldId) {
        // Sets bit 5 (0x20) on field id 0, which reaches the single-push view through mask
        // 0x10028.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onRssPushGroupChanged(de.talnolor.ui.notification.viewmodel.SubscriptionGroup RssPushGroup, int fieldId) {
        // Sets bit 6 (0x40) on field id 0, which reaches the RSS view through mask 0x10048.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock before any view work. A callback that
        // fires during this pass then sets fresh bits and leads to another pass, instead of being
        // wiped by a later reset.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, and everything below uses that snapshot.
        de.talnolor.ui.notification.viewmodel.SubscriptionList model = mModel;
        // These defaults remain when the model is null: groups and listeners null, swipe refresh
        // disabled, switch unchecked, text id 0, every group view GONE (as the availability checks
        // below yield) and the no-subscriptions text VISIBLE.
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup journeyPushGroup = null;
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup intervalPushGroup = null;
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup regionPushGroup = null;
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup reminderGroup = null;
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup singlePushGroup = null;
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup rssPushGroup = null;
        android.widget.CompoundButton.OnCheckedChangeListener pauseSwitchListener = null;
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener onRefreshListener = null;
        int[] colorSchemeResources = null;
        boolean swipeRefreshEnabled = false;
        boolean alarmPaused = false;
        int alarmStateText = 0;
        int rssPushAvailableVisibility = 0;
        int singlePushAvailableVisibility = 0;
        int intervalPushAvailableVisibility = 0;
        int remindersAvailableVisibility = 0;
        int regionPushAvailableVisibility = 0;
        int journeyPushAvailableVisibility = 0;
        int hideHintVisibility = 0;

        // 0x1ffff covers bits 0 to 16, so this block runs whenever any tracked input has changed.
        if ((dirtyFlags & 0x1ffffL) != 0) {

            // Each mask is a value's own bit plus 0x8 (model replaced) and 0x10000 (invalidate
            // all). For example, 0x18008 = 0x10000 | 0x8000 | 0x8, so a notice for bit 15 alone
            // recomputes only this visibility.
            if ((dirtyFlags & 0x18008L) != 0) {
                    boolean rssPushAvailable = false;
                    if (model != null) {
                        // read model.rssPushAvailable
                        rssPushAvailable = model.isRssPushAvailable();
                    }
                    if ((dirtyFlags & 0x18008L) != 0) {
                        if (rssPushAvailable) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }
                    }

                    // read model.rssPushAvailable ? View.VISIBLE : View.GONE
                    rssPushAvailableVisibility = (rssPushAvailable) ? View.VISIBLE : View.GONE;
            }
            // 0x10108 adds bit 8, and only alarmPaused is read under it.
            if ((dirtyFlags & 0x10108L) != 0) {
                    if (model != null) {
                        // read model.alarmPaused
                        alarmPaused = model.isAlarmPaused();
                    }
            }
            if ((dirtyFlags & 0x10009L) != 0) {
                    if (model != null) {
                        // read model.journeyPushGroup
                        journeyPushGroup = model.getJourneyPushGroup();
                    }
                    // Re-registers slot 0 on whatever group the model now returns, replacing the
                    // observer on the previous group. A null model or null group leaves the slot
                    // empty.
                    updateRegistration(0, journeyPushGroup);
            }
            if ((dirtyFlags & 0x10408L) != 0) {
                    boolean singlePushAvailable = false;
                    if (model != null) {
                        // read model.singlePushAvailable
                        singlePushAvailable = model.isSinglePushAvailable();
                    }
                    if ((dirtyFlags & 0x10408L) != 0) {
                        if (singlePushAvailable) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }

                    // read model.singlePushAvailable ? View.VISIBLE : View.GONE
                    singlePushAvailableVisibility = (singlePushAvailable) ? View.VISIBLE : View.GONE;
            }
            // 0x1000a = bit 1 | bit 3 | bit 16. A change notice from the interval group itself, a
            // new model, or a full invalidate each refetches the group and re-registers slot 1.
            if ((dirtyFlags & 0x1000aL) != 0) {
                    if (model != null) {
                        // read model.intervalPushGroup
                        intervalPushGroup = model.getIntervalPushGroup();
                    }
                    updateRegistration(1, intervalPushGroup);
            }
            // These four values have no bit of their own, so they refresh only when the model is
            // replaced or everything is invalidated. With a null model they stay null or false and
            // are passed on that way.
            if ((dirtyFlags & 0x10008L) != 0) {
                    if (model != null) {
                        // read model.pauseSwitchListener
                        pauseSwitchListener = model.getPauseSwitchListener();
                        // read model.swipeRefreshEnabled
                        swipeRefreshEnabled = model.isSwipeRefreshEnabled();
                        // read model.colorSchemeResources
                        colorSchemeResources = model.getColorSchemeResources();
                        // read model.onRefreshListener
                        onRefreshListener = model.getOnRefreshListener();
                    }
            }
            // Bit 11 (0x800) from an intervalPushAvailable notice recomputes only this visibility.
            if ((dirtyFlags & 0x10808L) != 0) {
                    boolean intervalPushAvailable = false;
                    if (model != null) {
                        // read model.intervalPushAvailable
                        intervalPushAvailable = model.isIntervalPushAvailable();
                    }
                    if ((dirtyFlags & 0x10808L) != 0) {
                        if (intervalPushAvailable) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }

                    // read model.intervalPushAvailable ? View.VISIBLE : View.GONE
                    intervalPushAvailableVisibility = (intervalPushAvailable) ? View.VISIBLE : View.GONE;
            }
            // The value is passed to TextView.setText(int), so the model supplies a string
            // resource id here, not text.
            if ((dirtyFlags & 0x10088L) != 0) {
                    if (model != null) {
                        // read model.alarmStateText
                        alarmStateText = model.getAlarmStateText();
                    }
            }
            // Slot 2 follows the region group in the same way slot 0 follows the journey group.
            if ((dirtyFlags & 0x1000cL) != 0) {
                    if (model != null) {
                        // read model.regionPushGroup
                        regionPushGroup = model.getRegionPushGroup();
                    }
                    updateRegistration(2, regionPushGroup);
            }
            // Bit 12 (0x1000) controls whether the reminder group is shown.
            if ((dirtyFlags & 0x11008L) != 0) {
                    boolean remindersAvailable = false;
                    if (model != null) {
                        // read model.remindersAvailable
                        remindersAvailable = model.isRemindersAvailable();
                    }
                    if ((dirtyFlags & 0x11008L) != 0) {
                        if (remindersAvailable) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }

                    // read model.remindersAvailable ? View.VISIBLE : View.GONE
                    remindersAvailableVisibility = (remindersAvailable) ? View.VISIBLE : View.GONE;
            }
            // 0x10018 combines bit 4 from the reminder group's own notice with bits 3 and 16.
            if ((dirtyFlags & 0x10018L) != 0) {
                    if (model != null) {
                        // read model.reminderGroup
                        reminderGroup = model.getReminderGroup();
                    }
                    updateRegistration(4, reminderGroup);
            }
            // Bit 13 (0x2000) controls whether the region group is shown.
            if ((dirtyFlags & 0x12008L) != 0) {
                    boolean regionPushAvailable = false;
                    if (model != null) {
                        // read model.regionPushAvailable
                        regionPushAvailable = model.isRegionPushAvailable();
                    }
                    if ((dirtyFlags & 0x12008L) != 0) {
                        if (regionPushAvailable) {
                                dirtyFlags |= 0x10000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000L;
                        }
                    }

                    // read model.regionPushAvailable ? View.VISIBLE : View.GONE
                    regionPushAvailableVisibility = (regionPushAvailable) ? View.VISIBLE : View.GONE;
            }
            // Bit 14 (0x4000) controls whether the journey group is shown.
            if ((dirtyFlags & 0x14008L) != 0) {
                    boolean journeyPushAvailable = false;
                    if (model != null) {
                        // read model.journeyPushAvailable
                        journeyPushAvailable = model.isJourneyPushAvailable();
                    }
                    if ((dirtyFlags & 0x14008L) != 0) {
                        if (journeyPushAvailable) {
                                dirtyFlags |= 0x40000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000L;
                        }
                    }

                    // read model.journeyPushAvailable ? View.VISIBLE : View.GONE
                    journeyPushAvailableVisibility = (journeyPushAvailable) ? View.VISIBLE : View.GONE;
            }
            // Slot 5 tracks the single-push group under bit 5.
            if ((dirtyFlags & 0x10028L) != 0) {
                    if (model != null) {
                        // read model.singlePushGroup
                        singlePushGroup = model.getSinglePushGroup();
                    }
                    updateRegistration(5, singlePushGroup);
            }
            // Slot 6 tracks the RSS group under bit 6.
            if ((dirtyFlags & 0x10048L) != 0) {
                    if (model != null) {
                        // read model.rssPushGroup
                        rssPushGroup = model.getRssPushGroup();
                    }
                    updateRegistration(6, rssPushGroup);
            }
            // Unlike the availability flags, hideHint works inverted: true gives GONE and false
            // gives VISIBLE, so with no model the no-subscriptions text is shown.
            if ((dirtyFlags & 0x10208L) != 0) {
                    boolean hideHint = false;
                    if (model != null) {
                        // read model.hideHint
                        hideHint = model.isHideHint();
                    }
                    if ((dirtyFlags & 0x10208L) != 0) {
                        if (hideHint) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }

                    // read model.hideHint ? View.GONE : View.VISIBLE
                    hideHintVisibility = (hideHint) ? View.GONE : View.VISIBLE;
            }
        }

        // Each setter below runs under the same mask its value was computed with, so a view is
        // touched only when its own input changed. For example, after onModelChanged with field id
        // 23 (bit 8, 0x100), the only matching mask is 0x10108, so only setChecked runs.
        if ((dirtyFlags & 0x10088L) != 0) {
            this.pushGlobalPauseSwitch.setText(alarmStateText);
        }
        if ((dirtyFlags & 0x10108L) != 0) {
            this.pushGlobalPauseSwitch.setChecked(alarmPaused);
        }
        // All four are replaced together whenever the model is replaced or everything is
        // invalidated.
        if ((dirtyFlags & 0x10008L) != 0) {
            this.pushGlobalPauseSwitch.setOnCheckedChangeListener(pauseSwitchListener);
            this.swipeRefresh.setColorSchemeResources(colorSchemeResources);
            this.swipeRefresh.setEnabled(swipeRefreshEnabled);
            this.swipeRefresh.setOnRefreshListener(onRefreshListener);
        }
        // The group views' visibility and group contents use separate masks, so a group notice
        // does not recompute visibility, and an availability notice does not call setGroup.
        if ((dirtyFlags & 0x10808L) != 0) {
            this.pushGroupIntervalPush.setVisibility(intervalPushAvailableVisibility);
        }
        // setGroup receives null when the model or its interval group is null.
        if ((dirtyFlags & 0x1000aL) != 0) {
            this.pushGroupIntervalPush.setGroup(intervalPushGroup);
        }
        if ((dirtyFlags & 0x14008L) != 0) {
            this.pushGroupJourneyPush.setVisibility(journeyPushAvailableVisibility);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
            this.pushGroupJourneyPush.setGroup(journeyPushGroup);
        }
        if ((dirtyFlags & 0x12008L) != 0) {
            this.pushGroupRegionPush.setVisibility(regionPushAvailableVisibility);
        }
        if ((dirtyFlags & 0x1000cL) != 0) {
            this.pushGroupRegionPush.setGroup(regionPushGroup);
        }
        if ((dirtyFlags & 0x11008L) != 0) {
            this.pushGroupReminder.setVisibility(remindersAvailableVisibility);
        }
        if ((dirtyFlags & 0x10018L) != 0) {
            this.pushGroupReminder.setGroup(reminderGroup);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
            this.pushGroupRssPush.setVisibility(rssPushAvailableVisibility);
        }
        if ((dirtyFlags & 0x10048L) != 0) {
            this.pushGroupRssPush.setGroup(rssPushGroup);
        }
        if ((dirtyFlags & 0x10408L) != 0) {
            this.pushGroupSinglePush.setVisibility(singlePushAvailableVisibility);
        }
        if ((dirtyFlags & 0x10028L) != 0) {
            this.pushGroupSinglePush.setGroup(singlePushGroup);
        }
        // Shows the hint as the inverse of hideHint, using the value computed above.
        if ((dirtyFlags & 0x10208L) != 0) {
            this.pushTextNoSubscriptions.setVisibility(hideHintVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.journeyPushGroup
        flag 1 (0x2L): model.intervalPushGroup
        flag 2 (0x4L): model.regionPushGroup
        flag 3 (0x8L): model
        flag 4 (0x10L): model.reminderGroup
        flag 5 (0x20L): model.singlePushGroup
        flag 6 (0x40L): model.rssPushGroup
        flag 7 (0x80L): model.alarmStateText
        flag 8 (0x100L): model.alarmPaused
        flag 9 (0x200L): model.hideHint
        flag 10 (0x400L): model.singlePushAvailable
        flag 11 (0x800L): model.intervalPushAvailable
        flag 12 (0x1000L): model.remindersAvailable
        flag 13 (0x2000L): model.regionPushAvailable
        flag 14 (0x4000L): model.journeyPushAvailable
        flag 15 (0x8000L): model.rssPushAvailable
        flag 16 (0x10000L): null
        flag 17 (0x20000L): model.hideHint ? View.GONE : View.VISIBLE
        flag 18 (0x40000L): model.hideHint ? View.GONE : View.VISIBLE
        flag 19 (0x80000L): model.intervalPushAvailable ? View.VISIBLE : View.GONE
        flag 20 (0x100000L): model.intervalPushAvailable ? View.VISIBLE : View.GONE
        flag 21 (0x200000L): model.remindersAvailable ? View.VISIBLE : View.GONE
        flag 22 (0x400000L): model.remindersAvailable ? View.VISIBLE : View.GONE
        flag 23 (0x800000L): model.singlePushAvailable ? View.VISIBLE : View.GONE
        flag 24 (0x1000000L): model.singlePushAvailable ? View.VISIBLE : View.GONE
        flag 25 (0x2000000L): model.rssPushAvailable ? View.VISIBLE : View.GONE
        flag 26 (0x4000000L): model.rssPushAvailable ? View.VISIBLE : View.GONE
        flag 27 (0x8000000L): model.regionPushAvailable ? View.VISIBLE : View.GONE
        flag 28 (0x10000000L): model.regionPushAvailable ? View.VISIBLE : View.GONE
        flag 29 (0x20000000L): model.journeyPushAvailable ? View.VISIBLE : View.GONE
        flag 30 (0x40000000L): model.journeyPushAvailable ? View.VISIBLE : View.GONE
    flag mapping end*/
}
