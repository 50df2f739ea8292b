/*
 * An edit model that keeps a map overlay of the entry being edited in step with each edit. Every
 * overridden setter first runs the base setter and then rebuilds the overlay, and onShow rebuilds
 * it as well. Nothing is drawn without a map screen or while the entry has no location.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.data.Station;
import de.talnolor.data.takemethere.TakeMeThereEntry;
import de.talnolor.maps.overlay.MapOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.utils.IconProvider;

import java.util.ArrayList;
import java.util.List;

public class MapTakeMeThereItemEditModel extends TakeMeThereItemEditModel {

    private final BasicMapScreen mapScreen;
    private MapOverlay overlay;

    public MapTakeMeThereItemEditModel(@NonNull TakeMeThereEntry item, @Nullable BasicMapScreen mapScreen, IconProvider iconProvider) {
        super(item, iconProvider);
        this.mapScreen = mapScreen;
        // The cast picks the View.OnClickListener overload, so passing null clears the map's click
        // listener.
        if (mapScreen != null) mapScreen.setMapClickListener((View.OnClickListener) null);
        // Draws the overlay at once when the entry already has a location.
        updateMapOverlay();
    }

    private void updateMapOverlay() {
        if (mapScreen == null || item.getLocation() == null) return;
        // The previous overlay is removed before a new one is made, so the map shows only one
        // overlay for this entry.
        if (overlay != null)
            mapScreen.removeOverlay(overlay);
        List<TakeMeThereEntry> items = new ArrayList<>();
        items.add(item);
        overlay = mapScreen.createOverlay(items);
        mapScreen.addOverlay(overlay);
    }

    @Override
    public void onShow() {
        super.onShow();
        updateMapOverlay();
    }

    @Override
    protected void setLocation(@NonNull Station location) {
        super.setLocation(location);
        updateMapOverlay();
    }

    @Override
    protected void setInitials(@NonNull String initials) {
        super.setInitials(initials);
        updateMapOverlay();
    }

    @Override
    protected void setBitmap(@NonNull Bitmap bitmap) {
        super.setBitmap(bitmap);
        updateMapOverlay();
    }

    @Override
    protected void setLocationKey(@NonNull String alias) {
        super.setLocationKey(alias);
        updateMapOverlay();
    }
}
