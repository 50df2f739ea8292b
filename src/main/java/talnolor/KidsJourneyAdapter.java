/*
 * RecyclerView adapter that shows the parts of a connection in the kids layout. The constructor
 * builds the trip-part items once through JourneyDetailsAdapter and keeps them; item count and
 * view types come straight from that list. onCreateViewHolder maps each view type to a layout and
 * holder, and onBindViewHolder hands the item to that holder's bind. Every holder's bind first
 * runs the base bind, which styles the line-and-marker view, and then fills its own views only
 * when the item is of the type it renders.
 */
package talnolor;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.Bindable;
import de.talnolor.utils.ViewUtils;

import java.util.List;

/**
 * Custom adapter which builds displayable information about all parts of a trip and renders the UI for "Kid's App" layout.
 */
public final class KidsJourneyAdapter extends RecyclerView.Adapter {
    /**
     * Built once in the constructor and never modified by the adapter's code, so the positions
     * used by every callback index into this list.
     */
    public final List<TripPartItem> items;

    public KidsJourneyAdapter(Context context, Connection connection) {
        // reuse the base JourneyDetailsAdapter to build the displayable information about our journey parts
        this.items = new JourneyDetailsAdapter(context, connection).buildItems();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own view type drives onCreateViewHolder, so every type returned here must be
        // one of 0 to 5 handled there.
        return this.items.get(position).getViewType();
    }

    /**
     * The cast holds because every holder created by onCreateViewHolder extends
     * KidsBaseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((KidsBaseViewHolder) holder).bind(this.items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Types 1 and 2 share the stop layout, and 4 and 5 share the transfer layout; type 0 uses
        // the start layout, whose holder also binds stop data.
        switch (viewType) {
            case 0:
                return new KidsStartTripViewHolder(inflater.inflate(R.layout.haf_view_kidsapp_start_trip, parent, false));
            case 1:
            case 2:
                return new KidsStopViewHolder(inflater.inflate(R.layout.haf_view_kidsapp_stop, parent, false));
            case 3:
                return new KidsJourneyViewHolder(inflater.inflate(R.layout.haf_view_kidsapp_journey, parent, false));
            case 4:
            case 5:
                return new KidsWalkViewHolder(inflater.inflate(R.layout.haf_view_kidsapp_transfer, parent, false));
        }

        // Any type outside 0 to 5 ends here, e.g. viewType 6 throws with the message "wrong
        // viewType: 6".
        throw new IllegalArgumentException(StringConcat.append("wrong viewType: ", viewType));
    }

    /**
     * ViewHolder for a stop item in "Kid's App" layout.
     */
    public static class KidsStopViewHolder extends KidsBaseViewHolder {
        public final TextView stopTimeText;
        public final TextView stopTimeRtText;
        public final TextView stationNameText;

        public KidsStopViewHolder(View itemView) {
            super(itemView);
            stopTimeText = itemView.findViewById(de.talnolor.spf.R.id.text_stop_time);
            stopTimeRtText = itemView.findViewById(de.talnolor.spf.R.id.text_stop_time_rt);
            stationNameText = itemView.findViewById(de.talnolor.spf.R.id.text_station_name);
        }

        @Override
        public void bind(TripPartItem item) {
            // Applies the line styling first; the stop fields below are filled only for
            // StopPartItem items, and other items leave the recycled text as it was.
            super.bind(item);

            if (!(item instanceof StopPartItem)) {
                return;
            }

            final StopPartItem stop = (StopPartItem) item;
            // The formatter must be a KidsStopFormatter or these casts throw ClassCastException.
            // The time is emphasized when the stop is marked emphasized or is the current stop.
            ViewUtils.setText(this.stopTimeText, ((KidsStopFormatter) stop.formatter).formatTime(stop.getStop(), stop.departure, stop.emphasized || stop.isCurrent()));
            // The realtime text gets only the current flag and true as the last argument, not the
            // combined emphasis used for the time line.
            ViewUtils.setText(this.stopTimeRtText, ((KidsStopFormatter) stop.formatter).formatRealtime(stop.getStop(), stop.departure, stop.isCurrent(), true));
            KidsStopFormatter formatter = (KidsStopFormatter) stop.formatter;
            SpannableString stationName = new SpannableString(stop.getStop().getLocation().getName());
            // Same rule as the time: a stop with emphasized false but isCurrent true still gets
            // its name highlighted.
            if (stop.emphasized || stop.isCurrent()) {
                formatter.highlight(stationName);
            }
            ViewUtils.setText(this.stationNameText, stationName);
        }
    }

    /**
     * ViewHolder for a walk/transfer item in "Kid's App" layout.
     */
    public static final class KidsWalkViewHolder extends KidsBaseViewHolder {
        public final ImageView walkIcon;
        public final TextView walkInfoText;

        public KidsWalkViewHolder(View itemView) {
            super(itemView);
            walkIcon = itemView.findViewById(de.talnolor.spf.R.id.image_product_icon);
            walkInfoText = itemView.findViewById(de.talnolor.spf.R.id.text_walk_infos);
        }

        @Override
        public void bind(TripPartItem item) {
            super.bind(item);

            // Items that are not walk parts get only the base line styling.
            if (!(item instanceof WalkPartItem)) {
                return;
            }

            final WalkPartItem walk = (WalkPartItem) item;
            ViewUtils.setImageDrawable(this.walkIcon, walk.icon.getDrawable());
            // isWalk picks the walk string; any other walk part item is shown with the transfer
            // string.
            ViewUtils.setText(walkInfoText, walkInfoText.getContext().getString(walk.isWalk ? de.talnolor.spf.R.string.haf_kids_walk : de.talnolor.spf.R.string.haf_kids_transfer));
        }
    }

    /**
     * Holder for view type 0: binds the item as a stop through the inherited bind and then adds
     * the start-trip hint.
     */
    public static final class KidsStartTripViewHolder extends KidsStopViewHolder {
        public final TextView startTripHint;

        public KidsStartTripViewHolder(View itemView) {
            super(itemView);
            startTripHint = itemView.findViewById(de.talnolor.spf.R.id.text_connection_hint);
        }

        @Override
        public void bind(TripPartItem item) {
            super.bind(item);

            // TripStartItem is a StopPartItem, so the stop fields were already bound by the super
            // call; only the hint is added here.
            if (item instanceof TripStartItem) {
                StopPartItem connectionStart = (TripStartItem) item;
                // The hint follows the same emphasis rule as the stop time and name.
                boolean emphasize = connectionStart.emphasized || connectionStart.isCurrent();
                KidsStopFormatter formatter = (KidsStopFormatter) connectionStart.formatter;
                SpannableString hint = new SpannableString(formatter.context.getString(de.talnolor.spf.R.string.haf_kids_start_trip));
                if (emphasize) {
                    formatter.highlight(hint);
                }
                ViewUtils.setText(this.startTripHint, hint);
            }
        }
    }

    /**
     * ViewHolder for a journey item in "Kid's App" layout.
     */
    public static final class KidsJourneyViewHolder extends KidsBaseViewHolder {
        public final ImageView productIcon;
        public final ProductSignetView productSignet;
        public final TextView productDirectionText;

        public KidsJourneyViewHolder(View itemView) {
            super(itemView);
            productIcon = itemView.findViewById(de.talnolor.spf.R.id.image_product_icon);
            productSignet = itemView.findViewById(de.talnolor.spf.R.id.text_product);
            productDirectionText = itemView.findViewById(de.talnolor.spf.R.id.text_product_direction);
        }

        @Override
        public void bind(TripPartItem item) {
            super.bind(item);

            if (!(item instanceof JourneyPartItem)) {
                return;
            }

            final JourneyPartItem journey = (JourneyPartItem) item;
            ViewUtils.setImageDrawable(this.productIcon, journey.icon.getDrawable());
            ViewUtils.setText(this.productDirectionText, journey.journey.getDestination());
            // findViewById returns null when the layout lacks the view, so the signet is set only
            // if it is present.
            if (this.productSignet != null) {
                this.productSignet.setProductAndVisibility(journey.journey);
            }
        }
    }

    // Base ViewHolder for all items
    public static abstract class KidsBaseViewHolder extends RecyclerView.ViewHolder implements Bindable<TripPartItem> {
        public final PerlView perlView;

        public KidsBaseViewHolder(View itemView) {
            super(itemView);
            this.perlView = itemView.findViewById(de.talnolor.spf.R.id.perl);
        }

        @Override
        public void bind(TripPartItem item) {
            // Layouts without the perl view skip the line styling entirely; subclasses still bind
            // their own fields afterwards.
            if (this.perlView == null) {
                return;
            }

            // Upper line, marker and lower line each take colour and style from the item, so a
            // recycled view never keeps the previous item's line styling.
            this.perlView.setUpperLineColor(item.getUpperLineColor());
            this.perlView.setUpperLineStyle(item.getUpperLineStyle());
            this.perlView.setMarkerColor(item.getMarkerColor());
            this.perlView.setMarkerStyle(item.getMarkerStyle());
            this.perlView.setLowerLineColor(item.getLowerLineColor());
            this.perlView.setLowerLineStyle(item.getLowerLineStyle());
        }
    }
}
