package talnolor;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.android.stationtable.R;

/**
 * The footer row of the station board: the button for later journeys, the footer messages and the
 * legend of real-time times. There is one per adapter, and it is always the last row.
 */
public final class FavoritesPresenter implements ValueProvider {

    public final Context context;
    /**
     * Run by the button for later journeys; may be null.
     */
    public final View.OnClickListener clickListener;
    public final CharSequence laterText;
    public final ExpandedListItemClickListener messageClickListener;

    public final MutableLiveData<MessageAdapter> messages = new MutableLiveData<>();
    public final MutableLiveData<Boolean> footerVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> realtimeVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> mixedVisible = new MutableLiveData<>(false);
    /**
     * The legend explains the real-time times, so it is shown while some are shown.
     */
    public final LiveData<Boolean> legendVisible = realtimeVisible;
    public final LiveData<CharSequence> legendText;

    public FavoritesPresenter(Context context, View.OnClickListener clickListener, boolean departure) {
        this.context = context;
        this.clickListener = clickListener;
        this.laterText = context.getText(departure ? R.string.haf_stationtable_later_departures : R.string.haf_stationtable_later_arrivals);
        this.messageClickListener = new ExpandedListItemClickListener(context);
        this.legendText = new MutableLiveData<>(context.getText(R.string.haf_has_realtime_html));
    }

    /**
     * Sets the value only when it differs, so observers are not woken for nothing.
     */
    public static void setIfChanged(MutableLiveData<Boolean> liveData, boolean value) {
        if (liveData.getValue() == null || liveData.getValue() != value) {
            liveData.setValue(value);
        }
    }

    @Override
    public int getValue() {
        return R.layout.haf_view_stationtable_overview_footer;
    }
}
