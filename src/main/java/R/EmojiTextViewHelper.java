/*
 * Gates every call to helperImpl on i_2.k being non-null. While it is null, filters are returned
 * as given and setAllCaps does nothing. setEnabled only records the flag, so a later setEnabled
 * call or transformation pass reads the stored value.
 */
package R;

import android.text.InputFilter;
import android.widget.TextView;

import base.TextHelperBase;

public final class EmojiTextViewHelper extends TextHelperBase {
    public final EmojiTextViewHelperImpl helperImpl;

    public EmojiTextViewHelper(TextView textView) {
        super(0);
        this.helperImpl = new EmojiTextViewHelperImpl(textView);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] filters) {
        return androidx.emoji2.text.i_2.k != null ? this.helperImpl.getFilters(filters) : filters;
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        if (androidx.emoji2.text.i_2.k == null) {
            return;
        }
        this.helperImpl.setAllCaps(allCaps);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (androidx.emoji2.text.i_2.k == null) {
            // Not initialized yet: only remember the state.
            this.helperImpl.enabled = enabled;
        } else {
            this.helperImpl.setEnabled(enabled);
        }
    }
}
