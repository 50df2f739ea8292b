/*
 * Shows, in a vertical end-aligned column, an arrow and a formatted distance from the current
 * position to a target point, plus a favorite button whose icon reflects the favorite flag. Each
 * setter stores its value and then reruns the matching update methods; updateArrowSpace runs last
 * because it reads the visibilities the others have just set. updateDistance registers the arrow
 * for bearing updates while it is shown and deregisters it when hidden.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.FavoriteStatusCallback;

public class FavoriteAndDistanceView extends LinearLayout {

    public boolean showDirection = false;
    public GeoPoint location;
    public GeoPoint currentLocation;
    public String distanceText = "";

    public TextView distanceView;
    public ArrowView arrowView;
    public ImageButton favoriteButton;
    public View arrowSpace;

    public interface FavoriteStatusListener {
    }

    public FavoriteStatusListener favoriteListener;
    public int favIcon = R.drawable.haf_ic_fav;
    public int favIconActive = R.drawable.haf_ic_fav_active;
    public boolean showFavorite = false;
    public boolean favorite = false;

    public FavoriteAndDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);

        if (attrs != null && context != null) {
            // Icon resource ids from the layout override the defaults; absent attributes keep
            // them.
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FavoriteAndDistanceView, 0, 0);
            favIcon = array.getResourceId(R.styleable.FavoriteAndDistanceView_favIcon, favIcon);
            favIconActive = array.getResourceId(R.styleable.FavoriteAndDistanceView_favIconActive, favIconActive);
            array.recycle();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_favorite_and_distance, this, true);

        arrowView = findViewById(R.id.location_arrow);
        distanceView = findViewById(R.id.location_distance);
        favoriteButton = findViewById(R.id.button_favorite);
        arrowSpace = findViewById(R.id.location_arrow_space);
    }

    public void setShowDirection(boolean show) {
        showDirection = show;
        updateDistance();
        updateArrowSpace();
    }

    public void setShowFavorite(boolean show) {
        showFavorite = show;
        updateFavoriteButton();
        updateArrowSpace();
    }

    public void setLocation(de.talnolor.data.Location loc) {
        // A null Location is passed on as a null point, which hides the arrow and distance.
        setLocation(loc != null ? loc.getGeoPoint() : null);
    }

    public void setLocation(GeoPoint loc) {
        // An equal point returns early; while no location is stored every call goes through,
        // because the check needs a stored point.
        if (location != null && location.equals(loc)) return;

        location = loc;
        updateDistance();
        updateArrowSpace();
    }

    public void setCurrentLocation(GeoPositioning position) {
        if (position != null) {
            setCurrentLocation(position.getPoint());
        } else {
            setCurrentLocation((GeoPoint) null);
        }
    }

    public void setCurrentLocation(GeoPoint loc) {
        if (currentLocation != null && currentLocation.equals(loc)) return;

        currentLocation = loc;
        updateDistance();
        updateArrowSpace();
    }

    public final void updateDistance() {
        boolean hasCurrentPosition = currentLocation != null && currentLocation.isValid();
        boolean hasLocation = location != null && location.isValid();
        // Arrow and distance appear only when direction is enabled and both points exist and
        // report valid; otherwise both are hidden.
        if (showDirection && hasCurrentPosition && hasLocation) {
            arrowView.setVisibility(VISIBLE);
            arrowView.isVisibleToUser = true;
            arrowView.registerBearing();
            arrowView.postInvalidate();

            arrowView.setReferencePoint(location);

            // GeoUtils.distance measures between the two points and StringUtils formats it for
            // display; the text is also kept in distanceText.
            distanceText = StringUtils.getFormattedDistance(getContext(), GeoUtils.distance(location, currentLocation));

            distanceView.setText(distanceText);
            distanceView.setVisibility(VISIBLE);
        } else {
            arrowView.isVisibleToUser = false;
            arrowView.deregisterBearing();
            arrowView.postInvalidate();

            arrowView.setVisibility(GONE);
            distanceView.setVisibility(GONE);
        }
    }

    /**
     * Only the icon changes; the button's visibility still depends on showFavorite.
     */
    public void setFavorite(boolean fav) {
        favorite = fav;
        updateFavoriteButton();
    }

    public void setFavoriteStatusChangedListener(FavoriteStatusListener listener) {
        favoriteListener = listener;
    }

    public final void updateFavoriteButton() {
        favoriteButton.setVisibility(showFavorite ? VISIBLE : GONE);
        favoriteButton.setImageResource(favorite ? favIconActive : favIcon);
        // A set listener must be a FavoriteStatusCallback whose owner is a LocationView, otherwise
        // the casts throw ClassCastException; that owner then refreshes its content description.
        if (favoriteListener != null) {
            ((LocationView) ((FavoriteStatusCallback) favoriteListener).owner).updateContentDescription();
        }
    }

    public final void updateArrowSpace() {
        // The spacer shows only when the arrow or distance is visible and the favorite button is
        // visible too, so it stays hidden when only the button shows.
        final boolean distanceVisible = arrowView.getVisibility() == VISIBLE || distanceView.getVisibility() == VISIBLE;
        final boolean shouldBeVisible = favoriteButton.getVisibility() == VISIBLE;
        ViewUtils.setVisible(arrowSpace, distanceVisible && shouldBeVisible);
    }
}
