package talnolor;

import android.content.Context;
import android.content.res.XmlResourceParser;

import de.talnolor.tracking.data.TrackingEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the tracking mapping of one tracker from an xml resource.
 */
public final class TrackingMappingLoader {

    /**
     * Preference files of earlier tracking versions, deleted when tracking is enabled. None are known in this
     * version.
     */
    public static final String[] preferenceNames = {};

    private TrackingMappingLoader() {
    }

    /**
     * Reads the mapping and adds the name each of its params is sent under to allParams, keyed by the app's
     * param key.
     */
    public static TrackingXmlParser createMapping(HashMap<String, String> allParams, Context context, int xmlResId) {
        TrackingXmlParser mapping;
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            mapping = new TrackingXmlParser(parser);
        }
        for (Object value : mapping.entries.values()) {
            for (Object child : ((StringNode) value).children) {
                StringNode param = (StringNode) child;
                if ("param".equals(param.name)) {
                    allParams.put(param.getValue("key"), TrackingEntry.resolveName(param));
                }
            }
        }
        return mapping;
    }
}
