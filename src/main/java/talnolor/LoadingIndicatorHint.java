package talnolor;

import android.content.Context;
import android.view.ViewGroup;

import de.talnolor.android.map.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.map.viewmodel.MapViewModel;

/**
 * A map hint which is shown when a map request is executed
 */
public final class LoadingIndicatorHint extends MapHint {

    /**
     * how often this hint was shown - counts for concurrent requests
     */
    public int count = 0;

    /**
     * Constructs the hint
     *
     * @param context   the context the hint should be be shown for
     * @param container the container the hint should be shown on
     */
    public LoadingIndicatorHint(Context context, ViewGroup container, MapViewModel mvm) {
        super(context, container, TalnolorDataTypes.MapHintType.LOADING_INDICATOR, mvm);
        this.text = context.getText(R.string.haf_map_notification_loading_single).toString();
    }

    @Override
    public final synchronized void hide() {
        // Each show raises the count, so the hint only hides when the last running request hides
        // it.
        if (--count <= 0) {
            super.hide();
        }
    }

    @Override
    public final synchronized void show() {
        // Extra hide calls can push the count below zero; resetting it here stops them from
        // swallowing later shows.
        if (count < 0) {
            count = 0;
        }
        count++;
        super.show();
    }
}
