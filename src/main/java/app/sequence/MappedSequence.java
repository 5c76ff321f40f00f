/*
 * A Sequence backed by an ElementMapper. Each iterator() call creates a new MappedIterator over
 * this sequence.
 */
package app.sequence;

import java.util.Iterator;

public final class MappedSequence implements Sequence {
    public final ElementMapper source;

    public MappedSequence(ElementMapper source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new MappedIterator(this);
    }
}
