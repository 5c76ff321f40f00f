/*
 * Wraps an InputConnection for an EditText and changes how deletions are handled. The constructor
 * sets up EditorInfo extras only when i_2.k is non-null, compat.b() returns 1 and an EditorInfo is
 * given. In that case it writes a metadata version read from a FlatTable and a replaceAll flag of
 * false. Both delete methods first offer the request to EmojiHelper.handleDeleteSurroundingText.
 * The wrapped connection runs only when the helper returns false. The two methods differ only in
 * the final boolean they pass: true for the code-point variant.
 */
package R;

import support.FlatTable;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import helpers.EmojiHelper;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final EmojiHelper deleteHelper;

    public EmojiInputConnection(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {
        // The false passed to InputConnectionWrapper marks the wrapper as not mutable, so its
        // target cannot be replaced later.
        super(inputConnection, false);
        this.editText = editText;
        this.deleteHelper = new EmojiHelper(6);
        if (androidx.emoji2.text.i_2.k == null) {
            return;
        }
        androidx.emoji2.text.i_2 compat = androidx.emoji2.text.i_2.a();
        // Any other b() result, or a null EditorInfo, leaves the extras untouched.
        if (compat.b() != 1 || editorInfo == null) {
            return;
        }
        // The extras Bundle is created only when absent, so keys that other code already put there
        // are kept.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        FlatTable table = compat.e.c.a;
        int fieldOffset = table.offset(4);
        // The metadata version is stored in the table's field at offset 4; 0 when absent.
        int metadataVersion = 0;
        if (fieldOffset != 0) {
            // The field offset is relative to the table's position, so the absolute index into the
            // buffer is their sum.
            metadataVersion = table.buffer.getInt(fieldOffset + table.position);
        }
        editorInfo.extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion", metadataVersion);
        editorInfo.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editable = this.editText.getEditableText();
        return EmojiHelper.handleDeleteSurroundingText(this, editable, beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editable = this.editText.getEditableText();
        return EmojiHelper.handleDeleteSurroundingText(this, editable, beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
