package talnolor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Turns a request profile into a JSON string and back: id, name, timestamp and the settings in
 * their serialized request form.
 */
public final class RequestProfileSerializer {

    public String serialize(RequestProfile profile) {
        JsonObject json = new JsonObject();
        json.addProperty("id", profile.id);
        json.addProperty("name", profile.name);
        json.addProperty("timestamp", profile.timestamp);
        json.addProperty("settings", profile.settings != null ? profile.settings.serialize(0) : null);
        return json.toString();
    }

    /**
     * Reads a string written by serialize; null gives null.
     */
    public RequestProfile deserialize(String text) {
        if (text == null) {
            return null;
        }
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        JsonElement settings = json.get("settings");
        ConnectionRequest params = settings != null && !settings.isJsonNull()
                ? RequestParams.deserialize(ConnectionRequest.class, settings.getAsString())
                : null;
        return new RequestProfile(json.get("id").getAsString(), json.get("name").getAsString(), params,
                json.get("timestamp").getAsLong());
    }
}
