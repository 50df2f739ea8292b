package de.talnolor.android;

import android.app.Activity;
import android.content.Intent;

import de.talnolor.data.Station;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.AppUtils;
import de.talnolor.location.search.LocationResult;

/**
 * Activity that can act as a stop picker for other apps, returning the chosen station as an
 * activity result.
 */
public class StationFinder extends TalnolorApp implements LocationResult {

    @Override
    public void onStationSelected(Station station, int index) {
        Intent intent = new Intent();

        // Only stations of type 1 are returned; null or any other type is reported as cancelled
        // with an empty intent.
        if (station != null && (station.getType() == 1)) {
            intent.putExtra("station.name", station.getName());
            intent.putExtra("station.id", station.getId());
            intent.putExtra("station.geo.x", station.getGeoX());
            intent.putExtra("station.geo.y", station.getGeoY());
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }

        // Finishing delivers the result set above to the caller.
        finish();
    }

    @Override
    public boolean handleIntent() {
        final Intent intent = getIntent();

        if (intent == null)
            return false;

        if (intent.getAction() == null)
            return false;

        // Only this action is handled; any other action, a missing action or a missing intent
        // returns false.
        if ("de.talnolor.android.ACTION_GET_STOP".equals(intent.getAction())) {
            // A picker launch skips the start screen.
            setShowStartScreen(false);

            // set default intent
            setResult(Activity.RESULT_CANCELED, new Intent());
            // Clearing the action keeps the same intent from being handled a second time.
            intent.setAction(null);

            // extract parameters
            final String showtitle = intent.getStringExtra("showtitle");
            final String showhint = intent.getStringExtra("showhint");
            // Defaults to false when the extra is absent.
            final boolean currentpos = intent.getBooleanExtra("filter.currentPos", false);

            // Posted rather than run directly, so the search starts after the current UI work has
            // finished.
            AppUtils.postOnUiThread(new StationFinderTask(this, currentpos, showhint, showtitle));

            return true;
        }

        return false;
    }

}
