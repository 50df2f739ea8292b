/*
 * Displays one event as a name line and a line combining its date and location, together with an
 * image. The image is either loaded from the event's URL or, if there is no URL, taken from the
 * icon of its category. A styleable flag can force both text lines to a single line.
 */
package de.talnolor.ui.events;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.data.Event;
import de.talnolor.ui.view.OnlineImageView;
import de.talnolor.utils.TimeFormatter;

public class EventView extends RelativeLayout {
    private TextView nameView;
    private TextView locationView;
    private Event event;
    private OnlineImageView imageView;

    public EventView(Context context) {
        super(context);
        initViews(null);
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public EventView(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
        initViews(attrs);
    }

    /**
     * attrs is null for the one-argument constructor; attributes are applied only after the text
     * views are found, because setEllipsizeLines uses them.
     */
    private void initViews(AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.haf_view_event, this, true);

        nameView = findViewById(R.id.name);
        locationView = findViewById(R.id.location_name);
        imageView = findViewById(R.id.online_image);

        applyAttributes(attrs);
        setClickable(true);
    }


    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Index 0 of the EventView styleable is the single-line flag, defaulting to false; recycle
        // in finally releases the array on every path.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.EventView, 0, 0);

        try {
            setEllipsizeLines(typedArray.getBoolean(0, false));
        } finally {
            typedArray.recycle();
        }
    }

    public Event getEvent() {
        return event;
    }

    /**
     * The event and its location must not be null, since getName and getLocation().getName() are
     * called; the date is formatted by TimeFormatter and combined with the location name through a
     * string resource.
     */
    public void setEvent(Event event) {
        this.event = event;

        nameView.setText(event.getName());

        String locationText = getResources().getString(R.string.haf_event_text_location,
                TimeFormatter.formatDate(getContext(), event.getDate()), event.getLocation().getName());
        locationView.setText(locationText);

        // With a URL, the image is loaded online with bitmap resizing turned on; otherwise a new
        // CategoryProvider supplies the event's category icon.
        if (event.getImageUrl() != null) {
            imageView.setResizeBitmap(true);
            imageView.setImageUrl(event.getImageUrl());
        } else {
            CategoryProvider categoryProvider = new CategoryProvider(getContext());
            Drawable drawable = categoryProvider.getEventIcon(event);
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Applies the same mode to both lines; false switches single-line mode off again.
     */
    public void setEllipsizeLines(boolean ellipsizeLines) {
        nameView.setSingleLine(ellipsizeLines);
        locationView.setSingleLine(ellipsizeLines);
    }
}
