/*
 * Builds the named entries that trackers send, each holding a name and a list of TrackingParam.
 * Names come from a mapping node's out attribute, or from its key when out is blank. createFrom
 * with only a node filters and renames raw parameters by the param rules of that node and its
 * ancestors, while the other factories copy every raw parameter unchanged.
 */
package de.talnolor.tracking.data;

import talnolor.StringNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackingEntry implements Serializable {

    private static final long serialVersionUID = -160756001785435842L;

    public TrackingEntry(String name) {
        this.name = name;
        this.params = new ArrayList<>();
    }

    /**
     * Falls back to key when out is null or empty, e.g. out="" and key="search" give "search".
     */
    public static String resolveName(StringNode mapping) {
        String out = mapping.getValue("out");
        if (out == null || out.length() <= 0)
            out = mapping.getValue("key");
        return out;
    }

    /**
     * Walks this mapping element and every parent reached through parent, and collects the known
     * params from all of them. If no raw params are given, only the name is returned.
     */
    public static TrackingEntry createFrom(StringNode mapping, Map<String, String> rawParams) {
        TrackingEntry entry = new TrackingEntry(resolveName(mapping));
        if (rawParams.size() <= 0) return entry;
        do {
            for (StringNode elem : (ArrayList<StringNode>) mapping.children) {
                // Only param children are read; each is looked up by its key attribute in the raw
                // map, and keys missing there add nothing.
                if ("param".equals(elem.name)) {
                    String name = elem.getValue("key");
                    String paraValue = rawParams.get(name);
                    if (paraValue != null) {
                        // Replacements are checked in order against the current value, so they
                        // chain: with value A, the rules A to B and then B to C give C.
                        for (StringNode child : (ArrayList<StringNode>) elem.children) {
                            if ("value-replacement".equals(child.name)) {
                                if (paraValue.equals(child.getValue("key"))) {
                                    paraValue = resolveName(child);
                                }
                            }
                        }
                    }
                    if (paraValue != null) {
                        // The value is stored under the param's resolved name, so out renames the
                        // parameter.
                        TrackingParam param = new TrackingParam(resolveName(elem), paraValue);
                        entry.params.add(param);
                    }

                }
            }
            // Moving to the parent adds inherited params too, so a key defined on both levels is
            // added once per level.
            mapping = mapping.parent;
        } while (mapping != null);

        return entry;
    }

    public static TrackingEntry createFromWildcard(StringNode mapping, String levelPart, Map<String, String> rawParams) {
        TrackingEntry entry = createFrom(mapping, rawParams);
        // Each * in the name becomes the level part lowercased with underscores turned into
        // hyphens, e.g. MAIN_MENU gives main-menu.
        entry.name = entry.name.replace("*", levelPart.toLowerCase().replace("_", "-"));
        return entry;
    }

    public static TrackingEntry createFrom(StringNode mapping, String prep, Map<String, String> rawParams) {
        // The suffix is joined with a hyphen, e.g. search and done give search-done, and every raw
        // param is copied without filtering.
        TrackingEntry entry = new TrackingEntry(resolveName(mapping) + "-" + prep);
        for (String key : rawParams.keySet()) {
            TrackingParam param = new TrackingParam(key, rawParams.get(key));
            entry.params.add(param);
        }
        return entry;
    }

    public static TrackingEntry createFrom(String name, Map<String, String> rawParams) {
        TrackingEntry entry = new TrackingEntry(name);
        for (Map.Entry<String, String> c : rawParams.entrySet()) {
            TrackingParam param = new TrackingParam(c.getKey(), c.getValue());
            entry.params.add(param);
        }
        return entry;
    }

    public String name;
    /**
     * Holds TrackingParam items; getParams returns this same list, so changes made by callers
     * alter the entry.
     */
    public ArrayList params;

    public String getName() {
        return name;
    }

    public List<TrackingParam> getParams() {
        return params;
    }

    public void setName(String name) {
        this.name = name;
    }

}
