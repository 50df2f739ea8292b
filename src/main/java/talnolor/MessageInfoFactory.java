/*
 * Answers whether a class is a generated lite message type and, for such types, builds its message
 * info. lookup gets the type's default instance and asks it for BUILD_MESSAGE_INFO, returning the
 * result as a StatusProvider. isRegistered and lookup use the same assignability test, so lookup
 * succeeds only for types that isRegistered accepts.
 */
package talnolor;

public final class MessageInfoFactory implements ClassRegistry {
    /**
     * Keeps no state, so this one shared instance serves every caller.
     */
    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

    @Override
    public final boolean isRegistered(Class<?> type) {
        return GeneratedLiteBase.class.isAssignableFrom(type);
    }

    @Override
    public final StatusProvider lookup(Class<?> type) {
        if (!GeneratedLiteBase.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(StringBuilderFactory.newStringBuilder("Unsupported message type: ").append(type.getName()).toString());
        } else {
            try {
                Class messageClass = type.asSubclass(GeneratedLiteBase.class);
                // The message info comes from the type's default instance, not from a newly built
                // object.
                Object messageInfo = GeneratedLiteBase.getDefaultInstance(messageClass).invokeMethod(GeneratedLiteBase.MethodToInvoke.BUILD_MESSAGE_INFO);
                return (StatusProvider) messageInfo;
            } catch (Exception e) {
                // Any failure, including a result that is not a StatusProvider, is rethrown as a
                // RuntimeException naming the type.
                throw new RuntimeException(StringBuilderFactory.newStringBuilder("Unable to get message info for ").append(type.getName()).toString(), (Throwable) e);
            }
        }
    }
}
