/*
 * Checks MappedSequence against values fed into the shared ValueProvider queue; both tests rely on
 * that queue being in the expected state.
 */
package app.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

import result.ValueProvider;

public class MappedSequenceTest {
    @Test
    public void drawsFedValuesInOrderUntilNoneIsLeft() {
        ValueProvider.instance.add("a");
        ValueProvider.instance.add("b");
        ValueProvider.instance.add("c");
        Iterator iterator = new MappedSequence(new ElementMapper(1)).iterator();
        assertTrue(iterator.hasNext());
        // A second hasNext must not use up a value.
        assertTrue(iterator.hasNext());
        List<Object> out = new ArrayList<>();
        iterator.forEachRemaining(out::add);
        assertEquals(List.of("a", "b", "c"), out);
        // Once the end is reached, next throws.
        assertThrows(NoSuchElementException.class, iterator::next);
    }

    @Test
    public void emptyProviderGivesEmptySequence() {
        // With nothing queued, the first hasNext already finds no element.
        assertFalse(new MappedSequence(new ElementMapper(1)).iterator().hasNext());
    }
}
