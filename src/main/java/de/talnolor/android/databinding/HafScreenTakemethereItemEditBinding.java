/*
 * Declares the typed binding for the item-edit layout. It exposes eight child views as public
 * final fields, plus a bindable TakeMeThereItemEditModel and TakeMeThereItemEditActions. The view
 * fields are assigned once in the constructor from the views the subclass passes in. The two
 * variables are set through abstract setters the subclass implements and are read back through
 * plain getters. Static inflate and bind overloads point at the same layout resource and cast the
 * result to this type, and those without a component use DataBindingUtil.getDefaultComponent().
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel;

public abstract class HafScreenTakemethereItemEditBinding extends ViewDataBinding {
  /**
   * Like the other view fields, this is final and assigned once from a constructor argument, so it
   * refers to the same view for the binding's lifetime.
   */
  @NonNull
  public final ImageButton buttonCurrentPosition;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final TextView buttonTakemethereLocation;

  @NonNull
  public final Button buttonTakemetherePickCustomicon;

  @NonNull
  public final FrameLayout fragmentMap;

  @NonNull
  public final ImageView imageviewTakemethereCustomicon;

  @NonNull
  public final EditText inputTakemethereName;

  /**
   * Null until setModel runs; getModel returns the field unchanged.
   */
  @Bindable
  protected TakeMeThereItemEditModel mModel;

  /**
   * Independent of mModel: in this class, setting one never touches the other, and it is null
   * until setActions runs.
   */
  @Bindable
  protected TakeMeThereItemEditActions mActions;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and each view argument is stored in the
   * field of the same name.
   */
  protected HafScreenTakemethereItemEditBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageButton buttonCurrentPosition, Button buttonDelete, Button buttonSave,
      TextView buttonTakemethereLocation, Button buttonTakemetherePickCustomicon, FrameLayout fragmentMap,
      ImageView imageviewTakemethereCustomicon, EditText inputTakemethereName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCurrentPosition = buttonCurrentPosition;
    this.buttonDelete = buttonDelete;
    this.buttonSave = buttonSave;
    this.buttonTakemethereLocation = buttonTakemethereLocation;
    this.buttonTakemetherePickCustomicon = buttonTakemetherePickCustomicon;
    this.fragmentMap = fragmentMap;
    this.imageviewTakemethereCustomicon = imageviewTakemethereCustomicon;
    this.inputTakemethereName = inputTakemethereName;
  }

  /**
   * Abstract so the subclass decides how a new model leads to view updates.
   */
  public abstract void setModel(@Nullable TakeMeThereItemEditModel model);

  @Nullable
  public TakeMeThereItemEditModel getModel() {
    return mModel;
  }

  /**
   * Abstract for the same reason as setModel; getActions only returns the stored field.
   */
  public abstract void setActions(@Nullable TakeMeThereItemEditActions actions);

  @Nullable
  public TakeMeThereItemEditActions getActions() {
    return mActions;
  }

  @NonNull
  public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, then follows the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (HafScreenTakemethereItemEditBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_screen_takemethere_item_edit, root, attachToRoot, component);
  }

  @NonNull
  public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attaching, so the caller must add the root view to a
    // hierarchy.
    return (HafScreenTakemethereItemEditBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.haf_screen_takemethere_item_edit, null, false, component);
  }

  public static HafScreenTakemethereItemEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HafScreenTakemethereItemEditBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds an existing view instead of inflating one; the view must come from this layout for the
    // cast to hold.
    return (HafScreenTakemethereItemEditBinding)bind(component, view, R.layout.haf_screen_takemethere_item_edit);
  }
}
