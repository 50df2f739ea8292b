/*
 * Holds a raw HashMap in a public field, created whatever type is passed, with a public static
 * slot of the same class.
 */
package talnolor;

import java.util.HashMap;

public final class HashMapHolder {

    public static HashMapHolder instance;
    public HashMap entries;

    public HashMapHolder(int type) {
        if (type != 1) {
            entries = new HashMap();
            return;
        }
        entries = new HashMap();
    }
}
