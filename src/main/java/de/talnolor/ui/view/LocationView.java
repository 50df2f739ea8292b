/*
 * Shows one location as a list cell. It inflates the cell layout into itself, applies styled
 * attributes, and keeps the title, subtitle, icon and favourite/direction area in sync with a
 * LocationItemViewModel through LiveData observers. The observers are registered with the view
 * tree's lifecycle owner while the view is attached, and removed on detach or when the model
 * changes; lifecycleOwner marks whether they are registered. Each title or favourite change
 * rebuilds an accessibility description joining the title, distance and favourite state, the
 * product names from LocationProductsView, and the optional locationInfo description.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.BaseListAdapter;
import talnolor.BaseItemList;
import talnolor.FavoriteStatusCallback;
import talnolor.LocationItemViewModel;

/**
 * View with a cell layout containing location name, product and message icons, favorite icon and
 * distance/direction information.
 */
public class LocationView extends ConstraintLayout {

    public ImageView locationIcon;
    public TextView titleView;
    public TextView subtitleView;

    public LocationProductsView productsView;
    public Space productSpacer;
    public CustomListView headerIconList;
    public ImageView nextIcon;
    public FavoriteAndDistanceView favoriteView;
    public CustomListView headerMessageList;
    public CustomListView footerMessageList;
    public View dividerBottom;

    public ImageButton closeButton;

    /**
     * Optional extra content. When set it must be a BaseItemList, whose description is appended to
     * the content description.
     */
    public BaseListAdapter locationInfo;
    /**
     * When true, the content description is only the title.
     */
    public boolean skipDescription;

    public LocationItemViewModel viewModel;

    /**
     * Owner the observers are currently registered with; null means nothing is registered.
     */
    public LifecycleOwner lifecycleOwner;

    /**
     * The observers live in final fields so that unbindViewModel can remove the same instances it
     * registered. The title is the start of the content description, so the description is rebuilt
     * on every title change.
     */
    public final Observer<CharSequence> nameObserver = name -> {
        titleView.setText(name);
        updateContentDescription();
    };

    public final Observer<CharSequence> subtitleObserver = subtitle -> subtitleView.setText(subtitle);
    public final Observer<Drawable> iconObserver = drawable -> {
        if (locationIcon != null) {
            locationIcon.setImageDrawable(drawable);
        }
    };

    /**
     * The favourite value itself is ignored, and the whole favourite/direction area is recomputed
     * from the model.
     */
    public final Observer<Boolean> favoriteObserver = isVisible -> updateFavoriteState();

    public LocationView(Context context) {
        super(context);
        // With no attributes, the layout's own defaults stay in place.
        initViews(null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public final void initViews(AttributeSet attrs) {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the cell's children are added directly to this
        // ConstraintLayout.
        final View layout = mInflater.inflate(R.layout.haf_location_cell, this, true);

        locationIcon = layout.findViewById(R.id.image_location_icon);
        titleView = layout.findViewById(R.id.text_location_name);
        subtitleView = layout.findViewById(R.id.text_location_subtitle);
        productsView = layout.findViewById(R.id.text_location_products);
        productSpacer = layout.findViewById(R.id.location_product_view_spacer);
        headerIconList = layout.findViewById(R.id.rt_location_header_message_icon_list);
        nextIcon = layout.findViewById(R.id.image_next_icon);
        favoriteView = layout.findViewById(R.id.location_compass_favorite);
        headerMessageList = layout.findViewById(R.id.rt_location_header_message_list);
        footerMessageList = layout.findViewById(R.id.rt_location_footer_message_list);
        dividerBottom = layout.findViewById(R.id.divider_bottom);
        closeButton = layout.findViewById(R.id.image_map_flyout_close);

        favoriteView.setFavoriteStatusChangedListener(new FavoriteStatusCallback(this));

        int extendWidth = getResources().getDimensionPixelSize(R.dimen.haf_favorite_button_click_radius_extension);
        // Enlarges the favourite button's touch area inside favoriteView by the click radius
        // extension dimension.
        ViewUtils.extendClickArea(favoriteView.favoriteButton, favoriteView, extendWidth);

        if (attrs != null) {
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LocationView, 0, 0);
            try {
                // Defaults: regular title, at most 2 title lines, favourite button and location
                // icon visible.
                titleView.setTypeface(a.getBoolean(R.styleable.LocationView_titleTextStyleBold, false)
                        ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                titleView.setMaxLines(a.getInt(R.styleable.LocationView_titleTextMaxLines, 2));
                setFavoriteVisible(a.getBoolean(R.styleable.LocationView_favoriteButtonVisible, true));
                ViewUtils.setVisible(locationIcon, a.getBoolean(R.styleable.LocationView_locationIconVisible, true));
            }
            finally {
                a.recycle();
            }
        }

        // Builds the description once so the cell has one before any model arrives.
        updateContentDescription();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The view tree may have no lifecycle owner, in which case binding is skipped.
        bindViewModel(ViewTreeLifecycleOwner.get(this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing the observers here stops a detached view from being updated through the model's
        // LiveData.
        unbindViewModel();
    }

    public final void bindViewModel(LifecycleOwner newLifecycle) {
        // Nothing is done without a model or an owner, and an owner that is already bound is left
        // as it is.
        if (viewModel == null || newLifecycle == null || newLifecycle == lifecycleOwner) {
            return;
        }

        // Observers must leave the previous owner first, because LiveData rejects the same
        // observer instance with a different owner.
        unbindViewModel();

        lifecycleOwner = newLifecycle;

        // Each observe call delivers the current value once the owner is at least started, which
        // fills the views.
        viewModel.getTitle().observe(lifecycleOwner, nameObserver);
        viewModel.getDescription().observe(lifecycleOwner, subtitleObserver);
        viewModel.getDrawable2().observe(lifecycleOwner, iconObserver);
        viewModel.getFavoriteData().observe(lifecycleOwner, favoriteObserver);
    }

    public final void unbindViewModel() {
        if (lifecycleOwner == null) {
            return;
        }

        // Only bindViewModel sets lifecycleOwner, after checking viewModel, and setViewModel
        // unbinds before swapping models, so the observers are removed from the model they were
        // added to.
        lifecycleOwner = null;
        viewModel.getTitle().removeObserver(nameObserver);
        viewModel.getDescription().removeObserver(subtitleObserver);
        viewModel.getDrawable2().removeObserver(iconObserver);
        viewModel.getFavoriteData().removeObserver(favoriteObserver);
    }

    public final void setFavoriteVisible(boolean visible) {
        favoriteView.setShowFavorite(visible);

        //If neither favorite button nor location direction arrow nor the distance text
        //is visible, hide this view entirely
        final boolean showFavoriteArea = visible
                || favoriteView.arrowView.getVisibility() != GONE
                || favoriteView.distanceView.getVisibility() != GONE;
        ViewUtils.setVisible(favoriteView, showFavoriteArea);
    }

    public final void updateContentDescription() {
        CharSequence contentDescription = titleView.getText().toString();

        // When skipDescription is set, or the title equals the current-position text, the
        // description stays the bare title.
        if (!skipDescription && !contentDescription.equals(getContext().getString(R.string.haf_current_position))) {
            favoriteView.favoriteButton.setContentDescription(favoriteView.favorite ? getContext()
                    .getString(R.string.haf_descr_conn_remove_favorite) : getContext()
                    .getString(R.string.haf_descr_conn_add_favorite));

            // Without the favourite button only the distance text is used. With it, a formatted
            // string adds whether the location is a favourite.
            String distance = favoriteView.distanceText;
            if (favoriteView.showFavorite) {
                distance = getContext().getString(R.string.haf_descr_distance_favorite, favoriteView.distanceText,
                        favoriteView.favorite ? getContext().getString(R.string.haf_yes) : getContext().getString(R.string.haf_no));
            }

            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (locationInfo != null) {
                sb.append(((BaseItemList<?>) locationInfo).getDescription());
            }

            String products = "";
            LocationProductsView.ProductGroups productGroups = productsView.productGroups;
            // The products part is the prefix string followed by ", name" for each name, for
            // example "<prefix>, Bus, Tram".
            if (productGroups != null && productGroups.productNames.size() != 0) {
                StringBuilder productsBuilder = new StringBuilder(productsView.getContext()
                        .getString(R.string.haf_descr_stationlist_meansoftransport));
                for (String productName : productGroups.productNames) {
                    productsBuilder.append(", ");
                    productsBuilder.append(productName);
                }
                products = productsBuilder.toString();
            }

            // The parts are joined as title, distance, products, info, for example "Main St, 200
            // m, <prefix>, Bus, Tram, <info>". The separators are added even when a part is empty.
            contentDescription = new SpannableStringBuilder(contentDescription).append(", ").append(distance).append(
                            ", ")
                    .append(products).append(", ").append(sb);
        }

        setContentDescription(contentDescription);
    }

    public void setViewModel(LocationItemViewModel viewModel) {
        // Before attachment the view tree may have no owner. The model is then only stored, and
        // onAttachedToWindow binds it.
        this.setViewModel(viewModel, ViewTreeLifecycleOwner.get(this));
    }

    public final void updateFavoriteState() {
        // With the direction hidden, the whole area is hidden only if the favourite button is
        // already gone. Otherwise only the direction part is turned off.
        if (viewModel.isDirectionHidden()) {
            if (favoriteView.favoriteButton.getVisibility() == GONE) {
                ViewUtils.setVisible(favoriteView, false);
            }
            else {
                favoriteView.setShowDirection(false);
            }
        }
        else {
            GeoPoint currentPosition = viewModel.getLastGeoPoint();
            GeoPoint targetPosition = viewModel.getLocation().getGeoPoint();
            // Shows the area with the last known position and the location's position, then asks
            // for a new layout so the area can resize.
            ViewUtils.setVisible(favoriteView, true);
            favoriteView.setCurrentLocation(currentPosition);
            favoriteView.setLocation(targetPosition);
            favoriteView.setShowDirection(true);
            favoriteView.requestLayout();
        }
        // Distance and favourite state are part of the spoken description, so it is rebuilt last.
        updateContentDescription();
    }

    public void setViewModel(LocationItemViewModel viewModel, LifecycleOwner lifecycleOwner) {
        // Returns early only when both the model and the bound owner are unchanged. Because
        // lifecycleOwner is null while unbound, setting the same model on a detached view still
        // goes through.
        if (this.viewModel == viewModel && this.lifecycleOwner == lifecycleOwner) {
            return;
        }

        // LiveData's observe and removeObserver must run on the main thread. Unbinding comes
        // before the model is replaced so observers leave the old model's LiveData, and
        // updateFavoriteState runs last because it reads the new model.
        AppUtils.runOnUiThread(() -> {
            unbindViewModel();

            this.viewModel = viewModel;

            bindViewModel(lifecycleOwner);

            updateFavoriteState();
        });
    }

}
