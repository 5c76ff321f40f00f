/*
 * Keeps a TextView's transformation method and input filters in line with one enabled flag. When
 * enabled, the current transformation is wrapped in an EmojiTransformationMethod and this helper's
 * own filter is added once. When disabled, the wrapper is removed and every EmojiInputFilter is
 * dropped from the filter array. setEnabled stores the flag before re-applying both, because both
 * steps read it.
 */
package R;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import base.TextHelperBase;

public final class EmojiTextViewHelperImpl extends TextHelperBase {
    public final TextView textView;
    public boolean enabled;
    public final EmojiInputFilter filter;

    public EmojiTextViewHelperImpl(TextView textView) {
        super(0);
        this.textView = textView;
        this.enabled = true;
        this.filter = new EmojiInputFilter(textView);
    }

    public final void applyTransformation() {
        TransformationMethod transformationMethod = this.textView.getTransformationMethod();
        if (this.enabled) {
            // Password transformations are never wrapped, and an existing wrapper is kept rather
            // than wrapped again.
            if (!(transformationMethod instanceof EmojiTransformationMethod) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationMethod) {
            // Disabling removes only one layer of wrapping.
            transformationMethod = ((EmojiTransformationMethod) transformationMethod).wrapped;
        }
        this.textView.setTransformationMethod(transformationMethod);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] filters) {
        if (this.enabled) {
            int length = filters.length;
            for (int index = 0; index < length; index++) {
                // Presence is tested by identity with this helper's own filter, so calling this
                // repeatedly while enabled never adds it twice.
                if (filters[index] == this.filter) {
                    return filters;
                }
            }
            InputFilter[] extendedFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, extendedFilters, 0, length);
            extendedFilters[length] = this.filter;
            return extendedFilters;
        }
        // Removal matches any EmojiInputFilter instance, not just this helper's own. For example,
        // [A, E, B] with E an EmojiInputFilter records index 1 and returns [A, B].
        SparseArray emojiFilters = new SparseArray(1);
        for (int index = 0; index < filters.length; index++) {
            InputFilter inputFilter = filters[index];
            if (inputFilter instanceof EmojiInputFilter) {
                emojiFilters.put(index, inputFilter);
            }
        }
        if (emojiFilters.size() != 0) {
            int length = filters.length;
            InputFilter[] remainingFilters = new InputFilter[filters.length - emojiFilters.size()];
            int target = 0;
            for (int index = 0; index < length; index++) {
                if (emojiFilters.indexOfKey(index) < 0) {
                    remainingFilters[target] = filters[index];
                    target++;
                }
            }
            return remainingFilters;
        }
        return filters;
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        // Only true re-applies the transformation; false leaves it as it is.
        if (allCaps) {
            applyTransformation();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        applyTransformation();
        this.textView.setFilters(getFilters(this.textView.getFilters()));
    }
}
