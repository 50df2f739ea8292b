package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.locationsearch.notice.LocationSearchNoticeView;
import de.talnolor.spf.R;
import de.talnolor.ui.view.LocationView;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Adapter for the list of location items in the location search screen.
 * View types: 1 = suggestion, 2 = error message, 3 = notice, 4 = history entry, 5 = fixed entry
 * (current position, ...).
 */
public final class LocationResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList recentItems;
    public final ArrayList noticeItems;
    public String searchQuery = null;
    public CharSequence errorMessage = null;
    public boolean showErrorMessage = true;

    public final Context context;
    public final LocationSearchConfiguration config;

    public LocationResultAdapter(Context context, LocationSearchConfiguration config) {
        this.recentItems = new ArrayList<>();
        this.noticeItems = new ArrayList<>();
        // The compiled pattern is not stored, so only its compile step runs here.
        Pattern.compile("(\\w*)");
        this.context = context;
        this.config = config;
    }

    public GeoPoint position;
    public LocationResultAdapter.LocationRequestListener listener;

    public SuggestionList suggestions = null;

    /** The fixed entries listed after the notices; the screen hands on its model's entries. */
    public java.util.Map<LocationRequestItem.Type, LocationRequestItem.Entry> requestEntries = new java.util.LinkedHashMap<>();


    /**
     * Flags only the notice at index 0 as first and clears the flag on all others.
     */
    public final void markFirstNotice() {
        for (int i = 0; i < noticeItems.size(); i++) {
            LocationSearchNotice item = (LocationSearchNotice) noticeItems.get(i);
            item.setFirstEntry(i == 0);
        }
    }
    /**
     * Returns the number of items in the list.
     * This is the sum of the number of notices, recents and suggestions.
     * If an error message is to be displayed, only one item is shown, which is the error message
     */
    @Override
    public final int getItemCount() {
        // An error replaces the whole list with a single row, even when suggestions exist.
        if (showErrorMessage && errorMessage != null)
            return 1;

        // Without a suggestion list nothing is shown, not even notices or recents.
        if (suggestions == null)
            return 0;

        int count = recentItems.size() + suggestions.size();
        count += noticeItems.size() + requestEntries.size();
        return count;
    }

    @Override
    public final long getItemId(int i) {
        // The error row gets a fixed id of -1 instead of one derived from a name.
        if (getItemViewType(i) == 2)
            return -1;

        // The position is used directly as a suggestion index, without subtracting notices and
        // recents.
        SuggestionItem suggestionItem = suggestions.get(i);
        return suggestionItem.location.getName().hashCode();
    }
    /** Returns the view type of the item at position for the purposes of view recycling. */
    @Override
    public final int getItemViewType(int position) {
        // While an error is shown it is the only row, so every position maps to the error type.
        if (showErrorMessage && errorMessage != null)
            return 2;

        if (position < noticeItems.size())
            return 3;

        if (position < noticeItems.size() + requestEntries.size())
            return 5;

        // Positions run notices first, then fixed entries, history entries, then suggestions; any
        // position past them is treated as a suggestion.
        return (position < (noticeItems.size() + requestEntries.size() + recentItems.size())) ? 4 : 1;
    }

    /** Displays data at the specified position in the RecyclerView.
     * Throws if a location holder is bound to a position without a suggestion.*/
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocationViewHolder) {
            LocationViewHolder                          castHolder;
            Context                                     context;
            int                                         index;
            SuggestionItem                              item_Suggestion;
            LocationResultItemViewModel        itemModul;
            HistoryItem                      locationRequest;
            if (getItemViewType(position) == 5) {
                LocationRequestItem.Entry entry = new ArrayList<>(requestEntries.values()).get(position - noticeItems.size());
                ((LocationViewHolder) holder).locationView.setViewModel(new LocationResultItemViewModel(de.talnolor.utils.LocationUtils.createCurrentPosition(this.context), this.context, false));
                ((LocationViewHolder) holder).locationView.setOnClickListener(new FragmentClickListener(0, holder, new LocationRequestItem(entry)));
                return;
            }
            // Offset past the notice and fixed rows; positions below the notice count give a negative offset
            // and take the history branch.
            int suggestionOffset = (position - noticeItems.size() - requestEntries.size());

            if (suggestionOffset < recentItems.size()) {
                castHolder = (LocationViewHolder) holder;
                context = this.context;
                locationRequest = (HistoryItem) recentItems.get(suggestionOffset);

                HistoryLocationViewModel sectionItem = new HistoryLocationViewModel(context, locationRequest);

                castHolder.locationView.setViewModel(sectionItem);
                // A recent location is taken as the search's result, as a picked suggestion is.
                castHolder.locationView.setOnClickListener(v -> {
                    if (listener instanceof LocationSearchFragment.CurrentLocationListener) {
                        ((LocationSearchFragment.CurrentLocationListener) listener).getOuter().onLocationSelected(sectionItem.getLocation());
                    }
                });
                return;
            }

            castHolder = (LocationViewHolder) holder;
            context = this.context;
            // Index into suggestions after notices and recents, e.g. 2 notices, 3 recents,
            // position 7 gives index 2.
            index = suggestionOffset - recentItems.size();

            if (index < this.suggestions.size())
                item_Suggestion = this.suggestions.get(index);
            else
                item_Suggestion = null;

            // A location holder bound beyond the suggestion list means the counts and contents
            // disagree.
            if (item_Suggestion == null) {
                throw new RuntimeException("Illegal adapter contents! Received LocationViewHolder, but did not find suggestion.");
            }

            boolean decorateEvents = this.config.decorateEvents;
            itemModul = new LocationResultItemViewModel(item_Suggestion.location, context, decorateEvents);

            itemModul.query = this.searchQuery;
            itemModul.refineState.setValue(item_Suggestion);
            itemModul.setLastGeoPoint(this.position);
            // a dark divider separates the last grouped suggestion from the following ones
            itemModul.rank = !item_Suggestion.grouped || index >= this.suggestions.size() - 1 || this.suggestions.get(index + 1).grouped ? R.color.haf_divider : R.color.haf_divider_dark;

            castHolder.locationView.setViewModel(itemModul);
            castHolder.locationView.setOnClickListener(new IndexedItemClickListener(index, castHolder, itemModul));
        } else if (holder instanceof ErrorViewHolder)
            ((ErrorViewHolder) holder).errorText.setText(this.errorMessage);
        else if ((holder instanceof NoticeViewHolder) && (position < this.noticeItems.size())) {
            NoticeViewHolder h = (NoticeViewHolder) holder;
            LocationSearchNotice item = (LocationSearchNotice) this.noticeItems.get(position);
            // The previous close listener is kept so the new listener can wrap it on each bind.
            View.OnClickListener oldCloseListener = item.getOnCloseButtonClickListener();
            item.setOnCloseButtonClickListener(new NoticeClickListener(h, oldCloseListener, item, 0));
            h.noticeView.setNotice(item);
        }
    }

    /**
     * Creates the view holder for the given view type.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Suggestions, history and fixed entries (types 1, 4 and 5) share the same location view holder.
        if (viewType != 1) {
            if (viewType == 2) {
                View view = LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_view_locationsearch_error, parent, false);
                // The tag marks the error row so it can be found by tag.
                view.setTag("errorview");
                return new ErrorViewHolder(view);
            }
            if (viewType == 3)
                return new NoticeViewHolder(new LocationSearchNoticeView(this.context));
            // Any type other than 1 to 5 is rejected.
            if (viewType != 4 && viewType != 5)
                throw new IllegalArgumentException("Unsupported viewType " + viewType);
        }
        return new LocationViewHolder((LocationView) LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_location, parent, false));
    }


    public static final class ErrorViewHolder extends RecyclerView.ViewHolder {
        public final TextView errorText;

        public ErrorViewHolder(View view) {
            super(view);
            this.errorText = (TextView) view.findViewById(R.id.text_error_message);
        }
    }

    public final class LocationViewHolder extends RecyclerView.ViewHolder {
        public final LocationView locationView;

        public LocationViewHolder(LocationView locationView) {
            super(locationView);
            this.locationView = locationView;
        }
    }

    public final class NoticeViewHolder extends RecyclerView.ViewHolder {
        public final LocationSearchNoticeView noticeView;

        public NoticeViewHolder(LocationSearchNoticeView view) {
            super(view);
            this.noticeView = view;
        }
    }

    public interface LocationRequestListener {
        void onCurrentLocationClicked(int origin);
    }
}
