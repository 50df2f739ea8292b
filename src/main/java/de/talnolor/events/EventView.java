package de.talnolor.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.events.R;
import de.talnolor.ui.view.OnlineImageView;
import de.talnolor.utils.EventResourceProvider;
import de.talnolor.utils.StringUtils;

import talnolor.EventEntry;

/**
 * Custom view to show an event.
 */
public class EventView extends RelativeLayout {

    public TextView eventNameView;
    public TextView locationNameView;
    public OnlineImageView imageView;
    public EventEntry event;

    public EventView(Context context) {
        super(context);
        // Inflates into this view with attachToRoot true, so the child lookups below find views
        // from haf_view_event.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_event, this, true);
        eventNameView = findViewById(R.id.event_name);
        locationNameView = findViewById(R.id.location_name);
        imageView = findViewById(R.id.online_image);
        setClickable(true);
    }

    /**
     * changes the number of visible lines of the event texts
     *
     * @param singleLine true: show only one line, false: use all needed lines
     */
    public void setEllipsizeLines(boolean singleLine) {
        eventNameView.setSingleLine(singleLine);
        locationNameView.setSingleLine(singleLine);
    }

    /**
     * Sets the {@link EventEntry} which the view should display.
     *
     * @param event the {@link EventEntry} to display.
     */
    public void setEvent(EventEntry event) {
        this.event = event;
        // event and event.getLocation() must be non-null, since both are dereferenced without
        // checks.
        eventNameView.setText(event.getName());
        locationNameView.setText(getResources().getString(R.string.haf_event_text_location,
                StringUtils.getNiceTime(getContext(), event.getTime()), event.getLocation().getName()));
        // Image events load the online image with resizing on; other events show a local icon
        // chosen by EventResourceProvider.
        if (event.getImageUrl() != null) {
            // Resizing is turned on only here and never reset in the else branch, so a reused view
            // keeps it.
            imageView.setResizeBitmap(true);
            imageView.setImageUrl(event.getImageUrl());
        } else {
            EventResourceProvider resourceProvider = new EventResourceProvider(getContext());
            imageView.setImageDrawable(resourceProvider.getIcon(event));
        }
    }

}
