/*
 * Keeps a connection section as a JsonObject under short keys. The copying constructor writes the
 * keys, and the getters read them back with defaults for missing keys: 0 for distance, -1 for
 * durations and altitudes. Stops are wrapped in StopEntity, and attributes, change rating and
 * messages go through Gson. The polyline lives only in a field, so a section built from a bare
 * JsonObject has none until setPolyline is called. Subclasses add their own keys to the same
 * object.
 */
package talnolor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * Base of the connection sections kept as JSON ({@link JourneyConSection}, {@link IvConSection}):
 * the members every section has, read from the wrapped object on each call. The copying
 * constructor writes them from any section under the same keys. The polyline is not stored.
 */
public abstract class JsonSection implements ConnectionSection {

    public final JsonObject json;
    protected final Gson gson = JsonSerializers.getGson();
    /**
     * Kept outside the JSON, so it is lost whenever only the JSON is stored.
     */
    private Polyline polyline;

    protected JsonSection(JsonObject json) {
        this.json = json;
    }

    protected JsonSection(ConnectionSection section) {
        this.json = new JsonObject();
        LocationConverter.putString(json, "name", section.getName());
        // Each stop is stored as the JSON data of a StopEntity, which the stop getters wrap again.
        json.add("depSt", new StopEntity(section.getDepartureStop()).data);
        json.add("arrSt", new StopEntity(section.getArrivalStop()).data);
        json.addProperty("dist", section.getDistance());
        json.addProperty("dur", section.getDuration());
        // Written with the same type token that getAttributes reads with, so the generic list
        // comes back as the same type.
        json.add("attr", gson.toJsonTree(section.getAttributes(), StopEntity.attributesType));
        json.add("chgRating", gson.toJsonTree(section.getChangeRating(), TalnolorDataTypes.ChangeRating.class));
        json.addProperty("chgDur", section.getChangeDuration());
        json.addProperty("altMax", section.getMaximumAltitude());
        json.addProperty("altMin", section.getMinimumAltitude());
        json.addProperty("altPos", section.getPositiveAltitude());
        json.addProperty("altNeg", section.getNegativeAltitude());
        json.addProperty("subscr", section.isSubscribable());
        // One entry per message index; a section with no messages gets an empty array, so
        // getMessageCount gives 0.
        JsonArray msg = new JsonArray();
        for (int i = 0; i < section.getMessageCount(); i++) {
            msg.add(gson.toJsonTree(section.getMessage(i), Message.class));
        }
        json.add("msg", msg);
        // Copied only when the source has one, so hasPolyline stays false otherwise.
        this.polyline = section.hasPolyline() ? section.getPolyline() : null;
    }

    @Override
    public String getName() {
        return LocationConverter.getString(json, "name");
    }

    @Override
    public Stop getDepartureStop() {
        // Builds a new StopEntity around the stored object on each call.
        return new StopEntity(json.getAsJsonObject("depSt"));
    }

    @Override
    public Stop getArrivalStop() {
        return new StopEntity(json.getAsJsonObject("arrSt"));
    }

    @Override
    public int getDistance() {
        return LocationConverter.getInt(json, "dist", 0);
    }

    @Override
    public int getDuration() {
        // An absent duration reads as -1, not 0 as distance does.
        return LocationConverter.getInt(json, "dur", -1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public JourneyPropertyList<JourneyAttribute> getAttributes() {
        return (JourneyPropertyList<JourneyAttribute>) gson.fromJson(json.get("attr"), StopEntity.attributesType);
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return gson.fromJson(json.get("chgRating"), TalnolorDataTypes.ChangeRating.class);
    }

    @Override
    public int getChangeDuration() {
        return LocationConverter.getInt(json, "chgDur", -1);
    }

    @Override
    public int getMaximumAltitude() {
        return LocationConverter.getInt(json, "altMax", -1);
    }

    @Override
    public int getMinimumAltitude() {
        return LocationConverter.getInt(json, "altMin", -1);
    }

    @Override
    public int getPositiveAltitude() {
        return LocationConverter.getInt(json, "altPos", -1);
    }

    @Override
    public int getNegativeAltitude() {
        return LocationConverter.getInt(json, "altNeg", -1);
    }

    @Override
    public int getMessageCount() {
        JsonArray msg = json.getAsJsonArray("msg");
        return msg == null ? 0 : msg.size();
    }

    @Override
    public Message getMessage(int index) {
        // Valid only for an index below getMessageCount, since a missing array is not checked
        // here.
        return gson.fromJson(json.getAsJsonArray("msg").get(index), Message.class);
    }

    @Override
    public Polyline getPolyline() {
        return polyline;
    }

    @Override
    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public boolean hasPolyline() {
        return polyline != null;
    }

    @Override
    public boolean isSubscribable() {
        return LocationConverter.getBoolean(json, "subscr");
    }

    /** A stored section has all it has: there is nothing to load. */
    @Override
    public void loadDetails(ContextHolder contextHolder, LoadDataCallback callback) {
        // A null callback is allowed. When a callback is given, it is told at once, inside this
        // call.
        if (callback != null) {
            callback.onLoadingComplete();
        }
    }
}
