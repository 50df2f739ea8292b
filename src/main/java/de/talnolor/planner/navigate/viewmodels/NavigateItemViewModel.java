package de.talnolor.planner.navigate.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import de.talnolor.data.JourneyLeg;
import de.talnolor.data.Product;
import de.talnolor.ui.adapter.base.BaseDataBindingAdapter;

import java.util.List;

/**
 * The NavigateItemViewModel is the base view model for all navigate items.
 * <p>
 * The layouts show their content directly by data binding. Click handling is forwarded
 * to the click listener set via {@link #setOnClickListener}.
 * <p>
 * Subclasses provide additional texts and images.
 * <p>
 * The visibility of the layout content is handled inside the
 * ViewModel via isXxxVisible methods.
 */

public abstract class NavigateItemViewModel extends BaseObservable {
    /**
     * A null field means its view is hidden; each isXxxVisible getter tests only for null, unless
     * it is overridden.
     */
    @Nullable protected Drawable mainImage = null;

    @Nullable protected CharSequence stationName = null;

    @Nullable protected CharSequence instructionText = null;

    @Nullable protected CharSequence afterStationText = null;

    @Nullable protected CharSequence alternativeButtonSignets = null;

    @Nullable protected CharSequence additionalText = null;

    @Nullable protected CharSequence durationText = null;

    @Nullable protected CharSequence stationButtonText = null;

    @Nullable protected Product signetProduct = null;

    /**
     * Changed only through setExpanded, which calls notifyChange so that every bound property is
     * refreshed.
     */
    protected boolean expanded = false;

    /**
     * An optional adapter for the details of the item
     */
    @Nullable protected BaseDataBindingAdapter detailsAdapter = null;

    private boolean previousPageAvailable = false;
    private boolean nextPageAvailable = false;
    private boolean doneButtonVisible = false;

    /**
     * May stay null; every click handler checks for null first, so clicks before a listener is set
     * are dropped.
     */
    private
    @Nullable OnNavigateItemClickListener clickListener = null;

    /**
     * Sets the listener informed about clicks on this item.
     */
    public void setOnClickListener(OnNavigateItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Bindable
    @Nullable
    public Drawable getMainImage() {
        return mainImage;
    }

    @Bindable
    @Nullable
    public CharSequence getStationName() {
        return stationName;
    }

    @Bindable
    @Nullable
    public CharSequence getInstructionText() {
        return instructionText;
    }

    @Bindable
    @Nullable
    public CharSequence getAfterStationText() {
        return afterStationText;
    }

    @Bindable
    @Nullable
    public CharSequence getAlternativeButtonSignets() {
        return alternativeButtonSignets;
    }

    @Bindable
    @Nullable
    public CharSequence getAdditionalText() {
        return additionalText;
    }

    @Bindable
    @Nullable
    public CharSequence getDurationText() {
        return durationText;
    }

    @Bindable
    @Nullable
    public Product getSignetProduct() {
        return signetProduct;
    }

    @Bindable
    @Nullable
    public CharSequence getStationButtonText() {
        return stationButtonText;
    }

    @Bindable
    public boolean isMainImageVisible() {
        return (mainImage != null);
    }

    @Bindable
    public boolean isStationNameVisible() {
        return (stationName != null);
    }

    @Bindable
    public boolean isInstructionTextVisible() {
        return (instructionText != null);
    }

    @Bindable
    public boolean isAfterStationTextVisible() {
        return (afterStationText != null);
    }

    @Bindable
    public boolean isAlternativeButtonVisible() {
        // An empty signet text counts as hidden, so an alternatives button with no signets is not
        // shown.
        return (alternativeButtonSignets != null && alternativeButtonSignets.length() > 0);
    }

    @Bindable
    public boolean isAdditionalTextVisible() {
        return (additionalText != null);
    }

    @Bindable
    public boolean isDurationTextVisible() {
        return (durationText != null);
    }

    @Bindable
    public boolean isProductSignetVisible() {
        return (signetProduct != null);
    }

    @Bindable
    public boolean isStationButtonVisible() {
        return (stationButtonText != null);
    }

    @Bindable
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // notifyChange refreshes all bindings, not just the expanded flag.
        notifyChange();
    }

    @Nullable
    public BaseDataBindingAdapter getDetailsAdapter() {
        return detailsAdapter;
    }

    /**
     * The page and done flags are not bindable and raise no change notification, so they must be
     * set before binding.
     */
    public boolean isPreviousPageAvailable() {
        return previousPageAvailable;
    }

    public void setPreviousPageAvailable(boolean previousPageAvailable) {
        this.previousPageAvailable = previousPageAvailable;
    }

    public boolean isNextPageAvailable() {
        return nextPageAvailable;
    }

    public void setNextPageAvailable(boolean nextPageAvailable) {
        this.nextPageAvailable = nextPageAvailable;
    }

    public boolean isDoneButtonVisible() {
        return doneButtonVisible;
    }

    public void setDoneButtonVisible(boolean doneButtonVisible) {
        this.doneButtonVisible = doneButtonVisible;
    }

    /**
     * Handles expand toggling
     * <p>
     * The clickListener is informed with the current expansion state.
     */
    public void onExpandClicked() {
        if (clickListener != null) {
            clickListener.onExpandToggled(expanded);
        }
    }

    /**
     * Handles alternative button clicks.
     * <p>
     * The clickListener is informed with the available alternatives.
     */
    public void onShowAlternativesClicked() {
        if (clickListener != null) {
            // The alternatives are computed at click time, so they reflect the data current at
            // that moment.
            clickListener.onShowAlternatives(getAlternatives());
        }
    }


    /**
     * Handles previous button clicks.
     * <p/>
     * If the user requests to see the previous item, the callback is informed.
     */
    public void onPreviousPageClicked() {
        if (clickListener != null) {
            clickListener.onPreviousPage();
        }
    }

    /**
     * Handles next button clicks.
     * <p/>
     * If the user requests to see the next item, the callback is informed.
     */
    public void onNextPageClicked() {
        if (clickListener != null) {
            clickListener.onNextPage();
        }
    }

    /**
     * Handles done button clicks.
     * <p/>
     * If the user requests to close detailed view, the callback is informed.
     */
    public void onDoneClicked() {
        if (clickListener != null) {
            clickListener.onDone();
        }
    }


    /**
     * Method is called if a user requests alternatives in alternative button click.
     * <p>
     * Override this in subclasses (used in {@link EnterProductItemViewModel})
     * and return the alternatives.
     *
     * @return Null means no alternatives available, otherwise (existing) alternatives.
     */
    @Nullable
    protected List<JourneyLeg> getAlternatives() {
        // The default of null means there are no alternatives.
        return null;
    }

    /**
     * Updates the ViewModel on new navigate data.
     * <p>
     * Override this in subclasses to update associated data.
     */
    @UiThread
    public void onUpdateNavigateData() {
    }

}
