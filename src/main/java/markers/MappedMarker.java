package markers;

/**
 * Marks read-only iterators.
 */
public interface MappedMarker {
}
