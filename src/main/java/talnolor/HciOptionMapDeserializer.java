/*
 * Gson deserializer that builds a map from option name to HciOptionHandler. For each JSON key it
 * looks up the request option of the same name, and that option's class picks the concrete handler
 * type handed to the deserialization context.
 */
package talnolor;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.data.request.options.model.StringRequestOption;
import de.talnolor.hci.handler.options.HciOptionHandler;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class HciOptionMapDeserializer implements JsonDeserializer<Map<String, HciOptionHandler<?>>> {
    public final Map<String, RequestOption<?>> requestOptions;

    public HciOptionMapDeserializer(RequestOptionMap requestOptionMap) {
        this.requestOptions = requestOptionMap;
    }

    @Override
    public final Map<String, HciOptionHandler<?>> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        HashMap<String, HciOptionHandler<?>> map = new HashMap<>();
        // Without a request option map, the JSON is ignored and an empty map is returned.
        if (this.requestOptions != null) {
            // The root element must be a JSON object, or Gson's getAsJsonObject throws.
            Iterator<Map.Entry<String, JsonElement>> it = json.getAsJsonObject().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, JsonElement> entry = it.next();
                // Keys with no matching request option are dropped silently.
                if (!this.requestOptions.containsKey(entry.getKey())) {
                    continue;
                }
                // Each option value must itself be a JSON object, or this throws before any type
                // check.
                JsonObject optionJson = entry.getValue().getAsJsonObject();
                Type handlerType;
                // String, int and bool options map to their own type tokens. Any other option kind
                // is skipped, so it gets no handler.
                if (this.requestOptions.get(entry.getKey()) instanceof StringRequestOption) {
                    handlerType = new HciOptionHandlerFactory().getType();
                } else if (this.requestOptions.get(entry.getKey()) instanceof IntRequestOption) {
                    handlerType = new IntOptionHandlerTypeToken().getType();
                } else {
                    if (!(this.requestOptions.get(entry.getKey()) instanceof BoolRequestOption)) {
                        continue;
                    }
                    handlerType = new BoolOptionHandlerTypeToken().getType();
                }
                // The context resolves the handler type through the adapters registered with the
                // same Gson instance.
                HciOptionHandler handler = (HciOptionHandler) context.deserialize(optionJson, handlerType);
                map.put(entry.getKey(), handler);
            }
        }
        return map;
    }
}
