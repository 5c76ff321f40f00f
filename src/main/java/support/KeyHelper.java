/*
 * Handles a delete or forward-delete key when the cursor sits at the edge of an emoji span,
 * removing the whole span at once; true tells the key listener the key is consumed.
 */
package support;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;

import androidx.emoji2.text.EmojiSpan;

public final class KeyHelper {
    private KeyHelper() {
    }

    /**
     * With no modifier key held and a collapsed selection, deletes the whole emoji span that ends at
     * the cursor (delete) or starts at it (forward delete) and returns true; false otherwise.
     */
    public static boolean handleDelete(Editable editable, KeyEvent keyEvent, boolean forwardDelete) {
        if (!KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            return false;
        }
        int cursor = Selection.getSelectionStart(editable);
        if (cursor == -1 || cursor != Selection.getSelectionEnd(editable)) {
            return false;
        }
        // Spans touching the cursor from either side come back, so the direction picks one. With
        // a, a two-char emoji and the cursor at 3, delete finds the span 1..3 and leaves a. Only
        // the first match is removed.
        for (EmojiSpan span : editable.getSpans(cursor, cursor, EmojiSpan.class)) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if (forwardDelete ? spanStart == cursor : spanEnd == cursor) {
                editable.delete(spanStart, spanEnd);
                return true;
            }
        }
        return false;
    }
}
