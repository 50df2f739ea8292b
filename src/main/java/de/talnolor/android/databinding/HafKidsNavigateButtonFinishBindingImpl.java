/*
 * Drives the finish button from a NavigateItemViewModel. setModel registers the model in
 * observable slot 0, so a change notice with field id 0 sets dirty bit 0x1. A later
 * executeBindings then sets the button's visibility from isDoneButtonVisible. Bit 0x2, set by
 * invalidateAll, also attaches the click callback, which calls onDoneClicked on the current model.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel;

public class HafKidsNavigateButtonFinishBindingImpl extends HafKidsNavigateButtonFinishBinding implements de.talnolor.android.binding.callback.ClickCallbackListener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1;
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  public HafKidsNavigateButtonFinishBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One mapped view: the root itself is the button TextView at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private HafKidsNavigateButtonFinishBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1 matches the single registration slot that setModel uses.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[0]
        );
    this.kidsNavigateButtonFinish.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new de.talnolor.android.binding.callback.ClickCallback(this, 1);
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
      setModel((NavigateItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable NavigateItemViewModel Model) {
    // Registers the new model in slot 0 before storing it, replacing any earlier registration
    // there, so field changes on this model reach onFieldChange.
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
      // Only field id 0 marks the binding dirty; any other field id returns false and triggers no
      // rebind.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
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
    int doneButtonVisibility = 0;
    // Example: isDoneButtonVisible true keeps 0 (View.VISIBLE). False, or a null model, gives
    // View.INVISIBLE, which hides the button but keeps its space in the layout.
    if ((dirtyFlags & 0x3L) != 0) {
      boolean doneButtonVisible = false;
      if (model != null) {
        doneButtonVisible = model.isDoneButtonVisible();
      }
      if (doneButtonVisible) {
        dirtyFlags |= 0x8L;
      }
      else {
        dirtyFlags |= 0x4L;
      }
      if (!doneButtonVisible) {
        doneButtonVisibility = View.INVISIBLE;
      }
    }
    // The listener is set only on a full rebind; model changes alone do not reattach it.
    if ((dirtyFlags & 0x2L) != 0) {
      this.kidsNavigateButtonFinish.setOnClickListener(mCallback2);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.kidsNavigateButtonFinish.setVisibility(doneButtonVisibility);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // model != null
    boolean modelJavaLangObjectNull = false;
    // model
    final NavigateItemViewModel model = mModel;

    modelJavaLangObjectNull = (model) != (null);
    // Clicks with no model are ignored.
    if (modelJavaLangObjectNull) {
      model.onDoneClicked();
    }
  }

}
