package de.talnolor.maps.flyout;

import android.content.Context;
import android.view.View;

/**
 * This class is the base for all flyout classes
 * It must not contain any logic
 */
public abstract class MapFlyout extends View {
    public MapFlyout(Context context) {
        super(context);
    }
}
