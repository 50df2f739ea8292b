/*
 * Keeps the views of a station-table entry row in step with an UngroupedEntryViewModel through
 * Android data binding. The model exposes fourteen LiveData values. Each has a local observer slot
 * 0–13 and a matching dirty bit, while setModel sets bit 14 and invalidateAll sets bit 15.
 * onFieldChange and setModel only set bits and ask for a rebind. executeBindings then takes and
 * clears the bits under the object lock, re-registers and reads only the dirty LiveData, and
 * writes only the affected views. An included signet layout binding shares the model and lifecycle
 * owner, and it is invalidated, queried and executed together with this binding.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.pkp.R;

/**
 * Concrete binding for the entry-content layout. The view fields declared in the superclass are
 * filled from the bindings array that mapBindings builds for this layout.
 */
public class HafViewStationtableEntryContentBindingImpl extends HafViewStationtableEntryContentBinding {

    /**
     * Describes the one include in this layout. Shared by every instance, since the layout
     * structure does not change per row.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots match the 15 passed to mapBindings. Indices 0–13 hold views of this
        // layout, and index 14 holds the included binding.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        // The view at index 2, the FlexboxLayout, contains the include. Its binding object is
        // created from the signet layout resource and stored at slot 14.
        sIncludes.setIncludes(2,
            new String[] {"haf_view_stationtable_entry_signet"},
            new int[] {14},
            new int[] {de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_signet});
        // Null means no extra views are collected by id. mapBindings fills the array only from
        // binding tags and the include entry above.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.v7.widget.GridLayout mboundView0;
    /**
     * The FlexboxLayout at index 2 that hosts the included signet layout. It is kept only so its
     * binding tag can be cleared in the constructor.
     */
    @NonNull
    private final com.google.android.flexbox.FlexboxLayout mboundView2;
    /**
     * Child binding for the signet layout. The constructor, invalidateAll, hasPendingBindings,
     * setLifecycleOwner and executeBindings all forward to it, so it is driven entirely through
     * this binding.
     */
    @Nullable
    private final de.talnolor.android.databinding.HafViewStationtableEntrySignetBinding signetLayout;

    /**
     * mapBindings walks the root's view tree and returns a 15-element array. Its order matches the
     * fixed indices used in the private constructor.
     */
    public HafViewStationtableEntryContentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Gives the superclass 14 local field slots, one per LiveData that executeBindings registers
     * (ids 0–13). Each typed view is taken from a fixed array position.
     */
    private HafViewStationtableEntryContentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 14
            , (android.widget.ImageView) bindings[3]
            , (android.support.v4.widget.Space) bindings[4]
            , (de.talnolor.ui.view.CustomListView) bindings[6]
            , (android.support.v4.widget.Space) bindings[5]
            , (de.talnolor.ui.view.CustomListView) bindings[13]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (de.talnolor.ui.view.StopTimeView) bindings[1]
            );
        // Binding markers in view tags are only needed while mapBindings builds the array, so each
        // bound view's tag is reset to null once it has been picked up.
        this.imageProductIcon.setTag(null);
        this.imageProductIconSpace.setTag(null);
        this.mboundView0 = (android.support.v7.widget.GridLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.flexbox.FlexboxLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Slot 14 holds the child binding created for the include. setContainedBinding records
        // this binding as its container.
        this.signetLayout = (de.talnolor.android.databinding.HafViewStationtableEntrySignetBinding) bindings[14];
        setContainedBinding(this.signetLayout);
        this.rtLowerMessageList.setTag(null);
        this.rtMessageListSpace.setTag(null);
        this.rtUpperMessageList.setTag(null);
        this.rtUpperMessageListDivider.setTag(null);
        this.textAnabstation.setTag(null);
        this.textCanceled.setTag(null);
        this.textCanceledDivider.setTag(null);
        this.textDirection.setTag(null);
        this.textPlatform.setTag(null);
        this.textStopTime.setTag(null);
        // Tags the root view with this binding, so a later lookup of the binding from the root
        // returns this object.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes every view even before a
        // model is set. With a null model this shows null texts and GONE for every flag-driven
        // visibility.
        invalidateAll();
    }

    /**
     * Overwrites the flags with bit 15 alone instead of OR-ing; the field's initial -1 is replaced
     * this way in the constructor. Every read block in executeBindings also tests bit 15 through
     * the 0xc000 part of its mask, so this still forces a full re-read.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        // The child is invalidated too, so its views are rewritten in the same pass when
        // executeBindingsOn runs at the end of executeBindings.
        signetLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work when this binding has any dirty bit or the included signet binding has
     * pending bindings of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (signetLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 13 is the only one handled, and it is routed to setModel. An object of another
     * type fails the cast with ClassCastException. Any other id leaves state unchanged and returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setModel((de.talnolor.location.stationtable.entries.UngroupedEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new model before setting bit 14 (0x4000) under the lock. Every read mask from
     * 0xc001 to 0xe000 contains 0x4000, so the next executeBindings re-registers and rereads all
     * fourteen LiveData of the new model and passes the model to the signet binding.
     */
    @Override
    public void setModel(@Nullable de.talnolor.location.stationtable.entries.UngroupedEntryViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Observers of the model property (id 13, the same id setVariable accepts) are told of the
        // change before the rebind is scheduled.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * The included signet binding gets the same lifecycle owner, so LiveData in both bindings is
     * observed under one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        signetLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when a registered observable changes. localFieldId is the slot passed to
     * updateLiveDataRegistration, and slot N maps to dirty bit 1 << N. Returning true lets the
     * base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMessageAdapterChanged((android.arch.lifecycle.LiveData<de.talnolor.ui.adapter.MessageAdapter>) object, fieldId);
            case 1 :
                return onStopTimeUpdateChanged((android.arch.lifecycle.LiveData<de.talnolor.ui.view.StopTimeUpdate>) object, fieldId);
            case 2 :
                return onTimeMinWidthChanged((android.arch.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onStopTimeVisibleChanged((android.arch.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onPlatformTextChanged((android.arch.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onProductIconChanged((android.arch.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 6 :
                return onHasPlatformChangeChanged((android.arch.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onPlatformVisibleChanged((android.arch.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onStopNameChanged((android.arch.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onStationNameVisibleChanged((android.arch.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onMessageIconAdapterChanged((android.arch.lifecycle.LiveData<de.talnolor.ui.adapter.MessageAdapter>) object, fieldId);
            case 11 :
                return onDirectionTextChanged((android.arch.lifecycle.LiveData<java.lang.CharSequence>) object, fieldId);
            case 12 :
                return onMessageIconListVisibleChanged((android.arch.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onCancelTextVisibleChanged((android.arch.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        // Ids outside 0–13 are not slots of this binding, so they set no bit and request no
        // rebind.
        return false;
    }
    /**
     * Every handler follows the same pattern. Only a fieldId of BR._all, the id a LiveData change
     * is reported with, sets the slot's bit; here that is slot 0 and bit 0x1
     * (model.messageAdapter). Any other fieldId leaves the flags untouched.
     */
    private boolean onMessageAdapterChanged(android.arch.lifecycle.LiveData<de.talnolor.ui.adapter.MessageAdapter> ModelMessageAdapter, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            // The lock guards mDirtyFlags against executeBindings, which copies and zeroes the
            // field under the same monitor.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onStopTimeUpdateChanged(android.arch.lifecycle.LiveData<de.talnolor.ui.view.StopTimeUpdate> ModelStopTimeViewUpdate, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTimeMinWidthChanged(android.arch.lifecycle.LiveData<java.lang.Integer> ModelTimeMinWidth, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8. executeBindings registers model.isMessageListVisible() in this slot.
     */
    private boolean onStopTimeVisibleChanged(android.arch.lifecycle.LiveData<java.lang.Boolean> ModelStopTimeVisible, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10, for the platform text. This bit alone triggers only the text write on
     * textPlatform.
     */
    private boolean onPlatformTextChanged(android.arch.lifecycle.LiveData<java.lang.String> ModelPlatformText, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onProductIconChanged(android.arch.lifecycle.LiveData<android.graphics.drawable.Drawable> ModelProductIcon, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onHasPlatformChangeChanged(android.arch.lifecycle.LiveData<java.lang.Boolean> ModelHasPlatformChange, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onPlatformVisibleChanged(android.arch.lifecycle.LiveData<java.lang.Boolean> ModelPlatformVisible, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onStopNameChanged(android.arch.lifecycle.LiveData<java.lang.String> ModelStopName, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onStationNameVisibleChanged(android.arch.lifecycle.LiveData<java.lang.Boolean> ModelIsStationNameVisible, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400, for the lower message list's adapter. It is separate from slot 12, which
     * controls that list's visibility.
     */
    private boolean onMessageIconAdapterChanged(android.arch.lifecycle.LiveData<de.talnolor.ui.adapter.MessageAdapter> ModelMessageIconAdapter, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onDirectionTextChanged(android.arch.lifecycle.LiveData<java.lang.CharSequence> ModelDirectionText, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onMessageIconListVisibleChanged(android.arch.lifecycle.LiveData<java.lang.Boolean> ModelMessageIconListIsVisible, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, bit 0x2000. Its read and write masks are 0xe000, which is this bit plus 0xc000.
     */
    private boolean onCancelTextVisibleChanged(android.arch.lifecycle.LiveData<java.lang.Boolean> ModelCancelTextVisible, int fieldId) {
        if (fieldId == de.talnolor.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. First it reads each dirty LiveData into locals and computes view
     * values, then it writes only the views whose masks match. Each mask is a source bit plus
     * 0xc000 (model replaced or invalidateAll). Example: after only the platform text changes,
     * dirtyFlags is 0x10, so only the two 0xc010 blocks run and only textPlatform's text is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and zero under the lock. A LiveData change that arrives while views are being
        // written sets a fresh bit in mDirtyFlags and gets its own later pass instead of being
        // cleared here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model once, so the whole pass uses one model even if setModel runs meanwhile.
        // A null model leaves every LiveData local null.
        de.talnolor.location.stationtable.entries.UngroupedEntryViewModel model = mModel;
        // Defaults apply when a value is not read in this pass: 0 for ints (View.VISIBLE is 0),
        // and null or false otherwise. Each write block below uses only locals computed under the
        // identical mask, so no default is ever written by mistake.
        int modelBooleanToVisibilityModelIsMessageListVisibleGone = 0;
        android.arch.lifecycle.LiveData<de.talnolor.ui.adapter.MessageAdapter> modelMessageAdapter = null;
        android.arch.lifecycle.LiveData<java.lang.Integer> modelTimeMinWidth = null;
        de.talnolor.ui.view.StopTimeUpdate modelStopTimeViewUpdateGetValue = null;
        java.lang.String modelPlatformTextGetValue = null;
        java.lang.String modelStopNameGetValue = null;
        java.lang.CharSequence modelDirectionTextGetValue = null;
        int modelBooleanToVisibilityModelMessageIconListIsVisibleGone = 0;
        de.talnolor.ui.adapter.MessageAdapter modelMessageIconAdapterGetValue = null;
        int modelBooleanToVisibilityModelCancelTextVisibleGone = 0;
        android.arch.lifecycle.LiveData<java.lang.Boolean> modelIsMessageListVisible = null;
        android.arch.lifecycle.LiveData<java.lang.String> modelPlatformText = null;
        android.arch.lifecycle.LiveData<java.lang.String> modelStopName = null;
        android.arch.lifecycle.LiveData<java.lang.Boolean> modelHasPlatformChange = null;
        int modelHasPlatformChangeTextColor = 0;
        android.arch.lifecycle.LiveData<java.lang.Boolean> modelPlatformVisible = null;
        int modelPlatformVisibleViewVISIBLEViewGone = 0;
        android.arch.lifecycle.LiveData<java.lang.Boolean> modelIsStationNameVisible = null;
        int modelBooleanToVisibilityModelIsStationNameVisibleGone = 0;
        android.arch.lifecycle.LiveData<de.talnolor.ui.adapter.MessageAdapter> modelMessageIconAdapter = null;
        android.arch.lifecycle.LiveData<de.talnolor.ui.view.StopTimeUpdate> modelStopTimeViewUpdate = null;
        de.talnolor.ui.adapter.MessageAdapter modelMessageAdapterGetValue = null;
        int modelBooleanToVisibilityModelProductIconGoneModelProductIconGone1VISIBLE = 0;
        android.arch.lifecycle.LiveData<java.lang.CharSequence> modelDirectionText = null;
        android.arch.lifecycle.LiveData<java.lang.Boolean> modelMessageIconListIsVisible = null;
        android.arch.lifecycle.LiveData<java.lang.Boolean> modelCancelTextVisible = null;
        int modelTimeMinWidthGetValueInt0 = 0;
        boolean modelGetValue = false;
        boolean modelGetValue1 = false;
        boolean modelGetValue2 = false;
        boolean modelGetValue3 = false;
        boolean modelGetValue4 = false;
        boolean modelGetValue5 = false;
        android.arch.lifecycle.LiveData<android.graphics.drawable.Drawable> modelProductIcon = null;
        android.graphics.drawable.Drawable modelProductIconGetValue = null;
        boolean modelProductIconGetValueJavaLangObjectNull = false;

        // Once the constructor's invalidateAll has run, mDirtyFlags holds only bits 0–15. This
        // test is therefore true whenever any source or the model changed.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Slot 0 fetches the adapter LiveData from the model, moves observer slot 0 onto it,
            // and then reads its current value.
            if ((dirtyFlags & 0xc001L) != 0) {

                    if (model != null) {
                        // read model.messageAdapter
                        modelMessageAdapter = model.getMessageAdapter();
                    }
                    // Registration happens before getValue and again whenever the model changes,
                    // so the observer follows whichever LiveData the current model returns.
                    // Passing null, when there is no model or no LiveData, removes the slot's
                    // previous observer.
                    updateLiveDataRegistration(0, modelMessageAdapter);


                    if (modelMessageAdapter != null) {
                        // read model.messageAdapter.getValue()
                        modelMessageAdapterGetValue = modelMessageAdapter.getValue();
                    }
            }
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (model != null) {
                        // read model.stopTimeViewUpdate
                        modelStopTimeViewUpdate = model.getStopTimeViewUpdate();
                    }
                    updateLiveDataRegistration(1, modelStopTimeViewUpdate);


                    if (modelStopTimeViewUpdate != null) {
                        // read model.stopTimeViewUpdate.getValue()
                        modelStopTimeViewUpdateGetValue = modelStopTimeViewUpdate.getValue();
                    }
            }
            if ((dirtyFlags & 0xc004L) != 0) {

                    if (model != null) {
                        // read model.timeMinWidth
                        modelTimeMinWidth = model.getTimeMinWidth();
                    }
                    // After registration, safeUnbox turns a null LiveData or a null value into 0,
                    // so textStopTime then gets a minimum width of 0.
                    updateLiveDataRegistration(2, modelTimeMinWidth);


                    // read model.timeMinWidth.getValue()
                    modelTimeMinWidthGetValueInt0 = ViewDataBinding.safeUnbox(modelTimeMinWidth != null ? modelTimeMinWidth.getValue() : null);
            }
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (model != null) {
                        // read model.isMessageListVisible
                        modelIsMessageListVisible = model.isMessageListVisible();
                    }
                    // A missing flag unboxes to false, so both rtUpperMessageList and its divider
                    // become GONE.
                    updateLiveDataRegistration(3, modelIsMessageListVisible);


                    // read model.isMessageListVisible.getValue()
                    modelGetValue = ViewDataBinding.safeUnbox(modelIsMessageListVisible != null ? modelIsMessageListVisible.getValue() : null);
                if((dirtyFlags & 0xc008L) != 0) {
                    if(modelGetValue) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                        modelBooleanToVisibilityModelIsMessageListVisibleGone = modelGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (model != null) {
                        // read model.platformText
                        modelPlatformText = model.getPlatformText();
                    }
                    updateLiveDataRegistration(4, modelPlatformText);


                    if (modelPlatformText != null) {
                        // read model.platformText.getValue()
                        modelPlatformTextGetValue = modelPlatformText.getValue();
                    }
            }
            // Visibility comes from the drawable itself, not from a separate flag. A non-null
            // drawable gives VISIBLE, while a null value or no model gives GONE.
            if ((dirtyFlags & 0xc020L) != 0) {

                    if (model != null) {
                        // read model.productIcon
                        modelProductIcon = model.getProductIcon();
                    }
                    updateLiveDataRegistration(5, modelProductIcon);


                    if (modelProductIcon != null) {
                        // read model.productIcon.getValue()
                        modelProductIconGetValue = modelProductIcon.getValue();
                    }

                // read model.productIcon.getValue() != null
                modelProductIconGetValueJavaLangObjectNull = (modelProductIconGetValue) != (null);
                if((dirtyFlags & 0xc020L) != 0) {
                    if(modelProductIconGetValueJavaLangObjectNull) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                        // read model.productIcon.getValue() != null ? View.VISIBLE : View.GONE
                        modelBooleanToVisibilityModelProductIconGoneModelProductIconGone1VISIBLE = ((modelProductIconGetValueJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
            }
            // Platform text colour: true selects R.color.haf_rt_delay, and false, null or no model
            // selects R.color.haf_primary_text. getColorFromResource resolves the colour through
            // textPlatform.
            if ((dirtyFlags & 0xc040L) != 0) {

                    if (model != null) {
                        // read model.hasPlatformChange
                        modelHasPlatformChange = model.hasPlatformChange();
                    }
                    updateLiveDataRegistration(6, modelHasPlatformChange);


                    // read model.hasPlatformChange.getValue()
                    modelGetValue1 = ViewDataBinding.safeUnbox(modelHasPlatformChange != null ? modelHasPlatformChange.getValue() : null);
                if((dirtyFlags & 0xc040L) != 0) {
                    if(modelGetValue1) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                // read model.hasPlatformChange.getValue() ? @color/haf_rt_delay : @color/haf_primary_text
                modelHasPlatformChangeTextColor = getColorFromResource(textPlatform, modelGetValue1 ? R.color.haf_rt_delay : R.color.haf_primary_text);
            }
            // textPlatform takes three independent inputs: text (0x10), colour (0x40) and this
            // visibility (0x80). Each one is rewritten without touching the others.
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (model != null) {
                        // read model.platformVisible
                        modelPlatformVisible = model.isPlatformVisible();
                    }
                    updateLiveDataRegistration(7, modelPlatformVisible);


                    // read model.platformVisible.getValue()
                    modelGetValue5 = ViewDataBinding.safeUnbox(modelPlatformVisible != null ? modelPlatformVisible.getValue() : null);
                if((dirtyFlags & 0xc080L) != 0) {
                    if(modelGetValue5) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                        // read model.platformVisible.getValue() ? View.VISIBLE : View.GONE
                        modelPlatformVisibleViewVISIBLEViewGone = ((modelGetValue5) ? (View.VISIBLE) : (View.GONE));
            }
            // textAnabstation is fed twice, with text from slot 8 (0x100) and visibility from slot
            // 9 (0x200).
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (model != null) {
                        // read model.stopName
                        modelStopName = model.getStopName();
                    }
                    updateLiveDataRegistration(8, modelStopName);


                    if (modelStopName != null) {
                        // read model.stopName.getValue()
                        modelStopNameGetValue = modelStopName.getValue();
                    }
            }
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (model != null) {
                        // read model.isStationNameVisible
                        modelIsStationNameVisible = model.isStationNameVisible();
                    }
                    updateLiveDataRegistration(9, modelIsStationNameVisible);


                    // read model.isStationNameVisible.getValue()
                    modelGetValue2 = ViewDataBinding.safeUnbox(modelIsStationNameVisible != null ? modelIsStationNameVisible.getValue() : null);
                if((dirtyFlags & 0xc200L) != 0) {
                    if(modelGetValue2) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                        modelBooleanToVisibilityModelIsStationNameVisibleGone = modelGetValue2 ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc400L) != 0) {

                    if (model != null) {
                        // read model.messageIconAdapter
                        modelMessageIconAdapter = model.getMessageIconAdapter();
                    }
                    updateLiveDataRegistration(10, modelMessageIconAdapter);


                    if (modelMessageIconAdapter != null) {
                        // read model.messageIconAdapter.getValue()
                        modelMessageIconAdapterGetValue = modelMessageIconAdapter.getValue();
                    }
            }
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (model != null) {
                        // read model.directionText
                        modelDirectionText = model.getDirectionText();
                    }
                    updateLiveDataRegistration(11, modelDirectionText);


                    if (modelDirectionText != null) {
                        // read model.directionText.getValue()
                        modelDirectionTextGetValue = modelDirectionText.getValue();
                    }
            }
            // The mask 0xd000 is bit 12 (0x1000) plus 0xc000. It drives the visibility of the
            // lower message list and its spacer.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (model != null) {
                        // read model.messageIconListIsVisible
                        modelMessageIconListIsVisible = model.isMessageIconListVisible();
                    }
                    updateLiveDataRegistration(12, modelMessageIconListIsVisible);


                    // read model.messageIconListIsVisible.getValue()
                    modelGetValue3 = ViewDataBinding.safeUnbox(modelMessageIconListIsVisible != null ? modelMessageIconListIsVisible.getValue() : null);
                if((dirtyFlags & 0xd000L) != 0) {
                    if(modelGetValue3) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
                        modelBooleanToVisibilityModelMessageIconListIsVisibleGone = modelGetValue3 ? View.VISIBLE : View.GONE;
            }
            // The mask 0xe000 is bit 13 plus 0xc000. Only a true value shows textCanceled and its
            // divider.
            if ((dirtyFlags & 0xe000L) != 0) {

                    if (model != null) {
                        // read model.cancelTextVisible
                        modelCancelTextVisible = model.isCancelTextVisible();
                    }
                    updateLiveDataRegistration(13, modelCancelTextVisible);


                    // read model.cancelTextVisible.getValue()
                    modelGetValue4 = ViewDataBinding.safeUnbox(modelCancelTextVisible != null ? modelCancelTextVisible.getValue() : null);
                if((dirtyFlags & 0xe000L) != 0) {
                    if(modelGetValue4) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                        modelBooleanToVisibilityModelCancelTextVisibleGone = modelGetValue4 ? View.VISIBLE : View.GONE;
            }
        }
        // Write phase. The icon and its spacer share one visibility value, so with no drawable
        // both collapse. The drawable is passed even when null, which leaves the ImageView without
        // an image.
        if ((dirtyFlags & 0xc020L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageProductIcon, modelProductIconGetValue);
            this.imageProductIcon.setVisibility(modelBooleanToVisibilityModelProductIconGoneModelProductIconGone1VISIBLE);
            this.imageProductIconSpace.setVisibility(modelBooleanToVisibilityModelProductIconGoneModelProductIconGone1VISIBLE);
        }
        // Only bits 14 and 15 pass the model to the child. A change inside one of this binding's
        // LiveData values does not resend it.
        if ((dirtyFlags & 0xc000L) != 0) {

            this.signetLayout.setModel(model);
        }
        // Visibility and adapter of rtLowerMessageList are separate blocks, so a visibility change
        // does not replace the adapter.
        if ((dirtyFlags & 0xd000L) != 0) {

            this.rtLowerMessageList.setVisibility(modelBooleanToVisibilityModelMessageIconListIsVisibleGone);
            this.rtMessageListSpace.setVisibility(modelBooleanToVisibilityModelMessageIconListIsVisibleGone);
        }
        // Passes null when the model, the LiveData or its value is null.
        if ((dirtyFlags & 0xc400L) != 0) {

            this.rtLowerMessageList.setAdapter(modelMessageIconAdapterGetValue);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            this.rtUpperMessageList.setVisibility(modelBooleanToVisibilityModelIsMessageListVisibleGone);
            this.rtUpperMessageListDivider.setVisibility(modelBooleanToVisibilityModelIsMessageListVisibleGone);
        }
        // The upper list's adapter comes from slot 0, and its visibility from slot 3 in the block
        // above.
        if ((dirtyFlags & 0xc001L) != 0) {

            this.rtUpperMessageList.setAdapter(modelMessageAdapterGetValue);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textAnabstation, modelStopNameGetValue);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            this.textAnabstation.setVisibility(modelBooleanToVisibilityModelIsStationNameVisibleGone);
        }
        if ((dirtyFlags & 0xe000L) != 0) {

            this.textCanceled.setVisibility(modelBooleanToVisibilityModelCancelTextVisibleGone);
            this.textCanceledDivider.setVisibility(modelBooleanToVisibilityModelCancelTextVisibleGone);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDirection, modelDirectionTextGetValue);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textPlatform, modelPlatformTextGetValue);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            this.textPlatform.setTextColor(modelHasPlatformChangeTextColor);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            this.textPlatform.setVisibility(modelPlatformVisibleViewVISIBLEViewGone);
        }
        // StopTimeView gets its minimum width from slot 2 and its update from slot 1. Each is
        // written only for its own bit or 0xc000.
        if ((dirtyFlags & 0xc004L) != 0) {

            this.textStopTime.setMinWidth(modelTimeMinWidthGetValueInt0);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            this.textStopTime.setUpdate(modelStopTimeViewUpdateGetValue);
        }
        // Runs the included signet binding last, after it may have received the model above, so a
        // newly passed model is bound in this same pass.
        executeBindingsOn(signetLayout);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): model.messageAdapter
        flag 1 (0x2L): model.stopTimeViewUpdate
        flag 2 (0x4L): model.timeMinWidth
        flag 3 (0x8L): model.isMessageListVisible
        flag 4 (0x10L): model.platformText
        flag 5 (0x20L): model.productIcon
        flag 6 (0x40L): model.hasPlatformChange
        flag 7 (0x80L): model.platformVisible
        flag 8 (0x100L): model.stopName
        flag 9 (0x200L): model.isStationNameVisible
        flag 10 (0x400L): model.messageIconAdapter
        flag 11 (0x800L): model.directionText
        flag 12 (0x1000L): model.messageIconListIsVisible
        flag 13 (0x2000L): model.cancelTextVisible
        flag 14 (0x4000L): model
        flag 15 (0x8000L): invalidateAll
        flag 16 (0x10000L): IMPL model.productIcon.getValue() != null ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): IMPL model.productIcon.getValue() != null ? View.VISIBLE : View.GONE
        flag 18 (0x40000L): IMPL model.isStationNameVisible.getValue() ? View.VISIBLE : View.GONE
        flag 19 (0x80000L): IMPL model.isStationNameVisible.getValue() ? View.VISIBLE : View.GONE
        flag 20 (0x100000L): IMPL model.hasPlatformChange.getValue() ? @color/haf_rt_delay : @color/haf_primary_text
        flag 21 (0x200000L): IMPL model.hasPlatformChange.getValue() ? @color/haf_rt_delay : @color/haf_primary_text
        flag 22 (0x400000L): IMPL model.cancelTextVisible.getValue() ? View.VISIBLE : View.GONE
        flag 23 (0x800000L): IMPL model.cancelTextVisible.getValue() ? View.VISIBLE : View.GONE
        flag 24 (0x1000000L): IMPL model.isMessageListVisible.getValue() ? View.VISIBLE : View.GONE
        flag 25 (0x2000000L): IMPL model.isMessageListVisible.getValue() ? View.VISIBLE : View.GONE
        flag 26 (0x4000000L): IMPL model.platformVisible.getValue() ? View.VISIBLE : View.GONE
        flag 27 (0x8000000L): IMPL model.platformVisible.getValue() ? View.VISIBLE : View.GONE
        flag 28 (0x10000000L): IMPL model.messageIconListIsVisible.getValue() ? View.VISIBLE : View.GONE
        flag 29 (0x20000000L): IMPL model.messageIconListIsVisible.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
