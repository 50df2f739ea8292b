package talnolor;

import java.util.Hashtable;

/**
 * Receives the events of {@link RssLegacyReader}.
 */
public interface XmlEventListener {
    void onDocumentStart();

    /**
     * @param name the tag name, closing tags with a leading '/'
     * @param attributes the tag's attributes, null for closing tags
     * @param data the text of the element, if any
     */
    void onElement(String name, Hashtable<String, String> attributes, String data);

    void onDocumentEnd();
}
