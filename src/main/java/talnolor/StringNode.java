/*
 * Tree node with a name, string attributes keyed by name, a parent link and a list of children.
 * getValue returns null for a missing key. The constructor leaves parent null.
 */
package talnolor;

import java.util.ArrayList;
import java.util.HashMap;

public final class StringNode {
    public String name;
    public HashMap values;
    public StringNode parent;
    public ArrayList children;

    public StringNode(String name) {
        this.name = name;
        this.values = new HashMap();
        this.children = new ArrayList();
    }

    public final String getValue(String key) {
        return (String) values.get(key);
    }
}
