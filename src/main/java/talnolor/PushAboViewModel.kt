/*
 * Holds one push abo as editable LiveData for a form. loadAbo copies an abo's fields into separate
 * LiveData fields, the UI edits them, and buildAbo writes them back into the copy held in aboData
 * and returns it. Channel flags are read from the channel table once, at construction, and feed
 * both subscriptionBits and channelNames. Monitor flags are kept as one list of active flag
 * strings, changed by toggleAll and setMonitorFlagSelected. Because loadAbo posts its values,
 * buildAbo sees them only after the main thread has delivered those posts.
 */
package talnolor

import androidx.lifecycle.MediatorLiveData
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.IntervalPushAbo
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.Text
import de.talnolor.utils.livedata.BitOperationLiveData
import androidx.lifecycle.AndroidViewModel as ApplicationViewModelBase

class PushAboViewModel(application: Application) : ApplicationViewModelBase(application) {

    val aboData = MutableLiveData<PushAbo>()
    val abo: LiveData<PushAbo> = aboData
    val countsPerWeekday = arrayListOf<MutableLiveData<Int>>()
    val weekdaySelection = arrayListOf<MutableLiveData<Boolean>>()
    val monitorFlagGroups = arrayListOf<PushAboViews.MonitorFlag>()
    val activeFlags = MutableLiveData<List<String>>(listOf())
    val hasActiveFlags = activeFlags.mapLiveData { input -> input.isNotEmpty() }
    /**
     * A linked map, so channels keep the query order, which is also the order of the names in
     * channelNames.
     */
    val channelSubscriptions = kotlin.collections.linkedMapOf<PushChannel, MutableLiveData<Boolean>>()

    // Runs before the properties below, which need the loaded channels.
    init {
        for (day in 0 until 7) {
            countsPerWeekday.add(MutableLiveData(0))
            weekdaySelection.add(MutableLiveData(false))
        }
        // Runs under a lock on the ChannelLookup class. Only channels present now get a flag, and
        // later channels are never added.
        synchronized(ChannelLookup::class.java) {
            ChannelLookup.queryChannels(application, "SELECT * FROM channels;")
        }.map { channel ->
            Pair(channel, MutableLiveData(false))
        }.toMap(channelSubscriptions)
    }

    /**
     * Built after the init block, so it receives all channel flags, and combines them with the
     * OrOperation.
     */
    val subscriptionBits = BitOperationLiveData(
        BitOperationLiveData.OrOperation(),
        *channelSubscriptions.values.toTypedArray()
    )
    val channelNames = ChannelNamesLiveData()
    val notifyLeadTime = MutableLiveData<Int>(0)
    val notifyInitialDelay = MutableLiveData<Int>(0)
    val noSound = MutableLiveData<Boolean>(false)
    val intervalBeginData = MutableLiveData<TalnolorDateTime>()
    val intervalBegin: LiveData<TalnolorDateTime> = intervalBeginData
    val intervalEndData = MutableLiveData<TalnolorDateTime>()
    val intervalEnd: LiveData<TalnolorDateTime> = intervalEndData
    /**
     * Null when no abo is loaded or the loaded abo is not an IntervalPushAbo.
     */
    val pausedState: LiveData<Boolean?> = abo.mapLiveData(IsPausedMapper())
    var reqParams: ConnectionRequest? = null
    var isEditMode = false

    /**
     * Writes the edited fields into the abo held in aboData itself, the copy made by loadAbo, and
     * returns it; null when no abo is loaded.
     */
    fun buildAbo(): PushAbo? {
        val result = abo.value ?: return null
        result.selectedWeekdays = (0 until 7).map {
            weekdaySelection[it].value ?: false
        }.toBooleanArray()

        val selectedChannelIds = channelSubscriptions.filter { it.value.value == true }.keys.map { it.id }
        result.subscribedChannelIds = selectedChannelIds.toSet().toList()

        // Every group's flags are removed first, then the active ones are added back, so flags
        // outside all groups stay on the abo.
        for (monitorFlagGroup in monitorFlagGroups) {
            result.removeMonitorFlags(ByteArrayTools.toString(monitorFlagGroup.flags.toTypedArray(), ","))
        }
        result.addMonitorFlags(ByteArrayTools.toString(activeFlags.value?.toTypedArray(), ","))

        notifyLeadTime.value?.let { result.notifyLeadTime = it }
        notifyInitialDelay.value?.let { result.notifyInitialDelay = it }
        noSound.value?.let { result.noSound = it }
        if (result is IntervalPushAbo) {
            val begin = intervalBegin.value
            val end = intervalEnd.value

            // The interval changes only when both ends are set; the setters get the limits in
            // minutes, by default at most 120 and at least 5.
            if (begin != null && end != null) {
                val maxInterval = AppSettings.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120)
                val minInterval = AppSettings.instance.getInt("PUSH_MIN_INTERVALL_MINUTES", 5)
                result.setIntervalBegin(begin, maxInterval, minInterval)
                result.setIntervalEnd(end, maxInterval, minInterval)
            }
        }

        return result
    }

    /**
     * Returns Success without a request when the abo already has that paused state, and an Error
     * when there is no abo or no id.
     */
    suspend fun pauseAboToday(paused: Boolean): PushChannelHelper.Result {
        if (abo.value?.isPaused == paused) return PushChannelHelper.Result.Success
        val result = abo.value?.id?.let {
            PushChannelHelper(getApplication()).pauseSubscription(it, paused, true)
        }
        return result ?: PushChannelHelper.Result.Error(Text.FromString("no abo"))
    }

    /** Loads the stored abo with the id [aboId] into the view model for editing; nothing happens without one. */
    suspend fun getAbo(aboId: String) {
        // Runs on the IO dispatcher; a null result changes nothing.
        val stored = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { PushRepository.instance.getAboById(aboId) }
        if (stored != null) {
            loadAbo(stored, true)
        }
    }

    /**
     * Stores a copy, so the passed abo is not changed by later edits. Every value is posted, so
     * observers and readers of value see it only after the main thread handles the post.
     */
    fun loadAbo(abo: PushAbo, editMode: Boolean) {
        aboData.postValue(abo.createCopy())
        reqParams = (abo as? ReqParamsProvider)?.reqParams
        (abo as? IntervalPushAbo)?.let {
            intervalBeginData.postValue(it.intervalBegin)
            intervalEndData.postValue(it.intervalEnd)
        }
        this.isEditMode = editMode

        val selection = abo.selectedWeekdays
        // Null unless the abo is a TimetableDay; in that case every weekday count is posted as
        // null.
        val counts = (abo as? TimetableDay)?.countAtWeekdays

        (0 until 7).map { day ->
            counts?.get(day).let { countsPerWeekday[day].postValue(it) }
            weekdaySelection[day].postValue(selection[day])
        }
        // Only matching channels are set to true; all other channels keep their current value.
        for (channelId in abo.subscribedChannelIds) {
            for (channel in channelSubscriptions) {
                if (channel.key.id == channelId) {
                    channel.value.postValue(true)
                }
            }
        }
        monitorFlagGroups.clear()
        monitorFlagGroups.addAll(PushAboViews.monitorFlagsFor(getApplication(), abo))
        activeFlags.postValue(abo.monitorFlags?.map { it.uppercase() } ?: listOf())
        notifyLeadTime.postValue(abo.notifyLeadTime)
        notifyInitialDelay.postValue(abo.notifyInitialDelay)
        noSound.postValue(abo.noSound)
    }

    /**
     * Selects the flags of every monitor flag group, or, when all of them are active already, none of them (the
     * "all" toggle of the message flags).
     */
    fun toggleAll() {
        // Example: groups [A, B] and active [A] give [A, B]; active [A, B, C] gives an empty list,
        // dropping C as well. It sets value directly, so it must run on the main thread.
        val allFlags = monitorFlagGroups.flatMap { it.flags }.distinct()
        val active = activeFlags.value.orEmpty()
        activeFlags.value = if (active.containsAll(allFlags)) emptyList() else (active + allFlags).distinct()
    }

    /** Adds the flags of [flag] to the active flags when [selected], else removes them. */
    fun setMonitorFlagSelected(flag: PushAboViews.MonitorFlag, selected: Boolean) {
        // Removing first keeps the list free of duplicates: with active [A, B] and flag [B, C],
        // selecting gives [A, B, C] and unselecting gives [A].
        val flags = activeFlags.value.orEmpty().filterNot { it in flag.flags }.toMutableList()
        if (selected) {
            flags.addAll(flag.flags)
        }
        activeFlags.value = flags
    }


    /**
     * Rebuilds the text whenever any channel flag changes: with A on, B off and C on, the value
     * becomes "A, C".
     */
    inner class ChannelNamesLiveData : MediatorLiveData<String>() {

        init {
            channelSubscriptions.values.forEach {
                addSource(it) {
                    val result = StringBuilder()
                    for (entry in channelSubscriptions) {
                        if (entry.value.value == true) {
                            if (result.isNotEmpty()) {
                                result.append(", ")
                            }
                            result.append(entry.key.name)
                        }
                    }
                    value = result.toString()
                }
            }
        }

    }

}
