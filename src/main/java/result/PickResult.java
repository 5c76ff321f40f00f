/*
 * Carries the file chooser's result code and returned intent from onActivityResult to the
 * callback.
 */
package result;

import android.content.Intent;

/**
 * What the file chooser returned.
 */
public final class PickResult {
    public final int resultCode;
    public final Intent data;

    public PickResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
