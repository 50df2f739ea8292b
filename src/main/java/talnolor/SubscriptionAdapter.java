/*
 * Implements PushChannel on top of a Gson JsonObject that holds every field. One constructor wraps
 * an existing object, and the other copies all fields of another channel into a new one. Scalar
 * values go through LocationConverter: active is stored as the string true or false, and type as
 * the name from ChannelTypes. Subscription types and options are JSON arrays of names and option
 * keys. Getters build new lists on each call, so changes must be written back through the setters.
 */
package talnolor;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class SubscriptionAdapter implements PushChannel {
    public final JsonObject json;

    public SubscriptionAdapter(JsonObject json) {
        this.json = json;
    }

    public SubscriptionAdapter(PushChannel channel) {
        this.json = new JsonObject();
        LocationConverter.putString(this.json, "id", channel.getId());
        LocationConverter.putString(this.json, "name", channel.getName());
        LocationConverter.putString(this.json, "address", channel.getAddress());
        LocationConverter.putString(this.json, "active", "" + channel.isActive());
        LocationConverter.putString(this.json, "type", ChannelTypes.typeName(channel.getType()));
        JsonArray types = new JsonArray();
        // The array is attached before it is filled. The object keeps a reference to it, so the
        // names added below still appear in the JSON.
        this.json.add("subscription_types", types);
        for (SubscriptionType type : (ArrayList<SubscriptionType>) channel.getSubscriptionTypes()) {
            types.add(new JsonPrimitive(type.name()));
        }
        LocationConverter.putString(this.json, "language", channel.getLanguage());
        // Options are written through setOptions, which replaces any existing options array.
        setOptions(channel.getOptions());
    }

    @Override
    public final boolean isActive() {
        return LocationConverter.getBoolean(this.json, "active");
    }

    @Override
    public final void setActive(boolean active) {
        LocationConverter.putString(this.json, "active", "" + active);
    }

    @Override
    public final void setSubscriptionTypes(ArrayList list) {
        JsonArray types = new JsonArray();
        // Unlike setOptions, this method fills the new array first and then replaces the old
        // subscription_types entry.
        for (SubscriptionType type : (ArrayList<SubscriptionType>) list) {
            types.add(new JsonPrimitive(type.name()));
        }
        this.json.add("subscription_types", types);
    }

    @Override
    public final void setAddress(String address) {
        LocationConverter.putString(this.json, "address", address);
    }

    @Override
    public final ArrayList getOptions() {
        ArrayList list = new ArrayList<>();
        for (JsonElement element : this.json.get("options").getAsJsonArray()) {
            // Each stored key is turned back into an Option by Option.fromKey.
            list.add(Option.fromKey(element.getAsString()));
        }
        return list;
    }

    @Override
    public final void setOptions(List<Option> list) {
        JsonArray options = new JsonArray();
        this.json.add("options", options);
        for (Option option : list) {
            options.add(option.getKey());
        }
    }

    @Override
    public final String getAddress() {
        return LocationConverter.getString(this.json, "address");
    }

    @Override
    public final String getId() {
        return LocationConverter.getString(this.json, "id");
    }

    @Override
    public final String getName() {
        return LocationConverter.getString(this.json, "name");
    }

    @Override
    public final String getLanguage() {
        return LocationConverter.getString(this.json, "language");
    }

    @Override
    public final ArrayList getSubscriptionTypes() {
        ArrayList list = new ArrayList<>();
        for (JsonElement element : this.json.get("subscription_types").getAsJsonArray()) {
            // Each stored string must be accepted by SubscriptionType.valueOf, which matches the
            // strings that the setters write with name().
            list.add(SubscriptionType.valueOf(element.getAsString()));
        }
        return list;
    }

    @Override
    public final int getType() {
        // Converts the name stored by the copy constructor back into the numeric type through
        // ChannelTypes.typeOf.
        return ChannelTypes.typeOf(LocationConverter.getString(this.json, "type"));
    }

    @Override
    public final void setLanguage(String language) {
        LocationConverter.putString(this.json, "language", language);
    }
}
