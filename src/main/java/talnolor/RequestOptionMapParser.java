package talnolor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import de.talnolor.android.R;
import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.data.request.options.model.StringRequestOption;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the connection request options from the raw resource haf_connection_options: a JSON array of options, each
 * with its kind ("type": BOOL, INT or STRING) and the fields of its option class (key, defaultValue, enabled,
 * persistDefault, constraint; values; minValue, maxValue, step). The options screen (haf_gui_connection_options) and
 * the request filters (haf_hci_connection_options) name them by key.
 */
public final class RequestOptionMapParser {

    /** Fills the map with the options of the resource, then drops disabled options and dangling constraints. */
    public static void read(Context context, RequestOptionMap map) {
        Gson gson = new Gson();
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.haf_connection_options))) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                String type = json.get("type").getAsString();
                Class<? extends RequestOption<?>> kind = "BOOL".equals(type) ? BoolRequestOption.class
                        : "INT".equals(type) ? IntRequestOption.class : StringRequestOption.class;
                RequestOption<?> option = gson.fromJson(json, kind);
                map.put(option.getKey(), option);
            }
        } catch (IOException | JsonParseException | IllegalStateException e) {
            throw new IllegalStateException("reading haf_connection_options failed", e);
        }
        map.optimize();
    }
}
