/*
 * Decorates another KeyListener. onKeyDown sends KEYCODE_DEL to KeyHelper.handleDelete with false
 * and KEYCODE_FORWARD_DEL with true, and treats every other key as unhandled. When the helper
 * handles a key, the meta state is adjusted and the delegate never sees that key-down. Otherwise
 * the delegate receives it unchanged. Meta clearing, input type, onKeyOther and onKeyUp always go
 * straight to the delegate.
 */
package R;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import helpers.EmojiHelper;

import support.KeyHelper;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener delegate;
    public final EmojiHelper helper;

    public EmojiKeyListener(KeyListener keyListener) {
        this.delegate = keyListener;
        this.helper = new EmojiHelper(7);
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int states) {
        this.delegate.clearMetaKeyState(view, editable, states);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            handled = KeyHelper.handleDelete(editable, keyEvent, false);
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            handled = KeyHelper.handleDelete(editable, keyEvent, true);
        } else {
            handled = false;
        }
        // adjustMetaAfterKeypress is called because the delegate, which would otherwise update the
        // meta state after the keypress, is skipped on this path.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
        }
        return handled || this.delegate.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, keyCode, keyEvent);
    }
}
