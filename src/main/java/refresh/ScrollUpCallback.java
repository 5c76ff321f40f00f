/*
 * SwipeRefreshLayout's child scroll-up check under this package's name, adding nothing.
 */
package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface ScrollUpCallback extends SwipeRefreshLayout.OnChildScrollUpCallback {
}
