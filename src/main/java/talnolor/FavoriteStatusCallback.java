package talnolor;

import de.talnolor.ui.view.FavoriteAndDistanceView;

/**
 * Favourite status listener of a location view; {@link FavoriteAndDistanceView} updates the
 * owner's content description when the favourite state changes.
 */
public final class FavoriteStatusCallback implements FavoriteAndDistanceView.FavoriteStatusListener {
    public final Object owner;

    public FavoriteStatusCallback(Object owner) {
        this.owner = owner;
    }
}
