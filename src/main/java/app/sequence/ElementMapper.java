/*
 * A lambda whose apply checks that its argument is non-null, then ignores it and returns
 * ValueProvider.instance.get().
 */
package app.sequence;

import functions.UnaryFunction;

import result.ValueProvider;

import runtime.Checks;
import runtime.LambdaBase;

public final class ElementMapper extends LambdaBase implements UnaryFunction {
    public ElementMapper(int arity) {
        super(arity);
    }

    @Override
    public final Object apply(Object it) {
        Checks.checkParameter(it, "it");
        return ValueProvider.instance.get();
    }
}
