/*
 * Base for history rows that show a relation request. It stores the bound entry and, for favorite
 * entries only, shows a status icon and a download duration. Subclasses supply the layout and the
 * icon resources through abstract methods. The constructors call getLayoutResource while the
 * subclass is still being built, so implementations must not depend on their own fields. The
 * loading flag is read and written under the object's lock.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.data.TimeOfDay;
import de.talnolor.data.history.HistoryEntry;
import de.talnolor.data.history.HistoryFavoriteItem;
import de.talnolor.data.request.RelationRequest;
import de.talnolor.data.request.download.DownloadInfo;
import de.talnolor.utils.TimeFormatter;
import de.talnolor.utils.ViewUtils;

/**
 * A view for a {@link HistoryEntry}
 */
public abstract class RelationHistoryItemView extends HistoryItemView<RelationRequest> {

    private boolean loading;

    private View progressMarker;

    private ImageView imageView;
    private TextView downloadDurationText;

    /**
     * Set in setHistoryItem and read by subclasses after they call super.setHistoryItem.
     */
    protected HistoryEntry<RelationRequest> historyEntry;

    public RelationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(getLayoutResource());

    }

    public RelationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        inflateLayout(getLayoutResource());
    }

    @Override
    protected void initViews() {
        super.initViews();
        progressMarker = findViewById(R.id.progress_load_marker);
        imageView = findViewById(R.id.image_history_item);
        downloadDurationText = findViewById(R.id.text_history_item_download_duration);
    }

    @Override
    public void setHistoryItem(@NonNull HistoryEntry<RelationRequest> item) {
        super.setHistoryItem(item);
        this.historyEntry = item;
        updateDisplay();
    }

    /**
     * Non-favorite entries return at once and leave the icon and duration unchanged. For a
     * favorite, whether download info exists decides the status icon. With no info, the duration
     * is null and its text is cleared; otherwise the duration is formatted against a new
     * TimeOfDay.
     */
    private void updateDisplay() {
        if (!(historyEntry instanceof HistoryFavoriteItem)) {
            return;
        }

        DownloadInfo downloadInfo = ((HistoryFavoriteItem) this.historyEntry).getDownloadInfo();

        if (imageView != null) {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(getContext(), getStatusIconRes(downloadInfo != null))
            );
        }

        String duration = downloadInfo == null ? null : TimeFormatter.formatDuration(
            getContext(),
            new TimeOfDay(),
            downloadInfo.getDuration(),
            true
        );

        ViewUtils.setText(downloadDurationText, duration);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the marker's space, so the row does not shift when loading
     * toggles. The layout must contain progress_load_marker.
     */
    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
        progressMarker.setVisibility(loading ? VISIBLE : INVISIBLE);
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    /**
     * Receives true when the favorite entry has download info.
     */
    protected abstract int getStatusIconRes(boolean isDownloaded);

    protected abstract int getLayoutResource();
}
