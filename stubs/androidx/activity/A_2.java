package androidx.activity;

/**
 * Stand-in for the activity library's back-press callback type, under a name that no registry
 * serves.
 */
public class A_2 {
}
