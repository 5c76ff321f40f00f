/*
 * Stores how many arguments a subclass's function takes, fixed at construction.
 */
package runtime;

/**
 * Base of function objects; keeps their arity.
 */
public abstract class LambdaBase {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }
}
