package talnolor;

/**
 * An entry that has a web page with its details.
 */
public interface DataEntry {
    String getUrl();
}
