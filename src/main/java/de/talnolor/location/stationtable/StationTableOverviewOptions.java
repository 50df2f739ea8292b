/*
 * Builds the options overlay for the station table. It inflates its layout and wires two radio
 * pairs, countdown/times and line/chrono, plus a product filter bar. Two booleans hold the radio
 * state, and updateRadioButtons copies them onto the buttons. Product availability and selection
 * masks go straight to the ProductFilterBar, which owns the filter state. Each layout pass gives
 * the two buttons in each column a common width. When the overlay itself is shown or hidden, the
 * visibility callback switches accessibility of the content behind it.
 */
package de.talnolor.location.stationtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.talnolor.android.stationtable.R;
import de.talnolor.location.stationtable.view.ProductFilterBar;
import de.talnolor.utils.ViewUtils;

import talnolor.LineButtonCheckedChangeListener;
import talnolor.ChronoCheckedListener;
import talnolor.FeatureFlags;
import talnolor.ProductItemClickListener;
import talnolor.DispatchingResultListener;
import talnolor.HideOnRunAction;
import talnolor.ProductFilters;
import talnolor.ProductSelectionCallback;
import talnolor.StationTableCheckListener;
import talnolor.TimesCheckedListener;
import talnolor.TouchDispatcher;

/**
 * The only constructor takes a Context and an AttributeSet, so the view is meant to be inflated
 * from XML.
 */
public class StationTableOverviewOptions extends ConstraintLayout {
    public static final int DEFAULT_VALUE = 0;
    /**
     * State of the first pair: when updateRadioButtons runs, true checks countdownButton and
     * unchecks timesButton, and false does the reverse.
     */
    public boolean countdownSelected;
    public RadioButton countdownButton;
    public Callback callback;
    public RadioButton timesButton;

    public RadioButton lineButton;
    public RadioButton chronoButton;
    public ProductSelectionCallback selectionListener;
    /**
     * State of the second pair: true checks lineButton and false checks chronoButton, applied by
     * updateRadioButtons.
     */
    public boolean lineSelected;
    /**
     * Container of the product filter and its label; it may be missing from the layout, hence the
     * null check in setProductFilterVisibilty.
     */
    public View transportsLayout;

    /**
     * Manages the visibility of the complete product filter including optional label and surrounding paddings.
     *
     * @param show true to show the full product filter, false to hide it
     */
    public void setProductFilterVisibilty(boolean show) {
        if (transportsLayout != null) {
            ViewUtils.setVisible(transportsLayout, show);
        }
    }

    /**
     * Sets the visibility of the single product filter options.
     *
     * @param availableProducts A mask of the products that are available
     */
    public void setAvailableProducts(int availableProducts) {
        // The mask goes on with the station-board result use case. The bar rebuilds its buttons
        // for that mask, and a selection that was still the default stays the default.
        if (productFilterBar != null) {
            productFilterBar.setAvailableProducts(availableProducts, ProductFilters.ProductFilterUseCase.STB_RESULT);
        }
    }

    /**
     * Sets the active state of the single product filter options.
     *
     * @param selectedProducts A mask of the products that are selected
     */
    public void setSelectedProducts(final int selectedProducts) {
        // in case the requested selected products are the same,
        // ignore this call
        if (selectedProducts == productFilterBar.getSelectedProducts()) {
            // no changes needed
            return;
        }

        // set the actually selected products
        productFilterBar.setSelectedProducts(selectedProducts);
    }

    /**
     * The row's container is looked up again on every call instead of being cached in a field.
     */
    public void setCountdownVisibility(boolean showCountdown) {
        ViewUtils.setVisible(findViewById(R.id.opts_time_layout), showCountdown);
    }

    public void setGroupVisibilty(boolean showGroup) {
        ViewUtils.setVisible(findViewById(R.id.opts_grouping_layout), showGroup);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnSelectionChangedListener(ProductSelectionCallback listener) {
        selectionListener = listener;
    }

    /**
     * Looked up in the constructor, which registers listeners on it directly, so the inflated
     * layout must contain it.
     */
    public ProductFilterBar productFilterBar;

    public StationTableOverviewOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_stationtable_overview_options, this, true);

        // Eat touch events:
        View view = findViewById(R.id.opts_blackbg);
        // One listener instance serves both dark backgrounds. The second background may be absent
        // from the layout, so only that one is null-checked.
        OnTouchListener listener = new TouchDispatcher(0, this);
        view.setOnTouchListener(listener);
        view = findViewById(R.id.opts_blackbg2);
        if (view != null) {
            view.setOnTouchListener(listener);
        }

        // The four radio buttons and the filter bar are used directly below, so the layout must
        // provide them; transportsLayout may be null.
        countdownButton = findViewById(R.id.opts_countdown);
        timesButton = findViewById(R.id.opts_times);
        lineButton = findViewById(R.id.opts_line);
        chronoButton = findViewById(R.id.opts_chrono);
        transportsLayout = findViewById(R.id.opts_transports_layout);
        productFilterBar = findViewById(R.id.check_products_filter);

        // Listeners are attached before updateRadioButtons runs, so any check state that call
        // changes is reported to them.
        timesButton.setOnCheckedChangeListener(new TimesCheckedListener(1, this));
        countdownButton.setOnCheckedChangeListener(new StationTableCheckListener(this));
        chronoButton.setOnCheckedChangeListener(new ChronoCheckedListener(this));
        lineButton.setOnCheckedChangeListener(new LineButtonCheckedChangeListener(1, this));

        // ProductFilterBar calls a newly set listener at once with its current mask. Here that
        // mask is the default 0, so this listener fires once during construction.
        productFilterBar.setSelectionChangedListener(new DispatchingResultListener(1, this));
        // One shared click listener instance handles item clicks for the whole bar.
        productFilterBar.setOnItemClickListener(ProductItemClickListener.INSTANCE);

        updateRadioButtons();

        // A clickable view consumes touches that no child handles, so they stop at the overlay
        // instead of passing to views behind it.
        setClickable(true);

    }

    /**
     * Example: countdownSelected true and lineSelected false leave countdown and chrono checked,
     * and times and line unchecked.
     */
    public final void updateRadioButtons() {
        countdownButton.setChecked(countdownSelected);
        timesButton.setChecked(!countdownSelected);
        lineButton.setChecked(lineSelected);
        chronoButton.setChecked(!lineSelected);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Adjust width of radiobuttons
        final int maxwidth1 = Math.max(countdownButton.getMeasuredWidth(), lineButton.getWidth());
        // Both buttons in the first column take the larger width. For example, countdown measured
        // at 120 px and line at 90 px gives both 120 px. Countdown uses its measured width, and
        // line uses its width from the last layout.
        countdownButton.setWidth(maxwidth1);
        lineButton.setWidth(maxwidth1);

        // The second column gets the same treatment, timesButton paired with chronoButton.
        final int maxwidth2 = Math.max(timesButton.getMeasuredWidth(), chronoButton.getWidth());
        timesButton.setWidth(maxwidth2);
        chronoButton.setWidth(maxwidth2);

    }

    /**
     * Declares no methods; within this view the instance passed to setCallback is only stored.
     */
    public interface Callback {

    }

    /**
     * Set through setVisibilityCallback. While it is null, visibility changes leave the content's
     * accessibility untouched.
     */
    public VisibilityCallback visibilityCallback;

    public interface VisibilityCallback {

    }

    public void setVisibilityCallback(VisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes, so the check on
        // this view limits the reaction to the overlay itself. The registered callback must be a
        // HideOnRunAction, because the content view is reached through that cast.
        if (changedView == this && visibilityCallback != null) {
            // hide the content behind the options from accessibility while the options are shown
            ((HideOnRunAction) visibilityCallback).owner.contentView.setImportantForAccessibility(visibility == VISIBLE ? IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }
}
