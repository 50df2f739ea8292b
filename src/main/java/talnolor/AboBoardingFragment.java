/*
 * Lets the user pick a boarding stop and an alighting stop on one journey, then builds a push
 * subscription for that part of the trip. onCreate reads a scope name from the arguments and
 * registers a result listener. onCreateView gets a view model shared under that scope and binds
 * the train name and the two stop buttons to its LiveData. subscribeAbo reads the chosen journey
 * and stop indices back from the view model, fills a JourneyPushAbo, passes it to a
 * PushAboViewModel in the same scope and shows the subscribe screen. onCreate must set scopeName
 * before any view model lookup, because every lookup uses it.
 */
package talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.spf.R;
import de.talnolor.ui.view.ComplexButton;

import java.util.Iterator;
import java.util.List;
import androidx.fragment.app.FragmentActivity;

public class AboBoardingFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;
    public AboBoardingViewModel viewModel;
    public String scopeName;

    /**
     * Journey, departure index and arrival index are read with getValue, so all three must already
     * be set; a missing index fails when unboxed. Both indices point into the journey's full stop
     * list.
     */
    public final void subscribeAbo(FragmentActivity baseActivity, FragmentPagerState fragmentPagerState) {
        Journey journey = this.viewModel.journeyData.getValue();
        int intValue = this.viewModel.departureIndexData.getValue().intValue();
        int intValue2 = this.viewModel.arrivalIndexData.getValue().intValue();
        JourneyWithAttributes allStops = journey.getAllStops();
        Stop stop = allStops.getStop(intValue);
        Stop stop2 = allStops.getStop(intValue2);
        // The departure date-time is made by giving the tariff info of the stop list the stop's
        // departure time through copyWithTime.
        TalnolorDateTime copyWithTime = allStops.getTariffInfo().copyWithTime(stop.getDepartureTime());
        JourneyPushAbo journeyPushAbo = new JourneyPushAbo(journey);
        journeyPushAbo.setJourneyDepartureLocation(stop.getLocation());
        journeyPushAbo.setJourneyDepartureTime(copyWithTime);
        // A negative arrival time means the stop has none, as on a stop known only by its
        // departure. In that case the stop's departure time becomes the subscription's arrival
        // time.
        if (stop2.getArrivalTime() >= 0) {
            journeyPushAbo.setJourneyArrivalTime(allStops.getTariffInfo().copyWithTime(stop2.getArrivalTime()));
        } else {
            journeyPushAbo.setJourneyArrivalTime(allStops.getTariffInfo().copyWithTime(stop2.getDepartureTime()));
        }
        journeyPushAbo.setJourneyArrivalLocation(stop2.getLocation());
        journeyPushAbo.setStatus(PushAbo.AboStatus.ACTIVE);
        journeyPushAbo.setSubscribedChannelIds(PushAboFactory.getSubscribedChannelIds(baseActivity));
        // Lead time, initial delay and monitor flags all start from defaults in the app resources.
        journeyPushAbo.setNotifyLeadTime(baseActivity.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        journeyPushAbo.setNotifyInitialDelay(baseActivity.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        journeyPushAbo.addMonitorFlags(baseActivity.getResources().getString(R.string.haf_push_monitorflags_flags_journey_default));
        // The abo is loaded into a PushAboViewModel under the same scope name, so the
        // PushSubscribeFragment opened next, which gets that scope name, reaches the same view
        // model. Its result key matches the one registered in onCreate.
        ScopedViewModelsKt.scopedViewModelProvider(baseActivity, this, this.scopeName).get(PushAboViewModel.class).loadAbo(journeyPushAbo, true);
        fragmentPagerState.showView(PushSubscribeFragment.newInstance(this.scopeName, "AboBoardingAboBoarding.subscriptionComplete"), null, 7);
    }

    /**
     * Adds each pair to a new adapter in list order. An empty list gives an empty adapter.
     */
    public final StopArrayAdapter createStopAdapter(List<KeyValue<Location, Integer>> list) {
        StopArrayAdapter stopArrayAdapter = new StopArrayAdapter(requireContext());
        Iterator<KeyValue<Location, Integer>> it = list.iterator();
        while (it.hasNext()) {
            stopArrayAdapter.add(it.next());
        }
        return stopArrayAdapter;
    }

    /**
     * The scope name is required. Missing arguments or a missing key both end in
     * IllegalArgumentException.
     */
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.scopeName = arguments.getString("ScopedViewModels.scopeName");
        }
        if (this.scopeName != null) {
            // The listener uses the same key that subscribeAbo passes to PushSubscribeFragment, so
            // it fires when that screen reports that the subscription is complete.
            FragmentResultManager.INSTANCE.registerListener("AboBoardingAboBoarding.subscriptionComplete", this, new ResultDispatcher(1, this));
            setTitle(R.string.haf_deprecated_aboboarding);
            defaultMenuActions = true;
            return;
        }
        throw new IllegalArgumentException("viewmodelscope needs to be provided");
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view model is looked up by scopeName, so other fragments created with the same scope
        // name share this instance and its selections.
        this.viewModel = ScopedViewModelsKt.scopedViewModelProvider(requireActivity(), this, this.scopeName).get(AboBoardingViewModel.class);
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_abo_boarding_selection, viewGroup, false);
        TextView textView = (TextView) viewGroup2.findViewById(R.id.abo_train_name);
        this.viewModel.journeyData.observe(getViewLifecycleOwner(), new LiveDataDispatcher(17, textView));
        viewGroup2.findViewById(R.id.abo_button).setOnClickListener(new AboBoardingClickListener(this, 0));
        ComplexButton complexButton = (ComplexButton) viewGroup2.findViewById(R.id.abo_ab_button);
        // When this setting is on, the departure button is disabled, though it still shows the
        // state it observes.
        if (AppSettings.instance.getBoolean("PUSH_ABO_BOARDING_NO_START", false)) {
            complexButton.setEnabled(false);
        }
        this.viewModel.departureButtonState.observe(getViewLifecycleOwner(), new ButtonSummaryObserver(complexButton, 0));
        complexButton.setOnClickListener(new IndexedClickListener(21, this));
        ComplexButton complexButton2 = (ComplexButton) viewGroup2.findViewById(R.id.abo_an_button);
        this.viewModel.arrivalButtonState.observe(getViewLifecycleOwner(), new ButtonSummaryObserver(complexButton2, 0));
        complexButton2.setOnClickListener(new AboBoardingClickListener(this, 1));
        return viewGroup2;
    }

    /**
     * Shows each stop pair as a one-line text row with its location name. A recycled view is
     * reused only when it is already a TextView.
     */
    public static final class StopArrayAdapter extends ArrayAdapter<KeyValue<Location, Integer>> {
        public StopArrayAdapter(Context context) {
            super(context, 0);
        }

        public final View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView;
            if (view instanceof TextView) {
                textView = (TextView) view;
            } else {
                textView = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            }
            // The first part of each KeyValue is cast to Location, so items must hold a Location
            // there.
            textView.setText(((Location) ((KeyValue) getItem(i)).first).getName());
            return textView;
        }
    }
}
