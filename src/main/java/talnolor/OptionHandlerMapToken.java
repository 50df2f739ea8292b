/*
 * Gson type token for Map<String, HciOptionHandler<?>>, so this generic type is kept despite
 * erasure during deserialization.
 */
package talnolor;

import de.talnolor.hci.handler.options.HciOptionHandler;

import java.util.Map;
import com.google.gson.reflect.TypeToken;

class OptionHandlerMapToken extends TypeToken<Map<String, HciOptionHandler<?>>> {
    public OptionHandlerMapToken() {
    }
}
