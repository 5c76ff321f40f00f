/*
 * Iterates boxed ints from start by step and stops once the value equal to end has been returned.
 * end is therefore expected to be exactly reachable from start in whole steps. For example, start
 * 1, end 7, step 3 yields 1, 4, 7. An empty setup, such as step 3 with start 8 and end 7, sets
 * hasNextValue to false and nextValue to end, so next() throws NoSuchElementException.
 */
package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.MappedMarker;

public final class IntRangeIterator implements Iterator, MappedMarker {
    public final int step;
    public final int end;
    public boolean hasNextValue;
    public int nextValue;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean nonEmpty = false;
        if (step > 0 ? start <= end : start >= end) {
            nonEmpty = true;
        }
        this.hasNextValue = nonEmpty;
        this.nextValue = !nonEmpty ? end : start;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object next() {
        int value = this.nextValue;
        if (value != this.end) {
            this.nextValue = this.step + value;
        } else {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }
            this.hasNextValue = false;
        }
        return Integer.valueOf(value);
    }
}
