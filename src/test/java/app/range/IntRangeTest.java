/*
 * Plain JUnit checks of IntRange and IntProgression: closed iteration, emptiness, equality, hash
 * and text, and how a step trims last.
 */
package app.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class IntRangeTest {
    /**
     * Collects whatever an Iterable yields, in order.
     */
    private static List<Object> elements(Iterable progression) {
        List<Object> out = new ArrayList<>();
        progression.forEach(out::add);
        return out;
    }

    @Test
    public void iteratesClosedRangeThenEnds() {
        assertEquals(List.of(1, 2, 3, 4), elements(new IntRange(1, 4, 1)));
        Iterator single = new IntRange(7, 7, 1).iterator();
        assertEquals(7, single.next());
        // After the single element, next throws rather than repeating it.
        assertThrows(NoSuchElementException.class, single::next);
    }

    @Test
    public void equalityHashAndText() {
        IntRange empty = new IntRange(5, 1, 1);
        assertTrue(empty.isEmpty());
        assertEquals(List.of(), elements(empty));
        assertEquals(new IntRange(1, 0, 1), empty);
        // Empty ranges equal each other and hash to -1 whatever their bounds.
        assertEquals(-1, empty.hashCode());
        assertEquals(new IntRange(2, 5, 1), new IntRange(2, 5, 1));
        assertNotEquals(new IntRange(2, 5, 1), new IntRange(2, 6, 1));
        // 67 is 31 * 2 + 5.
        assertEquals(67, new IntRange(2, 5, 1).hashCode());
        assertEquals("2..5", new IntRange(2, 5, 1).toString());
    }

    @Test
    public void stepStopsAtLastReachableElement() {
        assertEquals(List.of(1, 5, 9), elements(new IntRange(1, 10, 4)));
        // Counting down from 10 by 4 stops at 2, the last element not below 1.
        assertEquals(List.of(10, 6, 2), elements(new IntProgression(10, 1, -4)));
        // A zero step is refused, as IntProgression's constructor does.
        assertThrows(IllegalArgumentException.class, () -> new IntRange(1, 4, 0));
    }
}
