/*
 * Declares an asynchronous byte channel contract. Its Continuation-taking methods follow Kotlin's
 * suspend calling convention: each returns either its result or a marker that the call suspended
 * and resumes later through the continuation.
 */
package talnolor;

import java.nio.ByteBuffer;
import kotlin.coroutines.Continuation;

public interface ByteSink {
    boolean isClosedForWrite();

    /**
     * The boolean result reports whether the error was taken.
     */
    boolean onError(Throwable cause);

    Object send(Frame frame, Continuation<? super Unit> continuation);

    Object writeBytes(byte[] bytes, int count, ContinuationImpl continuation);

    Object writeFrame(BytePacketReader bytePacketReader, ContinuationImpl continuation);

    void flush();

    Object skip(long count, Continuation<? super Unit> continuation);

    Object receive(int i, Continuation<? super Unit> continuation);

    Object decode(ByteBuffer byteBuffer, BufferContinuation continuation);
}
