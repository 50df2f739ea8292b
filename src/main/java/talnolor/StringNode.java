package talnolor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tree node with a name, string values by key and child nodes; parent starts null.
 */
public final class StringNode {
    public String name;
    public HashMap values;
    public StringNode parent;
    public ArrayList children;

    public StringNode(String str) {
        this.name = str;
        this.values = new HashMap();
        this.children = new ArrayList();
    }

    /**
     * Returns null when the key has no value.
     */
    public final String getValue(String str) {
        return (String) values.get(str);
    }
}
