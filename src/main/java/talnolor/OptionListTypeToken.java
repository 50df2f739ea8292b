/*
 * A Gson type token that keeps the full generic type List<OptionUiDefinition>, so Gson can convert
 * such lists with their element type.
 */
package talnolor;

import com.google.gson.reflect.TypeToken;
import de.talnolor.data.request.options.ui.OptionUiDefinition;

import java.util.List;

class OptionListTypeToken extends TypeToken<List<OptionUiDefinition>> {
    public OptionListTypeToken() {
    }
}
