/*
 * Lets callers hand back a ByteBuffer or ask for one by minSize.
 */
package talnolor;

import java.nio.ByteBuffer;

public interface ByteBufferChannel {
    void putBuffer(ByteBuffer byteBuffer);

    ByteBuffer getBuffer(int minSize);
}
