/*
 * Looks up the shaded protobuf ExtensionRegistry class once at class load. The field stays null
 * when that class is not on the classpath.
 */
package talnolor;

public final class ProtobufRegistryLookup {
    public static final Class<?> extensionRegistryClass;

    static {
        Class<?> cls;
        try {
            cls = Class.forName("com.google.crypto.tink.shaded.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        extensionRegistryClass = cls;
    }
}
