/*
 * Implements Stop on top of a Gson JsonObject, so a stop can be stored as JSON and read back. One
 * constructor adopts an existing object; the other writes every property of a given Stop under
 * short keys. Each getter reads its key again on every call, deserialising nested values such as
 * location, platforms, attributes and messages with the shared Gson instance. Missing optional
 * values fall back to defaults, while the two plain times need their keys present.
 */
package talnolor;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;

import java.lang.reflect.Type;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public final class StopEntity implements Stop {

    public final Gson converter;
    public final JsonObject data;

    /**
     * The object is stored by reference, so later changes to it show through this stop.
     */
    public StopEntity(JsonObject jsonObject) {
        converter = JsonSerializers.getGson();
        data = jsonObject;
    }

    public StopEntity(Stop stop) {
        converter = JsonSerializers.getGson();
        data = new JsonObject();
        // The keys written here are the same ones the getters read, so renaming one side alone
        // breaks round trips.
        JsonElement location = converter.toJsonTree(stop.getLocation(), Location.class);
        data.add("loc", location);
        JsonElement platform = converter.toJsonTree(stop.getDeparturePlatform(), Platform.class);
        if (platform != null) {
            data.add("depPl", platform);
        }
        platform = converter.toJsonTree(stop.getArrivalPlatform(), Platform.class);
        if (platform != null) {
            data.add("arrPl", platform);
        }
        LocationConverter.putBoolean(data, "depPlChg", stop.hasDeparturePlatformChange());
        LocationConverter.putBoolean(data, "arrPlChg",
                stop.hasArrivalPlatformChange());

        // getArrivalTime and getDepartureTime read these two keys with no default, so they must be
        // present in every backing object.
        data.addProperty("arrTime", stop.getArrivalTime());
        data.addProperty("depTime", stop.getDepartureTime());
        data.addProperty("depTimezoneOffset", stop.getDepartureTimeZoneOffset());
        data.addProperty("arrTimezoneOffset", stop.getArrivalTimeZoneOffset());
        data.addProperty("arrRT", stop.getRtArrivalTime());
        data.addProperty("depRT", stop.getRtDepartureTime());
        LocationConverter.putBoolean(data, "arrApprDel",
                stop.hasArrivalApproxDelay());
        LocationConverter.putBoolean(data, "depApprDel",
                stop.hasDepartureApproxDelay());
        // attributesType carries the full generic type, so Gson keeps the JourneyAttribute element
        // type instead of erasing it.
        data.add("attr", converter.toJsonTree(stop.getAttributes(), attributesType));
        LocationConverter.putBoolean(data, "depCancel",
                stop.isDepartureCanceled());
        LocationConverter.putBoolean(data, "arrCancel",
                stop.isArrivalCanceled());
        LocationConverter.putBoolean(data, "addStop", stop.isAdditionalStop());
        LocationConverter.putBoolean(data, "arrHideTime",
                stop.isArrivalHideTime());
        LocationConverter.putBoolean(data, "depHideTime",
                stop.isDepartureHideTime());

        // An empty array is still written, so getMessageCount always finds msg in objects built by
        // this constructor.
        JsonArray messages = new JsonArray();
        data.add("msg", messages);
        for (int i = 0; i < stop.getMessageCount(); i++) {
            messages.add(converter.toJsonTree(stop.getMessage(i), Message.class));
        }

    }

    @Override
    public Platform getArrivalPlatform() {
        return findPlatform("arrPl");
    }

    @Override
    public int getArrivalTime() {
        // No default: a missing arrTime makes getAsJsonPrimitive return null, and this call then
        // throws NullPointerException.
        return data.getAsJsonPrimitive("arrTime").getAsInt();
    }

    @Override
    public int getArrivalTimeZoneOffset() {
        return LocationConverter.getIntOrDefault(data, "arrTimezoneOffset", 0);
    }

    @Override
    public JourneyPropertyList<JourneyAttribute> getAttributes() {
        // Deserialised afresh on each call, so every call returns a new list object.
        return (JourneyPropertyList) converter.fromJson(data.get("attr"), attributesType);
    }

    @Override
    public Platform getDeparturePlatform() {
        return findPlatform("depPl");
    }

    @Override
    public int getDepartureTime() {
        return data.getAsJsonPrimitive("depTime").getAsInt();
    }

    @Override
    public int getDepartureTimeZoneOffset() {
        return LocationConverter.getIntOrDefault(data, "depTimezoneOffset", 0);
    }

    @Override
    public Location getIndoorStart() {
        return null;
    }

    @Override
    public Location getIndoorTarget() {
        return null;
    }

    @Override
    public Location getLocation() {
        return converter.fromJson(data.get("loc"),
                Location.class);
    }

    @Override
    public Message getMessage(int index) {
        // An index outside 0 to getMessageCount() minus 1 makes JsonArray.get throw
        // IndexOutOfBoundsException.
        return converter.fromJson(data.getAsJsonArray("msg")
                .get(index), Message.class);
    }

    @Override
    public int getMessageCount() {
        // Throws NullPointerException when msg is missing, which can happen only for objects
        // passed to the JsonObject constructor.
        return data.getAsJsonArray("msg").size();
    }

    @Override
    public int getRtArrivalTime() {
        // Returns -1 when arrRT is absent, whereas the time zone offsets default to 0.
        return LocationConverter.getIntOrDefault(data, "arrRT", -1);
    }

    @Override
    public int getRtDepartureTime() {
        return LocationConverter.getIntOrDefault(data, "depRT", -1);
    }

    @Override
    public boolean hasArrivalApproxDelay() {
        return LocationConverter.getBoolean(data, "arrApprDel");
    }

    @Override
    public boolean hasArrivalPlatformChange() {
        return LocationConverter.getBoolean(data, "arrPlChg");
    }

    @Override
    public boolean hasDepartureApproxDelay() {
        return LocationConverter.getBoolean(data, "depApprDel");
    }

    @Override
    public boolean hasDeparturePlatformChange() {
        return LocationConverter.getBoolean(data, "depPlChg");
    }

    @Override
    public boolean isAdditionalStop() {
        return LocationConverter.getBoolean(data, "addStop");
    }

    @Override
    public boolean isArrivalCanceled() {
        return LocationConverter.getBoolean(data, "arrCancel");
    }

    @Override
    public boolean isArrivalHideTime() {
        return LocationConverter.getBoolean(data, "arrHideTime");
    }

    @Override
    public boolean isDepartureCanceled() {
        return LocationConverter.getBoolean(data, "depCancel");
    }

    @Override
    public boolean isDepartureHideTime() {
        return LocationConverter.getBoolean(data, "depHideTime");
    }

    // A platform is stored either as a JSON object or as a plain string
    public final Platform findPlatform(String key) {
        // A missing key and an explicit JSON null both mean no platform.
        JsonElement platformElement = data.get(key);
        if (platformElement == null || platformElement instanceof JsonNull) {
            return null;
        }
        Platform platform;
        if (platformElement instanceof JsonObject) {
            platform = converter.fromJson(data.get(key), Platform.class);
            // An object that deserialises without a platform type counts as no platform rather
            // than a partial one.
            if (platform == null || platform.getPlatformType() == null) {
                platform = null;
            }
        }
        else {
            // Any element that is not an object, such as the string "4a", becomes new
            // Platform("4a").
            platform = new Platform(platformElement.getAsString());
        }
        return platform;
    }

    @Override
    public int getArrivalDelayColor() {
        return 0;
    }

    @Override
    public int getDepartureDelayColor() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns the compact JSON text of the backing object.
        return data.toString();
    }

    /**
     * Built once via an anonymous TypeToken subclass, which is how Gson captures a parameterised
     * type at runtime.
     */
    public static final Type attributesType =
            new TypeToken<JourneyPropertyList<JourneyAttribute>>() {
            }.getType();
}
