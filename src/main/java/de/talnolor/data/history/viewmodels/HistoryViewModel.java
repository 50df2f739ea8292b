package de.talnolor.data.history.viewmodels;

//ViewMode: Has two purposes. The first is mapping from the record to the item in the recycler view
//The second is selecting the right view, because the recycler view can have different item types
public abstract class HistoryViewModel {

    public final int type;

    public HistoryViewModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Rows of one type must return distinct ids, because the id together with the type is how rows
     * are compared.
     */
    public abstract long getItemId();

    /**
     * The contents count as the same when the type and the id match; subclasses may only add
     * further conditions with &&.
     */
    public boolean areContentsTheSame(HistoryViewModel current) {
        return type == current.type && getItemId() == current.getItemId();
    }
}
