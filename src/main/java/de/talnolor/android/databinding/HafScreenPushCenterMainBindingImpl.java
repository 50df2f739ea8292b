/*
 * Binds the push-center main layout by finding the tab host, tab widget, tab content frame and
 * pager by view id and handing them to the base binding class. A model can be set through
 * setVariable or setModel, but executeBindings reads nothing from it. Each binding pass therefore
 * only clears the dirty flags, and no view is updated from data.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import de.talnolor.android.pkp.R;

public class HafScreenPushCenterMainBindingImpl extends HafScreenPushCenterMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array. Slot 0 holds the root, so
        // these four views fill slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_host_view_push_center, 1);
        sViewsWithIds.put(android.R.id.tabs, 2);
        sViewsWithIds.put(android.R.id.tabcontent, 3);
        sViewsWithIds.put(R.id.tabpager, 4);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public HafScreenPushCenterMainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the bindings array for the root plus the four views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HafScreenPushCenterMainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed on means no observable fields are tracked, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (de.talnolor.ui.view.TabHostView) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.support.v4.view.ViewPager) bindings[4]
            , (android.widget.TabWidget) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any bits already pending are replaced by this
                // single invalidate bit.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 13 is accepted. Any other id returns false, so the caller learns the
        // value was not applied.
        if (13 == variableId) {
            setModel((de.talnolor.ui.notification.viewmodel.PushCenterMain) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.talnolor.ui.notification.viewmodel.PushCenterMain Model) {
        // This stores the model without setting a dirty bit or requesting a rebind, so the call by
        // itself starts no binding pass.
        this.model = Model;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
