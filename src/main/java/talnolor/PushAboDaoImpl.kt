/*
 * Reads and writes push abos, which are kept in four tables by kind, and the push events linked to
 * them by aboId, through Room. Most reads build one loader per abo table from a WHERE suffix
 * (BY_ID, BY_CHANNEL, WITH_EVENTS, SAME_CONNECTION or none). The loaders are run together in one
 * transaction and their results joined, or wrapped in a Room flow that runs again when a watched
 * table changes. Writes go through the insertion adapter picked by the abo's class, or through
 * statements that execute runs in their own transaction. Updates and deletes by abo id or status
 * hit all four tables because the caller gives only the id.
 */
package talnolor

import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.query as dbQuery
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteStatement
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Callable

/**
 * Room access to the push abos (tables connection_abo, interval_abo, journey_abo, region_abo) and
 * their push events (push_event), as created by PushDatabase_Impl.
 */
class PushAboDaoImpl(@JvmField val database: RoomDatabase) : PushAboRepository {

    /**
     * Insertion adapters for the abo kinds; insert() picks one by the abo's class.
     */
    private val connectionInsert = ConnectionAboInsertAdapter(database)
    private val intervalInsert = IntervalAboInsertAdapter(database)

    // JourneyAboInsertAdapter writes region_abo.
    private val regionInsert = JourneyAboInsertAdapter(database)
    /**
     * The bind order must follow the column list of createQuery: one value per ?, 17 in all.
     * Calendars become timestamps, lists and enums become strings, and the boolean and ints are
     * turned into Long so that bindAll binds them as integers rather than as text.
     */
    private val journeyInsert = object : EntityInsertionAdapter<JourneyPushAbo>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `journey_abo` (`journey`,`id`,`journeyDepartureLocation`,`journeyArrivalLocation`,`journeyDepartureTime`,`journeyArrivalTime`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: JourneyPushAbo) {
            bindAll(
                statement,
                PushConverters.journeyToString(entity.journey),
                entity.id,
                PushConverters.locationToString(entity.journeyDepartureLocation),
                PushConverters.locationToString(entity.journeyArrivalLocation),
                PushConverters.myCalendarToTimestamp(entity.journeyDepartureTime),
                PushConverters.myCalendarToTimestamp(entity.journeyArrivalTime),
                EnumListConverters.statusToString(entity.status),
                EnumListConverters.weekdaysToString(entity.selectedWeekdays),
                entity.partDescription,
                EnumListConverters.stringListToString(entity.monitorFlags),
                PushConverters.myCalendarToTimestamp(entity.endDate),
                EnumListConverters.stringListToString(entity.subscribedChannelIds),
                if (entity.noSound) 1L else 0L,
                PushConverters.myCalendarToTimestamp(entity.pauseLimit),
                entity.notifyDepartureWithoutRTMin.toLong(),
                entity.notifyLeadTime.toLong(),
                entity.notifyInitialDelay.toLong()
            )
        }
    }
    private val eventInsert = InsertPushEvent(database)

    /**
     * Shared prepared statements; execute(SharedSQLiteStatement, ...) acquires one, binds it and
     * releases it after each run, so they are reused across calls.
     */
    private val deleteAllConnectionAbos = DeleteAllConnectionAbosStatement(database)
    private val deleteAllIntervalAbos = DeleteAllIntervalAbosStatement(database)
    private val deleteAllJourneyAbos = DeleteAllJourneyAbosStatement(database)
    private val deleteAllRegionAbos = DeleteAllRegionAbosStatement(database)
    private val deleteAllEvents = DeleteAllPushEvents(database)
    private val deleteConnectionAbo = DeleteConnectionAboById(database)
    private val deleteIntervalAbo = DeleteIntervalAboById(database)
    private val deleteJourneyAbo = DeleteJourneyAboById(database)
    private val deleteRegionAbo = DeleteRegionAboById(database)
    private val deleteEventsOfAbo = DeletePushEventsByAboId(database)
    private val readAllEvents = ResetAllPushEventTimestamps(database)
    private val readEventsOfAbo = ResetPushEventTimestampsByAboId(database)
    private val setIntervalPauseLimit = UpdateIntervalAboPauseLimit(database)

    // ---- reading -------------------------------------------------------------------------------

    /**
     * Fills the given lists, keyed by abo id, with the stored events of those abos.
     */
    fun fillPushEventsByAboId(map: ArrayMap<String, ArrayList<PushEvent>>) {
        // SQLite takes at most 999 arguments per statement.
        map.keys.toList().chunked(999).forEach { ids ->
            val sql = StringBuilder("SELECT `aboId`,`received`,`message`,`id`,`timestamp` FROM `push_event` WHERE `aboId` IN (")
            // One ? per id in this chunk. With 2500 keys the loop runs three queries, with 999,
            // 999 and 502 placeholders.
            appendPlaceholders(sql, ids.size)
            sql.append(")")
            // The lists in the caller's map are filled in place, and a row whose aboId is not a
            // key is dropped by the ?. call.
            readEvents(query(sql.toString(), *ids.toTypedArray())) { map[it.aboId]?.add(it) }
        }
    }

    /**
     * Hands each row to each, then closes the cursor and returns the query to Room's pool in
     * finally, even when each throws.
     */
    private fun readEvents(query: RoomSQLiteQuery, each: (PushEvent) -> Unit) {
        val cursor = dbQuery(database, query, false, null)
        try {
            while (cursor.moveToNext()) {
                each(readEvent(cursor))
            }
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Column indexes follow the select list used with readEvents: aboId, received, message, id,
     * timestamp. The converted received value must be non-null or !! throws, while a NULL
     * timestamp column is passed to the converter as null.
     */
    private fun readEvent(cursor: Cursor): PushEvent =
        PushEvent(cursor.getString(0), PushConverters.myCalendarFromTimestamp(cursor.getLong(1))!!, cursor.getString(2)).apply {
            id = cursor.getInt(3)
            timestamp = PushConverters.myCalendarFromTimestamp(if (cursor.isNull(4)) null else cursor.getLong(4))
        }

    /**
     * A reusable loader of the abos of one table with their events; [where] is appended to the
     * SELECT and takes [args] as its parameters.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loader(table: String, where: String, vararg args: String?): Callable<List<PushEventSource>> {
        // where is either empty or starts with a space, so BY_ID gives SELECT * FROM
        // `connection_abo` WHERE `id` = ?.
        val sql = "SELECT * FROM `$table`$where"
        return when (table) {
            CONNECTION -> ConnectionPushAboLoader(this, query(sql, *args))
            INTERVAL -> PushAboQueryCallable(this, query(sql, *args))
            REGION -> RegionPushAboLoader(this, query(sql, *args))
            // JourneyAboLoader releases its query after one call, so each call gets a new one.
            else -> Callable {
                // Each journey abo gets an empty list first, so fillPushEventsByAboId keeps only
                // events of these abos, and an abo without events still gets an empty list.
                val abos = JourneyAboLoader(this, query(sql, *args)).call()
                val events = ArrayMap<String, ArrayList<PushEvent>>()
                abos.forEach { events[it.id] = ArrayList() }
                fillPushEventsByAboId(events)
                abos.map { JourneyAboWithEvents(it, events[it.id] ?: ArrayList()) }
            }
        } as Callable<List<PushEventSource>>
    }

    /**
     * All four tables are read in one transaction, so the result is one consistent snapshot,
     * ordered connection, interval, journey, region as in ABO_TABLES.
     */
    private fun withEvents(where: String, vararg args: String?): List<PushEventSource> {
        val loaders = ABO_TABLES.map { loader(it, where, *args) }
        return database.runInTransaction(Callable { loaders.flatMap { it.call() } })
    }

    /**
     * Keeps only each abo and drops its events.
     */
    private fun abos(where: String, vararg args: String?): ArrayList<PushAbo> =
        ArrayList(withEvents(where, *args).map { it.subscription })

    /**
     * The flow runs all four loaders again whenever any abo table or push_event changes, reading
     * inside a transaction.
     */
    private fun observe(where: String, vararg args: String?): Flow<List<PushEventSource>> {
        val loaders = ABO_TABLES.map { loader(it, where, *args) }
        return CoroutinesRoom.createFlow(database, true, ALL_TABLES, Callable { loaders.flatMap { it.call() } })
    }

    /**
     * Watches only the given table and push_event, so changes to the other abo tables do not
     * trigger it.
     */
    private fun observe(table: String, where: String, vararg args: String?): Flow<List<PushEventSource>> =
        CoroutinesRoom.createFlow(database, true, arrayOf(table, EVENTS), loader(table, where, *args))

    /**
     * Reads the first column of the first row and gives 0 when there is no row; the COUNT_ALL
     * style queries always return one row.
     */
    private fun count(sql: String, vararg args: String?): Int {
        val query = query(sql, *args)
        val cursor = dbQuery(database, query, false, null)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    // ---- writing -------------------------------------------------------------------------------

    private fun insert(abo: PushAbo) {
        // An abo of any other class matches no branch and nothing is written.
        when (abo) {
            is ConnectionPushAbo -> connectionInsert.insert(abo)
            is IntervalPushAbo -> intervalInsert.insert(abo)
            is RegionPushAbo -> regionInsert.insert(abo)
            is JourneyPushAbo -> journeyInsert.insert(abo)
        }
    }

    /**
     * Binds args by position and runs the update in its own transaction, which nests into the
     * caller's inside runInTransaction, then returns the changed row count.
     * assertNotSuspendingTransaction makes Room throw when this is called inside a suspending
     * withTransaction block. The statement is released in finally so it can be reused.
     */
    private fun execute(statement: SharedSQLiteStatement, vararg args: Any?): Int {
        database.assertNotSuspendingTransaction()
        val stmt = statement.acquire()
        bindAll(stmt, *args)
        database.beginTransaction()
        try {
            val changed = stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
            return changed
        } finally {
            database.endTransaction()
            statement.release(stmt)
        }
    }

    /**
     * Same as above for ad-hoc SQL, which is compiled on each call and closed afterwards.
     */
    private fun execute(sql: String, vararg args: Any?): Int {
        database.assertNotSuspendingTransaction()
        val stmt = database.compileStatement(sql)
        bindAll(stmt, *args)
        database.beginTransaction()
        try {
            val changed = stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
            return changed
        } finally {
            database.endTransaction()
            stmt.close()
        }
    }

    // ---- PushAboRepository ---------------------------------------------------------------------

    override fun replaceAbos(abos: ArrayList<*>) {
        // All inserts share one transaction. If any one throws, for example a ClassCastException
        // for an element that is not a PushAbo, none of them is committed.
        database.runInTransaction { abos.forEach { insert(it as PushAbo) } }
    }

    override fun getAbosByChannel(aboChannel: String): ArrayList<PushAbo> {
        // runBlocking holds the calling thread until the sync job's suspending transaction ends.
        val abos = runBlocking { database.withTransaction { PushAboRepository.AboSyncJob.syncAbos(this@PushAboDaoImpl, aboChannel) } }
        return ArrayList(abos.map { it as PushAbo })
    }

    /**
     * The id is looked up in all four tables; if it matches in more than one, the first match in
     * table order wins.
     */
    override fun getAbo(aboId: String): PushAbo? = abos(BY_ID, aboId).firstOrNull()

    override fun observeAbo(aboId: String): Flow<PushAbo?> =
        observe(BY_ID, aboId).map { it.firstOrNull()?.subscription }

    override suspend fun findConnectionAbosByChannel(aboChannel: String): List<Any?> = channelAbos(CONNECTION, aboChannel)

    override suspend fun loadAbosSuspend(aboChannel: String): List<Any?> = channelAbos(INTERVAL, aboChannel)

    override suspend fun refreshAbos(aboChannel: String): List<Any?> = channelAbos(JOURNEY, aboChannel)

    override suspend fun reloadAbosSuspend(aboChannel: String): List<Any?> = channelAbos(REGION, aboChannel)

    /**
     * Reads only the given table's abos subscribed to aboChannel, through Room's executor, and
     * returns them without their events. BY_CHANNEL wraps the stored list in ';' so that a channel
     * matches only as a whole entry: for stored a;bc and channel b, ;a;bc; does not contain ;b;.
     */
    private suspend fun channelAbos(table: String, aboChannel: String): List<Any?> {
        val loader = loader(table, BY_CHANNEL, aboChannel)
        return CoroutinesRoom.execute(database, true, Callable { loader.call().map { it.subscription } })
    }

    override fun observeAbosByChannel(aboChannel: String): Flow<List<PushAbo>> =
        observe(BY_CHANNEL, aboChannel).map { list -> list.map { it.subscription } }

    override suspend fun loadAbo(aboId: String): TalnolorDateTime? {
        // MAX returns one row even when the abo has no events, with the value NULL in that case.
        val query = query("SELECT MAX(`timestamp`) FROM `push_event` WHERE `aboId` = ?", aboId)
        return CoroutinesRoom.execute(database, false, TimestampCalendarCallable(this, query)) as TalnolorDateTime?
    }

    /**
     * True as soon as any of the four abo tables has a row.
     */
    override fun isEnabled(): Boolean = count(COUNT_ALL) > 0

    /**
     * The three arguments bind in order to checksum, checksumAnyDay and the selectedWeekdays LIKE
     * pattern of SAME_CONNECTION.
     */
    override fun hasAbo(aboChannel: String, resId: String, vo: String): Boolean =
        count("SELECT COUNT(*) FROM `connection_abo`$SAME_CONNECTION", aboChannel, resId, vo) > 0

    override suspend fun saveAbo(abo: PushAbo): Any? =
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction { insert(abo) } })

    override fun getAllAbos(): ArrayList<*> = abos("")

    override fun observeAllAbos(): Flow<List<PushAbo>> = observe("").map { list -> list.map { it.subscription } }

    /**
     * Every table is updated. Tables without that id change no rows, and all updates commit
     * together.
     */
    override fun updateStatus(aboId: String, status: PushAbo.AboStatus) {
        val value = EnumListConverters.statusToString(status)
        database.runInTransaction {
            ABO_TABLES.forEach { execute("UPDATE `$it` SET `status` = ? WHERE `id` = ?", value, aboId) }
        }
    }

    /**
     * Counting comes before deleting so the result tells whether any abo existed. Events are
     * deleted too, and if any step throws, nothing is deleted.
     */
    override fun clear(): Boolean = database.runInTransaction(Callable {
        val hadAbos = count(COUNT_ALL) > 0
        execute(deleteAllConnectionAbos)
        execute(deleteAllIntervalAbos)
        execute(deleteAllJourneyAbos)
        execute(deleteAllRegionAbos)
        execute(deleteAllEvents)
        hadAbos
    })

    override fun createAbo(aboChannel: String, resId: String, vo: String): ConnectionPushAbo? =
        database.runInTransaction(Callable {
            // Only connection_abo is read, with the same argument binding as hasAbo; the first
            // match in row order is returned.
            loader(CONNECTION, SAME_CONNECTION, aboChannel, resId, vo).call().firstOrNull()?.subscription as ConnectionPushAbo?
        })

    /**
     * COUNT_BY_ID has one ? per table, so the id is bound four times.
     */
    override fun containsAbo(aboId: String): Boolean = count(COUNT_BY_ID, aboId, aboId, aboId, aboId) > 0

    /**
     * Arguments bind by position: id must differ from aboId, checksum equals aboChannel,
     * checksumAnyDay equals resId and selectedWeekdays equals vo.
     */
    override fun updateAbo(aboId: String, aboChannel: String?, resId: String?, vo: String?): Boolean =
        count(
            "SELECT COUNT(*) FROM `connection_abo` WHERE `id` != ? AND (`checksum` = ? OR `checksumAnyDay` = ?) AND `selectedWeekdays` = ?",
            aboId, aboChannel, resId, vo
        ) > 0

    override suspend fun deleteAbosByChannel(aboChannel: String): Any? =
        CoroutinesRoom.execute(database, true, Callable { removeAbosByChannel(aboChannel) })

    override fun observeConnectionAbos(): Flow<List<ConnectionPushAbo>> =
        observe(CONNECTION, "").map { list -> list.map { it.subscription as ConnectionPushAbo } }

    /**
     * Built on allAboUpdates, so only abos with at least one event appear.
     */
    override fun observeAboChanges(): Flow<List<PushAbo>> = allAboUpdates.map { list -> list.map { it.subscription } }

    override fun getAboFlow(): Flow<List<PushAbo>> = observeAllAbos()

    override fun observeAbosById(id: String): Flow<List<PushAbo>> = observe(BY_ID, id).map { list -> list.map { it.subscription } }

    override fun findAbos(aboChannel: String, resId: String?): ArrayList<ConnectionRequest> {
        // Selects interval abos whose id differs from the first argument and whose
        // selectedWeekdays equals the second; a reqParams value that converts to null is skipped.
        val query = query("SELECT `reqParams` FROM `interval_abo` WHERE `id` != ? AND `selectedWeekdays` = ?", aboChannel, resId)
        val cursor = dbQuery(database, query, false, null)
        try {
            val result = ArrayList<ConnectionRequest>(cursor.count)
            while (cursor.moveToNext()) {
                PushConverters.connectionRequestParamsFromString(cursor.getString(0))?.let { result.add(it) }
            }
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Watches only the four abo tables, so event changes do not emit; the count is read outside a
     * transaction.
     */
    override fun observeAboCount(): Flow<Int> =
        CoroutinesRoom.createFlow(database, false, ABO_TABLES.toTypedArray(), Callable { count(COUNT_ALL) })

    override suspend fun deleteAbo(abo: PushAbo) {
        CoroutinesRoom.execute(database, true, Callable { removeAbo(abo.id) })
    }

    /**
     * Removes the id from every abo table and deletes its events, all in one transaction; each
     * execute nests into it.
     */
    override fun removeAbo(aboId: String) {
        database.runInTransaction {
            execute(deleteConnectionAbo, aboId)
            execute(deleteIntervalAbo, aboId)
            execute(deleteJourneyAbo, aboId)
            execute(deleteRegionAbo, aboId)
            execute(deleteEventsOfAbo, aboId)
        }
    }

    /**
     * Whether an abo has not yet been given a status by the server.
     */
    override fun isSyncPending(): Boolean {
        // COUNT_BY_STATUS has one ? per table, so the status string is bound four times.
        val none = EnumListConverters.statusToString(PushAbo.AboStatus.NONE)
        return count(COUNT_BY_STATUS, none, none, none, none) > 0
    }

    override suspend fun updateAbosSuspend(aboList: List<*>): Any? =
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction { eventInsert.insert(aboList) } })

    /**
     * [type] is the table of the abo kind: connection_abo, interval_abo, journey_abo or region_abo.
     */
    override fun observeAbosByType(type: String): Flow<List<PushAbo>> {
        // The type is pasted into the SQL, so any name outside ABO_TABLES is refused with an
        // IllegalArgumentException whose message is the type.
        require(type in ABO_TABLES) { type }
        return observe(type, "").map { list -> list.map { it.subscription } }
    }

    override fun removeAbosByChannel(aboChannel: String) {
        // Reading and the removal of each abo happen in one outer transaction, so the channel's
        // abos go all together or not at all.
        database.runInTransaction { abos(BY_CHANNEL, aboChannel).forEach { removeAbo(it.id) } }
    }

    override suspend fun saveAbosSuspend(aboList: List<*>): Any? =
        CoroutinesRoom.execute(database, true, PushEventDeleter(this, ArrayList(aboList)))

    /**
     * Whether there is an unread event.
     */
    override fun hasPendingChanges(): Boolean =
        count("SELECT COUNT(*) FROM `push_event` WHERE `timestamp` IS NULL OR `timestamp` < `received`") > 0

    /**
     * A null aboId is bound as SQL NULL by bindAll.
     */
    override fun resetAbo(aboId: String?) {
        execute(readEventsOfAbo, aboId)
    }

    override fun reset() {
        execute(readAllEvents)
    }

    override fun getAboIds(): List<String> {
        // UNION ALL keeps duplicates. Ids come in table order, connection first.
        val query = query(ABO_TABLES.joinToString(" UNION ALL ") { "SELECT `id` FROM `$it`" })
        val cursor = dbQuery(database, query, false, null)
        try {
            val result = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0))
            }
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun getMessages(aboId: String): List<PushEvent> {
        val result = ArrayList<PushEvent>()
        readEvents(query("SELECT `aboId`,`received`,`message`,`id`,`timestamp` FROM `push_event` WHERE `aboId` = ?", aboId)) { result.add(it) }
        return result
    }

    override fun setPauseLimit(aboId: String, pauseLimit: TalnolorDateTime?) {
        // The converter's result is bound as is; a null result binds NULL.
        val limit = PushConverters.myCalendarToTimestamp(pauseLimit)
        database.runInTransaction {
            execute(setIntervalPauseLimit, limit, aboId)
            listOf(CONNECTION, JOURNEY, REGION).forEach { execute("UPDATE `$it` SET `pauseLimit` = ? WHERE `id` = ?", limit, aboId) }
        }
    }

    override fun singleAbos(): Flow<List<PushEventSource>> = observe(CONNECTION, "")

    /**
     * Interval abos here come from IntervalAboLoader rather than from the loader built by
     * loader(); the flow watches interval_abo and push_event.
     */
    @Suppress("UNCHECKED_CAST")
    override fun intervalAbos(): Flow<List<PushEventSource>> =
        CoroutinesRoom.createFlow(database, true, arrayOf(INTERVAL, EVENTS), IntervalAboLoader(this, query("SELECT * FROM `interval_abo`")) as Callable<List<PushEventSource>>)

    override fun regionAbos(): Flow<List<PushEventSource>> = observe(REGION, "")

    override fun journeyAbos(): Flow<List<PushEventSource>> = observe(JOURNEY, "")

    /**
     * Each access builds a new combined flow. combine emits only after all four table flows have
     * emitted once, then again on each change, joining the lists in table order. WITH_EVENTS keeps
     * only abos with at least one event.
     */
    override val allAboUpdates: Flow<List<PushEventSource>>
        get() = combine(
            observe(CONNECTION, WITH_EVENTS),
            observe(INTERVAL, WITH_EVENTS),
            observe(JOURNEY, WITH_EVENTS),
            observe(REGION, WITH_EVENTS)
        ) { connection, interval, journey, region -> connection + interval + journey + region }

    /**
     * watchType0 to watchType3 follow the ABO_TABLES order: connection, interval, journey, region.
     */
    override fun watchType0(aboId: String): Flow<PushEventSource?> = observe(CONNECTION, BY_ID, aboId).map { it.firstOrNull() }

    override fun watchType1(aboId: String): Flow<PushEventSource?> = observe(INTERVAL, BY_ID, aboId).map { it.firstOrNull() }

    override fun watchType2(aboId: String): Flow<PushEventSource?> = observe(JOURNEY, BY_ID, aboId).map { it.firstOrNull() }

    override fun watchType3(aboId: String): Flow<PushEventSource?> = observe(REGION, BY_ID, aboId).map { it.firstOrNull() }

    companion object {
        private const val CONNECTION = "connection_abo"
        private const val INTERVAL = "interval_abo"
        private const val JOURNEY = "journey_abo"
        private const val REGION = "region_abo"
        private const val EVENTS = "push_event"
        /**
         * This order sets the order of all joined results and of the subqueries in the COUNT
         * queries below.
         */
        private val ABO_TABLES = listOf(CONNECTION, INTERVAL, JOURNEY, REGION)
        private val ALL_TABLES = arrayOf(CONNECTION, INTERVAL, JOURNEY, REGION, EVENTS)

        private const val BY_ID = " WHERE `id` = ?"

        /** subscribedChannelIds holds the ids joined by ';'. */
        private const val BY_CHANNEL = " WHERE ';' || `subscribedChannelIds` || ';' LIKE '%;' || ? || ';%'"
        /**
         * Keeps only abos that have at least one row in push_event.
         */
        private const val WITH_EVENTS = " WHERE `id` IN (SELECT `aboId` FROM `push_event`)"

        /** The exact connection, or the same connection on any day on the weekdays of a LIKE pattern. */
        private const val SAME_CONNECTION = " WHERE `checksum` = ? OR (`checksumAnyDay` = ? AND `selectedWeekdays` LIKE ?)"

        /**
         * Builds one SELECT that adds up four subqueries, so it returns a single row. With 2, 0, 1
         * and 0 rows in the tables it yields 3.
         */
        private val COUNT_ALL = ABO_TABLES.joinToString(" + ", "SELECT ") { "(SELECT COUNT(*) FROM `$it`)" }
        private val COUNT_BY_ID = ABO_TABLES.joinToString(" + ", "SELECT ") { "(SELECT COUNT(*) FROM `$it` WHERE `id` = ?)" }
        private val COUNT_BY_STATUS = ABO_TABLES.joinToString(" + ", "SELECT ") { "(SELECT COUNT(*) FROM `$it` WHERE `status` = ?)" }

        /**
         * Takes a query from Room's pool sized to the argument count and binds each argument at a
         * 1-based index, with null bound as NULL. The caller must release it.
         */
        private fun query(sql: String, vararg args: String?): RoomSQLiteQuery {
            val query = RoomSQLiteQuery.acquire(sql, args.size)
            args.forEachIndexed { i, arg -> if (arg == null) query.bindNull(i + 1) else query.bindString(i + 1, arg) }
            return query
        }

        /**
         * Long values bind as integers and null as NULL; any other value is bound as the text of
         * its toString, so ints and booleans must be turned into Long first.
         */
        private fun bindAll(program: SupportSQLiteProgram, vararg values: Any?) {
            values.forEachIndexed { i, value ->
                when (value) {
                    null -> program.bindNull(i + 1)
                    is Long -> program.bindLong(i + 1, value)
                    else -> program.bindString(i + 1, value.toString())
                }
            }
        }
    }
}
