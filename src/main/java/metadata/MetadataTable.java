/*
 * Positions a FlatTable at a little-endian FlatBuffers root: the int at the buffer's position is
 * the table's offset from that position.
 */
package metadata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import support.FlatTable;

/**
 * The emoji metadata list: a FlatBuffers root table whose first field (vtable offset 4) is the
 * metadata version, an int.
 */
public final class MetadataTable extends FlatTable {
    public MetadataTable(ByteBuffer buffer) {
        this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.position = buffer.position() + buffer.getInt(buffer.position());
    }
}
