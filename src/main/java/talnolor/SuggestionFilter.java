/*
 * Filter that runs search-suggestion queries for a suggestions adapter. performFiltering asks the
 * adapter for a Cursor on the filter's worker thread, and publishResults hands a changed cursor
 * back to the adapter on the UI thread. The owner is stored as a FilterOwner but cast to both
 * SuggestionsAdapter and CursorBackedAdapter, so it must be both.
 */
package talnolor;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

public final class SuggestionFilter extends Filter {
    public SuggestionFilter.FilterOwner adapter;

    public SuggestionFilter(SuggestionFilter.FilterOwner owner) {
        this.adapter = owner;
    }

    @Override
    public final CharSequence convertResultToString(Object result) {
        // Expects the result to be a Cursor produced by this filter.
        return ((SuggestionsAdapter) adapter).d((Cursor) result);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) adapter;
        String query;
        if (constraint == null) {
           // A null constraint queries with an empty string.
           query = "";
        } else {
           query = constraint.toString();
        }

        Object result = null;
        Cursor cursor = null;
        // only query while the search view is actually shown
        if (suggestionsAdapter.o.getVisibility() == 0) {
            // Both the view and its window must be VISIBLE (0); otherwise no query runs and the
            // result is empty.
            boolean windowVisible = (suggestionsAdapter.o.getWindowVisibility() == 0);
            if (!(!windowVisible)) {
                try {
                    cursor = suggestionsAdapter.h(suggestionsAdapter.p, query);
                    if (cursor != null) {
                        cursor.getCount();
                        result = cursor;
                    }
                } catch (RuntimeException e) {
                    // A failing query is logged and treated as no suggestions.
                    Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                }
            }
        }

        Filter.FilterResults filterResults = new Filter.FilterResults();
        // A missing cursor gives a count of 0 and null values.
        if (result != null) {
            filterResults.count = ((Cursor) result).getCount();
            filterResults.values = result;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }

        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        SuggestionFilter.FilterOwner owner = adapter;
        Cursor currentCursor = ((CursorBackedAdapter) owner).cursor;
        Object values = results.values;
        // Null results leave the current cursor in place, and the same cursor is not handed to the
        // adapter twice.
        if (values != null) {
            if (values != currentCursor) {
                Cursor newCursor = (Cursor) values;
                ((SuggestionsAdapter) owner).c(newCursor);
            }

        }
    }

  /**
   * Marker type with no methods, used only to type the owner field.
   */
  public static abstract interface FilterOwner
  {
  }
}
