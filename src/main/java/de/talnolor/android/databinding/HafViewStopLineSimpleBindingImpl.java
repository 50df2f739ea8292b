/*
 * Draws one stop row from a StopLineViewModel: a PerlView gets upper line, marker and lower line
 * styles, all in the product color, and a TextView gets the stop name and a text style. setModel
 * marks bit 0x1 and invalidateAll marks 0x2; executeBindings copies and clears the bits under the
 * lock and, whenever either bit is set, reads all six getters and applies them together. The model
 * is not observed (zero local fields, onFieldChange always false), so changes inside it need a new
 * setModel or invalidateAll to show.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class HafViewStopLineSimpleBindingImpl extends HafViewStopLineSimpleBinding  {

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
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final de.talnolor.ui.view.perl.PerlView perlView;
    @NonNull
    private final android.widget.TextView stopNameView;

    public HafViewStopLineSimpleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views at indexes 0 to 2: rootLayout, perlView and stopNameView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HafViewStopLineSimpleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.perlView = (de.talnolor.ui.view.perl.PerlView) bindings[1];
        this.perlView.setTag(null);
        this.stopNameView = (android.widget.TextView) bindings[2];
        this.stopNameView.setTag(null);
        setRootTag(root);
        // Bit 0x2 replaces the all-ones initial value, so the first pass runs even without a
        // model.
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
            setModel((de.talnolor.planner.navigate.viewmodels.StopLineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.planner.navigate.viewmodels.StopLineViewModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults are 0 for color and text style and null for the styles and name; with a null
        // model these reach the views unchanged.
        int modelProductColor = 0;
        java.lang.String modelStopName = null;
        int modelTextStyle = 0;
        de.talnolor.ui.view.perl.PerlView.MarkerStyle modelStopMarkerStyle = null;
        de.talnolor.planner.navigate.viewmodels.StopLineViewModel model = this.model;
        de.talnolor.ui.view.perl.LineStyle modelUpperPerlStyle = null;
        de.talnolor.ui.view.perl.LineStyle modelLowerPerlStyle = null;

        if ((dirtyFlags & 0x3L) != 0) {


                if (model != null) {
                    // read model.getProductColor()
                    modelProductColor = model.getProductColor();
                    // read model.getUpperPerlStyle()
                    modelUpperPerlStyle = model.getUpperPerlStyle();
                    // read model.getStopMarkerStyle()
                    modelStopMarkerStyle = model.getStopMarkerStyle();
                    // read model.getStopName()
                    modelStopName = model.getStopName();
                    // read model.getLowerPerlStyle()
                    modelLowerPerlStyle = model.getLowerPerlStyle();
                    // read model.getTextStyle()
                    modelTextStyle = model.getTextStyle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // getProductColor is read once and used for the upper line, the marker and the lower
            // line, so the three parts always share one color.
            this.perlView.setUpperLineColor(modelProductColor);
            this.perlView.setUpperLineStyle(modelUpperPerlStyle);
            this.perlView.setMarkerColor(modelProductColor);
            this.perlView.setMarkerStyle(modelStopMarkerStyle);
            this.perlView.setLowerLineColor(modelProductColor);
            this.perlView.setLowerLineStyle(modelLowerPerlStyle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stopNameView, modelStopName);
            // The text style goes through the project's DataBindingAdapters.setTextStyle after
            // setText; with a null model it receives 0.
            de.talnolor.utils.DataBindingAdapters.setTextStyle(this.stopNameView, modelTextStyle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
