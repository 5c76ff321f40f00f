/*
 * Wraps a MetadataTable in a Metadata holder, reached as c.a.
 */
package androidx.emoji2.text;

import metadata.MetadataTable;

/**
 * Stand-in for the emoji library's helper, under a name that no registry serves: the holder of
 * the emoji metadata.
 */
public final class f_2 {
    public final Metadata c;

    public f_2(MetadataTable table) {
        this.c = new Metadata(table);
    }

    public static final class Metadata {
        public final MetadataTable a;

        public Metadata(MetadataTable table) {
            this.a = table;
        }
    }
}
