/*
 * Exposes one arrival or departure of a station table as LiveData values for data binding, all
 * derived from a single Journey. The constructor seeds the entry, message adapters and the
 * departure, countdown and station-name flags, then wires MediatorLiveData fields to those sources
 * through mapper objects. The chain runs entry into stop, and stop into platform text and time
 * updates. Changing the countdown flag or re-emitting the stop pushes new values down this chain.
 * Subclasses decide in updateByTime how the entry reacts to time passing.
 */
package de.talnolor.location.stationtable.entries;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import talnolor.AppSettings;
import de.talnolor.data.EventTime;
import de.talnolor.data.Journey;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.ui.adapter.MessageAdapter;
import de.talnolor.ui.view.StopTimeViewUpdate;
import de.talnolor.utils.livedata.DefaultValueLiveData;

/**
 * ViewModel for a single arrival or departure of the new station table
 */
@KeepViewModel
public abstract class EntryViewModel {

    // region data
    final EntryMessageAdapterFactory messageFactory;

    @NonNull
    final Journey journey;

    /**
     * The same Journey as the journey field, wrapped so that mediators and maps can observe it.
     */
    final MutableLiveData<Journey> entry = new MutableLiveData<>();
    final MediatorLiveData<StopTimeViewUpdate> stopTimeViewUpdate = new MediatorLiveData<>();
    final MediatorLiveData<EventTime> stop = new MediatorLiveData<>();
    /**
     * Transformations.map is lazy: the mapper runs only while the result has an active observer,
     * and it runs again on every stop emission.
     */
    private final LiveData<String> stopName = Transformations.map(stop, new StopNameMapper(this));
    final MediatorLiveData<String> platformText = new MediatorLiveData<>();
    final MutableLiveData<Boolean> platformVisible = new DefaultValueLiveData<>(false);
    final MutableLiveData<Boolean> platformChange = new DefaultValueLiveData<>(false);
    private final MutableLiveData<Boolean> departure;
    private final MutableLiveData<Boolean> stationNameVisible;
    final MediatorLiveData<CharSequence> directionText = new MediatorLiveData<>();
    /**
     * Like the other map fields, this is derived from a source set in the constructor. It is
     * computed only once something observes it.
     */
    private final LiveData<Drawable> productIcon = Transformations.map(entry, new ProductIconMapper(this));
    final MutableLiveData<MessageAdapter> messageAdapter = new MutableLiveData<>();
    private final LiveData<Boolean> messageListVisible = Transformations.map(messageAdapter, new MessageListVisibilityMapper());
    final MutableLiveData<MessageAdapter> messageIconAdapter = new MutableLiveData<>();
    private final LiveData<Boolean> messageIconListVisible = Transformations.map(messageIconAdapter, new MessageIconListVisibilityMapper());
    private final LiveData<Boolean> cancelTextVisible = Transformations.map(entry, new CancelTextMapper(this));
    final MediatorLiveData<String> contentDescription = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> clickable = new DefaultValueLiveData<>(false);
    private final MutableLiveData<Boolean> showDivider = new DefaultValueLiveData<>(true);

    private final MutableLiveData<Boolean> countdown;

    /**
     * Null until setEntryClickListener is called; onClick checks for null before delegating.
     */
    private View.OnClickListener entryClickListener;
    // endregion

    public EntryViewModel(@NonNull EntryMessageAdapterFactory messageFactory, @NonNull Journey journey, boolean departure,
                          boolean countdown, boolean showStationName) {
        this.messageFactory = messageFactory;
        this.journey = journey;
        // The entry must hold a value before the mediators below add it as a source, so they
        // receive the journey as soon as they become active.
        this.entry.setValue(journey);

        messageAdapter.setValue(messageFactory.createMessageAdapter(journey));
        messageIconAdapter.setValue(messageFactory.createMessageIconAdapter(journey));
        this.departure = new DefaultValueLiveData<>(departure);
        this.countdown = new DefaultValueLiveData<>(countdown);
        stationNameVisible = new DefaultValueLiveData<>(showStationName);

        // The stop mediator is fed from entry. Platform text and time updates depend on stop, so
        // this source is added before them.
        stop.addSource(entry, new EntryStopMapper(this));

        // Two separate mapper instances let the platform text react both to a new stop and to the
        // departure flag, since the text depends on both.
        platformText.addSource(stop, new PlatformTextMapper(this));
        platformText.addSource(this.departure, new PlatformTextMapper(this));

        directionText.addSource(entry, new DirectionTextMapper(this, messageFactory));
        directionText.addSource(this.departure, new DirectionTextMapper(this, messageFactory));

        ContentDescriptionMapper contentDescriptionMapper = new ContentDescriptionMapper(this, messageFactory);
        // A MediatorLiveData forwards source values only while it is observed. This call runs the
        // mapper once right away, passing null instead of a source value.
        contentDescriptionMapper.onChanged(null);
        contentDescription.addSource(entry, contentDescriptionMapper);
        contentDescription.addSource(this.countdown, contentDescriptionMapper);

        // One shared observer handles stop, countdown and departure changes, so a change to any of
        // the three gives a new time view update.
        EntryTimeUpdateObserver entryTimeUpdateObserver = new EntryTimeUpdateObserver(this);
        stopTimeViewUpdate.addSource(stop, entryTimeUpdateObserver);
        stopTimeViewUpdate.addSource(this.countdown, entryTimeUpdateObserver);
        stopTimeViewUpdate.addSource(this.departure, entryTimeUpdateObserver);
    }

    public LiveData<Journey> getEntry() {
        return entry;
    }

    public LiveData<EventTime> getStop() {
        return stop;
    }

    /**
     * LiveData.setValue dispatches even when the value is the same object. Re-setting the current
     * stop therefore makes every derived stop value recompute without any change to the data.
     */
    protected void refreshStop() {
        stop.setValue(stop.getValue());
    }

    public abstract void updateByTime();

    protected boolean isCountdownValue() {
        // The Boolean is unboxed only after a null check, so an unset countdown reads as false.
        Boolean countdownValue = isCountdown().getValue();
        return countdownValue != null && countdownValue;
    }

    public int getStopTime() {
        // Uses the departure time when the entry is a departure, otherwise the arrival time, both
        // from the journey's event time.
        return isDepartureValue() ? journey.getEventTime().getDepartureTime() : journey.getEventTime().getArrivalTime();
    }

    public LiveData<String> getStopName() {
        return stopName;
    }

    public LiveData<Boolean> isCountdown() {
        return countdown;
    }

    public void setCountdown(boolean countdown) {
        this.countdown.setValue(countdown);
    }

    public LiveData<String> getPlatformText() {
        return platformText;
    }

    public LiveData<Boolean> isPlatformVisible() {
        return platformVisible;
    }

    public LiveData<Boolean> hasPlatformChange() {
        return platformChange;
    }

    public LiveData<Boolean> isDeparture() {
        return departure;
    }

    public boolean isDepartureValue() {
        // The reverse default of isCountdownValue: an unset departure flag counts as a departure.
        return departure.getValue() == null || departure.getValue();
    }

    public int getDaysIntValue() {
        return journey.getTimeOfDay().getDaysInt();
    }

    public LiveData<StopTimeViewUpdate> getStopTimeViewUpdate() {
        return stopTimeViewUpdate;
    }

    public LiveData<CharSequence> getDirectionText() {
        return directionText;
    }

    public LiveData<Boolean> isStationNameVisible() {
        return stationNameVisible;
    }

    public LiveData<Drawable> getProductIcon() {
        return productIcon;
    }

    public LiveData<String> getContentDescription() {
        return contentDescription;
    }

    public LiveData<MessageAdapter> getMessageAdapter() {
        return messageAdapter;
    }

    public LiveData<Boolean> isMessageListVisible() {
        return messageListVisible;
    }

    public LiveData<MessageAdapter> getMessageIconAdapter() {
        return messageIconAdapter;
    }

    public LiveData<Boolean> isMessageIconListVisible() {
        return messageIconListVisible;
    }

    public LiveData<Boolean> isCancelTextVisible() {
        return cancelTextVisible;
    }

    public void setEntryClickListener(View.OnClickListener entryClickListener) {
        this.entryClickListener = entryClickListener;
        // Clickability follows the listener, so passing null makes the entry not clickable and
        // turns onClick into a no-op.
        clickable.setValue(entryClickListener != null);
    }

    public void onClick(View v) {
        if (entryClickListener != null) {
            entryClickListener.onClick(v);
        }
    }

    public LiveData<Boolean> isClickable() {
        return clickable;
    }

    public int getEntryId() {
        // The id is the hash code of the journey id, so two entries whose journey ids are equal
        // get the same value. It is 0 when there is no journey.
        return journey != null ? journey.getId().hashCode() : 0;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider.setValue(showDivider);
    }

    public MutableLiveData<Boolean> getShowDivider() {
        return showDivider;
    }

    // returns true if the stop's departure (or arrival) is flagged as relevant
    private boolean isStopRelevant(@Nullable EventTime stop) {
        return stop != null && (isDepartureValue() ? stop.isDepartureRelevant() : stop.isArrivalRelevant());
    }

    // returns true if the journey has a time change or is cancelled
    private boolean hasChangeOrCancel(@Nullable Journey journey) {
        if (journey == null || AppSettings.getInstance().isNewStationTable()) {
            return false;
        }

        EventTime eventTime = journey.getEventTime();
        boolean hasTimeChange = isDepartureValue() ? eventTime.hasDepartureChange() : eventTime.hasArrivalChange();
        de.talnolor.data.TalnolorDataTypes.ProblemState problemState = journey.getProblemState();

        return hasTimeChange || problemState == de.talnolor.data.TalnolorDataTypes.ProblemState.CANCEL;
    }

}
