/*
 * An InputFilter for one TextView: while i_2.k is null or its b() is not 1 it returns null, which
 * InputFilter takes as keeping the input; otherwise it replaces the inserted text with what
 * process returns for it.
 */
package R;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.i_2;

/**
 * Marks the emoji in text entered into one TextView. The input stays as it is until the emoji
 * library is set up and loaded.
 */
public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        i_2 compat = i_2.k;
        if (compat == null || compat.b() != 1) {
            return null;
        }
        // Only the inserted part, source from start to end, is passed on; dest and the replaced
        // range dstart..dend are not read.
        return compat.process(source.subSequence(start, end));
    }
}
