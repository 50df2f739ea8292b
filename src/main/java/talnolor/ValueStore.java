package talnolor;

/**
 * Stores and returns string values by name.
 */
public interface ValueStore {
    String getValue(String name);
    void putValue(String name, String value);
}
