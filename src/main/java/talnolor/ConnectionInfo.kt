/*
 * Wraps a Gson JsonObject as a Connection and reads each property from short JSON keys on every
 * getter call, so nothing is cached. One constructor adopts an existing object. The other copies
 * any Connection into the same key layout, turning sections into JourneyConSection or IvConSection
 * JSON and messages into JSON trees. Getters decode through Gson, kotlinx Json (for the tariff) or
 * LocationConverter helpers, and fall back to defaults when a key is absent. Title and category
 * fall back to a checksum computed through ServiceLocator, and equality and hashing are based on
 * the title when it is non-null.
 */
package talnolor

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.TalnolorDataTypes.Alternatives
import de.talnolor.data.TalnolorDataTypes.ChangeRating
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.data.TalnolorDataTypes.ReservationState
import de.talnolor.data.TalnolorDataTypes.SubscriptionState
import de.talnolor.data.Stop
import kotlinx.serialization.json.Json

class ConnectionInfo : Connection {

    /**
     * Backing store for every getter and for setTariff; the getters decode from it on each call.
     */
    private val json: JsonObject
    private val jsonConverter: Gson = JsonSerializers.gson

    /**
     * Adopts the object as-is without checking keys; a missing "msg" array makes getMessageCount
     * and getMessage fail, while a missing "cs" array only makes getSectionCount return 0.
     */
    constructor(json: JsonObject) {
        this.json = json
    }

    /**
     * Writes the key layout that the getters read; keys differ from property names, e.g.
     * transferCount goes under "badElIdx", changeCount under "hint" and hasProblem under
     * "sotAllowed".
     */
    constructor(c: Connection) {
        json = JsonObject().apply {
            add("depSt", StopEntity(c.departureStop).data)
            add("arrSt", StopEntity(c.arrivalStop).data)
            add("depDate", jsonConverter.toJsonTree(c.date, TalnolorDateTime::class.java))
            addProperty("dur", c.duration)
            addProperty("useableTime", c.changeover)
            addProperty("dist", c.distance)
            addProperty("trCnt", c.platformCount)
            add("opDays", jsonConverter.toJsonTree(c.operationDays, OperationDay::class.java))
            addProperty("ecoValue", c.realtimeInfo.value)
            // ecoRating and id are written only when non-null, which matches getRealtimeInfo and
            // getId checking has() before they read.
            c.realtimeInfo.rating?.let {
                addProperty("ecoRating", it)
            }
            c.id?.let {
                addProperty("id", it)
            }
            add("gisType", jsonConverter.toJsonTree(c.gisType, ConnectionGisType::class.java))
            addProperty("impAttrAvail", c.isPartial)

            // recKey, checksum and checksumAnyDay go through putIfNotNull; getTitle and
            // getCategory read the checksums back before computing one.
            LocationConverter.putIfNotNull(this, "recKey", c.getReconstructionKey())
            addProperty("badElIdx", c.transferCount)
            add("problemState", jsonConverter.toJsonTree(c.problemState, ProblemState::class.java))
            add("altState", jsonConverter.toJsonTree(c.alternatives, Alternatives::class.java))
            add("chgRating", jsonConverter.toJsonTree(c.changeRating, ChangeRating::class.java))
            addProperty("hint", c.changeCount)
            addProperty("sotAllowed", c.hasProblem())
            LocationConverter.putIfNotNull(this, "checksum", c.title)
            LocationConverter.putIfNotNull(this, "checksumAnyDay", c.category)
            add("error", jsonConverter.toJsonTree(c.errorType, ConnectionErrorType::class.java))
            add("reservationState", jsonConverter.toJsonTree(c.reservationState, ReservationState::class.java))
            c.tariff?.let {
                // The tariff is stored as a kotlinx-serialized string inside the Gson tree, so
                // getTariff must decode it with the same serializer.
                addProperty("tariffData", Json.encodeToString(Tariff.serializer(), it))
            }
            // The "cs" array is attached before it is filled; sections added to it afterwards
            // still appear in the object.
            val subSections = JsonArray().also {
                add("cs", it)
            }
            for (i in 0 until c.getSectionCount()) {
                // A null section or an unknown subtype aborts the whole copy with an exception.
                val section = c.getSection(i)!!
                val newSection = when (section) {
                    is JourneySection -> JourneyConSection(section)
                    is FootwaySection -> IvConSection(section)
                    else -> throw IllegalStateException("Unknown ConnectionSection subtype")
                }

                subSections.add(newSection.json)
            }
            // Messages follow the same pattern: the empty "msg" array is attached first and then
            // filled in index order.
            JsonArray().also {
                add("msg", it)
            }.let { msg ->
                for (i in 0 until c.getMessageCount()) {
                    msg.add(jsonConverter.toJsonTree(c.getMessage(i), Message::class.java))
                }
            }
        }
    }

    override fun getAlternatives(): Alternatives? =
        jsonConverter.fromJson(json["altState"], Alternatives::class.java)

    override fun getTariff(): Tariff? {
            val tariffData = json["tariffData"]
            return if (tariffData != null && tariffData.asString != null) {
                Json.decodeFromString(Tariff.serializer(), tariffData.asString)
            } else null
        }

    /**
     * A null tariff leaves any stored "tariffData" untouched instead of removing it.
     */
    override fun setTariff(tariff: Tariff?) {
            if (tariff != null) json.addProperty("tariffData", Json.encodeToString(Tariff.serializer(), tariff))
        }

    override fun getTimeline(): JourneyInfo? = null

    override fun isPartial(): Boolean {
            val partial = json.getAsJsonPrimitive("impAttrAvail")
            return partial?.asBoolean ?: false
        }

    override fun getSubscriptionState(): SubscriptionState =
        SubscriptionState.NO

    override fun getGisType(): ConnectionGisType? =
        jsonConverter.fromJson(json["gisType"], ConnectionGisType::class.java)

    /**
     * Prefers the stored "checksum"; when it is absent, a NORMAL checksum is computed from this
     * connection on every call.
     */
    override fun getTitle(): String? =
        LocationConverter.getStringValue(json, "checksum")
                ?: ServiceLocator.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL)

    override fun isBookable(): Boolean =
        false

    override fun getArrivalStop(): Stop =
        StopEntity(json.getAsJsonObject("arrSt"))

    override fun getDepartureStop(): Stop =
        StopEntity(json.getAsJsonObject("depSt"))

    override fun getReservationState(): ReservationState? =
        jsonConverter.fromJson(json["reservationState"], ReservationState::class.java)

    override fun getChangeCount(): Int {
            val changeCount = json.getAsJsonPrimitive("hint")
            return changeCount?.asInt ?: 0
        }

    override fun getDate(): TalnolorDateTime? =
        jsonConverter.fromJson(json["depDate"], TalnolorDateTime::class.java)

    override fun getSubscriptionStatus(): SubscriptionState =
        SubscriptionState.NO

    override fun getDistance(): Int {
            val distance = json.getAsJsonPrimitive("dist")
            return distance?.asInt ?: 0
        }

    /**
     * A missing duration yields -1, while distance and the counts default to 0.
     */
    override fun getDuration(): Int {
            val duration = json.getAsJsonPrimitive("dur")
            return duration?.asInt ?: -1
        }

    override fun getId(): String? =
        if (json.has("id")) json.getAsJsonPrimitive("id").asString else null

    override fun getMessage(i: Int): Message? {
        return jsonConverter.fromJson(json.getAsJsonArray("msg")[i], Message::class.java)
    }

    override fun getMessageCount() = json.getAsJsonArray("msg").size()

    override fun getOperationDays(): OperationDay? =
        jsonConverter.fromJson(json["opDays"], OperationDay::class.java)

    override fun getProblemState(): ProblemState? =
        jsonConverter.fromJson(json["problemState"], ProblemState::class.java)

    override fun getReconstructionKey(): String? = LocationConverter.getStringValue(json, "recKey")
    override fun getSectionCount(): Int {
        val cs = json.getAsJsonArray("cs")
        return cs?.size() ?: 0
    }

    override fun getChangeRating(): ChangeRating? =
        jsonConverter.fromJson(json["chgRating"], ChangeRating::class.java)

    override fun getErrorType(): ConnectionErrorType {
            val error = jsonConverter.fromJson(json["error"], ConnectionErrorType::class.java)
            return error ?: ConnectionErrorType.OK
        }

    override fun getTransferCount(): Int {
            val badElIdx = json.getAsJsonPrimitive("badElIdx")
            return badElIdx?.asInt ?: -1
        }

    /**
     * i must lie within the "cs" array, otherwise the array access throws; null is returned only
     * when both section constructors reject the object.
     */
    override fun getSection(i: Int): ConnectionSection? {
        val cs = json.getAsJsonArray("cs")[i].asJsonObject

        // a section is read as journey section first, then as individual transport section
        return try {
            JourneyConSection(cs)
        } catch (e: IllegalArgumentException) {
            try {
                IvConSection(cs)
            } catch (e1: IllegalArgumentException) {
                null
            }
        }
    }

    override fun toString(): String {
        return json.toString()
    }

    /**
     * Unlike the other boolean getter, there is no default here: a missing "sotAllowed" key makes
     * this fail.
     */
    override fun hasProblem(): Boolean {
        val sotAllowed = json.getAsJsonPrimitive("sotAllowed")
        return sotAllowed.asBoolean
    }

    /**
     * "ecoValue" may be stored as a JSON number or as a numeric string, and both become a Double,
     * e.g. "12.5" gives 12.5; the rating stays null when "ecoRating" is absent.
     */
    override fun getRealtimeInfo(): EcoValue {
            val realtimeInfo = json.getAsJsonPrimitive("ecoValue")
            val realtimeInfoValue = if (realtimeInfo.isNumber) {
                realtimeInfo.asNumber.toDouble()
            } else {
                realtimeInfo.asString.toDouble()
            }
            val realtimeRatingValue = if (json.has("ecoRating")) json.getAsJsonPrimitive("ecoRating").asInt else null
            return EcoValue(realtimeRatingValue, realtimeInfoValue)
        }

    override fun getChangeover(): Int =
        LocationConverter.getIntValue(json, "useableTime", -1)

    override fun getCategory(): String? =
        LocationConverter.getStringValue(json, "checksumAnyDay")
                ?: ServiceLocator.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY)

    override fun getPlatformCount(): Int {
            val platformCount = json.getAsJsonPrimitive("trCnt")
            return platformCount?.asInt ?: 0
        }

    /**
     * Uses the title, which may trigger a checksum computation, so hashing stays consistent with
     * equals; without a title it falls back to the identity hash.
     */
    override fun hashCode(): Int {
        return title?.hashCode() ?: super.hashCode()
    }

    /**
     * Returns the first section whose "secId" string equals secId; sections without "secId" never
     * match, and a match is decoded with the same two-step fallback as getSection.
     */
    override fun getSectionByKey(secId: String?): ConnectionSection? {
        val allSections = json.getAsJsonArray("cs")
        val section = allSections.find { it.asJsonObject["secId"]?.asString?.let { id -> id == secId } ?: false }
        return section?.asJsonObject?.let {
            return try {
                JourneyConSection(it)
            } catch (e: IllegalArgumentException) {
                try {
                    IvConSection(it)
                } catch (e1: IllegalArgumentException) {
                    null
                }
            }
        }
    }

    /**
     * Two connections with equal titles count as equal even if their other fields differ; when
     * this title is null, only the same instance is equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return when (other) {
            !is Connection -> false
            else -> if (title != null) title == other.title else super.equals(other)
        }
    }
}
