/*
 * Handles an input method's deleteSurroundingText for text that holds EmojiSpan marks. It finds
 * the range the call covers, widens that range to whole spans and deletes it itself, so the caller
 * must skip its own delete when true comes back.
 */
package helpers;

import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.EmojiSpan;

/**
 * Deletes whole emoji where an input method's delete would cut into them.
 */
public final class EmojiHelper {
    public final int kind;

    public EmojiHelper(int kind) {
        this.kind = kind;
    }

    /**
     * With a collapsed selection, widens the range that the call would delete (in chars, or in
     * code points when inCodePoints is true) to cover each emoji span that it touches, deletes it in
     * one batch edit and returns true. Returns false, so that the connection deletes as usual, when
     * the range touches no emoji or the call does not apply.
     */
    public static boolean handleDeleteSurroundingText(InputConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (connection == null || editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int cursor = Selection.getSelectionStart(editable);
        // A real selection, or no cursor at all, is left to the normal delete.
        if (cursor == -1 || cursor != Selection.getSelectionEnd(editable)) {
            return false;
        }
        int start;
        int end;
        if (inCodePoints) {
            // Counts are clamped to the code points present, so offsetByCodePoints never runs past
            // either end. With ab, a two-char emoji and c, and the cursor at 4, one code point
            // each way gives start 2 and end 5.
            start = Character.offsetByCodePoints(editable, cursor, -Math.min(beforeLength, Character.codePointCount(editable, 0, cursor)));
            end = Character.offsetByCodePoints(editable, cursor, Math.min(afterLength, Character.codePointCount(editable, cursor, editable.length())));
        } else {
            start = Math.max(cursor - beforeLength, 0);
            end = Math.min(cursor + afterLength, editable.length());
        }
        EmojiSpan[] spans = editable.getSpans(start, end, EmojiSpan.class);
        if (spans.length == 0) {
            return false;
        }
        for (EmojiSpan span : spans) {
            start = Math.min(start, editable.getSpanStart(span));
            end = Math.max(end, editable.getSpanEnd(span));
        }
        // The batch edit makes the deletion a single change for the connection.
        connection.beginBatchEdit();
        editable.delete(start, end);
        connection.endBatchEdit();
        return true;
    }
}
