/*
 * Do-nothing defaults: getFilters returns the given array unchanged, setAllCaps and setEnabled
 * ignore their argument, and kind is only stored.
 */
package base;

import android.text.InputFilter;

/**
 * Base of the emoji text view helpers: what a helper does until a subclass overrides it.
 */
public class TextHelperBase {
    public final int kind;

    public TextHelperBase(int kind) {
        this.kind = kind;
    }

    public InputFilter[] getFilters(InputFilter[] filters) {
        return filters;
    }

    public void setAllCaps(boolean allCaps) {
    }

    public void setEnabled(boolean enabled) {
    }
}
