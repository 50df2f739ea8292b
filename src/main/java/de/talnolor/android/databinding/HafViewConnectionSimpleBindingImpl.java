/*
 * Binds a ConnectionViewModel to a connection row made of a root RelativeLayout, a
 * SimpleProductsView and six TextViews. setModel stores the model, sets dirty bit 0x1 and asks for
 * a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the dirty flags
 * under the lock. When either bit is set it reads the model's values and pushes text, visibility
 * and the connection onto the views, and on bit 0x2 it also attaches the root click listener. A
 * root click goes through the BindingClickListener back into _internalCallbackOnClick, which calls
 * the model's onItemClick.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.pkp.R;

public class HafViewConnectionSimpleBindingImpl extends HafViewConnectionSimpleBinding implements de.talnolor.android.binding.callback.BindingClickHandler {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only text_arrival is looked up by id, into slot 7 of the bindings array; slots 0 to 6
        // are found by their view tags, which is why the constructor clears each of those tags
        // afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_arrival, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Created once in the constructor with id 1; it sends clicks on the root view to
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // System Fields.
    private long mDirtyFlags = -1;

    public HafViewConnectionSimpleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 8 views, and each slot index must match the cast used for
        // it in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HafViewConnectionSimpleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields, so there are no model fields to watch and onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (de.talnolor.ui.view.SimpleProductsView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.products.setTag(null);
        this.stoptimeArrival.setTag(null);
        this.stoptimeDeparture.setTag(null);
        this.textArrivalRt.setTag(null);
        this.textDeparture.setTag(null);
        this.textDepartureRt.setTag(null);
        // Links the root view to this binding, so a later bind call on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback3 = new de.talnolor.android.binding.callback.BindingClickListener(this, 1);
        // Sets bit 0x2, so the first executeBindings installs the click listener; with no model
        // yet, the texts are set to null and both real-time views get View.GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending 0x1, but 0x2 on its own still
                // passes the 0x3 test, so model values are read again anyway.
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
        // 13 is the id used for the model variable; any other id returns false, so the caller
        // knows this binding does not hold it.
        if (13 == variableId) {
            setModel((de.talnolor.ui.viewmodel.ConnectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.ui.viewmodel.ConnectionViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the model property changed, before the views are
        // rebound.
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
        // Taking and clearing the flags under the lock means a setModel that arrives mid-pass sets
        // a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mModel is read once into a local, so a concurrent setModel cannot switch models partway
        // through this pass.
        de.talnolor.ui.viewmodel.ConnectionViewModel model = mModel;
        de.talnolor.data.Connection modelConnection = null;
        android.text.Spannable modelArrivalTime = null;
        boolean modelIsDepartureRtVisible = false;
        boolean modelIsArrivalRtVisible = false;
        int modelArrivalRtTextViewVisibleInvisibleGone = 0;
        android.text.Spannable modelDepartureTime = null;
        int modelTextDepartureRTTextViewVisibleInvisibleGone = 0;
        android.text.Spannable modelDepartureRtText = null;
        android.text.Spannable modelArrivalRtText = null;
        android.text.Spannable modelFromDepartureStopText = null;

        // 0x3 covers both a model change (0x1) and a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.connection
                    modelConnection = model.getConnection();
                    // read model.arrivalTime
                    modelArrivalTime = model.getArrivalTime();
                    // read model.departureRtVisible
                    modelIsDepartureRtVisible = model.isDepartureRtVisible();
                    // read model.arrivalRtVisible
                    modelIsArrivalRtVisible = model.isArrivalRtVisible();
                    // read model.departureTime
                    modelDepartureTime = model.getDepartureTime();
                    // read model.departureRtText
                    modelDepartureRtText = model.getDepartureRtText();
                    // read model.arrivalRtText
                    modelArrivalRtText = model.getArrivalRtText();
                    // read model.fromDepartureStopText
                    modelFromDepartureStopText = model.getFromDepartureStopText();
                }
            // For example, departureRtVisible true adds 0x20 and false adds 0x10; these bits go
            // only into the local copy, never back into mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(modelIsDepartureRtVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelIsArrivalRtVisible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read model.isDepartureRtVisible() ? View.VISIBLE : View.GONE
                modelTextDepartureRTTextViewVisibleInvisibleGone = ((modelIsDepartureRtVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.isArrivalRtVisible() ? View.VISIBLE : View.GONE
                modelArrivalRtTextViewVisibleInvisibleGone = ((modelIsArrivalRtVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs only after invalidateAll, not after a plain setModel, so the listener is not
        // reattached on each model change.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback3);
        }
        // With a null model every value keeps its default, so the texts are cleared, products gets
        // a null connection and both real-time views are GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.products.setConnection(modelConnection);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stoptimeArrival, modelArrivalTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stoptimeDeparture, modelDepartureTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textArrivalRt, modelArrivalRtText);
            this.textArrivalRt.setVisibility(modelArrivalRtTextViewVisibleInvisibleGone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDeparture, modelFromDepartureStopText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDepartureRt, modelDepartureRtText);
            this.textDepartureRt.setVisibility(modelTextDepartureRTTextViewVisibleInvisibleGone);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int __internalId, android.view.View callbackArg_0) {
        // Only one click listener (id 1) is created, so __internalId is not checked; a click while
        // no model is set does nothing.
        de.talnolor.ui.viewmodel.ConnectionViewModel model = mModel;
        final boolean modelNotNull3 = model != null;
        if (modelNotNull3) {
            // model.onItemClick()
            model.onItemClick();
        }
    }
}
