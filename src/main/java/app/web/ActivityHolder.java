/*
 * Holds a back callback, an owner and a kind tag. Kind 0 pairs a MainActivity owner with enabled
 * set to true; kind 1 pairs an F_2 owner with enabled set to false. Iterating listeners sees a
 * snapshot, so they can be added or removed during iteration.
 */
package app.web;

import androidx.activity.A_2;
import androidx.fragment.app.F_2;

import java.util.concurrent.CopyOnWriteArrayList;

import org.merabet.app.MainActivity;

public final class ActivityHolder {
    public A_2 backCallback;
    public int kind;
    public Object owner;
    public boolean enabled;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public ActivityHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public ActivityHolder(F_2 fragmentOwner) {
        this(false);
        this.kind = 1;
        this.owner = fragmentOwner;
    }

    public ActivityHolder(MainActivity mainActivity) {
        this(true);
        this.kind = 0;
        this.owner = mainActivity;
    }
}
