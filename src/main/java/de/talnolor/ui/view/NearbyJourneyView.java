/*
 * Displays one nearby journey as a row: every constructor inflates the row layout into this view
 * and caches its child views, and setJourney later fills them from a Journey. setJourney therefore
 * relies on the cached views, which exist only once a constructor has run. The journey passed in
 * is kept so that getJourney can hand it back, for example when the row is clicked.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.EventTime;
import de.talnolor.data.Journey;
import de.talnolor.data.TimeOfDay;
import de.talnolor.utils.JourneyStyle;
import de.talnolor.utils.TimeFormatter;

/**
 * View that displays information about a journey.
 * Typically used in "time table" views for nearby stations.
 */
public class NearbyJourneyView extends LinearLayout {

    /**
     * Holds the journey from the last setJourney call; it stays null until setJourney is first
     * called.
     */
    private Journey journey;
    private TextView lineNameView;
    private TextView anabstationView;
    private TextView distanceView;
    private TextView departureView;
    private TextView departureStopView;
    private TextView arrivalView;
    private TextView arrivalStopView;
    private ImageView productIconView;

    public NearbyJourneyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public NearbyJourneyView(Context context) {
        super(context);
        initViews();
    }

    public NearbyJourneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so the
     * findViewById lookups below can find them by id.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_near_journey, this, true);

        lineNameView = (TextView) findViewById(R.id.text_line_name);
        anabstationView = (TextView) findViewById(R.id.text_anabstation);
        distanceView = (TextView) findViewById(R.id.text_distance);
        departureView = (TextView) findViewById(R.id.text_departure);
        departureStopView = (TextView) findViewById(R.id.text_departure_stop);
        arrivalView = (TextView) findViewById(R.id.text_arrival);
        arrivalStopView = (TextView) findViewById(R.id.text_arrival_stop);
        productIconView = (ImageView) findViewById(R.id.image_product_icon);

        // Lets the whole row take clicks and show a pressed state even though none of its child
        // views is clickable.
        setClickable(true);
    }

    public Journey getJourney() {
        return journey;
    }

    /**
     * The journey must not be null, since its nearby stop, departure, arrival and their locations
     * are used without null checks. appContext is used only to get the context for formatting the
     * distance.
     */
    public void setJourney(AppContext appContext, Journey journey) {
        this.journey = journey;

        JourneyStyle style = new JourneyStyle(getContext(), journey);
        productIconView.setImageDrawable(style.getIcon());
        int accent = style.getColor();
        // Tints the background drawable of the line name; the drawable is mutated first, so
        // other views sharing its state are not tinted.
        lineNameView.getBackground().mutate().setColorFilter(accent, PorterDuff.Mode.SRC_IN);
        lineNameView.setText(journey.getName());
        anabstationView.setText(journey.getNearbyStop().getLocation().getName());

        distanceView.setText(TimeFormatter.formatDistance(appContext.getContext(),
                journey.getDistance()));

        EventTime departureTime = journey.getDeparture();
        // The departure row is built from getDepartureTime of the departure event, while the
        // arrival row below uses getArrivalTime of the arrival event.
        departureView.setText(TimeFormatter.formatTime(getContext(), new TimeOfDay(0, departureTime.getDepartureTime())));
        departureStopView.setText(departureTime.getLocation().getName());

        EventTime arrivalTime = journey.getArrival();
        arrivalView.setText(TimeFormatter.formatTime(getContext(), new TimeOfDay(0, arrivalTime.getArrivalTime())));
        arrivalStopView.setText(arrivalTime.getLocation().getName());
    }
}
