/*
 * Touch listener whose switching_field picks the target type. With 0, it casts the target to
 * StationTableOverviewOptions, hides it and consumes the touch. With any other value, it casts the
 * target to MapView and passes the event to that view's gestureDetector.
 */
package talnolor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int switching_field;
    public final Object to;

    public TouchDispatcher(int kind, Object target) {
        this.switching_field = kind;
        this.to = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.switching_field) {
            case 0:
                StationTableOverviewOptions stationTableOverviewOptions = (StationTableOverviewOptions) this.to;
                stationTableOverviewOptions.setVisibility(View.GONE);
                return true;
            default:
                // to must be a MapView for any nonzero kind or the cast fails; without a gesture
                // detector the touch is not consumed.
                GestureDetector gestureDetector = ((de.talnolor.haconmap.view.MapView) this.to).gestureDetector;
                return gestureDetector != null ? gestureDetector.onTouchEvent(motionEvent) : false;
        }
    }
}
