package talnolor;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * This class can be used to batch multiple dispatched updates.
 * <p>
 * While batching, current add, remove and change events are merged if they are adjacent to the previous event.
 */
public final class BatchingListUpdateCallback implements ListUpdateCallback {
    public final ListUpdateCallback callback;

    public final static int TYPE_NONE = 0;

    public final static int TYPE_ADD = 1;

    public final static int TYPE_REMOVE = 2;

    public final static int TYPE_CHANGE = 3;

    public int batchType = TYPE_NONE;

    public int batchPosition = -1;

    public int batchCount = -1;

    public Object batchPayload = null;

    public BatchingListUpdateCallback(@NonNull ListUpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * Dispatches any pending batched event, then forwards the move to the wrapped callback.
     */
    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        dispatchLastEvent();
        callback.onMoved(fromPosition, toPosition);

    }

    @Override
    public final void onInserted(int position, int count) {
        if (batchType == TYPE_ADD) {
            if (position >= batchPosition && position <= batchPosition + batchCount) {
                batchCount += count;
                batchPosition = Math.min(position, batchPosition);
                return;
            }
        }

        dispatchLastEvent();
        batchPosition = position;
        batchCount = count;
        batchType = TYPE_ADD;
    }

    @Override
    public final void onRemoved(int position, int count) {
        if (batchType == TYPE_REMOVE) {
            if (batchPosition >= position && batchPosition <= position + count) {
                batchCount += count;
                batchPosition = position;
                return;
            }
        }

        dispatchLastEvent();
        batchPosition = position;
        batchCount = count;
        batchType = TYPE_REMOVE;
    }

    @Override
    public final void onChanged(int position, int count, Object payload) {
        if (batchType == TYPE_CHANGE) {
            if (position <= batchPosition + batchCount && position + count >= batchPosition && batchPayload == payload) {
                int previousEnd = batchPosition + batchCount;
                batchPosition = Math.min(position, batchPosition);
                batchCount = Math.max(previousEnd, position + count) - batchPosition;
                return;
            }
        }

        dispatchLastEvent();
        batchPosition = position;
        batchCount = count;
        batchPayload = payload;
        batchType = TYPE_CHANGE;
    }

    /**
     * Dispatches any batched event data to the wrapped callback. Batching is stopped until a new
     * event arrives. You <b>must</b> call this method after you use this callback to make sure
     * everything is dispatched to the wrapped callback.
     */
    public final void dispatchLastEvent() {
        if (batchType == TYPE_NONE) {
            return;
        }
        switch (batchType) {
            case TYPE_ADD:
                callback.onInserted(batchPosition, batchCount);
                break;
            case TYPE_REMOVE:
                callback.onRemoved(batchPosition, batchCount);
                break;
            case TYPE_CHANGE:
                callback.onChanged(batchPosition, batchCount, batchPayload);
                break;
        }
        batchPayload = null;
        batchType = TYPE_NONE;
    }
}
