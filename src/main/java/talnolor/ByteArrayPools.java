/*
 * Shared static ObjectPool constructed with 128, whose create method supplies new 4096-byte
 * arrays.
 */
package talnolor;

public final class ByteArrayPools {
    public static final ObjectPool<byte[]> pool = new ObjectPool<byte[]>(128) {
        @Override
        public final Object create() {
            return new byte[4096];
        }
    };
}
