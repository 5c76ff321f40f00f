package androidx.fragment.app;

/**
 * Stand-in for the fragment library's fragment type, under a name that no registry serves.
 */
public class F_2 {
}
