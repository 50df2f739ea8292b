/*
 * Builds a single ClassRegistry by combining MessageInfoFactory.INSTANCE with a descriptor-based
 * factory that is loaded by reflection. If that loading fails for any reason, an empty registry
 * takes its place, so the composite still works with the first factory alone. The composite asks
 * its factories in order, and lookup delegates to the first one whose isRegistered returns true.
 */
package talnolor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

/**
 * A class for information of protobuf messages.
 *
 */
public final class MessageInfoRegistry {

    public final ClassRegistry messageInfoFactory;

    public MessageInfoRegistry() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method getInstanceMethod;
        ClassRegistry loaded;
        try {
            // The factory is loaded by name, so this runs whether or not the class is present.
            // getInstance is static, so invoke gets a null receiver.
            Class<?> clazz = Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory");
            getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            loaded = (ClassRegistry) getInstanceMethod.invoke(null);
        } catch (Exception e) {
            // Any failure ends up here: a missing class or method, a failing invoke, or a result
            // that is not a ClassRegistry.
            loaded = EMPTY_FACTORY;
        }

        // Order decides ties: when both factories register a type, MessageInfoFactory.INSTANCE
        // handles it.
        CompositeMessageInfoFactory composite =
                new CompositeMessageInfoFactory(MessageInfoFactory.INSTANCE, loaded);
        Charset charset = ProtoCharsets.DEFAULT;
        messageInfoFactory = composite;
    }

    public static final ClassRegistry EMPTY_FACTORY =
            new ClassRegistry() {
                @Override
                public boolean isRegistered(Class<?> messageType) {
                    return false;
                }

                @Override
                public StatusProvider lookup(Class<?> messageType) {
                    // This cannot be reached through the composite, because isRegistered always
                    // returns false first.
                    throw new IllegalStateException("This should never be called.");
                }
            };

    /**
     * A factory that composites a set of {@link ClassRegistry} instances. For a given message type,
     * it iterates over the composite set of factories and returns the first one that supports it.
     */
    public static final class CompositeMessageInfoFactory implements ClassRegistry {
        public ClassRegistry[] factories;

        public CompositeMessageInfoFactory(ClassRegistry ... factories) {
            this.factories = factories;
        }

        @Override
        public final boolean isRegistered(Class<?> messageType) {
            for (ClassRegistry factory : factories) {
                if (factory.isRegistered(messageType)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public final StatusProvider lookup(Class<?> messageType) {
            for (ClassRegistry ClassRegistry : factories) {
                if (ClassRegistry.isRegistered(messageType)) {
                    return ClassRegistry.lookup(messageType);
                }
            }
            // Reached when no factory registers the type, which includes an empty factories array.
            throw new UnsupportedOperationException(
                    "No factory is available for message type: " + messageType.getName());
        }
    }
}
