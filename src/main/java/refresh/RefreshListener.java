/*
 * A SwipeRefreshLayout refresh listener under this package's name, adding nothing.
 */
package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
}
