/*
 * Decides whether a connection part offers a bike height profile and builds the profile's URL.
 * hasBikeHeightProfile requires a GisElement of bike type and a non-empty URL, and
 * getHeightProfileUrl produces that URL by encoding the element's GIS context into the app-wide
 * template.
 */
package de.talnolor.planner.details;

import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import talnolor.AppSettings;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.ConnectionPart;
import de.talnolor.data.GisElement;

import java.net.URLEncoder;

public class BikeHeightProfileViewModel extends ViewModel {
    private final ConnectionPart element;

    public BikeHeightProfileViewModel(@NonNull ConnectionPart element) {
        this.element = element;
    }

    public boolean hasBikeHeightProfile() {
        // The && order matters: getHeightProfileUrl casts to GisElement, so it is only reached
        // after the instanceof and bike-type checks pass.
        return element instanceof GisElement && ((GisElement) element).getGisType() == TalnolorDataTypes.IVGisType.BIKE
                && !TextUtils.isEmpty(getHeightProfileUrl());
    }

    public
    @Nullable
    String getHeightProfileUrl() {
        // Casts without a check, so callers must hold a GisElement, as hasBikeHeightProfile
        // ensures; a null or empty context yields null.
        String context = ((GisElement) element).getGisContext();
        if (TextUtils.isEmpty(context)) {
            return null;
        }
        try {
            // Form-encodes the context as UTF-8, so "a b" becomes "a+b"; any failure yields null,
            // which hasBikeHeightProfile treats as no profile.
            context = URLEncoder.encode(context, "UTF-8");
        } catch (Exception e) {
            return null;
        }
        // String.replace substitutes every occurrence of the placeholder in the template.
        return AppSettings.getInstance().getGisUrlTemplate().replace("{{GIS-Context}}", context);
    }

}
