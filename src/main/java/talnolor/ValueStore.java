/*
 * Interface for reading and writing string values by name.
 */
package talnolor;

public interface ValueStore {
    String getString(String name);
    void putString(String name, String value);
}
