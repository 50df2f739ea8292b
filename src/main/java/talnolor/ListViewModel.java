/*
 * Base view model for one list in a section's detailed view. It holds display texts, title and
 * text LiveData, state flags, and two adapters. loadData builds a message adapter and a
 * walk-section adapter for a footway section. It then either loads the section's details and
 * refreshes both adapters when they arrive, or uses the items already present. In both paths the
 * message is posted to textData only when the two adapters together hold at least one entry. By
 * default getAdapter returns the adapter field, reset does nothing, and getJourneys returns null.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.Journey;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.List;
import androidx.lifecycle.MutableLiveData;

/**
 * ViewModel for a list of a specific part of the detailed view of a section
 *
 * @see JourneySection
 * @see MessageAdapter
 * @see ViewHolderAdapter
 */
public abstract class ListViewModel {

    public boolean hasLoaded;

    /**
     * Icon for section list elements
     */
    public Drawable icon = null;

    public String label = null;

    public CharSequence title;

    public CharSequence description = null;

    public CharSequence summary = null;

    public SpannableStringBuilder text = null;

    public String query = null;

    /**
     * Both LiveData fields start with null, so observers see null until a value is posted.
     */
    public MutableLiveData<CharSequence> titleData = new MutableLiveData<>(null);

    public MutableLiveData<CharSequence> textData = new MutableLiveData<>(null);

    public JourneySection section = null;

    public String id = null;

    /**
     * Adapter with list elements
     */
    public ViewHolderAdapter adapter = null;

    /**
     * Adapter with status messages
     */
    public MessageAdapter messageAdapter = null;

    public boolean expanded = false;

    public boolean visible = false;

    public boolean enabled = false;

    public RecyclerView.Adapter getAdapter(Context context) {
        return adapter;
    }

    public void reset() {
    }

    public final void loadData(final Context context, final FootwaySection section, final CharSequence message) {
        // Both adapters are replaced on every call, and any earlier ones are dropped.
        messageAdapter = new MessageAdapter(context, MessageMappingRegistry.getInstance(context).getContainer("NavigateGis"), null);
        messageAdapter.setSection(section);
        adapter = new NavigateWalkSectionAdapter(context, section);
        // The callback reads the adapter fields when loading ends, so it sees whichever adapters
        // are current then, not necessarily the ones built in this call.
        LoadDataCallback callback = new LoadDataCallback() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onLoadingComplete() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (messageAdapter != null) {
                    messageAdapter.refresh();
                }
                // Stellt sicher, dass Titel nur angezeigt wird, wenn auch Inhalte vorhanden sind
                if (adapter != null && messageAdapter != null &&
                        (adapter.getItemCount() + messageAdapter.getMessageCount() > 0)) {
                    // postValue lets this run from a callback on any thread, and the value is
                    // delivered on the main thread.
                    textData.postValue(message);
                }
            }

            // Errors are ignored, so after a failed load the text is not posted.
            @Override
            public void onLoadingError(ErrorCode errorCode) {
            }
        };
        // Details are loaded only when the section has no items yet. Otherwise the message is
        // posted at once and the callback is never used.
        if (!section.hasItems()) {
            section.loadDetails(ContextHolder.getInstance(context), callback);
        } else {
            if (adapter != null && messageAdapter != null &&
                    (adapter.getItemCount() + messageAdapter.getMessageCount() > 0)) {
                textData.postValue(message);
            }
        }
    }

    public final boolean hasText() {
        // Null and empty text both count as having no text.
        return text != null && text.length() > 0;
    }

    public List<Journey> getJourneys() {
        return null;
    }

}
