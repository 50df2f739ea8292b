/*
 * Loads a single registry of message containers from the messages_mapping XML resource on first
 * use. The constructor runs parseMappings, a state machine over pull-parser events. A container
 * element opens a builder, a tag element inside it opens a NameIndexPair, and a format element
 * inside a tag lets its text pick a mapping constant. Closing a tag adds the pair to the open
 * container, and closing a container stores it under its name. Any parse failure empties the map,
 * so getContainer returns null rather than partial data.
 */
package talnolor;

import android.content.Context;
import android.content.res.XmlResourceParser;

import de.talnolor.common.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class MessageMappingRegistry {
    public static MessageMappingRegistry instance;

    public HashMap containers = new HashMap();

    /**
     * The first call parses using the given context. Later calls ignore their context and return
     * the same instance.
     */
    public static MessageMappingRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new MessageMappingRegistry(context);
        }
        return instance;
    }

    /**
     * These values are stored in NameIndexPair.index, and any format text not listed below maps to
     * MAPPING_NONE (5).
     */
    public static final int MAPPING_ICON = 1;
    public static final int MAPPING_TITLE = 3;
    public static final int MAPPING_SHORT = 4;
    public static final int MAPPING_ATTRIBUTE = 6;
    private static final int MAPPING_ATTRIBUTE_COMBINED = 7;
    private static final int MAPPING_COMBINED = 2;
    private static final int MAPPING_NONE = 5;

    public MessageMappingRegistry(Context context) {
        // Try-with-resources closes the parser whether parsing succeeds or throws.
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.messages_mapping)) {
            parseMappings(parser);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing drops containers stored before the failure, so there is no half-loaded
            // registry.
            containers.clear();
        }
    }

    public final void parseMappings(XmlResourceParser xmlResourceParser) throws IOException, XmlPullParserException {
        MessageRepository.Builder builderContainer = null;

        NameIndexPair messageTag = null;
        // currentNode is 1 outside any container, 2 inside a container, 3 inside a tag and 4
        // inside a format element.
        int currentNode = 1;
        for (int eventType = xmlResourceParser.getEventType();
             eventType != XmlResourceParser.END_DOCUMENT;
             eventType = xmlResourceParser.next()) {

            if (eventType == XmlResourceParser.START_TAG) {
                String name = xmlResourceParser.getName();
                // Each start tag is honoured only at the matching nesting depth, so a tag outside
                // a container is ignored when it opens.
                if ("container".equals(name) && currentNode == 1) {
                    builderContainer = new MessageRepository.Builder(
                            xmlResourceParser.getAttributeValue(null, "key"));
                    currentNode = 2;
                }
                if ("tag".equals(name) && currentNode == 2) {
                    messageTag = new NameIndexPair(xmlResourceParser.getAttributeValue(null, "key"), 0);
                    currentNode = 3;
                }
                if ("format".equals(name) && currentNode == 3) {
                    currentNode = 4;
                }
            } else if (eventType == XmlResourceParser.END_TAG) {
                String name = xmlResourceParser.getName();
                if ("container".equals(name)) {
                    // Builder state: 1 = name set, -1 = already built
                    int state = builderContainer.state;
                    // A container may be stored only once, from a builder whose name is set;
                    // either other state is an error, and the catch then clears the map.
                    if (state != 1) {
                        if (state == -1) {
                            throw new IllegalStateException("builder already built");
                        }
                        throw new IllegalStateException("builder has no name set");
                    }
                    builderContainer.state = -1;
                    MessageRepository container = builderContainer.container;
                    // A container with the same name as an earlier one replaces it.
                    containers.put(container.name, container);
                    currentNode = 1;
                    builderContainer = null;
                }
                // A tag with no format child keeps index 0.
                if ("tag".equals(name)) {
                    builderContainer.container.tags.add(messageTag);
                    currentNode = 2;
                    messageTag = null;
                }
                if ("format".equals(name)) {
                    currentNode = 3;
                }
            } else if (eventType == XmlResourceParser.TEXT) {
                // Only text inside a format element counts. For example, <tag
                // key="x"><format>short</format></tag> yields the pair ("x", 4).
                if (currentNode == 4) {
                    // Text is compared exactly, so surrounding whitespace or different case falls
                    // to MAPPING_NONE.
                    switch (xmlResourceParser.getText()) {
                        case "combined":
                            messageTag.index = MAPPING_COMBINED;
                            break;
                        case "icon":
                            messageTag.index = MAPPING_ICON;
                            break;
                        case "attribute":
                            messageTag.index = MAPPING_ATTRIBUTE;
                            break;
                        case "short":
                            messageTag.index = MAPPING_SHORT;
                            break;
                        case "title":
                            messageTag.index = MAPPING_TITLE;
                            break;
                        case "attribute_combined":
                            messageTag.index = MAPPING_ATTRIBUTE_COMBINED;
                            break;
                        default:
                            messageTag.index = MAPPING_NONE;
                            break;
                    }
                }
            }
        }
    }

    public final MessageRepository getContainer(String name) {
        return (MessageRepository) containers.get(name);
    }
}
