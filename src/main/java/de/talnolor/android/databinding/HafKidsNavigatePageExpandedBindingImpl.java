/*
 * Keeps the expanded navigation page's views in step with a NavigateItemViewModel through
 * dirty-bit bookkeeping. setModel and the model's property-change callbacks set bits in
 * mDirtyFlags and request a rebind. Later, executeBindings snapshots and clears those bits under
 * the object lock, and for each view it re-reads only the getters whose mask meets the snapshot.
 * Bit 0x4000 marks a full refresh, and only that bit attaches the four click listeners; their ids
 * route taps through _internalCallbackOnClick back into the model. An included finish-button
 * binding gets the same model and lifecycle owner, and is invalidated and executed along with this
 * one.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import de.talnolor.android.binding.callback.BindingClickHandler;
import de.talnolor.android.binding.callback.BindingClickListener;
import de.talnolor.android.pkp.R;
import de.talnolor.data.Product;
import de.talnolor.ui.adapter.base.BaseDataBindingAdapter;

/**
 * BindingClickListener instances built with this handler and an int id forward each click to
 * _internalCallbackOnClick with that id.
 */
public class HafKidsNavigatePageExpandedBindingImpl extends HafKidsNavigatePageExpandedBinding implements BindingClickHandler {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seventeen binding slots. The view in slot 0 contains one included layout, and that layout's
    // binding is placed in slot 13.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    sIncludes.setIncludes(0, 
        new String[] {"haf_kids_navigate_button_finish"},
        new int[] {13},
        new int[] {R.layout.haf_kids_navigate_button_finish});
    // These views have ids but no binding expressions. They take slots 14 to 16 so mapBindings can
    // still find them for the abstract class's fields.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.kidsapp_navigate_container_view, 14);
    sViewsWithIds.put(R.id.kids_navigate_image_decor, 15);
    sViewsWithIds.put(R.id.kids_navigate_bottom_background, 16);
  }
  @Nullable
  private final de.talnolor.android.databinding.HafKidsNavigateButtonFinishBinding mboundView1;
  @Nullable
  private final android.view.View.OnClickListener mCallback2;
  @Nullable
  private final android.view.View.OnClickListener mCallback7;
  @Nullable
  private final android.view.View.OnClickListener mCallback6;
  @Nullable
  private final android.view.View.OnClickListener mCallback3;
  /**
   * Holds one bit per observed input plus bit 14 for a full refresh. It starts with every bit set,
   * but the constructor's invalidateAll replaces that with 0x4000 before any binding runs.
   */
  private long mDirtyFlags = -1L;

  public HafKidsNavigatePageExpandedBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root hierarchy once and fills a 17-slot array using the include table
    // and the id table above. The private constructor then casts each slot to its view type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private HafKidsNavigatePageExpandedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 covers the model alone, registered at local id 0. Slot order
    // differs from field order: for example, slot 9 is the additional-info text and slot 14 is the
    // constraint container.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[9]
        , (android.view.View) bindings[16]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.support.v7.widget.RecyclerView) bindings[10]
        , (android.widget.Button) bindings[7]
        , (de.talnolor.ui.view.ProductSignetView) bindings[5]
        , (android.widget.FrameLayout) bindings[0]
        , (android.support.v4.widget.NestedScrollView) bindings[1]
        , (android.support.constraint.ConstraintLayout) bindings[14]
        );
    // Clears the tag each bound view carried so mapBindings could locate it; after this the views
    // carry no tag.
    this.kidsNavigateAdditionalInfos.setTag(null);
    this.kidsNavigateButtonLeft.setTag(null);
    this.kidsNavigateButtonRight.setTag(null);
    this.kidsNavigateDuration.setTag(null);
    this.kidsNavigateExpandIndicator.setTag(null);
    this.kidsNavigateHeaderIcon.setTag(null);
    this.kidsNavigateInstruction.setTag(null);
    this.kidsNavigateStationName.setTag(null);
    this.kidsNavigateStopList.setTag(null);
    this.kidsNavigateStopsButton.setTag(null);
    this.kidsNavigationHeaderSignet.setTag(null);
    this.kidsappNavigateContainerFab.setTag(null);
    this.kidsappNavigateContainerScrollView.setTag(null);
    // Slot 13 holds the included finish-button binding. setContainedBinding links it to this
    // binding as its container.
    this.mboundView1 = (de.talnolor.android.databinding.HafKidsNavigateButtonFinishBinding) bindings[13];
    setContainedBinding(this.mboundView1);
    // Stores this binding on the root view so later bind calls for the same view can find it.
    setRootTag(root);
    // listeners
    mCallback2 = new BindingClickListener(this, 2);
    mCallback7 = new BindingClickListener(this, 3);
    mCallback6 = new BindingClickListener(this, 1);
    mCallback3 = new BindingClickListener(this, 4);
    // Requests a full refresh, so the first executeBindings reads every getter and attaches the
    // click listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing replaces any pending bits with the single full-refresh bit.
        // Every mask in executeBindings contains 0x4000, so no view is skipped.
        mDirtyFlags = 0x4000L;
    }
    // The included binding is invalidated as well, then a rebind of this binding is scheduled.
    mboundView1.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Work is pending if this binding has any dirty bit or the included binding still has its own.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (mboundView1.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 13 is accepted, and it is routed to setModel. Any other id returns false,
    // so the caller learns the variable does not belong to this layout.
    if (13 == variableId) {
        setModel((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model) {
    // Registers the new model as observable local field 0, which drops the registration on any
    // previous model. The model's property changes then arrive in onFieldChange with local id 0.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
        // Bit 0x1 is in every view mask, so replacing the model refreshes all model-driven views.
        // It does not reattach the click listeners, which need 0x4000.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  @Override
  public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwards the owner to the included binding so both follow the same lifecycle.
    mboundView1.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0, registered by setModel, is the only registration; any other id reports no
    // change.
    switch (localFieldId) {
        case 0 :
            return onModelFieldChange((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Maps each property id reported by the model to one dirty bit. fieldId 0, used when all
   * properties change, sets the same 0x1 bit as a new model. Returning true makes the base class
   * schedule a rebind, while unknown ids return false and cause none. Example: fieldId 32 sets
   * 0x400, and only the duration-text mask 0x4401 then matches.
   */
  private boolean onModelFieldChange(de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            return true;
        }
    }
    else if (fieldId == 79) {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            return true;
        }
    }
    else if (fieldId == 30) {
        synchronized(this) {
                mDirtyFlags |= 0x4L;
            return true;
        }
    }
    else if (fieldId == 83) {
        synchronized(this) {
                mDirtyFlags |= 0x8L;
            return true;
        }
    }
    else if (fieldId == 90) {
        synchronized(this) {
                mDirtyFlags |= 0x10L;
            return true;
        }
    }
    else if (fieldId == 25) {
        synchronized(this) {
                mDirtyFlags |= 0x20L;
            return true;
        }
    }
    else if (fieldId == 72) {
        synchronized(this) {
                mDirtyFlags |= 0x40L;
            return true;
        }
    }
    else if (fieldId == 26) {
        synchronized(this) {
                mDirtyFlags |= 0x80L;
            return true;
        }
    }
    else if (fieldId == 78) {
        synchronized(this) {
                mDirtyFlags |= 0x100L;
            return true;
        }
    }
    else if (fieldId == 56) {
        synchronized(this) {
                mDirtyFlags |= 0x200L;
            return true;
        }
    }
    else if (fieldId == 32) {
        synchronized(this) {
                mDirtyFlags |= 0x400L;
            return true;
        }
    }
    else if (fieldId == 54) {
        synchronized(this) {
                mDirtyFlags |= 0x800L;
            return true;
        }
    }
    else if (fieldId == 5) {
        synchronized(this) {
                mDirtyFlags |= 0x1000L;
            return true;
        }
    }
    else if (fieldId == 39) {
        synchronized(this) {
                mDirtyFlags |= 0x2000L;
            return true;
        }
    }
    // The details adapter and both page-availability flags have no bit here, so no single property
    // change refreshes them.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags under the lock. Bits set by a change arriving during this pass
    // are then kept for the next pass instead of being wiped.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // One model reference is used for the whole pass, including the included binding below.
    de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;
    // Locals start at defaults. With a null model, the texts, image, product and adapter stay null
    // and the booleans stay false, which hides every flagged view.
    int model0Visibility = 0;
    java.lang.CharSequence model1AdditionalText = null;
    java.lang.CharSequence model2InstructionText = null;
    boolean model5IsDurationTextVisible = false;
    int model6Visibility = 0;
    java.lang.CharSequence model7StationButtonText = null;
    Drawable model8MainImage = null;
    boolean model9IsNextPageAvailable = false;
    int model10Visibility = 0;
    java.lang.CharSequence model12StationName = null;
    Product model13SignetProduct = null;
    java.lang.CharSequence model14DurationText = null;
    boolean model15IsExpanded = false;
    boolean modelNotExpanded = false;
    int model16Visibility = 0;
    boolean model17IsAdditionalTextVisible = false;
    boolean model18IsProductSignetVisible = false;
    boolean model19IsMainImageVisible = false;
    BaseDataBindingAdapter modelDetailsAdapter = null;
    boolean model21IsPreviousPageAvailable = false;
    boolean model22IsStationButtonVisible = false;
    int mainImageVisibility = 0;
    int stationButtonVisibility = 0;
    int previousPageVisibility = 0;
    int nextPageVisibility = 0;

    // 0x7fff covers bits 0 to 14, every input bit; each read below is still gated by its own mask.
    if ((dirtyFlags & 0x7fffL) != 0) {

            // Each mask is the property's own bit plus 0x1 (new model) and 0x4000 (full refresh):
            // 0x4401 = 0x4000 | 0x400 | 0x1.
            if ((dirtyFlags & 0x4401L) != 0) {
                model14DurationText = ((model != null) ? model.getDurationText() : null);
            }
        if((dirtyFlags & 0x4801L) != 0) {

                if (model != null) {
                    // read model.isDurationTextVisible()
                    model5IsDurationTextVisible = model.isDurationTextVisible();
                }
            if((dirtyFlags & 0x4801L) != 0) {
                if(model5IsDurationTextVisible) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }


                // 0 is View.VISIBLE and 8 is View.GONE, so a hidden duration frees its space in
                // the layout.
                model6Visibility = ((model5IsDurationTextVisible) ? (0) : (8));
        }

            if ((dirtyFlags & 0x4201L) != 0) {
                model7StationButtonText = ((model != null) ? model.getStationButtonText() : null);
            }
            if ((dirtyFlags & 0x4009L) != 0) {
                model12StationName = ((model != null) ? model.getStationName() : null);
            }

            if ((dirtyFlags & 0x4081L) != 0) {
                model13SignetProduct = ((model != null) ? model.getSignetProduct() : null);
            }
            if ((dirtyFlags & 0x4005L) != 0) {
                model2InstructionText = ((model != null) ? model.getInstructionText() : null);
            }

            if ((dirtyFlags & 0x4003L) != 0) {
                if (model != null) {
                    // read model.isExpanded()
                    model15IsExpanded = model.isExpanded();
                }
                modelNotExpanded = (!model15IsExpanded);
                if((dirtyFlags & 0x4003L) != 0) {
                    if(modelNotExpanded) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                // The test is inverted compared with the others: a model that is not expanded
                // makes the scroll view GONE (8), otherwise it is VISIBLE (0). A null model also
                // counts as not expanded.
                model16Visibility = ((modelNotExpanded) ? (8) : (0));
            }
        if((dirtyFlags & 0x5001L) != 0) {

                if (model != null) {
                    // read model.getAdditionalText()
                    model1AdditionalText = model.getAdditionalText();
                }
        }
        if((dirtyFlags & 0x6001L) != 0) {

                if (model != null) {
                    // read model.isAdditionalTextVisible()
                    model17IsAdditionalTextVisible = model.isAdditionalTextVisible();
                }
            if((dirtyFlags & 0x6001L) != 0) {
                if(model17IsAdditionalTextVisible) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }


                model10Visibility = ((model17IsAdditionalTextVisible) ? (0) : (8));
        }
            if ((dirtyFlags & 0x4011L) != 0) {
                model8MainImage = ((model != null) ? model.getMainImage() : null);
            }

            if ((dirtyFlags & 0x4041L) != 0) {
                if (model != null) {
                    // read model.isProductSignetVisible()
                    model18IsProductSignetVisible = model.isProductSignetVisible();
                }
                if((dirtyFlags & 0x4041L) != 0) {
                    if(model18IsProductSignetVisible) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                model0Visibility = ((model18IsProductSignetVisible) ? (0) : (8));
            }

            if ((dirtyFlags & 0x4021L) != 0) {
                if (model != null) {
                    // read model.isMainImageVisible()
                    model19IsMainImageVisible = model.isMainImageVisible();
                }
                if((dirtyFlags & 0x4021L) != 0) {
                    if(model19IsMainImageVisible) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                mainImageVisibility = ((model19IsMainImageVisible) ? (0) : (8));
            }
            if ((dirtyFlags & 0x4101L) != 0) {
                if (model != null) {
                    // read model.isStationButtonVisible()
                    model22IsStationButtonVisible = model.isStationButtonVisible();
                }
                if((dirtyFlags & 0x4101L) != 0) {
                    if(model22IsStationButtonVisible) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                stationButtonVisibility = ((model22IsStationButtonVisible) ? (0) : (8));
            }
            // Only 0x1 or 0x4000 select this block, so the adapter and page arrows change only
            // when the model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x4001L) != 0) {
                if (model != null) {
                    // read model.getDetailsAdapter()
                    modelDetailsAdapter = model.getDetailsAdapter();
                    // read model.isNextPageAvailable()
                    model9IsNextPageAvailable = model.isNextPageAvailable();
                    // read model.isPreviousPageAvailable()
                    model21IsPreviousPageAvailable = model.isPreviousPageAvailable();
                }
                if((dirtyFlags & 0x4001L) != 0) {
                    if(model21IsPreviousPageAvailable) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if((dirtyFlags & 0x4001L) != 0) {
                    if(model9IsNextPageAvailable) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                // Page arrows use 4 (View.INVISIBLE) instead of GONE, so they keep their space
                // when one side has no page and the layout around them does not shift.
                previousPageVisibility = ((model21IsPreviousPageAvailable) ? (0) : (4));
                nextPageVisibility = ((model9IsNextPageAvailable) ? (0) : (4));
        }

    }
        // Writes run only for views whose mask meets the snapshot. For example, a
        // duration-visibility change (0x800) skips this text write and runs only the setVisibility
        // below.
        if ((dirtyFlags & 0x4401L) != 0) {

                    // model.durationText
                    TextViewBindingAdapter.setText(this.kidsNavigateDuration, model14DurationText);
        }
        if((dirtyFlags & 0x4801L) != 0) {

                this.kidsNavigateDuration.setVisibility(model6Visibility);
        }
        if ((dirtyFlags & 0x4201L) != 0) {

                    // model.stationButtonText
                    TextViewBindingAdapter.setText(this.kidsNavigateStopsButton, model7StationButtonText);
        }
        if ((dirtyFlags & 0x4003L) != 0) {

                this.kidsappNavigateContainerScrollView.setVisibility(model16Visibility);
        }
        if ((dirtyFlags & 0x4011L) != 0) {

                    // model.mainImage
                    ImageViewBindingAdapter.setImageDrawable(this.kidsNavigateHeaderIcon, model8MainImage);
        }
        if ((dirtyFlags & 0x4021L) != 0) {

                this.kidsNavigateHeaderIcon.setVisibility(mainImageVisibility);
        }
        if ((dirtyFlags & 0x4005L) != 0) {

                    // model.instructionText
                    TextViewBindingAdapter.setText(this.kidsNavigateInstruction, model2InstructionText);
        }

            if ((dirtyFlags & 0x4009L) != 0) {

                    // model.stationName
                    TextViewBindingAdapter.setText(this.kidsNavigateStationName, model12StationName);
            }
        if ((dirtyFlags & 0x5001L) != 0) {

                    // model.additionalText
                    TextViewBindingAdapter.setText(this.kidsNavigateAdditionalInfos, model1AdditionalText);
        }
        if ((dirtyFlags & 0x6001L) != 0) {

                this.kidsNavigateAdditionalInfos.setVisibility(model10Visibility);
        }
        if ((dirtyFlags & 0x4081L) != 0) {

                    // model.signetProduct
                    this.kidsNavigationHeaderSignet.setProduct(model13SignetProduct);
        }

            if ((dirtyFlags & 0x4041L) != 0) {

                    this.kidsNavigationHeaderSignet.setVisibility(model0Visibility);
            }
            if ((dirtyFlags & 0x4101L) != 0) {

                    // The expand indicator and the stops button share one visibility, taken from
                    // isStationButtonVisible.
                    this.kidsNavigateExpandIndicator.setVisibility(stationButtonVisibility);
                    this.kidsNavigateStopsButton.setVisibility(stationButtonVisibility);
            }
            if ((dirtyFlags & 0x4001L) != 0) {

                    // model.previousPageAvailable ? 0 : 4
                    this.kidsNavigateButtonLeft.setVisibility(previousPageVisibility);
                    // model.nextPageAvailable ? 0 : 4
                    this.kidsNavigateButtonRight.setVisibility(nextPageVisibility);
            }
            if ((dirtyFlags & 0x4001L) != 0) {

                    this.kidsNavigateStopList.setAdapter(modelDetailsAdapter);
                    // The included binding receives the same model before executeBindingsOn below
                    // runs it, so both bind one model in the same pass.
                    this.mboundView1.setModel(model);
            }
        // Listeners are attached only on a full refresh. They look up mModel at click time, so
        // they stay valid when the model is later replaced.
        if ((dirtyFlags & 0x4000L) != 0) {

                this.kidsNavigateButtonLeft.setOnClickListener(mCallback7);
                this.kidsNavigateButtonRight.setOnClickListener(mCallback3);
                this.kidsNavigateExpandIndicator.setOnClickListener(mCallback6);
                this.kidsNavigateStopsButton.setOnClickListener(mCallback2);
        }
        // Runs the included binding's pending work after this binding's own updates, so its
        // setModel above takes effect in this pass.
        executeBindingsOn(mboundView1);
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // Ids 2 (stops button) and 1 (expand indicator) both call onExpandClicked; 3 and 4 move to the
    // previous and next page. Each case reads mModel at click time, so a tap while no model is set
    // does nothing.
    switch(sourceId) {
      case 2: {

        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;
        boolean modelNonNull = (model) != (null);
        if (modelNonNull) {




            model.onExpandClicked();
        }
        break;
      }
      case 3: {

        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;
        boolean modelNonNull = (model) != (null);
        if (modelNonNull) {




            model.onPreviousPageClicked();
        }
        break;
      }
      case 1: {

        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;
        boolean modelNonNull = (model) != (null);
        if (modelNonNull) {




            model.onExpandClicked();
        }
        break;
      }
      case 4: {

        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;
        boolean modelNonNull = (model) != (null);
        if (modelNonNull) {




            model.onNextPageClicked();
        }
        break;
      }
    }
  }
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): model.expanded
      flag 2 (0x4L): model.instructionText
      flag 3 (0x8L): model.stationName
      flag 4 (0x10L): model.mainImage
      flag 5 (0x20L): model.mainImageVisible
      flag 6 (0x40L): model.productSignetVisible
      flag 7 (0x80L): model.signetProduct
      flag 8 (0x100L): model.stationButtonVisible
      flag 9 (0x200L): model.stationButtonText
      flag 10 (0x400L): model.durationText
      flag 11 (0x800L): model.durationTextVisible
      flag 12 (0x1000L): model.additionalText
      flag 13 (0x2000L): model.additionalTextVisible
      flag 14 (0x4000L): null
      flag 15 (0x8000L): model.stationButtonVisible ? 0 : 8
      flag 16 (0x10000L): model.stationButtonVisible ? 0 : 8
      flag 17 (0x20000L): model.mainImageVisible ? 0 : 8
      flag 18 (0x40000L): model.mainImageVisible ? 0 : 8
      flag 19 (0x80000L): model.additionalTextVisible ? 0 : 8
      flag 20 (0x100000L): model.additionalTextVisible ? 0 : 8
      flag 21 (0x200000L): !model.expanded ? 8 : 0
      flag 22 (0x400000L): !model.expanded ? 8 : 0
      flag 23 (0x800000L): model.previousPageAvailable ? 0 : 4
      flag 24 (0x1000000L): model.previousPageAvailable ? 0 : 4
      flag 25 (0x2000000L): model.productSignetVisible ? 0 : 8
      flag 26 (0x4000000L): model.productSignetVisible ? 0 : 8
      flag 27 (0x8000000L): model.nextPageAvailable ? 0 : 4
      flag 28 (0x10000000L): model.nextPageAvailable ? 0 : 4
      flag 29 (0x20000000L): model.durationTextVisible ? 0 : 8
      flag 30 (0x40000000L): model.durationTextVisible ? 0 : 8
    flag mapping end*/
}
