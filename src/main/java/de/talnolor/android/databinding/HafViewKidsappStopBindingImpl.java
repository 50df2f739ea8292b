/*
 * Binds a StopViewModel to a stop row: name, time, a real-time text shown only when non-empty, and
 * the perl's line colors, line styles and marker color. A setModel call or a whole-object change
 * sets a dirty bit and requests a rebind. executeBindings takes and clears the bits under the
 * lock, reads every model value once, and writes them all to the views. The constructor runs
 * invalidateAll so the row is filled once even without a model.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class HafViewKidsappStopBindingImpl extends HafViewKidsappStopBinding {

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
    private final android.widget.TextView nameText;
    @NonNull
    private final android.widget.TextView rtText;

    public HafViewKidsappStopBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 5 slots. The private constructor reads slots 0 to 4 at fixed
        // positions, so these must match the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HafViewKidsappStopBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field holds the model. Slot 2 becomes perl and slot 1 becomes
        // textStopTime in the superclass.
        super(bindingComponent, root, 1
            , (de.talnolor.ui.view.perl.PerlView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.nameText = (android.widget.TextView) bindings[3];
        this.nameText.setTag(null);
        this.rtText = (android.widget.TextView) bindings[4];
        this.rtText.setTag(null);
        this.perl.setTag(null);
        this.textStopTime.setTag(null);
        setRootTag(root);
        // Placed after all view fields are assigned, since the pass it schedules reads every one
        // of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (13 == variableId) {
            setModel((de.talnolor.planner.details.StopViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.planner.details.StopViewModel Model) {
        // Moves change listening from the previous model to this one, so a whole-object change
        // later reaches onModelChanged.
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
                return onModelChanged((de.talnolor.planner.details.StopViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(de.talnolor.planner.details.StopViewModel Model, int fieldId) {
        // Field id 0 means the whole object changed, and only that sets the model bit. Other field
        // ids return false and do not rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step keeps changes that arrive mid-pass for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelMarkerColor = 0;
        de.talnolor.ui.view.perl.LineStyle modelUpperPerlStyle = null;
        android.text.Spannable modelName = null;
        boolean modelRtTextBoolean = false;
        android.text.Spannable modelTime = null;
        android.text.Spannable modelRtText = null;
        int modelLowerPerlColor = 0;
        de.talnolor.ui.view.perl.LineStyle modelLowerPerlStyle = null;
        int modelUpperPerlColor = 0;
        boolean androidDatabindingTmp0 = false;
        de.talnolor.planner.details.StopViewModel model = mModel;

        // The visibility test runs outside the null check. With no model, rtText is null, its
        // length counts as 0, the test is false, and rtText is set to GONE. An rtText of "+5" has
        // length 2 and gives VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.markerColor
                    modelMarkerColor = model.getMarkerColor();
                    // read model.upperPerlStyle
                    modelUpperPerlStyle = model.getUpperPerlStyle();
                    // read model.name
                    modelName = model.getName();
                    // read model.time
                    modelTime = model.getTime();
                    // read model.rtText
                    modelRtText = model.getRtText();
                    // read model.lowerPerlColor
                    modelLowerPerlColor = model.getLowerPerlColor();
                    // read model.lowerPerlStyle
                    modelLowerPerlStyle = model.getLowerPerlStyle();
                    // read model.upperPerlColor
                    modelUpperPerlColor = model.getUpperPerlColor();
                }


                // read !model.rtText.empty
                androidDatabindingTmp0 = (modelRtText != null ? modelRtText.length() : 0) > 0;
             // read !model.rtText.empty ? View.VISIBLE : View.GONE
                modelRtTextBoolean = androidDatabindingTmp0;
        // Records in the local flag copy which branch applied: 0x8 when rtText is non-empty, 0x4
        // when it is empty, as in the flag mapping.
        if((dirtyFlags & 0x3L) != 0) {
            if(modelRtTextBoolean) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, modelName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rtText, modelRtText);
            // Hides rtText with GONE instead of INVISIBLE, so an empty real-time text takes no
            // space in the row.
            this.rtText.setVisibility(modelRtTextBoolean ? android.view.View.VISIBLE : android.view.View.GONE);
            this.perl.setLowerLineColor(modelLowerPerlColor);
            this.perl.setLowerLineStyle(modelLowerPerlStyle);
            this.perl.setMarkerColor(modelMarkerColor);
            this.perl.setUpperLineColor(modelUpperPerlColor);
            this.perl.setUpperLineStyle(modelUpperPerlStyle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textStopTime, modelTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): model.rtText empty
        flag 3 (0x8L): model.rtText not empty
    flag mapping end*/
}
