/*
 * Finds fields in a FlatBuffers table. The signed int at the table's start points back to its
 * vtable, and the vtable's first short is its size in bytes.
 */
package support;

import java.nio.ByteBuffer;

/**
 * Reads a FlatBuffers table that starts at position in buffer.
 */
public class FlatTable {
    public ByteBuffer buffer;
    public int position;

    /**
     * The field's offset from the table's start, or 0 when the table's vtable lacks the field.
     */
    public int offset(int vtableOffset) {
        int vtable = this.position - this.buffer.getInt(this.position);
        // A slot at or beyond that size means the field is absent.
        return vtableOffset < this.buffer.getShort(vtable) ? this.buffer.getShort(vtable + vtableOffset) : 0;
    }
}
