/*
 * MainActivity's pre-draw listener checks this before each frame and cancels drawing while it
 * returns true.
 */
package splash;

/**
 * Keeps the splash on screen while shouldKeep() is true.
 */
public interface KeepCondition {
    boolean shouldKeep();
}
