/*
 * Builds a Gson instance that turns a JSON array of option UI definitions into a filtered list.
 * The deserializer registered for the list type picks a concrete class for each entry from its
 * type string and lets Gson fill it. It then drops entries the current setup cannot offer: options
 * missing from the option map, groups without children, and via, anti-via or line-filter entries
 * that MainConfig turns off.
 */
package talnolor;

import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public final class RequestOptionUiParser {

    public final Gson gson;

    public RequestOptionUiParser(RequestOptionMap map) {
        GsonBuilder builder = new GsonBuilder();
        Type listType = new OptionListTypeToken().getType();
        // Only lookups for exactly this list type reach the custom deserializer; all other types
        // use Gson's own adapters.
        builder.registerTypeAdapter(listType, new OptionUiDefinitionDeserializer(map));
        gson = builder.create();
    }

    public static final class OptionUiDefinitionDeserializer implements JsonDeserializer<List<OptionUiDefinition>> {
        public final Map<String, RequestOption<?>> optionMap;

        public OptionUiDefinitionDeserializer(RequestOptionMap keyToOptionMap) {
            optionMap = keyToOptionMap;
        }

        @Override
        public final List<OptionUiDefinition> deserialize(JsonElement itemType, Type json, JsonDeserializationContext context) {
            // The input must be a JSON array; Gson's getAsJsonArray throws on any other element.
            JsonArray jsonArray = itemType.getAsJsonArray();
            ArrayList<OptionUiDefinition> arrayList = new ArrayList<>(jsonArray.size());
            for (JsonElement objValue : jsonArray) {
                Class element = OptionUiDefinition.class;
                // Example: type "GROUP" yields OptionUiGroup, a missing type or "OPTION" yields
                // OptionUiElement, and any other string falls back to the base OptionUiDefinition
                // class.
                String type = JsonUtils.getStringValue(objValue.getAsJsonObject(), "type");
                if (type != null && !type.equals("OPTION")) {
                    if (type.equals("GROUP")) {
                        element = OptionUiGroup.class;
                    }
                } else {
                    element = OptionUiElement.class;
                }
                OptionUiDefinition formatted = (OptionUiDefinition) context.deserialize(objValue, element);
                boolean add = true;
                // The filter switches on the parsed object's getType, not on the JSON string;
                // types without a case here are kept.
                switch (formatted.getType()) {
                    case OPTION:
                        // An option is kept only when its key exists in the request option map
                        // given to the constructor.
                        add = optionMap.containsKey(((OptionUiElement) formatted).getOptionKey());
                        break;
                    case GROUP:
                        add = ((OptionUiGroup) formatted).getChildren().size() > 0;
                        break;
                    case VIA:
                        add = MainConfig.instance.getMaxVias() > 0;
                        break;
                    case ANTI_VIA:
                        add = MainConfig.instance.getMaxAntiVias() > 0;
                        break;
                    case LINE_FILTER:
                        add = MainConfig.instance.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false);
                        break;
                    default:
                        break;
                }
                if (add) {
                    arrayList.add(formatted);
                }
            }
            return arrayList;
        }
    }
}
