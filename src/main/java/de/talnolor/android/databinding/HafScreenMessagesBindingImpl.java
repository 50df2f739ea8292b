/*
 * Binds a MessageList model to a message screen: a header with type icon, departure, arrival,
 * status and sub text, two option description views, a CustomListView of messages, and details and
 * alternatives buttons with a divider between them. onModelChanged gives each observed model
 * property its own dirty bit, and executeBindings reads only the getters whose masks meet the
 * pending bits and updates only the matching views. Button clicks pass through
 * BindingClickListener instances into _internalCallbackOnClick, which forwards them to the current
 * model by source id. The constructor's invalidateAll schedules the first full bind.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.binding.callback.BindingClickHandler;
import de.talnolor.android.binding.callback.BindingClickListener;
import de.talnolor.ui.notification.viewmodel.MessageList;

public class HafScreenMessagesBindingImpl extends HafScreenMessagesBinding implements BindingClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only textTitle is looked up by view id, and it lands in slot 13 of the bindings array;
        // the other views fill slots 0 to 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.talnolor.android.pkp.R.id.textTitle, 13);
    }

    @NonNull
    private final android.widget.LinearLayout containerLayout;
    @NonNull
    private final android.widget.RelativeLayout headerLayout;
    @NonNull
    private final android.widget.Button detailsButton;
    @NonNull
    private final android.view.View alternativesDivider;
    @NonNull
    private final android.widget.Button alternativesButton;
    @NonNull
    private final de.talnolor.ui.view.CustomListView messageListView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener alternativesClickListener;
    @Nullable
    private final android.view.View.OnClickListener detailsClickListener;

    /**
     * Bits 0x1 to 0x200 each mark one model change as mapped in onModelChanged, and 0x400 is the
     * full invalidation bit; 0x400 is part of every mask tested in executeBindings, so an
     * invalidation refreshes all views and reattaches the click listeners.
     */
    private long mDirtyFlags = -1L;

    public HafScreenMessagesBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots are mapped because the bindings indices run from 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Passes the eight base-class views to the parent constructor in its parameter order, then
     * casts the remaining slots into this class's own fields and resets each view's tag to null.
     * The listeners are created before invalidateAll, so they exist when the first executeBindings
     * attaches them.
     */
    private HafScreenMessagesBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (de.talnolor.ui.view.OptionDescriptionView) bindings[6]
                , (android.widget.ImageView) bindings[2]
                , (de.talnolor.ui.view.OptionDescriptionView) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[13]
        );
        this.flagDescription.setTag(null);
        this.imgType.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.headerLayout = (android.widget.RelativeLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.detailsButton = (android.widget.Button) bindings[10];
        this.detailsButton.setTag(null);
        this.alternativesDivider = (android.view.View) bindings[11];
        this.alternativesDivider.setTag(null);
        this.alternativesButton = (android.widget.Button) bindings[12];
        this.alternativesButton.setTag(null);
        this.messageListView = (de.talnolor.ui.view.CustomListView) bindings[9];
        this.messageListView.setTag(null);
        this.optionsDescription.setTag(null);
        this.textArrival.setTag(null);
        this.textDeparture.setTag(null);
        this.textStatus.setTag(null);
        this.textSub.setTag(null);
        setRootTag(root);
        // listeners
        this.alternativesClickListener = new BindingClickListener(this, 2);
        this.detailsClickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all pending bits with 0x400 alone; since every mask in executeBindings
            // contains 0x400, the next pass still rebinds everything.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work for any nonzero flag value, including the 0x400 left by
            // invalidateAll.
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
            setModel((MessageList) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable MessageList Model) {
        // Moves the slot 0 change listener to the new model, then sets 0x1, which is in every
        // executeBindings mask except the listener mask 0x400. Replacing the model therefore
        // refreshes every bound view, while the click listeners stay attached and read this.model
        // only when clicked.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; returning true reports that the change touches
        // this layout, and false leaves it ignored.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((MessageList) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(MessageList Model, int fieldId) {
        // Gives each model property id its own bit so executeBindings redoes only the affected
        // views. For example, field 76 sets 0x10, and only the arrival mask 0x411 contains it, so
        // only textArrival is rewritten. Field 0 sets 0x1 like setModel and refreshes everything;
        // unknown ids set nothing and return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // header content description
            case 1: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // image resource
            case 58: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // departure
            case 71: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // arrival
            case 76: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // sub text
            case 21: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // has sub text
            case 40: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            // status text
            case 96: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            // status text visibility
            case 82: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            // details and alternatives availability
            case 53: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits under the lock in one step, so changes that arrive
        // during the update set new bits for a later pass. Each local keeps its default when the
        // model is null, and that default is what gets bound.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageList model = this.model;
        int intConstant = 0;
        String modelSubText = null;
        int modelIsStatusTextVisibleViewVISIBLEViewGONE = 0;
        boolean modelIsDetailsAvailable = false;
        int modelFlagDescriptionVisibility = 0;
        int modelImageResource = 0;
        String modelDeparture = null;
        int modelOptionDescriptionVisibility = 0;
        CharSequence modelOptionDescription = null;
        de.talnolor.ui.adapter.CustomListAdapter modelMessageAdapter = null;
        int modelIsAlternativesAvailableViewGONEViewVISIBLE = 0;
        boolean modelIsAlternativesAvailable = false;
        CharSequence modelFlagDescription = null;
        String modelHeaderContentDescription = null;
        String modelArrival = null;
        String modelStatusText = null;
        int modelIsDetailsAvailableViewGONEViewVISIBLE = 0;
        int modelIsHasSubTextViewVISIBLEViewGONE = 0;

        // 0x7ff spans all eleven bits, 0x1 through 0x400, so the getters are read only when at
        // least one of them is pending.
        if ((dirtyFlags & 0x7ffL) != 0) {

            // Each mask is the property's own bit plus 0x1 and 0x400; for example 0x421 rereads
            // the sub text when 0x20, a model change or an invalidation is pending.
            if ((dirtyFlags & 0x421L) != 0) {

                    if (model != null) {
                        // read model.getSubText()
                        modelSubText = model.getSubText();
                    }
            }
            // The adapter and the flag and option descriptions have no property bit of their own,
            // so they are reread only when the model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x401L) != 0) {

                    if (model != null) {
                        // read model.getMessageAdapter()
                        modelMessageAdapter = model.getMessageAdapter();
                        // read model.getFlagDescription()
                        modelFlagDescription = model.getFlagDescription();
                        // read model.getOptionDescriptionVisibility()
                        modelOptionDescriptionVisibility = model.getOptionDescriptionVisibility();
                        // read model.getOptionDescription()
                        modelOptionDescription = model.getOptionDescription();
                        // read model.getFlagDescriptionVisibility()
                        modelFlagDescriptionVisibility = model.getFlagDescriptionVisibility();
                    }
            }
            // Bit 0x200 covers both availability flags, so a single change recomputes the details
            // button, the alternatives button and the divider together.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (model != null) {
                        modelIsAlternativesAvailable = model.isAlternativesAvailable();
                        modelIsDetailsAvailable = model.isDetailsAvailable();
                    }
                if((dirtyFlags & 0x601L) != 0) {
                    if(modelIsAlternativesAvailable) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x601L) != 0) {
                    if(modelIsDetailsAvailable) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x401L) != 0) {
                    if(modelIsDetailsAvailable) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                    // read model.isAlternativesAvailable() ? View.VISIBLE : View.GONE
                    modelIsAlternativesAvailableViewGONEViewVISIBLE = modelIsAlternativesAvailable ? View.VISIBLE : View.GONE;
                // The details button visibility is bound inside the 0x601 block below, so it is
                // computed under that mask.
                if ((dirtyFlags & 0x601L) != 0) {
                    // read model.isDetailsAvailable() ? View.VISIBLE : View.GONE
                    modelIsDetailsAvailableViewGONEViewVISIBLE = modelIsDetailsAvailable ? View.VISIBLE : View.GONE;
                }
            }
            if ((dirtyFlags & 0x403L) != 0) {

                    if (model != null) {
                        // read model.getHeaderContentDescription()
                        modelHeaderContentDescription = model.getHeaderContentDescription();
                    }
            }
            if ((dirtyFlags & 0x481L) != 0) {

                    if (model != null) {
                        // read model.getStatusText()
                        modelStatusText = model.getStatusText();
                    }
            }
            // With a null model, modelHasSubText stays false and the sub text is hidden with GONE.
            if ((dirtyFlags & 0x441L) != 0) {
                boolean modelHasSubText = false;

                    if (model != null) {
                        // read model.getHasSubText()
                        modelHasSubText = model.getHasSubText();
                    }
                if((dirtyFlags & 0x441L) != 0) {
                    if(modelHasSubText) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read model.getHasSubText() ? View.VISIBLE : View.GONE
                    modelIsHasSubTextViewVISIBLEViewGONE = modelHasSubText ? View.VISIBLE : View.GONE;
            }
            // With a null model, modelIsStatusTextVisible stays false and the status text is
            // hidden with GONE.
            if ((dirtyFlags & 0x501L) != 0) {
                boolean modelIsStatusTextVisible = false;

                    if (model != null) {
                        // read model.isStatusTextVisible()
                        modelIsStatusTextVisible = model.isStatusTextVisible();
                    }
                if((dirtyFlags & 0x501L) != 0) {
                    if(modelIsStatusTextVisible) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read model.isStatusTextVisible() ? View.VISIBLE : View.GONE
                    modelIsStatusTextVisibleViewVISIBLEViewGONE = modelIsStatusTextVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x409L) != 0) {

                    if (model != null) {
                        // read model.getDeparture()
                        modelDeparture = model.getDeparture();
                    }
            }
            if ((dirtyFlags & 0x405L) != 0) {

                    if (model != null) {
                        // read model.getImageResource()
                        modelImageResource = model.getImageResource();
                    }
            }
            if ((dirtyFlags & 0x411L) != 0) {

                    if (model != null) {
                        // read model.getArrival()
                        modelArrival = model.getArrival();
                    }
            }
        }
        // modelIsAlternativesAvailable is reused here to hold the AND of both flags: details true
        // and alternatives true gives VISIBLE, and any false gives GONE. This step must come after
        // the button visibilities have been computed from the unmodified value.
        if ((dirtyFlags & 0x601L) != 0) {
            // the divider is only shown when details and alternatives are both available
            if (!modelIsDetailsAvailable) {
                modelIsAlternativesAvailable = false;
            }
            if((dirtyFlags & 0x601L) != 0) {
                if(modelIsAlternativesAvailable) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
             intConstant = modelIsAlternativesAvailable ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Views are written only under the same masks whose getters were read above, so each
        // setter receives the value fetched in this pass.
        if ((dirtyFlags & 0x401L) != 0) {

            this.flagDescription.setVisibility(modelFlagDescriptionVisibility);
            this.flagDescription.setDescriptionText(modelFlagDescription);
            this.messageListView.setAdapter(modelMessageAdapter);
            this.optionsDescription.setVisibility(modelOptionDescriptionVisibility);
            this.optionsDescription.setDescriptionText(modelOptionDescription);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            // With a null model the resource id passed is 0.
            this.imgType.setImageResource(modelImageResource);
        }
        if ((dirtyFlags & 0x403L) != 0) {

            // The header content description is applied only when getBuildSdkInt() reports 4 or
            // more; on lower values the header keeps its existing description.
            if (getBuildSdkInt() >= 4) {
                this.headerLayout.setContentDescription(modelHeaderContentDescription);
            }
        }
        // Only 0x400 attaches the listeners, which happens on the first pass and after
        // invalidateAll; a model change needs no reattaching, because the listeners route through
        // this binding.
        if ((dirtyFlags & 0x400L) != 0) {

            this.detailsButton.setOnClickListener(detailsClickListener);
            this.alternativesButton.setOnClickListener(alternativesClickListener);
        }
        // Writes the three values computed under 0x601: the divider from the combined flag, and
        // each button from its own flag.
        if ((dirtyFlags & 0x601L) != 0) {

            this.alternativesDivider.setVisibility(intConstant);
            this.detailsButton.setVisibility(modelIsDetailsAvailableViewGONEViewVISIBLE);
            this.alternativesButton.setVisibility(modelIsAlternativesAvailableViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textArrival, modelArrival);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDeparture, modelDeparture);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textStatus, modelStatusText);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            this.textStatus.setVisibility(modelIsStatusTextVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSub, modelSubText);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            this.textSub.setVisibility(modelIsHasSubTextViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean modelJavaLangObjectNull = false;
        // Reading the field once means the null check and the call below use the same model, even
        // if setModel replaces it in between.
        MessageList model = this.model;

        switch(sourceId) {
            // Id 2 comes from alternativesClickListener and id 1 from detailsClickListener; a
            // click while no model is set does nothing, and any other id is ignored.
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.onAlternativesClick();
                }
                break;
            }
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.onDetailsClick();
                }
                break;
            }
        }
    }
}
