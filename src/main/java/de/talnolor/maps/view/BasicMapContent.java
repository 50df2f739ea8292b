/*
 * Abstract base layout for map content. Subclasses build the actual content in createMapContent
 * and are wired to the lifecycle owner, fragment manager, view model and pager state in
 * initialize. onShow, onHide and setPaddingTop do nothing here and are meant to be overridden.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import de.talnolor.map.viewmodel.MapViewModel;

import talnolor.FragmentPagerState;
import androidx.lifecycle.LifecycleOwner;

public abstract class BasicMapContent extends RelativeLayout {

    /**
     * Written only through setHasLiveMapButtons and not read in this class, so subclasses decide
     * what it changes.
     */
    public boolean hasLiveMapButtons;

    public BasicMapContent(Context context) {
        super(context);
    }

    /**
     * Override this method to create the actual map content.
     */
    public abstract DefaultMapContent createMapContent();

    public void onShow() {
    }

    public void onHide() {
    }

    public abstract void initialize(LifecycleOwner lifecycleOwner, FragmentManager fragmentManager, MapViewModel mapViewModel, FragmentPagerState fragmentPagerState);

    public void setHasLiveMapButtons(boolean hasLiveMapButtons) {
        this.hasLiveMapButtons = hasLiveMapButtons;
    }

    /**
     * Called when the padding top changes
     */
    public void setPaddingTop(final int padding) {
        // nothing to do
    }
}
