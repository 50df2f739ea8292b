/*
 * Runs the app as a station picker for another activity. handleIntent recognizes the
 * ACTION_GET_STOP request, reads its display options and posts a StationFinderTask to the main
 * thread. onLocationSelected later returns the chosen station to the caller and closes the
 * activity. A canceled result is set first, so each path ends with either a cancel or a filled
 * result.
 */
package de.talnolor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import talnolor.LocationPicker;

public class StationFinder extends TalnolorApp implements LocationPicker.Callback {

    @Override
    public void onLocationSelected(Location station, int index) {
        Intent intent = new Intent();

        // Only a non-null location of type 1 gives RESULT_OK; null or any other type takes the
        // cancel branch, and both branches finish the activity.
        if (station != null && (station.getType() == 1)) {
            intent.putExtra("station.name", station.getName());
            intent.putExtra("station.id", station.createKey());
            // x carries the longitude and y the latitude.
            intent.putExtra("station.geo.x", station.requireGeoPoint().getLongitudeE6());
            intent.putExtra("station.geo.y", station.requireGeoPoint().getLatitudeE6());
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }

        finish();
    }

    @Override
    public boolean handleIntent() {
        final Intent intent = getIntent();

        if (intent == null)
            return false;

        if (intent.getAction() == null)
            return false;

        // Any other action falls through to return false, so the request is not handled here.
        if ("de.talnolor.android.ACTION_GET_STOP".equals(intent.getAction())) {
            setShowStartScreen(false);

            // set default intent
            setResult(Activity.RESULT_CANCELED, new Intent());
            // Clearing the action makes a later handleIntent call on this same intent return false
            // at the null-action check, so the request starts only once.
            intent.setAction(null);

            // extract parameters
            final String showtitle = intent.getStringExtra("showtitle");
            final String showhint = intent.getStringExtra("showhint");
            final boolean currentpos = intent.getBooleanExtra("filter.currentPos", false);

            // Posting defers the task until after this method has returned true.
            new Handler(Looper.getMainLooper()).post(new StationFinderTask(this, currentpos, showhint, showtitle));

            return true;
        }

        return false;
    }

}
