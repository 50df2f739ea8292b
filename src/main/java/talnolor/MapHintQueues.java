package talnolor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.map.R;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.map.viewmodel.MapViewModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Only LOADING_INDICATOR and NOTIFICATION have queues in queuesByType, and only BACKGROUND_TASK in
 * taskQueues; lookups for other types return null.
 */
public final class MapHintQueues {
    public final Context context;
    public LoadingIndicatorHint hintPresenter;
    public MapViewModel mapViewModel;
    public final HashMap queuesByType;
    public final LinkedList pendingHints;
    public final HashMap taskQueues;

    public MapHintQueues(Context context, MapViewModel mapViewModel) {
        this.context = context;
        this.mapViewModel = mapViewModel;
        this.pendingHints = new LinkedList<>();
        this.queuesByType = new HashMap<>();
        this.queuesByType.put(TalnolorDataTypes.MapHintType.LOADING_INDICATOR, new LinkedBlockingQueue<>());
        this.queuesByType.put(TalnolorDataTypes.MapHintType.NOTIFICATION, new LinkedBlockingQueue<>());
        this.taskQueues = new HashMap<>();
        this.taskQueues.put(TalnolorDataTypes.MapHintType.BACKGROUND_TASK, new LinkedBlockingQueue<>());
    }

    /**
     * The container the hints are shown in while the screen is resumed; null while paused.
     */
    public ViewGroup container;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the hint over the map, tagged with its type (see MapScreenOfflineNotice). A notification
     * stays five seconds, a background task until its job has run. While paused, hints wait in
     * pendingHints.
     */
    public void showHint(MessageHint hint) {
        if (hint == null) {
            return;
        }
        ViewGroup target = this.container;
        if (target == null) {
            pendingHints.add(hint);
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.haf_view_map_notification, target, false);
        view.setTag(hint.getType());
        ((TextView) view.findViewById(R.id.map_notification_text)).setText(hint.getMessage());
        target.addView(view);
        if (hint instanceof BackgroundTask) {
            Runnable job = ((BackgroundTask) hint).getJob();
            new Thread(() -> {
                try {
                    job.run();
                } finally {
                    handler.post(() -> target.removeView(view));
                }
            }, "MapHintThread").start();
        } else {
            handler.postDelayed(() -> target.removeView(view), 5000);
        }
    }

    /**
     * Stops showing hints; later ones wait until resume.
     */
    public void pause() {
        this.container = null;
    }

    /**
     * Shows hints in the given container again, first the ones that came while paused.
     */
    public void resume(ViewGroup container) {
        this.container = container;
        while (!pendingHints.isEmpty()) {
            showHint((MessageHint) pendingHints.poll());
        }
    }
}
