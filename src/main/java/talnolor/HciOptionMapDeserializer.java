package talnolor;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.data.request.options.model.StringRequestOption;
import de.talnolor.hci.handler.options.HciOptionHandler;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps JSON option entries to handlers, typed by the kind of the request option with the same key.
 */
public final class HciOptionMapDeserializer implements w71<Map<String, HciOptionHandler<?>>> {
    public final Map<String, RequestOption<?>> requestOptions;

    public HciOptionMapDeserializer(RequestOptionMap requestOptionMap) {
        this.requestOptions = requestOptionMap;
    }

    @Override
    public final Object b(x71 json, Type type, oq0.a context) {
        HashMap map = new HashMap();
        if (this.requestOptions != null) {
            // Keys without a known request option, or with an option type other than string, int
            // or bool, are silently dropped.
            Iterator it = json.j().p().iterator();
            while (((wf1.d) it).hasNext()) {
                Map.Entry entry = ((wf1.b.a) it).a();
                if (!this.requestOptions.containsKey(entry.getKey())) {
                    continue;
                }
                u81 optionJson = ((x71) entry.getValue()).j();
                Type handlerType;
                if (this.requestOptions.get(entry.getKey()) instanceof StringRequestOption) {
                    handlerType = new HciOptionHandlerFactory().b;
                } else if (this.requestOptions.get(entry.getKey()) instanceof IntRequestOption) {
                    handlerType = new IntOptionHandlerTypeToken().b;
                } else {
                    if (!(this.requestOptions.get(entry.getKey()) instanceof BoolRequestOption)) {
                        continue;
                    }
                    handlerType = new BoolOptionHandlerTypeToken().b;
                }
                HciOptionHandler handler = (HciOptionHandler) context.a(optionJson, handlerType);
                map.put((String) entry.getKey(), handler);
            }
        }
        // With no option map, the result is always an empty map.
        return map;
    }
}
