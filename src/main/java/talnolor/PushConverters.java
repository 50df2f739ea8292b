/*
 * Each pair converts one stored type to a column value and back: date and time types become
 * epoch-millisecond Longs, connections and journeys become JSON strings, and request parameters
 * and locations become their own serialized text. Most converters map null to null, so nullable
 * columns round-trip. connectionToString and locationFromString pass their input straight on
 * without that check.
 */
package talnolor;

import de.talnolor.data.Journey;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;
import com.google.gson.JsonParser;

import de.talnolor.data.Location;

import java.util.Date;

/**
 * Room type converters for the push and other databases: times as epoch milliseconds, connections
 * and locations as JSON, request parameters in their own string form.
 */
public final class PushConverters {
    @Nullable
    @TypeConverter
    public static TalnolorDateTime myCalendarFromTimestamp(@Nullable Long timestamp) {
        return timestamp == null ? null : new TalnolorDateTime(timestamp);
    }

    @Nullable
    @TypeConverter
    public static Long myCalendarToTimestamp(@Nullable TalnolorDateTime dateTime) {
        return dateTime == null ? null : dateTime.toEpochMillis();
    }

    @Nullable
    @TypeConverter
    public static Date dateFromTimestamp(@Nullable Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @Nullable
    @TypeConverter
    public static Long dateToTimestamp(@Nullable Date date) {
        return date == null ? null : date.getTime();
    }

    @Nullable
    @TypeConverter
    public static String connectionToString(@Nullable Connection connection) {
        return JsonSerializers.INSTANCE.connectionToJson(connection);
    }

    @Nullable
    @TypeConverter
    public static Connection connectionFromString(@Nullable String json) {
        // The whole text is parsed as one Gson JSON object and wrapped in ConnectionInfo, so
        // reading back always yields a ConnectionInfo whatever Connection type was written; text
        // that is not a JSON object makes getAsJsonObject throw.
        return json == null ? null : new ConnectionInfo(JsonParser.parseString(json).getAsJsonObject());
    }

    @Nullable
    @TypeConverter
    public static String connectionRequestParamsToString(@Nullable ConnectionRequest request) {
        // Written with argument 0; the reader below parses through RequestParams.parse and casts,
        // so the stored text must parse back to a ConnectionRequest.
        return request == null ? null : request.serialize(0);
    }

    @Nullable
    @TypeConverter
    public static ConnectionRequest connectionRequestParamsFromString(@Nullable String text) {
        return text == null ? null : (ConnectionRequest) RequestParams.parse(text);
    }

    @Nullable
    @TypeConverter
    public static Location locationFromString(@Nullable String text) {
        // Unlike the other readers, a null column is handed to Location.deserialize without a
        // check here.
        return Location.deserialize(text);
    }

    @Nullable
    @TypeConverter
    public static String locationToString(@Nullable Location location) {
        return location == null ? null : location.serialize();
    }

    @Nullable
    @TypeConverter
    public static Journey journeyFromString(@Nullable String json) {
        return json == null ? null : JsonSerializers.INSTANCE.parseJourney(json);
    }

    @Nullable
    @TypeConverter
    public static String journeyToString(@Nullable Journey journey) {
        return journey == null ? null : JsonSerializers.INSTANCE.journeyToJson(journey);
    }
}
