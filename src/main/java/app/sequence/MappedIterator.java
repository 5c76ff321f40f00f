/*
 * A lazy, read-only iterator. hasNext computes the next element at most once and caches it in
 * nextValue, and next hands it out and marks it used, so any number of hasNext calls between next
 * calls never skips or repeats an element.
 */
package app.sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.MappedMarker;

import result.ValueProvider;

/**
 * The first element is ValueProvider's next value, each following one is source.apply(previous),
 * up to the first null.
 */
public final class MappedIterator implements Iterator, MappedMarker {
    public final MappedSequence sequence;
    // -2 before the first element, -1 when the next one is not computed yet, 0 at the end, 1 when
    // nextValue holds the next element.
    public int state = -2;
    public Object nextValue;

    public MappedIterator(MappedSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final boolean hasNext() {
        if (this.state < 0) {
            // The first element comes from the shared ValueProvider queue; each later one comes
            // from applying the sequence's source to the element just returned. A null result ends
            // the iteration for good.
            this.nextValue = this.state == -2 ? ValueProvider.instance.get() : this.sequence.source.apply(this.nextValue);
            this.state = this.nextValue == null ? 0 : 1;
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Setting -1 rather than 0 lets the next hasNext derive the following element from
        // nextValue.
        this.state = -1;
        return this.nextValue;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
