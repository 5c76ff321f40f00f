/*
 * A TransformationMethod that wraps another one, or none. getTransformation runs the wrapped
 * method first, then passes the result through process only when it is non-null, i_2.k is set and
 * b() returns 1. Focus changes go to the wrapped method unchanged.
 */
package R;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.i_2;

/**
 * Applies the wrapped transformation first, then, once the emoji library is loaded, marks the emoji
 * in its result.
 */
public final class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod wrapped;

    public EmojiTransformationMethod(TransformationMethod wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        // With no wrapped method the source text is used as it is.
        CharSequence text = this.wrapped != null ? this.wrapped.getTransformation(source, view) : source;
        i_2 compat = i_2.k;
        if (text == null || compat == null || compat.b() != 1) {
            return text;
        }
        return compat.process(text);
    }

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (this.wrapped != null) {
            this.wrapped.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
