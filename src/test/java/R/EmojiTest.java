/*
 * Robolectric tests of the emoji pieces against a real EditText: the input connection, the key
 * listener, the text view helper and the delete helpers. Metadata comes from a hand-built
 * FlatBuffers buffer, and marked adds emoji spans through a separate i_2 instance, so spans exist
 * without i_2.k being set.
 */
package R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TextKeyListener;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.emoji2.text.EmojiSpan;
import androidx.emoji2.text.i_2;

import helpers.EmojiHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import metadata.MetadataTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.KeyHelper;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {
    // Grinning face, two chars.
    private static final String GRIN = "\uD83D\uDE00";
    private static final KeyEvent DEL = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    private EditText editText;

    @Before
    public void create() {
        // i_2.k is static, so it is cleared before and after each test to keep one test's state
        // out of the next.
        i_2.k = null;
        editText = new EditText(RuntimeEnvironment.getApplication());
    }

    @After
    public void reset() {
        i_2.k = null;
    }

    /** A FlatBuffers root table whose first field is the metadata version. */
    private static MetadataTable metadata(int version) {
        ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        // The root offset 12 puts the table at 12. Its int 8 puts the vtable at 4, whose size
        // short is 6, so slot 4 is in range and reads 4, and the version is read at 12 + 4 = 16.
        buffer.putInt(12).putShort((short) 6).putShort((short) 8).putShort((short) 4).putShort((short) 0).putInt(8).putInt(version).flip();
        return new MetadataTable(buffer);
    }

    /** The text with its emoji marked and the cursor at cursor. */
    private static Editable marked(String text, int cursor) {
        // A separate i_2 instance processes the text and leaves i_2.k as the test set it.
        Editable editable = new SpannableStringBuilder(new i_2(metadata(1)).process(text));
        Selection.setSelection(editable, cursor);
        return editable;
    }

    @Test
    public void inputConnectionWritesExtrasAndDeletesWholeEmoji() {
        EditorInfo before = new EditorInfo();
        // Without init the constructor leaves extras null.
        new EmojiInputConnection(editText, editText.onCreateInputConnection(new EditorInfo()), before);
        assertNull(before.extras);

        i_2.init(metadata(5));
        EditorInfo info = new EditorInfo();
        EmojiInputConnection connection = new EmojiInputConnection(editText, editText.onCreateInputConnection(new EditorInfo()), info);
        // After init with version 5, the extras carry that version and replaceAll set to false.
        assertEquals(5, info.extras.getInt("android.support.text.emoji.emojiCompat_metadataVersion"));
        assertFalse(info.extras.getBoolean("android.support.text.emoji.emojiCompat_replaceAll", true));

        editText.setText(i_2.a().process("a" + GRIN));
        editText.setSelection(3);
        // Cursor 3 sits after a and the emoji's two chars. One char back would split the pair, yet
        // the whole emoji goes.
        assertTrue(connection.deleteSurroundingText(1, 0));
        assertEquals("a", editText.getText().toString());
        editText.setText("ab");
        editText.setSelection(2);
        // Plain text with no span still reports true and loses one char.
        assertTrue(connection.deleteSurroundingText(1, 0));
        assertEquals("a", editText.getText().toString());
    }

    @Test
    public void keyListenerDeletesWholeEmojiAndDelegatesOtherKeys() {
        EmojiKeyListener listener = new EmojiKeyListener(TextKeyListener.getInstance());
        Editable text = marked("a" + GRIN, 3);
        assertTrue(listener.onKeyDown(editText, text, KeyEvent.KEYCODE_DEL, DEL));
        assertEquals("a", text.toString());
        Editable plain = marked("ab", 2);
        assertTrue(listener.onKeyDown(editText, plain, KeyEvent.KEYCODE_DEL, DEL));
        assertEquals("a", plain.toString());
        KeyEvent c = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C);
        // A key other than delete passes to TextKeyListener, which types c.
        assertTrue(listener.onKeyDown(editText, plain, KeyEvent.KEYCODE_C, c));
        assertEquals("ac", plain.toString());
    }

    @Test
    public void textViewHelperFollowsSetUpEnabledAndPasswords() {
        EmojiTextViewHelper helper = new EmojiTextViewHelper(editText);
        TransformationMethod original = editText.getTransformationMethod();
        InputFilter[] none = new InputFilter[0];
        // Before init the helper returns the same array and leaves the transformation alone.
        assertSame(none, helper.getFilters(none));
        helper.setAllCaps(true);
        assertSame(original, editText.getTransformationMethod());

        i_2.init(metadata(1));
        InputFilter length = new InputFilter.LengthFilter(50);
        // After init one filter is added to the two given, yet a second call on the result returns
        // that same array.
        InputFilter[] filters = helper.getFilters(new InputFilter[] {length, new EmojiInputFilter(editText)});
        assertEquals(3, filters.length);
        assertSame(filters, helper.getFilters(filters));
        editText.setFilters(filters);
        helper.setEnabled(true);
        assertTrue(editText.getTransformationMethod() instanceof EmojiTransformationMethod);
        editText.getText().append("hi " + GRIN);
        // hi and a space are 3 chars and the emoji is 2, so 0..5 covers it and exactly one span is
        // expected.
        assertEquals(1, editText.getText().getSpans(0, 5, EmojiSpan.class).length);

        helper.setEnabled(false);
        // Disabling removes both emoji filters, keeps the length filter and restores the original
        // transformation.
        assertEquals(1, editText.getFilters().length);
        assertSame(length, editText.getFilters()[0]);
        assertSame(original, editText.getTransformationMethod());
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        helper.setEnabled(true);
        // With a password transformation set, enabling leaves it unwrapped.
        assertSame(PasswordTransformationMethod.getInstance(), editText.getTransformationMethod());
    }

    @Test
    public void deleteHelpersTakeWholeEmojiOnlyByTheirRules() {
        // Forward delete takes the emoji that starts at the cursor, delete does not.
        assertFalse(KeyHelper.handleDelete(marked(GRIN + "a", 0), DEL, false));
        Editable forward = marked(GRIN + "a", 0);
        assertTrue(KeyHelper.handleDelete(forward, DEL, true));
        assertEquals("a", forward.toString());
        // A held modifier or a selection leaves the key to the wrapped listener.
        KeyEvent shiftDel = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, KeyEvent.META_SHIFT_ON);
        assertFalse(KeyHelper.handleDelete(marked("a" + GRIN, 3), shiftDel, false));
        Editable selected = marked("a" + GRIN, 3);
        Selection.setSelection(selected, 1, 3);
        assertFalse(KeyHelper.handleDelete(selected, DEL, false));
        // EmojiHelper also leaves a non-collapsed selection to the normal delete.
        assertFalse(EmojiHelper.handleDeleteSurroundingText(editText.onCreateInputConnection(new EditorInfo()), selected, 1, 0, false));

        // Counted in code points, one step back from the end covers the emoji's two chars.
        Editable codePoints = marked("ab" + GRIN + "c", 4);
        // Start 4 minus one code point is 2 and end 4 plus one is 5. The emoji span 2..4 lies
        // inside, so 2..5 is deleted and c goes with it.
        assertTrue(EmojiHelper.handleDeleteSurroundingText(editText.onCreateInputConnection(new EditorInfo()), codePoints, 1, 1, true));
        assertEquals("ab", codePoints.toString());
    }
}
