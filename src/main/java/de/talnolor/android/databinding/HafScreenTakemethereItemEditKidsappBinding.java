/*
 * Declares the view references and the model and actions variables for the kids-app variant of the
 * take-me-there item edit layout, and offers static factories that inflate or bind that layout.
 * The inflate overloads all end in DataBindingUtil.inflate with the
 * haf_screen_takemethere_item_edit_kidsapp layout. The bind overloads go through the inherited
 * ViewDataBinding.bind with the same layout. The variables live in protected fields read by the
 * getters, while writing them goes through abstract setters that a concrete subclass must supply.
 */
package de.talnolor.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions;
import de.talnolor.ui.view.ErasableEditText;

public abstract class HafScreenTakemethereItemEditKidsappBinding extends ViewDataBinding {

  // variables
  @Bindable
  protected KidsAppTakeMeThereItemEditModel model;
  @Bindable
  protected TakeMeThereItemEditActions actions;

  @NonNull
  public final Button buttonDelete;
  @NonNull
  public final Button buttonSave;
  @NonNull
  public final TextView buttonTakemethereLocation;
  @NonNull
  public final ErasableEditText inputTakemethereName;
  @NonNull
  public final ImageView kidsappAvatarEditIcon;
  @NonNull
  public final ImageView kidsappAvatarIcon;
  @NonNull
  public final LinearLayout kidsappCurrPosLabelContainer;
  @NonNull
  public final FrameLayout layoutAvatar;

  /**
   * localFieldCount tells the base class how many observable objects the subclass may register.
   * Each view argument is stored unchanged in its matching field.
   */
  protected HafScreenTakemethereItemEditKidsappBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button buttonDelete, Button buttonSave, TextView buttonTakemethereLocation, ErasableEditText inputTakemethereName, ImageView kidsappAvatarEditIcon, ImageView kidsappAvatarIcon, LinearLayout kidsappCurrPosLabelContainer, FrameLayout layoutAvatar) {
    super(bindingComponent, root, localFieldCount);
    this.buttonDelete = buttonDelete;
    this.buttonSave = buttonSave;
    this.buttonTakemethereLocation = buttonTakemethereLocation;
    this.inputTakemethereName = inputTakemethereName;
    this.kidsappAvatarEditIcon = kidsappAvatarEditIcon;
    this.kidsappAvatarIcon = kidsappAvatarIcon;
    this.kidsappCurrPosLabelContainer = kidsappCurrPosLabelContainer;
    this.layoutAvatar = layoutAvatar;
  }
  @Nullable
  public KidsAppTakeMeThereItemEditModel getModel() {
    return model;
  }

  @Nullable
  public TakeMeThereItemEditActions getActions() {
    return actions;
  }

  /**
   * The getters above only read the protected fields, so a value becomes visible through them only
   * once the subclass setter assigns it.
   */
  public abstract void setModel(@Nullable KidsAppTakeMeThereItemEditModel Model);
  public abstract void setActions(@Nullable TakeMeThereItemEditActions Actions);

  /**
   * Uses the app-wide default DataBindingComponent, which is null when none has been set.
   */
  @NonNull
  public static HafScreenTakemethereItemEditKidsappBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HafScreenTakemethereItemEditKidsappBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, a non-null root still supplies layout params, but the inflated view
    // is not added to it.
    return DataBindingUtil.<HafScreenTakemethereItemEditKidsappBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_screen_takemethere_item_edit_kidsapp, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static HafScreenTakemethereItemEditKidsappBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HafScreenTakemethereItemEditKidsappBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Passes no parent, so the view is inflated detached and without parent layout params.
    return DataBindingUtil.<HafScreenTakemethereItemEditKidsappBinding>inflate(inflater, de.talnolor.android.pkp.R.layout.haf_screen_takemethere_item_edit_kidsapp, null, false, bindingComponent);
  }
  public static HafScreenTakemethereItemEditKidsappBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static HafScreenTakemethereItemEditKidsappBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from this layout; the cast relies on the binding created for
    // that layout id.
    return (HafScreenTakemethereItemEditKidsappBinding)bind(bindingComponent, view, R.layout.haf_screen_takemethere_item_edit_kidsapp);
  }
}
