/*
 * Null checks that throw NullPointerException with a message naming the parameter or expression,
 * plus a helper that always throws and an equality test that accepts null.
 */
package runtime;

/**
 * Static checks shared by app.web and app.sequence.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Always throws; callers write "throw null;" after it.
     */
    public static void throwUninitialized(String property) {
        // Being void, this method does not tell Java that it never returns, so callers add the
        // throw and need no return value after it.
        throw new IllegalStateException("Property " + property + " has not been initialized");
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal and a null never equals a non-null; otherwise first's equals
        // decides.
        return first == null ? second == null : first.equals(second);
    }
}
