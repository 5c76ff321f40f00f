/*
 * A single shared first-in, first-out queue: add appends and get polls, and the concurrent queue
 * lets threads feed and draw at the same time.
 */
package result;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The source that the generated sequence draws from: the values a caller feeds in, in order.
 */
public final class ValueProvider {
    public static final ValueProvider instance = new ValueProvider();

    public final ConcurrentLinkedQueue values = new ConcurrentLinkedQueue();

    public final void add(Object value) {
        // The queue rejects null, so a null from get always means the queue is empty.
        this.values.add(value);
    }

    /**
     * Takes the next value, or returns null when none is left.
     */
    public final Object get() {
        return this.values.poll();
    }
}
