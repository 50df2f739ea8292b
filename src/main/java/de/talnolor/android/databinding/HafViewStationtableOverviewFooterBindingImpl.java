/*
 * Binds a station-table footer layout to a FooterViewModel: it holds eight views found by index,
 * tracks changed model properties as bits in mDirtyFlags, and on each rebind pass reads only the
 * affected getters and pushes them into button states, click listeners, visibility, text and the
 * message list adapter. setModel and invalidateAll mark work and request a rebind, while property
 * callbacks from the registered model arrive in onFieldChange and set narrower bits.
 * executeBindings later takes and clears the bits under the object's lock and applies the values.
 * Bit 0x1 (model replaced) and 0x200 (invalidate all) appear in every update mask, and bits 0x2
 * through 0x100 each select exactly one view group.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class HafViewStationtableOverviewFooterBindingImpl extends HafViewStationtableOverviewFooterBinding  {

    /**
     * Both lookup tables stay null, so mapBindings receives no include table and no table of
     * id-only views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout print2WebLayout;
    @NonNull
    private final LinearLayout scrollButtonLayout;
    // variables
    private Print2WebClickListener print2WebListener;
    /**
     * Both listener objects are created lazily in executeBindings and then reused on every later
     * pass; each pass points them at the current model through setValue.
     */
    private LaterClickListener laterListener;

    public HafViewStationtableOverviewFooterBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 8 views into an array indexed 0 to 7, and the private constructor
        // casts each slot to its view type, so the indexes used there must stay within this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HafViewStationtableOverviewFooterBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 because only the model is observed, as local field 0; slots 2 to 7
        // go to the base class view fields, while slots 0 and 1 are kept here as private layouts.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (de.talnolor.ui.view.CustomListView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Each bound view's tag is cleared once the view is held in a field, and setRootTag then
        // ties the root view to this binding.
        this.buttonDownloadP2w.setTag(null);
        this.buttonLater.setTag(null);
        this.buttonUpdateP2w.setTag(null);
        this.print2WebLayout = (android.widget.LinearLayout) bindings[0];
        this.print2WebLayout.setTag(null);
        this.scrollButtonLayout = (android.widget.LinearLayout) bindings[1];
        this.scrollButtonLayout.setTag(null);
        this.rtLowerMessageList.setTag(null);
        this.textLegend.setTag(null);
        this.textNote.setTag(null);
        setRootTag(root);
        // Schedules the first pass with everything dirty, so before any model is set the views get
        // model-less defaults: hidden buttons and layouts, null texts, no listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of OR-ing: 0x200 lies in every mask tested in
                // executeBindings, so the next pass re-reads and reapplies every value.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any remaining bit means a pass is still owed; the read is locked like every write to
        // mDirtyFlags.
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
        // Only variable id 13 is accepted, and its value must be a FooterViewModel or null,
        // otherwise the cast throws ClassCastException; any other id changes nothing and returns
        // false.
        if (13 == variableId) {
            setModel((de.talnolor.location.stationtable.entries.FooterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.location.stationtable.entries.FooterViewModel Model) {
        // Registers the new model as observable local field 0, so its property changes come back
        // through onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            // Because 0x1 is in every mask, any new model, null included, triggers a full rebind:
            // after setModel(null) the buttons and layouts go GONE, the print buttons are
            // disabled, texts become null and the listeners and adapter are removed.
            mDirtyFlags |= 0x1L;
        }
        // Reports the change under the same id that setVariable accepts, then schedules the
        // rebind.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the registered model, is watched; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.location.stationtable.entries.FooterViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id the model reports to one dirty bit and returns true so a rebind
     * follows. For example fieldId 9 sets 0x8, which only mask 0x209 tests, so the next pass just
     * re-reads isPrint2WebButtonsEnabled and updates the two print buttons. Unknown ids return
     * false.
     */
    private boolean onChangeModel(de.talnolor.location.stationtable.entries.FooterViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 31) {
            // 0x2 is tested only by mask 0x203: re-read isScrollButtonVisible and set
            // scrollButtonLayout's visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 73) {
            // 0x4 is tested only by mask 0x205: re-read getScrollButtonText and set buttonLater's
            // label.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 55) {
            // 0x10 is tested only by mask 0x211: download button visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 51) {
            // 0x20 is tested only by mask 0x221: update button visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 77) {
            // 0x40 is tested only by mask 0x241: the message list adapter.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // 0x80 is tested only by mask 0x281: legend text; 0x100 below drives legend visibility
            // separately.
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copy and clear happen in one locked step, so changes that arrive while views are being
        // updated set fresh bits and get their own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so every getter in this pass is called on the same model object.
        de.talnolor.location.stationtable.entries.FooterViewModel model = this.model;
        // All values start as null, false or 0 and stay so for a null model; the visibility
        // ternaries sit outside the null checks, so false still becomes GONE.
        java.lang.CharSequence textNote = null;
        boolean print2WebDownloadVisible = false;
        int modelPrint2WebDownloadVisibleViewVISIBLEViewGONE = 0;
        LaterClickListener modelGetLaterClickListenerReboxBinder = null;
        boolean scrollButtonVisible = false;
        int modelScrollButtonVisibleViewVISIBLEViewGONE = 0;
        boolean print2WebUpdateVisible = false;
        int modelPrint2WebUpdateVisibleViewVISIBLEViewGONE = 0;
        boolean print2WebButtonsEnabled = false;
        Print2WebClickListener modelGetPrint2WebClickListenerReboxBinder = null;
        de.talnolor.ui.adapter.MessageAdapter modelGetMessageAdapter = null;
        de.talnolor.ui.view.MessageClickListener modelMessageClickListener = null;
        boolean legendTextVisible = false;
        int modelScrollButtonVisibleViewVISIBLEViewGONEModelLegendTextVisibleViewVISIBLEViewGONE = 0;
        java.lang.CharSequence scrollButtonText = null;
        java.lang.CharSequence modelLegendText = null;

        // 0x3ff covers bits 0x1 through 0x200, every bit the setters and onFieldChange can set.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Download visibility follows the model (0x1), its own bit (0x10) or invalidate-all
            // (0x200).
            if ((dirtyFlags & 0x211L) != 0) {

                    if (model != null) {
                        // read model.isPrint2WebDownloadVisible()
                        print2WebDownloadVisible = model.isPrint2WebDownloadVisible();
                    }
                if((dirtyFlags & 0x211L) != 0) {
                    if(print2WebDownloadVisible) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read model.isPrint2WebDownloadVisible() ? View.VISIBLE : View.GONE
                    modelPrint2WebDownloadVisibleViewVISIBLEViewGONE = ((print2WebDownloadVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (((dirtyFlags & 0x241L)) != 0) {
                    if (model != null) {
                        // read model.getMessageAdapter()
                        modelGetMessageAdapter = model.getMessageAdapter();
                    }
            }
            if (((dirtyFlags & 0x209L)) != 0) {
                    if (model != null) {
                        // read model.isPrint2WebButtonsEnabled()
                        print2WebButtonsEnabled = model.isPrint2WebButtonsEnabled();
                    }
            }
            if ((dirtyFlags & 0x301L) != 0) {

                    if (model != null) {
                        // read model.isLegendTextVisible()
                        legendTextVisible = model.isLegendTextVisible();
                    }
                if((dirtyFlags & 0x301L) != 0) {
                    if(legendTextVisible) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read model.isLegendTextVisible() ? View.VISIBLE : View.GONE
                    modelScrollButtonVisibleViewVISIBLEViewGONEModelLegendTextVisibleViewVISIBLEViewGONE = ((legendTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The note text, the message click listener and both button listeners are refreshed
            // only on 0x1 or 0x200, never by a single property notification.
            if (((dirtyFlags & 0x201L)) != 0) {
                    if (model != null) {
                        // read model.getNoteText()
                        textNote = model.getNoteText();
                        // reuse a single listener instance, rebound to the current model
                        if (laterListener == null) {
                            // setValue's return value, not the listener itself, is what gets
                            // attached to the buttons.
                            laterListener = new LaterClickListener();
                        }
                        modelGetLaterClickListenerReboxBinder = laterListener.setValue(model);
                        // read model.getMessageClickListener()
                        modelMessageClickListener = model.getMessageClickListener();
                        if (print2WebListener == null) {
                            print2WebListener = new Print2WebClickListener();
                        }
                        modelGetPrint2WebClickListenerReboxBinder = print2WebListener.setValue(model);
                    }
            }
            if ((dirtyFlags & 0x203L) != 0) {

                    if (model != null) {
                        // read model.isScrollButtonVisible()
                        scrollButtonVisible = model.isScrollButtonVisible();
                    }
                if((dirtyFlags & 0x203L) != 0) {
                    if(scrollButtonVisible) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read model.isScrollButtonVisible() ? View.VISIBLE : View.GONE
                    modelScrollButtonVisibleViewVISIBLEViewGONE = ((scrollButtonVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x281L) != 0) {
                    if (model != null) {
                        // read model.getLegendText()
                        modelLegendText = model.getLegendText();
                    }
            }
            if (((dirtyFlags & 0x205L)) != 0) {
                    if (model != null) {
                        // read model.getScrollButtonText()
                        scrollButtonText = model.getScrollButtonText();
                    }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                    if (model != null) {
                        // read model.isPrint2WebUpdateVisible()
                        print2WebUpdateVisible = model.isPrint2WebUpdateVisible();
                    }
                if((dirtyFlags & 0x221L) != 0) {
                    if(print2WebUpdateVisible) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read model.isPrint2WebUpdateVisible() ? View.VISIBLE : View.GONE
                    modelPrint2WebUpdateVisibleViewVISIBLEViewGONE = ((print2WebUpdateVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
    }
        // batch finished
        if ((dirtyFlags & 0x209L) != 0) {

            // Each apply block tests the same mask as its read block, so a view is only set from a
            // value read in this pass; one flag enables both print buttons.
            this.buttonDownloadP2w.setEnabled(print2WebButtonsEnabled);
            this.buttonUpdateP2w.setEnabled(print2WebButtonsEnabled);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            // The same Print2WebClickListener instance serves the download and the update button;
            // with a null model all three click listeners are set to null.
            this.buttonDownloadP2w.setOnClickListener(modelGetPrint2WebClickListenerReboxBinder);
            this.buttonLater.setOnClickListener(modelGetLaterClickListenerReboxBinder);
            this.buttonUpdateP2w.setOnClickListener(modelGetPrint2WebClickListenerReboxBinder);
            this.rtLowerMessageList.setOnItemClickListener(modelMessageClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textNote, textNote);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            this.buttonDownloadP2w.setVisibility(modelPrint2WebDownloadVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            // buttonLater's label comes from getScrollButtonText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.buttonLater, scrollButtonText);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            this.buttonUpdateP2w.setVisibility(modelPrint2WebUpdateVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            this.scrollButtonLayout.setVisibility(modelScrollButtonVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            this.rtLowerMessageList.setAdapter(modelGetMessageAdapter);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textLegend, modelLegendText);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            this.textLegend.setVisibility(modelScrollButtonVisibleViewVISIBLEViewGONEModelLegendTextVisibleViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
