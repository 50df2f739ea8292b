package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The reminders the user keeps, stored on the device (one preferences entry per reminder: its type,
 * alert minutes, connection and request), each with its connection's alerts in [AlertManager]. One
 * instance per process.
 */
class ReminderStore private constructor(private val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("ReminderStore", Context.MODE_PRIVATE)

    /** Adds [reminder], or replaces the stored one with its id, and (re)schedules its connection's alerts. */
    @Synchronized
    fun add(reminder: Reminder) {
        val json = JsonObject()
        json.addProperty("type", reminder.type.name)
        json.addProperty("enabled", reminder.enabled)
        json.addProperty("leadTime", reminder.leadTime)
        json.addProperty("changeLeadTime", reminder.changeLeadTime)
        json.addProperty("leaveLeadTime", reminder.leaveLeadTime)
        json.addProperty("checkOutLeadTime", reminder.checkOutLeadTime)
        JsonSerializers.getInstance().connectionToJson(reminder.connection)?.let { json.addProperty("connection", it) }
        reminder.reqParams?.let { json.addProperty("request", it.serialize(0)) }
        prefs.edit().putString(reminder.id, json.toString()).apply()
        val connection = reminder.connection ?: return
        // the alerts of the reminder settings' minutes: boarding (departure), each change, getting off (arrival), check-out
        AlertManager.getInstance(context).reschedule(ConnectionAlert(connection, ConnectionAlert.AlertType.valueOf(reminder.type.name)).apply {
            departureAlert = reminder.enabled
            departureLeadMinutes = reminder.leadTime
            changeDepartureAlert = reminder.changeLeadTime > 0
            changeDepartureLeadMinutes = reminder.changeLeadTime
            changeArrivalAlert = reminder.changeLeadTime > 0
            changeArrivalLeadMinutes = reminder.changeLeadTime
            arrivalAlert = reminder.leaveLeadTime > 0
            arrivalLeadMinutes = reminder.leaveLeadTime
            checkOutReminder = reminder.checkOutLeadTime > 0
            checkOutReminderMinutes = reminder.checkOutLeadTime
        }, true, false)
    }

    /**
     * Stores [reminder]; [update] tells whether it replaces one that is already stored, [pushUser] whether
     * the device is registered as a push user (reminders are kept locally either way).
     */
    fun save(reminder: Reminder, update: Boolean, pushUser: Boolean) {
        add(reminder)
    }

    /** Same as [save]. */
    fun store(reminder: Reminder, update: Boolean, pushUser: Boolean) {
        save(reminder, update, pushUser)
    }

    /** All stored reminders; entries that can no longer be read are left out. */
    @Synchronized
    fun getAll(): List<Reminder> = prefs.all.mapNotNull { (id, value) -> (value as? String)?.let { read(id, it) } }

    /** Same as [getAll]. */
    fun all(): List<Reminder> = getAll()

    /** The stored reminder of [connection] (the same connection by checksum), or null. */
    fun findFor(connection: Connection?): Reminder? {
        val checksum = connection?.checksum ?: return null
        return getAll().firstOrNull { it.connection?.checksum == checksum }
    }

    fun hasReminders(connection: Connection?): Boolean = findFor(connection) != null

    /**
     * Removes the stored reminders of [holder]: the reminder itself, or every reminder of its connection;
     * the connection's alerts are cancelled.
     */
    @Synchronized
    fun delete(holder: ConnectionDataHolder) {
        val editor = prefs.edit()
        if (holder is Reminder) {
            editor.remove(holder.id)
        } else {
            val checksum = holder.connection?.checksum
            getAll().filter { it.connection?.checksum == checksum }.forEach { editor.remove(it.id) }
        }
        editor.apply()
        holder.connection?.let { AlertManager.getInstance(context).cancelAlerts(it) }
    }

    private fun read(id: String, text: String): Reminder? = try {
        val json = JsonParser().parse(text).asJsonObject
        val type = Reminder.Type.valueOf(json.get("type").asString)
        val connection = json.get("connection")?.asString?.let { JsonSerializers.getInstance().parseJsonObject(it) }
        val request = json.get("request")?.asString?.let { RequestParams.deserialize(ConnectionRequest::class.java, it) }
        Reminder(id, type, connection, request).apply {
            enabled = json.get("enabled").asBoolean
            leadTime = json.get("leadTime").asInt
            changeLeadTime = json.get("changeLeadTime").asInt
            leaveLeadTime = json.get("leaveLeadTime").asInt
            checkOutLeadTime = json.get("checkOutLeadTime").asInt
        }
    } catch (e: Exception) {
        null
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ReminderStore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): ReminderStore =
            instance ?: ReminderStore(requireNotNull(context).applicationContext).also { instance = it }
    }
}
