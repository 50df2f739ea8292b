/*
 * Keeps a journey's stop sequence and its attributes in a Gson JsonObject, so they can be stored
 * and read back. One constructor wraps an existing object; the other copies any
 * JourneyWithAttributes into a new one, each stop through StopEntity and each other value as a
 * Gson tree typed by StopEntity and JourneyConSection tokens. Getters parse the object on every
 * call, so object getters return a new instance each time.
 */
package talnolor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

/**
 * A journey's whole stop sequence kept as JSON. Getters read the wrapped object on every call; the
 * copying constructor writes it from any stop sequence under the keys the getters read.
 */
public final class StopList implements JourneyWithAttributes {

    public final JsonObject json;
    private final Gson gson = JsonSerializers.getGson();

    /**
     * The given object is kept, not copied, so later changes to it show up in every getter.
     */
    public StopList(JsonObject json) {
        this.json = json;
    }

    /**
     * Stops and messages are read by index, from 0 to getStopCount() - 1 and getMessageCount() -
     * 1; each stop goes through StopEntity so it is stored in the form that getStop reads back.
     */
    public StopList(JourneyWithAttributes stops) {
        this.json = new JsonObject();
        JsonArray stopArray = new JsonArray();
        for (int i = 0; i < stops.getStopCount(); i++) {
            stopArray.add(new StopEntity(stops.getStop(i)).data);
        }
        json.add("stops", stopArray);
        // Written with the same type that getDate parses, so the round trip gives back an equal
        // date.
        json.add("date", gson.toJsonTree(stops.getDate(), TalnolorDateTime.class));
        json.addProperty("dur", stops.getDuration());
        json.addProperty("secCnt", stops.getSectionCount());
        json.addProperty("trCnt", stops.getTransferCount());
        json.addProperty("cancel", stops.isCancelled());
        json.add("attr", gson.toJsonTree(stops.getAttributes(), StopEntity.attributesType));
        json.add("opDays", gson.toJsonTree(stops.getOperationDays(), JourneyConSection.journeyListType));
        json.add("infoTxt", gson.toJsonTree(stops.getInfoTexts(), JourneyConSection.stringListType));
        json.add("remTxt", gson.toJsonTree(stops.getRemarkTexts(), JourneyConSection.stringListType));
        json.add("hintTxt", gson.toJsonTree(stops.getHintTexts(), JourneyConSection.stringListType));
        json.add("trfInfo", gson.toJsonTree(stops.getTariffInfo(), TalnolorDateTime.class));
        JsonArray msg = new JsonArray();
        for (int i = 0; i < stops.getMessageCount(); i++) {
            msg.add(gson.toJsonTree(stops.getMessage(i), Message.class));
        }
        json.add("msg", msg);
    }

    @Override
    public int getStopCount() {
        // A missing "stops" key gives null here, so an object without stops counts 0 rather than
        // failing.
        JsonArray stops = json.getAsJsonArray("stops");
        return stops == null ? 0 : stops.size();
    }

    @Override
    public Stop getStop(int index) {
        // The index must be below getStopCount(); with no "stops" array this call fails instead of
        // returning null.
        return new StopEntity(json.getAsJsonArray("stops").get(index).getAsJsonObject());
    }

    @Override
    public TalnolorDateTime getDate() {
        return gson.fromJson(json.get("date"), TalnolorDateTime.class);
    }

    @Override
    public int getDuration() {
        // An object without "dur" reads as -1, which sets it apart from a real duration of 0.
        return LocationConverter.getInt(json, "dur", -1);
    }

    @Override
    public int getSectionCount() {
        // Missing counts read as 0.
        return LocationConverter.getInt(json, "secCnt", 0);
    }

    @Override
    public int getTransferCount() {
        return LocationConverter.getInt(json, "trCnt", 0);
    }

    @Override
    public boolean isCancelled() {
        return LocationConverter.getBoolean(json, "cancel");
    }

    @Override
    @SuppressWarnings("unchecked")
    public JourneyPropertyList<JourneyAttribute> getAttributes() {
        // The cast is unchecked because attributesType carries the generic type only at run time.
        return (JourneyPropertyList<JourneyAttribute>) gson.fromJson(json.get("attr"), StopEntity.attributesType);
    }

    @Override
    public JourneyPropertyList<OperationDay> getOperationDays() {
        return gson.fromJson(json.get("opDays"), JourneyConSection.journeyListType);
    }

    @Override
    public JourneyPropertyList<String> getInfoTexts() {
        return gson.fromJson(json.get("infoTxt"), JourneyConSection.stringListType);
    }

    @Override
    public JourneyPropertyList<String> getRemarkTexts() {
        return gson.fromJson(json.get("remTxt"), JourneyConSection.stringListType);
    }

    @Override
    public JourneyPropertyList<String> getHintTexts() {
        return gson.fromJson(json.get("hintTxt"), JourneyConSection.stringListType);
    }

    @Override
    public TalnolorDateTime getTariffInfo() {
        return gson.fromJson(json.get("trfInfo"), TalnolorDateTime.class);
    }

    @Override
    public int getMessageCount() {
        JsonArray msg = json.getAsJsonArray("msg");
        // Missing "msg" counts 0, the same way as the stops.
        return msg == null ? 0 : msg.size();
    }

    @Override
    public Message getMessage(int index) {
        return gson.fromJson(json.getAsJsonArray("msg").get(index), Message.class);
    }
}
