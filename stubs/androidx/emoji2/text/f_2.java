package androidx.emoji2.text;

import metadata.MetadataTable;

/**
 * Stand-in for the emoji library's helper, under a name that no registry serves: its owner and
 * the holder of the emoji metadata.
 */
public final class f_2 {
    public final i_2 a;
    public final Metadata c;

    public f_2(i_2 owner, MetadataTable table) {
        this.a = owner;
        this.c = new Metadata(table);
    }

    public static final class Metadata {
        public final MetadataTable a;

        public Metadata(MetadataTable table) {
            this.a = table;
        }
    }
}
