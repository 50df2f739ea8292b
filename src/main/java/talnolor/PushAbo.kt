/*
 * Abstract base for a push subscription's settings: status, selected weekdays, end and pause
 * dates, monitor flags, subscribed channel ids and notification timings. Subclasses supply id,
 * createCopy and optionally the location names. copyTo hands every field to another instance,
 * which gets its own arrays and lists. Flag input is uppercased with Locale.ROOT and broken into
 * parts by ByteArrayTools.toArray with a comma delimiter, and the add and remove methods reassign
 * monitorFlags rather than mutate it.
 */
package talnolor

import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.DateTimeUtils
import java.util.ArrayList
import java.util.Locale
import java.util.Vector

abstract class PushAbo {
    enum class AboStatus {
        NONE,
        INVALID,
        ACTIVE,
        MONITORING,
        END_OF_MONITORING,
        EXPIRED,
        DEACTIVATED_BY_USER,
        NOT_MATCHING,
        SNOOZED_TODAY
    }

    var status: AboStatus = AboStatus.NONE

    /**
     * a boolean array that indicates which weekdays are selected for this abo.
     */
    var selectedWeekdays: BooleanArray = booleanArrayOf(false, false, false, false, false, false, false)
    var partDescription: String? = null
    var endDate: TalnolorDateTime? = null
    var pauseLimit: TalnolorDateTime? = null
    /**
     * Each read returns a new list, so changing the returned list never touches the stored flags;
     * only assignment does.
     */
    var monitorFlags: List<String>? = null
        get() = field?.toList()
    var subscribedChannelIds: List<String> = ArrayList()
    var noSound: Boolean = false
    var notifyDepartureWithoutRTMin = -1
    var notifyLeadTime = -1
    var notifyInitialDelay = -1

    abstract fun createCopy(): PushAbo

    /**
     * Lists and the weekday array are duplicated and dates are rebuilt through the
     * TalnolorDateTime constructor, so later edits to either side's lists or array stay separate.
     */
    open fun copyTo(other: PushAbo) {
        other.id = this.id
        other.status = this.status
        other.selectedWeekdays = this.selectedWeekdays.copyOf()
        other.partDescription = this.partDescription
        other.monitorFlags = this.monitorFlags?.toList()
        other.endDate = this.endDate?.let { TalnolorDateTime(it) }
        other.subscribedChannelIds = this.subscribedChannelIds.toMutableList()
        other.noSound = this.noSound
        other.pauseLimit = this.pauseLimit?.let { p -> TalnolorDateTime(p) }
        other.notifyDepartureWithoutRTMin = this.notifyDepartureWithoutRTMin
        other.notifyLeadTime = this.notifyLeadTime
        other.notifyInitialDelay = this.notifyInitialDelay
    }

    abstract var id: String

    /**
     * Adds new monitor segment flags. Should not remove any existing flags.
     * @param flags The flags that should be added.
     */
    fun addMonitorFlags(flags: String) {
        if (flags.isEmpty()) return

        // Existing flags are kept and duplicates skipped: if the stored list is [A] and the parts
        // are A and B, the result is [A, B].
        val currentFlags = this.monitorFlags?.toMutableList() ?: ArrayList()
        for (flag in ByteArrayTools.toArray(flags.uppercase(Locale.ROOT), ",")) {
            if (!currentFlags.contains(flag))
                currentFlags.add(flag)
        }
        monitorFlags = currentFlags
    }

    /**
     * removes the given monitor segment flags.
     * @param flags The flags that should be removed.
     */
    fun removeMonitorFlags(flags: String) {
        val flagsSet = monitorFlags
        // There is nothing to remove when the input is empty or no flags are stored.
        if (flags.isEmpty() || flagsSet == null) return

        val parts = ByteArrayTools.toArray(flags.uppercase(Locale.ROOT), ",")
        val newFlagsSet = Vector<String>()
        for (f in flagsSet.indices) {
            // keep the flags that are not to be deleted.
            if (!parts.contains(flagsSet[f])) {
                newFlagsSet.add(flagsSet[f])
            }
        }
        // An emptied list is stored as null, so removing A from [A] leaves monitorFlags null and
        // isAnyMonitorFlagSet false.
        monitorFlags = if (newFlagsSet.size == 0) null else newFlagsSet
    }

    fun areAllMonitorFlagsSet(flags: String): Boolean {
        // An empty query counts as satisfied even when no flags are stored; otherwise null flags
        // fail the check.
        if (flags.isEmpty()) return true

        val flagsSet = monitorFlags ?: return false
        val parts = ByteArrayTools.toArray(flags.uppercase(Locale.ROOT), ",")
        for (part in parts) {
            if (!flagsSet.contains(part)) {
                return false
            }
        }
        return true
    }

    fun isAnyMonitorFlagSet(): Boolean {
        val flagsSet = monitorFlags
        return if (flagsSet != null) flagsSet.isNotEmpty() else false
    }

    open val startLocationName: String?
        get() = null
    open val destinationLocationName: String?
        get() = null

    val isPaused: Boolean
        get() = pauseLimit?.let { it.compareTo(DateTimeUtils.newDateTime(), false) > 0 } ?: false

    val isRepetitionSet: Boolean
        get() = selectedWeekdays.any { it }

    companion object {
        @JvmField
        var INTENT_EXTRA_SID = "sid"
    }
}
