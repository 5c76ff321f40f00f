/*
 * A function from one object to another, applied through apply.
 */
package functions;

public interface UnaryFunction {
    Object apply(Object value);
}
