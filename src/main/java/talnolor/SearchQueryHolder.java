/*
 * Keeps a search query in LiveData, starting with the given text. Suggestions are derived from it
 * by mapping the query through a TabSetupCallback that uses a history provider built from the
 * context.
 */
package talnolor;

import android.content.Context;

import de.talnolor.data.history.SmartLocationResourceProvider;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

public final class SearchQueryHolder {
    public final MutableLiveData<String> query = new MutableLiveData<>();
    public final MediatorLiveData suggestions;

    public SearchQueryHolder(Context context, String query) {
        // setValue must run on the main thread, so this constructor must run there too.
        this.query.setValue(query);
        SmartLocationResourceProvider histProvider = new SmartLocationResourceProvider(context);
        this.suggestions = ExternalContentMapper.map(this.query, new TabSetupCallback(histProvider, context));
    }
}
