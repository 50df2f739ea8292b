package talnolor;

import android.content.Context;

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
}
