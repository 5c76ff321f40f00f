/*
 * Holds an arithmetic progression and iterates it with IntRangeIterator; the constructor rejects a
 * zero step and trims last to the final element the step reaches.
 */
package app.range;

import java.util.Iterator;

/**
 * first, first + step, and so on up to last, where last is the last element actually reached from
 * first in whole steps. For example, 1, 10, step 4 gives 1, 5, 9 and last 9.
 */
public class IntProgression implements Iterable {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = first;
        // An empty progression keeps its last.
        boolean empty = step > 0 ? first > last : first < last;
        // The long cast keeps last - first from overflowing, and Java's % keeps the dividend's
        // sign, so negative steps work too: 10, 1, step -4 gives (1 - 10) % -4 = -1 and last 1 + 1
        // = 2.
        this.last = empty ? last : (int) (last - ((long) last - first) % step);
        this.step = step;
    }

    @Override
    public Iterator iterator() {
        return new IntRangeIterator(this.first, this.last, this.step);
    }
}
