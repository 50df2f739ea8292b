package talnolor;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.spf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of an {@link AboBoardingFragment}: kind 0 subscribes the push of the chosen part of the
 * journey, kind 1 opens the list of stops where the alerts can end (the start is picked through
 * {@link IndexedClickListener} case 21).
 */
public final class AboBoardingClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final AboBoardingFragment fragment;
    public final int kind;
    public AboBoardingFragment.StopArrayAdapter adapter;

    public AboBoardingClickListener(AboBoardingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            fragment.subscribeAbo(fragment.requireActivity(), NavigationUtils.getNavigation(fragment));
            return;
        }
        // Like the start list: stops without an arrival time are left out, and each row keeps the
        // stop's index in the journey.
        List<KeyValue<Location, Integer>> list = new ArrayList<>();
        Journey journey = fragment.viewModel.journeyData.getValue();
        if (journey != null) {
            JourneyWithAttributes allStops = journey.getAllStops();
            for (int i = 0; i < allStops.getStopCount(); i++) {
                Stop stop = allStops.getStop(i);
                if (stop.getArrivalTime() >= 0) {
                    list.add(new KeyValue<>(stop.getLocation(), i));
                }
            }
        }
        adapter = fragment.createStopAdapter(list);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        builder.setTitle(R.string.haf_push_end);
        builder.setAdapter(adapter, this);
        builder.show();
    }

    /** A stop picked in the list becomes the stop where the alerts end. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        KeyValue<Location, Integer> stop = adapter.getItem(which);
        fragment.viewModel.arrivalIndexData.setValue(stop.second);
    }
}
