/*
 * Supplies a row's icon and colour from one JourneyStyle, which subclasses such as the leg and
 * transfer rows pass in.
 */
package de.talnolor.planner.details;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import de.talnolor.utils.JourneyStyle;

/**
 * Trip-detail-specific modelling of resources needed for a part of the journey, eg. a walk.
 */
abstract class ResourceProvidingViewModel extends PerlHoldingViewModel {
    @NonNull
    private JourneyStyle resources;

    ResourceProvidingViewModel(@NonNull JourneyStyle resources) {
        this.resources = resources;
    }


    public Drawable getIconDrawable() {
        return resources.getDrawable();
    }

    /**
     * Marker, upper line and lower line all use the same resources colour, so the row is drawn in
     * one colour.
     */
    @Override
    public int getMarkerColor() {
        return resources.getColor();
    }

    @Override
    public int getUpperPerlColor() {
        return resources.getColor();
    }

    @Override
    public int getLowerPerlColor() {
        return resources.getColor();
    }
}
