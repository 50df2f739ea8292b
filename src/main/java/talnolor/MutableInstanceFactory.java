/*
 * Turns a message into a new mutable instance by asking it, as a GeneratedLiteBase, to run
 * NEW_MUTABLE_INSTANCE. Any other message type fails the cast.
 */
package talnolor;

public final class MutableInstanceFactory implements MessageConverter {
    @Override
    public final Object convert(Message message) {
        return ((GeneratedLiteBase) message).invokeMethod(GeneratedLiteBase.MethodToInvoke.NEW_MUTABLE_INSTANCE);
    }
}
