/*
 * Wraps one JsonObject as a Journey. Plain values are read through LocationConverter helpers, and
 * nested objects are turned back into their types by Gson on every call, so each call builds a new
 * instance. The copying constructor writes any journey to JSON with journeyToJson and parses that
 * text back, so both constructors end up with the same JSON form.
 */
package talnolor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.data.TalnolorDataTypes;

import java.util.Collections;
import java.util.List;

/**
 * A journey kept as JSON in the form {@link JsonSerializers#journeyToJson} writes. Getters read the
 * wrapped object on every call. Image URLs and position are not stored: the getters give an empty
 * list and null; a stored journey is never subscribable.
 */
public final class JsonJourney implements Journey {

    /**
     * The wrapped object; every getter reads from it, so changes to it show up in later calls.
     */
    public final JsonObject json;
    private final Gson gson = JsonSerializers.getGson();

    public JsonJourney(JsonObject json) {
        this.json = json;
    }

    public JsonJourney(Journey journey) {
        // A round trip through a string: journeyToJson gives text, and the parser turns it into a
        // tree. getAsJsonObject throws if the text is not a JSON object.
        this.json = new JsonParser().parse(JsonSerializers.INSTANCE.journeyToJson(journey)).getAsJsonObject();
    }

    @Override
    public String getName() {
        return LocationConverter.getString(json, "name");
    }

    @Override
    public String getId() {
        return LocationConverter.getString(json, "id");
    }

    @Override
    public String getShortName() {
        return LocationConverter.getString(json, "nameS");
    }

    @Override
    public String getCategory() {
        return LocationConverter.getString(json, "cat");
    }

    @Override
    public String getJourneyNumber() {
        return LocationConverter.getString(json, "nr");
    }

    @Override
    public String getLineId() {
        return LocationConverter.getString(json, "lineId");
    }

    @Override
    public String getLineNumber() {
        return LocationConverter.getString(json, "line");
    }

    @Override
    public int getProductClass() {
        // A missing "cls" key gives product class 0.
        return LocationConverter.getInt(json, "cls", 0);
    }

    @Override
    public StyledProductIcon getIcon() {
        // A missing key gives a null element, and Gson turns a null element into null, so a
        // journey stored without a style has no icon.
        return gson.fromJson(json.get("style"), StyledProductIcon.class);
    }

    @Override
    public String getAdminCode() {
        return LocationConverter.getString(json, "admin");
    }

    @Override
    public Operator getOperator() {
        return gson.fromJson(json.get("op"), Operator.class);
    }

    @Override
    public ProductStatistics getStatistics() {
        return gson.fromJson(json.get("stats"), ProductStatistics.class);
    }

    @Override
    public String getLineNumberFromContext() {
        return LocationConverter.getString(json, "lineRC");
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return gson.fromJson(json.get("problemState"), TalnolorDataTypes.ProblemState.class);
    }

    @Override
    public String getOrigin() {
        return LocationConverter.getString(json, "org");
    }

    @Override
    public String getDestination() {
        return LocationConverter.getString(json, "dest");
    }

    @Override
    public LineAppearance getOverviewStyle() {
        return LocationConverter.getObjectValue(json, "overviewStyle");
    }

    @Override
    public LineAppearance getDetailStyle() {
        return LocationConverter.getObjectValue(json, "detailStyle");
    }

    @Override
    public JourneyHandle getHandle() {
        // The handle comes back as a new object on each call, from the stored "handle" key.
        return gson.fromJson(json.get("handle"), JourneyHandle.class);
    }

    @Override
    public JourneySearchResult getFrequency() {
        return gson.fromJson(json.get("freq"), JourneySearchResult.class);
    }

    @Override
    public JourneyWithAttributes getAllStops() {
        // JsonObject.getAsJsonObject gives null for a missing key, so a journey without stops
        // gives null here rather than an empty list.
        JsonObject allStops = json.getAsJsonObject("allstops");
        return allStops == null ? null : new StopList(allStops);
    }

    @Override
    public boolean hasStopSequenceLoaded() {
        // Both this check and isAllStopsAvailable depend only on whether the "allstops" key is
        // present.
        return json.has("allstops");
    }

    @Override
    public boolean isAllStopsAvailable() {
        return json.has("allstops");
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public GeoPoint getPosition() {
        return null;
    }

    @Override
    public int getMessageCount() {
        JsonArray msg = json.getAsJsonArray("msg");
        // A missing message array counts as no messages.
        return msg == null ? 0 : msg.size();
    }

    @Override
    public Message getMessage(int index) {
        // There is no null check here: call it only with an index below getMessageCount, which is
        // zero when the array is missing.
        return gson.fromJson(json.getAsJsonArray("msg").get(index), Message.class);
    }
}
