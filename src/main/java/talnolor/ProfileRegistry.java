/*
 * Indexes entries of payload type P by the contents of a byte-array key. Each key maps to a list
 * of Entry objects in a concurrent map. ByteKey wraps the key bytes with equality, hashing and
 * ordering based on content, so distinct arrays with equal bytes find the same list. findByKey
 * returns the stored list, or an empty list when the key is absent.
 */
package talnolor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileRegistry<P> {
    public final ConcurrentHashMap<ByteKey, List<Entry<P>>> entries = new ConcurrentHashMap<>();
    public Entry<P> latest;
    public final Class<P> type;

    public static final class Entry<P> {
        public final byte[] keyBytes;
        public final P payload;
        public final Signature signature;
        public final ProfileMetadata metadata;

        /**
         * Stores a copy of keyBytes, so later changes to the caller's array do not affect the
         * entry. The payload is cast to P without a check.
         */
        public Entry(Object payload, byte[] keyBytes, Signature signature, ProfileMetadata metadata) {
            this.payload = (P) payload;
            this.keyBytes = Arrays.copyOf(keyBytes, keyBytes.length);
            this.signature = signature;
            this.metadata = metadata;
        }

        public final byte[] copyKeyBytes() {
            // Hands out a new copy on each call, so callers cannot change the stored key.
            return this.keyBytes == null ? null : Arrays.copyOf(this.keyBytes, this.keyBytes.length);
        }
    }

    public static final class ByteKey implements Comparable {
        public final byte[] bytes;

        public ByteKey(byte[] bytes) {
            // Copying keeps the key's hash and equality stable while it sits in the map, even if
            // the caller reuses its array.
            this.bytes = Arrays.copyOf(bytes, bytes.length);
        }

        @Override
        public final int compareTo(Object o) {
            ByteKey other = (ByteKey) o;
            if (this.bytes.length != other.bytes.length) {
                return this.bytes.length - other.bytes.length;
            }
            for (int i = 0; i < this.bytes.length; i++) {
                if (this.bytes[i] != other.bytes[i]) {
                    return this.bytes[i] - other.bytes[i];
                }
            }
            return 0;
        }

        @Override
        public final boolean equals(Object o) {
            return o instanceof ByteKey ? Arrays.equals(this.bytes, ((ByteKey) o).bytes) : false;
        }

        @Override
        public final int hashCode() {
            return Arrays.hashCode(this.bytes);
        }

        @Override
        public final String toString() {
            return DateUtils.bytesToString(this.bytes);
        }
    }

    public ProfileRegistry(Class<P> type) {
        this.type = type;
    }

    public final List<Entry<P>> findByKey(byte[] key) {
        // A temporary ByteKey is enough for the lookup, because equals and hashCode depend only on
        // the contents.
        List<Entry<P>> list = (List) this.entries.get(new ByteKey(key));
        if (list == null) {
            return Collections.emptyList();
        }
        // The stored list itself is returned, not a copy.
        return list;
    }
}
