/*
 * Finds the emoji metadata inside a memory-mapped font and wraps it in FontMetadata. It walks the
 * font's big-endian table directory to find the metadata table's offset, then walks that table's
 * entries for either of two entry tags. It hands the data at the matching entry, read
 * little-endian, to FontMetadata.initialize. Failing to find the table or the entry ends in an
 * IOException.
 */
package talnolor;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public final class MetadataReader {

    public static FontMetadata readMetadata(MappedByteBuffer mmap) throws IOException {
        // Works on a duplicate, so the caller's buffer keeps its own position and byte order.
        ByteBuffer duplicate = mmap.duplicate();
        BufferCursor cursor = new BufferCursor(duplicate);
        // Skips the 4-byte version field, then reads the table count as an unsigned 16-bit value.
        cursor.skipBytes(4);
        int entryCount = duplicate.getShort() & 65535;
        // More than 100 tables is rejected as unreadable.
        if (entryCount > 100) {
            throw new IOException("Cannot read metadata.");
        } else {
            // Skips the rest of the 12-byte header; each directory record that follows is 16
            // bytes: a tag, 4 skipped bytes, an offset and 4 more skipped bytes.
            cursor.skipBytes(6);
            long metadataOffset = -1;
            for (int i = 0; i < entryCount; i++) {
                int typeTag = cursor.buffer.getInt();
                cursor.skipBytes(4);
                long offset = cursor.readUnsignedInt();
                cursor.skipBytes(4);
                // tag of the metadata table
                if (1835365473 == typeTag) {
                    metadataOffset = offset;
                    break;
                }
            }
            if (metadataOffset != -1) {
                // A relative skip of metadataOffset minus the current position is the same as
                // seeking to metadataOffset.
                cursor.skipBytes((int) (metadataOffset - cursor.buffer.position()));
                // Skips 12 bytes of the table header to reach the entry count.
                cursor.skipBytes(12);
                long count = cursor.readUnsignedInt();
                for (int i2 = 0; (long) i2 < count; ++i2) {
                    int typeTag = cursor.buffer.getInt();
                    long offset = cursor.readUnsignedInt();
                    // The third 4-byte field of each entry is read only to advance past it.
                    cursor.readUnsignedInt();
                    // tags of the emoji metadata entries
                    if (1164798569 == typeTag || 1701669481 == typeTag) {
                        ((Buffer) duplicate).position((int) (metadataOffset + offset));
                        FontMetadata readTable = new FontMetadata();
                        duplicate.order(ByteOrder.LITTLE_ENDIAN);
                        // The first int at the entry, read little-endian, is an offset from the
                        // entry itself to where FontMetadata's data begins.
                        readTable.initialize(duplicate.position() + duplicate.getInt(duplicate.position()), duplicate);
                        return readTable;
                    }
                }
            }
            throw new IOException("Cannot read metadata.");
        }
    }

    public static final class BufferCursor {
        public final ByteBuffer buffer;

        public BufferCursor(ByteBuffer buffer) {
            this.buffer = buffer;
            buffer.order(ByteOrder.BIG_ENDIAN);
        }

        /**
         * Masks the value to unsigned: bytes FF FF FF FF read as -1 become 4294967295.
         */
        public final long readUnsignedInt() {
            return buffer.getInt() & 0xFFFFFFFFL;
        }

        /**
         * Moves relative to the current position, so a negative count moves back.
         */
        public final void skipBytes(int count) {
            ((Buffer) buffer).position(this.buffer.position() + count);
        }
    }
}
