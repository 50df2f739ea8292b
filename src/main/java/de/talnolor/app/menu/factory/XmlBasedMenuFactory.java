/*
 * Reads the app's "factory_navigation" XML resource during construction and picks the provider
 * class name for one menu type. The constructor pulls parser events and sends start tags to
 * handleStartTag and end tags to handleEndTag. Both handlers share parseState, which records
 * whether parsing is outside config, inside config, or inside menu_provider. A menu_provider whose
 * type attribute equals menuType stores its class attribute, and the closing config tag checks
 * that one was found.
 */
package de.talnolor.app.menu.factory;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import talnolor.BaseMenuFactory;

public class XmlBasedMenuFactory extends BaseMenuFactory {

    public static final String TYPE_BOTTOM_NAVIGATION = "bottom";
    public static final String TYPE_DRAWER = "drawer";

    public final String menuType;
    public ParseState parseState;
    /**
     * Kept apart from the class name, so a matching element without a class attribute gets its own
     * error.
     */
    public boolean providerFound;
    public String providerClassName;

    public XmlBasedMenuFactory(Context context, String menuType) {
        super(context);

        this.menuType = menuType;

        // getIdentifier returns 0 when the package has no XML resource of that name.
        final int id = context.getResources().getIdentifier("factory_navigation",
                "xml", context.getPackageName());

        if (id == 0) {
            // there is no config file defined.
            throw new MissingConfigException();
        }

        parseState = new ParseState();

        final XmlResourceParser parser = context.getResources().getXml(id);
        try {
            int eventType = parser.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        handleStartTag(parser);
                        break;
                    case XmlPullParser.END_TAG:
                        handleEndTag(parser.getName());
                        break;
                    default:
                        break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            // A ConfigParseException thrown by a handler is caught here too and wrapped again, so
            // the specific message becomes the cause.
            throw new ConfigParseException(e);
        } finally {
            parser.close();
        }

    }

    @Override
    public String getProviderClassName() {
        return providerClassName;
    }

    /**
     * Example: with menuType "drawer", <config><menu_provider type="drawer" class="a.B"/></config>
     * moves the state from NONE to IN_CONFIG to IN_PROVIDER and stores "a.B". A later matching
     * element overwrites it, and elements with other names are ignored.
     */
    public final void handleStartTag(XmlResourceParser parser) {
        final String name = parser.getName();
        switch (name) {
            case "config": {
                // A config nested in another fails here, but a new config after the first has
                // closed is accepted, because the end tag resets the state.
                if (parseState.state != ParseState.STATE_NONE) {
                    throw new ConfigParseException("Configuration must start with 'config' element");
                }
                parseState.state = ParseState.STATE_IN_CONFIG;
                break;
            }
            case "menu_provider": {
                if (parseState.state != ParseState.STATE_IN_CONFIG) {
                    throw new ConfigParseException("'menu_provider' element only allowed in 'config' element");
                }
                parseState.state = ParseState.STATE_IN_PROVIDER;
                parseState.typeMatched = menuType.equals(parser.getAttributeValue(null, "type"));
                if (parseState.typeMatched) {
                    providerClassName = parser.getAttributeValue(null, "class");
                    providerFound = true;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The checks run only on a closing config tag, so a document with no config element raises
     * neither error.
     */
    public final void handleEndTag(String name) {
        switch (name) {
            case "config": {
                parseState.state = ParseState.STATE_NONE;
                if (!providerFound) {
                    throw new ConfigParseException("Configuration for type " + menuType + " is missing!");
                }
                if (providerClassName == null) {
                    throw new ConfigParseException("No class name defined for type " + menuType +
                            ". Missing class-attribute in 'menu_provider' element!");
                }
                break;
            }
            case "menu_provider": {
                parseState.state = ParseState.STATE_IN_CONFIG;
                break;
            }
            default:
                break;
        }
    }

    public static final class ConfigParseException extends RuntimeException {

        public ConfigParseException(Exception e) {
            super("Could not parse navigation menu factory configuration!", e);
        }

        public ConfigParseException(String message) {
            super(message, null);
        }
    }

    public static final class MissingConfigException extends RuntimeException {
        public MissingConfigException() {
            super("Configuration for navigation menu factory is missing!");
        }
    }

    /**
     * The state constants are private, but the outer class can still read them because nested
     * members share access.
     */
    public static final class ParseState {
        private static final int STATE_NONE = 1;
        private static final int STATE_IN_CONFIG = 2;
        private static final int STATE_IN_PROVIDER = 3;

        public boolean typeMatched = false;
        public int state = STATE_NONE;
    }
}
