/*
 * Switches a MagicalTransitionLayout root between two layouts based on the model's expanded state,
 * and hands the model to that view. setModel and field id 0 set dirty bit 0x1, field id 79 sets
 * 0x2, and invalidateAll sets 0x4. executeBindings takes and clears these bits under the object's
 * lock before it updates the view.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel;
import de.talnolor.ui.view.MagicalTransitionLayout;

public class HafKidsNavigatePageBindingImpl extends HafKidsNavigatePageBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1;

  @NonNull
  private final MagicalTransitionLayout mboundView0;

  public HafKidsNavigatePageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Only the root view is mapped, at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private HafKidsNavigatePageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        );
    this.mboundView0 = (de.talnolor.ui.view.MagicalTransitionLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 falls within both masks that executeBindings uses, so a full rebind sets both the
        // layout and the model.
        mDirtyFlags = 0x4L;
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
      setModel((NavigateItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable NavigateItemViewModel Model) {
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
        return onModelFieldChanged((NavigateItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onModelFieldChanged(NavigateItemViewModel Model, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      // Field id 79 sets its own bit 0x2, which reselects the layout but does not pass the model
      // to the view again.
      case 79: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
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
    final NavigateItemViewModel model = mModel;
    int currentLayout = 0;
    // Example: no model, or isExpanded false, gives layout 1; an expanded model gives layout 2.
    if ((dirtyFlags & 0x7L) != 0) {
      // collapsed when there is no model
      boolean notExpanded = (model != null) ? !model.isExpanded() : true;
      if(notExpanded) {
          dirtyFlags |= 0x10L;
      }
      else {
          dirtyFlags |= 0x8L;
      }
      if(notExpanded) {
        currentLayout = 1;
      }
      else {
        currentLayout = 2;
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.mboundView0.setCurrentLayout(currentLayout);
    }
    // Mask 0x5 leaves out 0x2, so the view's setModel runs only for a new model, a field-0 change
    // or a full rebind.
    if ((dirtyFlags & 0x5L) != 0) {
      this.mboundView0.setModel(model);
    }
  }

}
