/*
 * init stores a new instance in the shared volatile k, and a() returns it or throws while unset;
 * process walks text by code point, calling emojiEnd to span each emoji run.
 */
package androidx.emoji2.text;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.text.SpannableString;
import android.text.Spanned;

import metadata.MetadataTable;

/**
 * Stand-in for the emoji library's set-up instance, under a name that no registry serves. The real
 * library loads its metadata from an emoji font provider that these machines lack: here a caller
 * sets it up from a MetadataTable with init(), and process() marks emoji by their Unicode
 * properties.
 */
public final class i_2 {
    public static volatile i_2 k;

    public final f_2 e;
    public final int loadState;

    public i_2(MetadataTable table) {
        this.e = new f_2(table);
        this.loadState = table != null ? 1 : 2;
    }

    /**
     * Sets the library up: loaded (1) with a metadata table, failed (2) without one.
     */
    public static i_2 init(MetadataTable table) {
        k = new i_2(table);
        return k;
    }

    public static i_2 a() {
        i_2 instance = k;
        if (instance == null) {
            throw new IllegalStateException("The emoji library is not set up");
        }
        return instance;
    }

    public int b() {
        return this.loadState;
    }

    /**
     * Returns text with each emoji not yet marked covered by one EmojiSpan, or text itself when it
     * holds no emoji.
     */
    public CharSequence process(CharSequence text) {
        // Runs even when loadState is 2, where the library's own process throws unless loading has
        // succeeded.
        SpannableString result = null;
        int index = 0;
        while (index < text.length()) {
            int end = emojiEnd(text, index);
            if (end == index) {
                index += Character.charCount(Character.codePointAt(text, index));
                continue;
            }
            if (result == null) {
                result = new SpannableString(text);
            }
            if (result.getSpans(index, end, EmojiSpan.class).length == 0) {
                result.setSpan(new EmojiSpan(), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            index = end;
        }
        return result != null ? result : text;
    }

    /**
     * The end of the emoji that starts at index, or index when none starts there: an emoji
     * presentation code point with the variation selectors, skin-tone modifiers and zero-width
     * joined emoji that follow it.
     */
    private static int emojiEnd(CharSequence text, int index) {
        int codePoint = Character.codePointAt(text, index);
        if (!UCharacter.hasBinaryProperty(codePoint, UProperty.EMOJI_PRESENTATION)) {
            return index;
        }
        int end = index + Character.charCount(codePoint);
        while (end < text.length()) {
            int next = Character.codePointAt(text, end);
            if (UCharacter.hasBinaryProperty(next, UProperty.VARIATION_SELECTOR) || UCharacter.hasBinaryProperty(next, UProperty.EMOJI_MODIFIER)) {
                end += Character.charCount(next);
            } else if (next == 0x200D && end + 1 < text.length() && UCharacter.hasBinaryProperty(Character.codePointAt(text, end + 1), UProperty.EMOJI)) {
                end += 1 + Character.charCount(Character.codePointAt(text, end + 1));
            } else {
                break;
            }
        }
        return end;
    }
}
