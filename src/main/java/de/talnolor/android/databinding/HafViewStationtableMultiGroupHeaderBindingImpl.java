/*
 * Binds a LocationGroupHeaderViewModel to the group header. The TextView shows the location name,
 * and a FavoriteAndDistanceView receives the location, the current position, and a visibility
 * taken from hideDistanceView; showing direction and hiding the favorite are set on full rebinds.
 * The model itself is observed in slot 0. setModel and property callbacks set bits in mDirtyFlags
 * and request a rebind, and executeBindings clears the flags under the lock and updates only the
 * views whose masks match.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class HafViewStationtableMultiGroupHeaderBindingImpl extends HafViewStationtableMultiGroupHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final de.talnolor.ui.view.FavoriteAndDistanceView mboundView2;

    public HafViewStationtableMultiGroupHeaderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: 0 is the root layout, 1 the TextView handed to the superclass
        // and 2 the distance view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HafViewStationtableMultiGroupHeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 covers the single observed slot, the model registered in
        // setModel.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (de.talnolor.ui.view.FavoriteAndDistanceView) bindings[2];
        this.mboundView2.setTag(null);
        this.textMultiStation.setTag(null);
        this.setRootTag(root);
        // Sets the full-rebind bit 0x8, so the first pass applies every value, including the two
        // settings that only that bit triggers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 13: binding id of "model"
        if (13 == variableId) {
            setModel((de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel Model) {
        // Registering the new model on slot 0 replaces any previous one, so only the current
        // model's property changes reach onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is in every mask in executeBindings except the lone 0x8, so a new model
            // refreshes all values taken from the model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel Model, int fieldId) {
        // fieldId 0 is treated like a new model (bit 0x1). Property ids 86 and 87 map to bits 0x2
        // and 0x4, and any other property returns false and is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 86: binding id of "hideDistanceView"
        else if (fieldId == 86) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 87: binding id of "currentLocation"
        else if (fieldId == 87) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int visibilityViewGONEViewVISIBLEHideDistanceView = 0;
        de.talnolor.data.GeoPoint modelCurrentLocation = null;
        de.talnolor.data.Station modelLocation = null;
        java.lang.CharSequence modelLocationName = null;
        de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel model = mModel;
        boolean modelHideDistanceView = false;

        // Mask 0xb is full rebind, hideDistanceView and model. Example: a change of property 86
        // sets 0x2, which meets 0xb but not 0xd or 0x9, so only the distance view's visibility is
        // recomputed.
        if ((dirtyFlags & 0xbL) != 0) {


                if (model != null) {
                    // read model.hideDistanceView
                    modelHideDistanceView = model.isHideDistanceView();
                }
            if((dirtyFlags & 0xbL) != 0) {
                if(modelHideDistanceView) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // The value is inverted: true hides the distance view with GONE, and a null model
                // gives false and therefore VISIBLE.
                visibilityViewGONEViewVISIBLEHideDistanceView = modelHideDistanceView ? View.GONE : View.VISIBLE;
        }
        // Mask 0xd also reacts to currentLocation (0x4); a null model passes null to the view.
        if ((dirtyFlags & 0xdL) != 0) {

                if (model != null) {
                    // read model.currentLocation
                    modelCurrentLocation = model.getCurrentLocation();
                }
        }
        // Location and name have no property bits of their own, so they refresh only when the
        // model is replaced or a full rebind runs (mask 0x9).
        if ((dirtyFlags & 0x9L) != 0) {

                if (model != null) {
                    // read model.location
                    modelLocation = model.getLocation();
                }
                if (model != null) {
                    // read model.locationName
                    modelLocationName = model.getLocationName();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.mboundView2.setVisibility(visibilityViewGONEViewVISIBLEHideDistanceView);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView2.setCurrentLocation(modelCurrentLocation);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.mboundView2.setLocation(modelLocation);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textMultiStation, modelLocationName);
        }
        // These two settings do not depend on the model and are applied only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView2.setShowDirection(true);
            this.mboundView2.setShowFavorite(false);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.hideDistanceView
        flag 2 (0x4L): model.currentLocation
        flag 3 (0x8L): full rebind
        flag 4 (0x10L): model.hideDistanceView is false
        flag 5 (0x20L): model.hideDistanceView is true
    flag mapping end*/
}
