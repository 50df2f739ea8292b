/*
 * Converts the app's connection, journey, stop, message and related objects to and from JSON with
 * Gson, with kotlinx.serialization used for tariffs, external content and locations.
 * connectionToJson and journeyToJson build a JsonObject key by key, and hand nested values to one
 * shared, lazily built Gson through toJsonTree with an explicit class, so Gson picks the adapter
 * registered for that class. The nested adapter classes are Gson serializer/deserializer pairs
 * that mostly recurse through their context, while ProductStatisticsAdapter and LineStyleAdapter
 * call the shared instance directly. JourneyAdapter reuses journeyToJson, and FrequencyAdapter
 * serializes its journeys through the Journey type.
 */
package talnolor

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import de.talnolor.data.TalnolorDataTypes.Alternatives
import de.talnolor.data.TalnolorDataTypes.ChangeRating
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType
import de.talnolor.data.TalnolorDataTypes.LineStyle
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.data.TalnolorDataTypes.ReservationState
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle
import de.talnolor.data.JourneyProperty
import de.talnolor.data.JourneyPropertyList
import de.talnolor.data.Location
import de.talnolor.data.StyledProductIcon
import kotlinx.serialization.json.Json
import java.lang.reflect.Type

object JsonSerializers {
    /**
     * Built on first access by toJson, fromJson, the gson property or an adapter that reads it,
     * then reused for every later call; Kotlin's default lazy mode synchronizes this first build
     * across threads.
     */
    private val gsonLazy = lazy { ConverterRegistryProvider() as Gson }

    /** This mapper, for callers that write `JsonSerializers.getInstance().toJson(...)`. */
    @JvmStatic
    fun getInstance(): JsonSerializers = this

    /** The value as JSON, written by the app's Gson (with its registered adapters). */
    fun toJson(value: Any?): String = gsonLazy.value.toJson(value)

    /** The value of the given type read from the JSON; null for null JSON. */
    fun <T> fromJson(type: Class<T>, json: String?): T? = json?.let { gsonLazy.value.fromJson(it, type) }


    /**
     * The text must parse to a JSON object, because asJsonObject throws IllegalStateException for
     * an array or primitive; the object is wrapped as is, not copied field by field.
     */
    fun parseJsonObject(s: String): ConnectionInfo {
        val u = JsonParser().parse(s).asJsonObject
        return ConnectionInfo(u)
    }

    /**
     * Both null and "" give null, which matches MessageAdapter writing "" as the extContent value;
     * any other text must be valid for ExternalContentObject's serializer, or
     * kotlinx.serialization throws.
     */
    fun decodeExtContent(s: String?): ExternalContentObject? {
        return if (s == null || s.isEmpty()) {
            null
        } else {
            Json.decodeFromString(ExternalContentObject.serializer(), s)
        }
    }

    /**
     * Wraps the parsed object in JsonJourney, the same wrapper JourneyAdapter.deserialize returns,
     * so text from journeyToJson can be read back here.
     */
    fun parseJourney(s: String): JsonJourney {
        val x = JsonParser().parse(s)
        return JsonJourney(x.asJsonObject)
    }

    /**
     * Like parseJourney, but wraps the object as a StopEntity, the stop type locationToJson and
     * connectionToJson write through.
     */
    fun parseLocation(s: String): StopEntity {
        val x = JsonParser().parse(s)
        return StopEntity(x.asJsonObject)
    }

    /**
     * A stop as JSON, in the form [parseLocation] reads back.
     */
    fun locationToJson(stop: de.talnolor.data.Stop): String {
        // A stop that is already a StopEntity keeps its own JSON data; any other stop is wrapped
        // so its data takes the StopEntity layout.
        val entity = stop as? StopEntity ?: StopEntity(stop)
        return entity.data.toString()
    }

    /**
     * Exposes the same lazy instance as gsonLazy, so Java callers and the adapters below share one
     * Gson with the same registered adapters.
     */
    @JvmStatic
    val gson: Gson
        get() = gsonLazy.value

    /*
     *** Connection conversions ***
     *******************************
     */

    fun connectionToJson(connection: Connection?): String? {
        // A null connection gives null rather than the text "null".
        if (connection == null) return null
        // Reads the lazy instance once for the many toJsonTree calls below.
        val gson = gson
        val conObj = JsonObject()
        // Stops are written through `StopEntity`, so their layout matches what `parseLocation`
        // reads back.
        conObj.add("depSt", StopEntity(connection.departureStop).data)
        conObj.add("arrSt", StopEntity(connection.arrivalStop).data)
        // The explicit class makes Gson use the adapter registered for TalnolorDateTime rather
        // than one found from the runtime class; the other toJsonTree calls in this method follow
        // the same rule.
        conObj.add("depDate", gson.toJsonTree(connection.date, TalnolorDateTime::class.java))
        conObj.addProperty("dur", connection.duration)
        // The keys are fixed wire names that often differ from the property they carry
        // (useableTime holds changeover, trCnt holds platformCount, badElIdx holds transferCount),
        // so anything reading this JSON must use these exact keys.
        conObj.addProperty("useableTime", connection.changeover)
        conObj.addProperty("dist", connection.distance)
        conObj.addProperty("trCnt", connection.platformCount)
        conObj.add("opDays", gson.toJsonTree(connection.operationDays, OperationDay::class.java))
        conObj.addProperty("ecoValue", connection.realtimeInfo.value)
        // ecoRating is left out when the rating is null, so a missing key stands for null;
        // ecoValue, by contrast, is always written.
        if (connection.realtimeInfo.rating != null) {
            conObj.addProperty("ecoRating", connection.realtimeInfo.rating)
        }
        // Like ecoRating, id is written only when present.
        if (connection.id != null) {
            conObj.addProperty("id", connection.id)
        }
        conObj.add("gisType", gson.toJsonTree(connection.gisType, ConnectionGisType::class.java))
        conObj.addProperty("impAttrAvail", connection.isPartial)
        LocationConverter.addStringIfNotNull(conObj, "recKey", connection.reconstructionKey)
        conObj.addProperty("badElIdx", connection.transferCount)
        conObj.add("problemState", gson.toJsonTree(connection.problemState, ProblemState::class.java))
        conObj.add("altState", gson.toJsonTree(connection.alternatives, Alternatives::class.java))
        conObj.add("chgRating", gson.toJsonTree(connection.changeRating, ChangeRating::class.java))
        // hint carries changeCount and sotAllowed carries the result of hasProblem(), not values
        // with those names.
        conObj.addProperty("hint", connection.changeCount)
        conObj.addProperty("sotAllowed", connection.hasProblem())
        // checksum holds the title and checksumAnyDay the category; both are handed to
        // LocationConverter.addStringIfNotNull.
        LocationConverter.addStringIfNotNull(conObj, "checksum", connection.title)
        LocationConverter.addStringIfNotNull(conObj, "checksumAnyDay", connection.category)
        conObj.add("error", gson.toJsonTree(connection.errorType, ConnectionErrorType::class.java))
        conObj.add("reservationState", gson.toJsonTree(connection.reservationState, ReservationState::class.java))
        val serTar = connection.tariff
        // The tariff is encoded by kotlinx.serialization into a string and stored as a JSON string
        // value, not as a nested object, so a reader must decode that string a second time.
        if (serTar != null) {
            conObj.addProperty("tariffData", Json.encodeToString(Tariff.serializer(), serTar))
        }

        // Teilabschnitte (con. sections)
        val cs = JsonArray()
        // The array is attached before it is filled; JsonObject keeps the reference, so sections
        // added below still appear in the output.
        conObj.add("cs", cs)
        var j = connection.sectionCount
        // Sections are written in index order from 0 to sectionCount - 1, so a connection with 3
        // sections yields a cs array of 3 objects in the same order.
        for (i in 0 until j) {
            // Only two section subtypes are known: JourneySection becomes a JourneyConSection and
            // FootwaySection an IvConSection; any other subtype throws IllegalStateException and
            // aborts the whole conversion, so a new subtype needs its own branch here.
            val  sjson : JsonSection = when(val s = connection.getSection(i)) {
                is JourneySection ->  JourneyConSection(s)
                is FootwaySection -> IvConSection(s)
                else -> throw IllegalStateException("Unknown ConnectionSection subtype")
            }
            cs.add(sjson.json)
        }


        // Chef-Meldungen (connection messages)
        val msg = JsonArray()
        conObj.add("msg", msg)
        // j is reused, now holding the message count instead of the section count.
        j = connection.messageCount
        for (i in 0 until j) {
            // Each message goes through the adapter registered for Message; MessageAdapter, for
            // example, returns null for a volatile message instead of an object.
            msg.add(gson.toJsonTree(connection.getMessage(i), Message::class.java))
        }
        // The whole tree is turned into a single JSON string only here, after every section and
        // message has been added.
        return conObj.toString() // Fertig
    }

    /*
     *** Journey conversions ***
     ****************************
     */
    fun journeyToJson(journey: de.talnolor.data.Journey): String {
        // Reads the lazy instance once for all the toJsonTree calls that follow.
        val gson = gson
        val jsonData: JsonObject = JsonObject() // for the return value
        LocationConverter.addStringIfNotNull(jsonData, "name", journey.name)
        LocationConverter.addStringIfNotNull(jsonData, "id", journey.id)
        LocationConverter.addStringIfNotNull(jsonData, "nameS", journey.shortName)
        LocationConverter.addStringIfNotNull(jsonData, "cat", journey.category)
        LocationConverter.addStringIfNotNull(jsonData, "nr", journey.journeyNumber)
        LocationConverter.addStringIfNotNull(jsonData, "lineId", journey.lineId)
        LocationConverter.addStringIfNotNull(jsonData, "line", journey.lineNumber)
        // cls is always written, unlike the string fields around it, which go through
        // LocationConverter.addStringIfNotNull.
        jsonData.addProperty("cls", journey.productClass)
        jsonData.add("style", gson.toJsonTree(journey.icon, StyledProductIcon::class.java))
        LocationConverter.addStringIfNotNull(jsonData, "admin", journey.adminCode)
        // op and stats are added only for non-null values, so a missing key means the journey had
        // none.
        if (journey.operator != null) {
            jsonData.add("op", gson.toJsonTree(journey.operator, Operator::class.java))
        }
        if (journey.statistics != null) {
            jsonData.add("stats", gson.toJsonTree(journey.statistics, ProductStatistics::class.java))
        }
        LocationConverter.addStringIfNotNull(jsonData, "lineRC", journey.lineNumberFromContext)
        jsonData.add("problemState", gson.toJsonTree(journey.problemState, ProblemState::class.java))
        LocationConverter.addStringIfNotNull(jsonData, "org", journey.origin)
        LocationConverter.addStringIfNotNull(jsonData, "dest", journey.destination)
        jsonData.add("overviewStyle", gson.toJsonTree(journey.overviewStyle, LineAppearance::class.java))
        jsonData.add("detailStyle", gson.toJsonTree(journey.detailStyle, LineAppearance::class.java))
        // handle goes through the adapter registered for JourneyHandle, such as
        // JourneyHandleAdapter, which writes the stop and date only when they are set.
        if (journey.handle != null) {
            jsonData.add("handle", gson.toJsonTree(journey.handle, JourneyHandle::class.java))
        }
        if (journey.frequency != null) {
            // Through FrequencyAdapter the frequency's journeys are serialized with the Journey
            // type, which JourneyAdapter sends back into journeyToJson, so nested journeys are
            // written with this same layout one level down.
            jsonData.add("freq", gson.toJsonTree(journey.frequency, JourneySearchResult::class.java))
        }

        // All stops on the journey
        if (journey.allStops != null) {
            // The not-null assertion is needed because allStops is read twice and is not
            // smart-cast between the null check and this use.
            jsonData.add("allstops", StopList(journey.allStops!!).json)
        }

        return jsonData.toString() // That's it
    }


    // -------------------------------------------------------------------------
    // Gson Adapters for Journey-related classes
    // -------------------------------------------------------------------------

    class AttributeAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        /**
         * A value of any other type than JourneyAttribute is rejected with
         * IllegalArgumentException; the other adapters below check their input type the same way.
         */
        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src !is JourneyAttribute) throw IllegalArgumentException("Error while serializing Attribute.")
            val conObj = JsonObject()
            conObj.addProperty("text", src.text)
            conObj.addProperty("id", src.id)
            // The attribute's order is stored under prio, which deserialize reads back as the
            // first RemarkAttribute argument.
            conObj.addProperty("prio", src.order)
            return conObj
        }

        /**
         * Always builds a RemarkAttribute, whatever JourneyAttribute subtype was written; a
         * missing text or id becomes null and a missing prio becomes -1.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            val conObj = json.asJsonObject
            val text = if (conObj.getAsJsonPrimitive("text") != null) conObj.getAsJsonPrimitive("text").asString else null
            val id = if (conObj.getAsJsonPrimitive("id") != null) conObj.getAsJsonPrimitive("id").asString else null
            val prio = if (conObj.getAsJsonPrimitive("prio") != null) conObj.getAsJsonPrimitive("prio").asInt else -1
            return RemarkAttribute(prio, id, text)
        }
    }

    class JourneyAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        /**
         * Reuses journeyToJson and parses its text back into a tree, so a journey nested in
         * another object has exactly the standalone layout.
         */
        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src !is Journey) throw IllegalArgumentException("Error while serializing Journey.")
            return JsonParser().parse(journeyToJson(src))
        }

        /**
         * The object is wrapped in JsonJourney without copying, the same as parseJourney.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            return JsonJourney(json.asJsonObject)
        }
    }

    class FrequencyAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src !is JourneySearchResult) throw IllegalArgumentException("Error while serializing JourneyFrequency.")
            val conObj = JsonObject()
            // shortWT holds pageIndex and longWT holds totalCount; deserialize passes them on in
            // the order (list, shortWT, longWT).
            conObj.addProperty("shortWT", src.pageIndex)
            conObj.addProperty("longWT", src.totalCount)
            val journeys: List<Journey>? = src.journeys
            // The journeys key is written only for a non-empty list, so both null and an empty
            // list are stored without it.
            if (journeys != null && !journeys.isEmpty()) {
                val js = JsonArray()
                conObj.add("journeys", js)
                var i = 0
                val sz = journeys.size
                while (i < sz) {
                    val j = journeys[i]
                    // Each journey goes through the context with the Journey type, which leads to
                    // the adapter registered for Journey, such as JourneyAdapter.
                    val obj = context.serialize(j, Journey::class.java)
                    js.add(obj)
                    i++
                }
            }
            return conObj
        }

        /**
         * shortWT and longWT must be present as primitives, or reading them fails; a missing
         * journeys array gives an empty list, so for example 0 journeys written comes back as an
         * empty list, never null.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            val conObj = json.asJsonObject
            val sw = conObj.getAsJsonPrimitive("shortWT").asInt
            val lw = conObj.getAsJsonPrimitive("longWT").asInt
            val js = conObj.getAsJsonArray("journeys")
            val list: MutableList<Journey> = ArrayList()
            if (js != null) {
                var lp: Journey
                var i = 0
                val sz = js.size()
                while (i < sz) {
                    lp = context.deserialize(js[i], Journey::class.java)
                    list.add(lp)
                    i++
                }
            }
            return JourneySearchResultData(list,sw, lw)
        }
    }

    class JourneyHandleAdapter : JsonSerializer<JourneyHandle>, JsonDeserializer<JourneyHandle> {
        override fun serialize(handle: JourneyHandle, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {

            val jHandle = JsonObject()
            // The source is stored by enum name, which deserialize turns back with valueOf, so
            // renaming an enum constant makes data written before the rename unreadable.
            jHandle.addProperty("src", handle.source.name)
            jHandle.addProperty("data", handle.data)
            // The reference stop and date are optional and are written only when set, the stop in
            // StopEntity layout.
            if (handle.referenceStop != null) {
                val l = StopEntity(handle.referenceStop)
                jHandle.add("stop", l.data)
            }
            if (handle.referenceDate != null) {
                val jDate = context.serialize(handle.referenceDate, TalnolorDateTime::class.java)
                jHandle.add("date", jDate)
            }
            return jHandle
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): JourneyHandle {
            // A bare JSON string is also accepted and becomes the handle's data, with source
            // UNKNOWN and neither a stop nor a date.
            if (json is JsonPrimitive) return SimpleJourneyHandle(JourneyHandle.Source.UNKNOWN, json.asString, null, null)
            val conObj = json.asJsonObject
            val src = LocationConverter.getStringOrNull(conObj, "src")
            // A missing src gives UNKNOWN, but a name that matches no constant makes valueOf throw
            // IllegalArgumentException.
            val source = if (src != null) JourneyHandle.Source.valueOf(src) else JourneyHandle.Source.UNKNOWN
            // A stop, date or data value that is missing stays null.
            val stopLoc = if (conObj.getAsJsonObject("stop") != null) StopEntity(conObj.getAsJsonObject("stop")) else null
            val stopDate = if (conObj["date"] != null) context.deserialize<TalnolorDateTime>(conObj["date"], TalnolorDateTime::class.java) else null
            var data: String? = null
            if (conObj.getAsJsonPrimitive("data") != null) {
                data = conObj.getAsJsonPrimitive("data").asString
            }
            return SimpleJourneyHandle(source, data, stopLoc, stopDate)
        }
    }

    class MessageAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
            if (src !is Message) throw IllegalArgumentException("Error while serializing Message.")
            // A volatile message yields null instead of an object, so none of its fields is
            // written.
            if (src.isVolatile) return null
            val jsonObj = JsonObject()
            // The icon name is written under the key type, which deserialize reads back into
            // setIconName.
            jsonObj.addProperty("type", src.iconName)
            if (src.head!= null) {
                jsonObj.addProperty("head", src.head)
            }
            if (src.lead != null) {
                jsonObj.addProperty("lead", src.lead)
            }
            if (src.text != null) {
                jsonObj.addProperty("text", src.text)
            }
            if ((src as Message).messageId != null) {
                jsonObj.addProperty("id", (src as Message).messageId)
            }
            if ((src as Message).referenceName != null) {
                jsonObj.addProperty("reference", (src as Message).referenceName)
            }
            jsonObj.addProperty("prio", (src as Message).priority)
            // URLs and their texts go into two parallel arrays, url and urlTxt, each of
            // getUrlCount length, so index j in one matches index j in the other; both are left
            // out when there are no URLs.
            if ((src as Message).getUrlCount() > 0) { // 2 arrays
                var tmp = JsonArray()
                for (j in 0 until (src as Message).getUrlCount()) {
                    tmp.add(JsonPrimitive((src as Message).getUrl(j)))
                }
                jsonObj.add("url", tmp)
                tmp = JsonArray()
                for (j in 0 until (src as Message).getUrlCount()) {
                    tmp.add(JsonPrimitive((src as Message).getUrlText(j)))
                }
                jsonObj.add("urlTxt", tmp)
            }
            // global and color are always written; deserialize reads them without a null check, as
            // it does prio.
            jsonObj.addProperty("global", (src as Message).isGlobal)
            jsonObj.addProperty("color", (src as Message).color)
            // Tags are written only when there are some, serialized by the context as a plain
            // collection.
            if (!(src as Message).tags.isEmpty()) {
                val tmpSet = (src as Message).tags
                jsonObj.add("tags", context.serialize(tmpSet))
            }
            if ((src as Message).externalContent != null) {
                val serData = (src as Message).externalContent
                // The external content is stored as a string encoded by kotlinx.serialization,
                // which decodeExtContent turns back; that function treats "" as no content.
                jsonObj.addProperty("extContent", if (serData != null) Json.encodeToString(ExternalContentObject.serializer(), serData) else "")
            }
            return jsonObj
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            val conObj = json.asJsonObject
            val msg = Message.MessageBuilder()
            if (conObj.getAsJsonPrimitive("type") != null) {
                msg.setIconName(conObj.getAsJsonPrimitive("type").asString)
            }
            if (conObj.getAsJsonPrimitive("head") != null) {
                msg.setHead(conObj.getAsJsonPrimitive("head").asString)
            }
            if (conObj.getAsJsonPrimitive("lead") != null) {
                msg.setLead(conObj.getAsJsonPrimitive("lead").asString)
            }
            if (conObj.getAsJsonPrimitive("text") != null) {
                msg.setText(conObj.getAsJsonPrimitive("text").asString)
            }
            if (conObj.getAsJsonPrimitive("id") != null) {
                msg.setMessageId(conObj.getAsJsonPrimitive("id").asString)
            }
            if (conObj.getAsJsonPrimitive("reference") != null) {
                msg.setReferenceName(conObj.getAsJsonPrimitive("reference").asString)
            }
            // prio, global and color must be present; the other string fields are optional and are
            // set only when found.
            msg.setPriority(conObj.getAsJsonPrimitive("prio").asInt)
            val js = conObj.getAsJsonArray("url")
            // urlTxt is read whenever url exists, and its length is taken from its own array, so
            // both lists go to setUrls exactly as they were stored.
            if (js != null) { // 2 arrays
                var urls: MutableList<String> = ArrayList()
                var sz = conObj.getAsJsonArray("url").size()
                for (i in 0 until sz) {
                    urls.add(conObj.getAsJsonArray("url")[i].asString)
                }
                var urlText: MutableList<String> = ArrayList()
                sz = conObj.getAsJsonArray("urlTxt").size()
                for (i in 0 until sz) {
                    urlText.add(conObj.getAsJsonArray("urlTxt")[i].asString)
                }
                msg.setUrls(urls, urlText)
            }
            msg.setGlobal(conObj.getAsJsonPrimitive("global").asBoolean)
            msg.setColor(conObj.getAsJsonPrimitive("color").asInt)
            val tgs = conObj.getAsJsonArray("tags")
            if (tgs != null) {
                for (i in 0 until tgs.size()) {
                    msg.addTag(tgs[i].asString)
                }
            }
            // An extContent value of "" decodes to null through decodeExtContent.
            if (conObj.getAsJsonPrimitive("extContent") != null) {
                msg.setExternalContent(decodeExtContent(conObj.getAsJsonPrimitive("extContent").asString))
            }
            // The builder flag is set only after every field has been applied, then the finished
            // message is returned.
            msg.setBuilt = true
            return msg.message
        }
    }

    class LocationAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        override fun serialize(obj: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (obj !is Location) throw IllegalArgumentException("Error while serializing Location.")
            // Encodes with Location's kotlinx serializer and parses the text into a Gson tree, so
            // the output has kotlinx's layout inside the Gson document.
            return JsonParser().parse(Json.encodeToString(Location.serializer(), obj))
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? {
            val conObj = json.asJsonObject

            val loc: Location? = when {
                // Two layouts are read: an object holding a data string goes to
                // Location.parseLegacy, and any other object is turned back into text and read by
                // Location.fromJsonString, the counterpart of serialize.
                conObj.has("data") -> {
                    val s = conObj.getAsJsonPrimitive("data").asString
                    Location.parseLegacy(s)
                }
                else -> {
                    Location.fromJsonString(conObj.toString())
                }
            }
            
            // The result may be null, as whatever parsing step ran returned it.
            return loc
        }
    }

    class CalendarDateAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        override fun serialize(mc: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (mc !is TalnolorDateTime) throw IllegalArgumentException("Error while serializing MyCalendar.")
            // A date is stored as the single string from formatDateTime(true), which deserialize
            // hands to TalnolorDateTime.Parser.parse.
            return JsonPrimitive(mc.formatDateTime(true))
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            // Only a JSON primitive is accepted; an object, array or JSON null throws
            // RuntimeException.
            if (json is JsonPrimitive) {
                return TalnolorDateTime.Parser.parse(json.asString)
            }
            throw RuntimeException("Invalid JSON format for MyCalendar")
        }
    }

    class JourneyPropertyAdapter(wrappedType: Class<*>) : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        /**
         * The item type is fixed when the adapter is built, so each item type needs its own
         * adapter instance, and it is used both for writing and for reading the item.
         */
        val itemType: Type = wrappedType

        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src !is JourneyProperty<*>) throw IllegalArgumentException("Error while serializing JourneyProperty.")
            val  srcProp: JourneyProperty<*> = src
            val obj = JsonObject()
            // The restriction is written under the Restriction class, which leads to the adapter
            // registered for it, such as RestrictionAdapter.
            obj.add("restriction", context.serialize(srcProp.restriction, Restriction::class.java))
            obj.add("item", context.serialize(srcProp.item, itemType))
            return obj
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            val conObj = json.asJsonObject
            val item = context.deserialize<Any>(conObj["item"], itemType)
            val restriction = context.deserialize<Restriction>(conObj["restriction"], Restriction::class.java)
            // Always builds a JourneyPropertyValue from the item and restriction that were read.
            return JourneyPropertyValue(item,restriction)
        }
    }

    /**
     * Every element, when written or read, goes through the context under the itemType given at
     * construction, not under its runtime class.
     */
    class JourneyPropertyListAdapter(val itemType: Type) : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src !is JourneyPropertyList<*>) throw IllegalArgumentException("Error while serializing JourneyProperty.")
            val array = JsonArray()
            val count = src.size()
            for (i in 0 until count) {
                // Elements are written as a plain JSON array in index order from 0 to size() - 1.
                array.add(context.serialize(src.get(i), itemType))
            }
            return array
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            val array = json.asJsonArray
            val items = ArrayList<Any>()
            val count = array.size()
            for (i in 0 until count) {
                items.add(context.deserialize(array[i], itemType))
            }
            // The elements come back in array order inside a JourneyProperties.
            return JourneyProperties<Any>(items)
        }
    }

    class CalendarPeriodAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src !is OperationDay) throw IllegalArgumentException("Error while serializing MyCalendar.")
            val jsonObj = JsonObject()
            // Start and end dates are written as TalnolorDateTime, so each becomes the adapter's
            // date string; the bitfield is stored under bits as it stands.
            jsonObj.add("from", context.serialize(src.startDate, TalnolorDateTime::class.java))
            jsonObj.add("to", context.serialize(src.endDate, TalnolorDateTime::class.java))
            jsonObj.addProperty("bits", src.bitfield)
            jsonObj.addProperty("desc", src.description)
            return jsonObj
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            val conObj = json.asJsonObject
            // A missing from or to key gives null, because Gson's context returns null for a null
            // element; bits and desc are optional strings too.
            val from = context.deserialize<TalnolorDateTime>(conObj["from"], TalnolorDateTime::class.java)
            val to = context.deserialize<TalnolorDateTime>(conObj["to"], TalnolorDateTime::class.java)
            val bits = if (conObj.getAsJsonPrimitive("bits") != null) conObj.getAsJsonPrimitive("bits").asString else null
            val desc = if (conObj.getAsJsonPrimitive("desc") != null) conObj.getAsJsonPrimitive("desc").asString else null
            return OperationDay(from, to, bits, desc)
        }
    }

    class RestrictionAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src !is Restriction) throw IllegalArgumentException("Error while serializing Restriction.")
            val jsonObj = JsonObject()
            // fromIndex and toIndex are stored as first and last, and the operating days as a
            // nested OperationDay.
            jsonObj.addProperty("first", src.fromIndex)
            jsonObj.addProperty("last", src.toIndex)
            jsonObj.add("opDays", context.serialize(src.operationDays, OperationDay::class.java))
            return jsonObj
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            val conObj = json.asJsonObject
            // first and last must be present, or reading them fails; the result is always a
            // StopRange.
            val first = conObj["first"].asInt
            val last = conObj["last"].asInt
            val opDays = context.deserialize<OperationDay>(conObj["opDays"], OperationDay::class.java)
            return StopRange(first, last, opDays)
        }
    }

    class OperatorAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src !is Operator) throw IllegalArgumentException("Error while serializing Operator.")
            val jsonObj = JsonObject()
            // url and name are both written, even when null.
            jsonObj.addProperty("url", src.url)
            jsonObj.addProperty("name", src.name)
            return jsonObj
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? {
            // Two shapes are read: an object with name and url, or a bare string taken as the name
            // with url null; any other shape, such as an array, gives null.
            if (json is JsonObject) {
                val jsonObj = json
                return Operator(LocationConverter.getStringOrNull(jsonObj, "name"), LocationConverter.getStringOrNull(jsonObj, "url"))
            } else if (json is JsonPrimitive) {
                return Operator(json.asString,null)
            }
            return null
        }
    }

    class ProductStatisticsAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src !is ProductStatistics) throw IllegalArgumentException("Error while serializing ProductStatistics.")
            val jsonObj = JsonObject()
            // The four counts use short keys (jCnt, jOnt, jCncl, pOnt), and all four must be
            // present when reading.
            jsonObj.addProperty("jCnt", src.totalJourneyCount)
            jsonObj.addProperty("jOnt", src.ontimeJourneyCount)
            jsonObj.addProperty("jCncl", src.cancelledJourneyCount)
            jsonObj.addProperty("pOnt", src.onTimePercentage)
            jsonObj.addProperty("himText", src.himText)
            // The icons go through the shared gson instance rather than the context, so they use
            // whatever adapter the shared Gson has registered for StyledProductIcon.
            jsonObj.add("himIcon", gson.toJsonTree(src.himStyle, StyledProductIcon::class.java))
            jsonObj.addProperty("rtText", src.rtText)
            jsonObj.add("rtIcon", gson.toJsonTree(src.rtStyle, StyledProductIcon::class.java))
            return jsonObj
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            val jsonObj = json.asJsonObject
            val totalJourneyCount = jsonObj.getAsJsonPrimitive("jCnt").asInt
            val ontimeJourneyCount = jsonObj.getAsJsonPrimitive("jOnt").asInt
            val cancelledJourneyCount = jsonObj.getAsJsonPrimitive("jCncl").asInt
            val onTimePercentage = jsonObj.getAsJsonPrimitive("pOnt").asInt
            val himText = LocationConverter.getStringOrNull(jsonObj, "himText")
            val himStyle = LocationConverter.getStyledIconOrNull(jsonObj, "himIcon")
            val rtText = LocationConverter.getStringOrNull(jsonObj, "rtText")
            val rtStyle = LocationConverter.getStyledIconOrNull(jsonObj, "rtIcon")
            // The constructor takes both texts before both icons, an order different from the one
            // used when writing.
            return ProductStatistics(totalJourneyCount, ontimeJourneyCount, cancelledJourneyCount, onTimePercentage, himText, rtText, himStyle, rtStyle)
        }
    }

    class ProductIconAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src !is StyledProductIcon) throw IllegalArgumentException("Error while serializing Icon.")
            val jsonObj = JsonObject()
            // Resources and texts may be null; the four int values are always written.
            jsonObj.addProperty("res", src.iconResource)
            jsonObj.addProperty("bres", src.backgroundResource)
            jsonObj.addProperty("fg", src.foregroundColor)
            jsonObj.addProperty("bg", src.backgroundColor)
            jsonObj.addProperty("brd", src.borderColor)
            jsonObj.addProperty("z", src.zIndex)
            jsonObj.addProperty("sn", src.shortText)
            jsonObj.addProperty("ln", src.longText)
            return jsonObj
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            val jsonObj = json.asJsonObject
            val iconResource = LocationConverter.getStringOrNull(jsonObj, "res")
            val backgroundResource = LocationConverter.getStringOrNull(jsonObj, "bres")
            // A missing color, border or z key is given the default 0 by getIntOrDefault.
            val foregroundColor = LocationConverter.getIntOrDefault(jsonObj, "fg", 0)
            val backgroundColor = LocationConverter.getIntOrDefault(jsonObj, "bg", 0)
            val borderColor = LocationConverter.getIntOrDefault(jsonObj, "brd", 0)
            val zIndex = LocationConverter.getIntOrDefault(jsonObj, "z", 0)
            val shortText = LocationConverter.getStringOrNull(jsonObj, "sn")
            val longText = LocationConverter.getStringOrNull(jsonObj, "ln")
            return StyledProductIcon(iconResource,backgroundResource,foregroundColor, backgroundColor, borderColor,zIndex,shortText,longText)
        }
    }

    class LineStyleAdapter : JsonSerializer<Any?>, JsonDeserializer<Any?> {
        override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src !is LineAppearance) throw IllegalArgumentException("Error while serializing Icon.")
            val jsonObj = JsonObject()
            jsonObj.addProperty("fg", src.foregroundColor)
            jsonObj.addProperty("bg", src.backgroundColor)
            jsonObj.addProperty("brd", src.borderColor)
            jsonObj.addProperty("z", src.zIndex)
            // The line style is stored by enum name, so renaming a LineStyle constant makes data
            // written before the rename unreadable.
            jsonObj.addProperty("lsty", src.lineStyle.name)
            // Both icons go through the shared gson instance, as in ProductStatisticsAdapter, not
            // the context.
            jsonObj.add("sico", gson.toJsonTree(src.productIcon, StyledProductIcon::class.java))
            jsonObj.add("eico", gson.toJsonTree(src.secondaryIcon, StyledProductIcon::class.java))
            // isSelectable is written under the key fallback, and only when true, so a missing key
            // stands for false when written.
            if (src.isSelectable) {
                jsonObj.addProperty("fallback", true)
            }
            return jsonObj
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
            // Starts from a MutableLineAppearance whose defaults stay in place for anything the
            // JSON does not set.
            val b = MutableLineAppearance()
            val jsonObj = json.asJsonObject
            b.foregroundColor = LocationConverter.getIntOrDefault(jsonObj, "fg", 0)
            b.backgroundColor = LocationConverter.getIntOrDefault(jsonObj, "bg", 0)
            b.borderColor = LocationConverter.getIntOrDefault(jsonObj, "brd", 0)
            b.zIndex = LocationConverter.getIntOrDefault(jsonObj, "z", 0)
            val lsty = LocationConverter.getStringOrNull(jsonObj, "lsty")
            // With no lsty the builder's default style is kept; a name that matches no LineStyle
            // constant makes valueOf throw IllegalArgumentException.
            if (lsty != null) {
                val lst = LineStyle.valueOf(lsty)
                b.lineStyle = lst
            }
            // A missing or unreadable icon is replaced by an empty StyledProductIcon, so neither
            // icon is left null.
            b.productIcon = LocationConverter.getStyledIconOrNull(jsonObj, "sico") ?: StyledProductIcon()
            b.secondaryIcon = LocationConverter.getStyledIconOrNull(jsonObj, "eico") ?: StyledProductIcon()
            // Reads the fallback key back into selectable through getBooleanOrNull.
            b.selectable = LocationConverter.getBooleanOrNull(jsonObj, "fallback")
            return b
        }
    }
}
