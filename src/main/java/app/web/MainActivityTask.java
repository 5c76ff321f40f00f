/*
 * A Runnable posted to the UI thread, whose mode selects its action. MainNetworkCallback posts
 * mode 1, so a returning network reloads only when the offline overlay is showing.
 */
package app.web;

import android.view.View;

import org.merabet.app.MainActivity;

import runtime.Checks;

public final class MainActivityTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // Mode 0 releases the splash. Any other mode retries the load only while the offline
        // overlay is visible.
        switch (this.mode) {
            case 0:
                this.activity.splashReleased = true;
                break;
            default:
                View view = this.activity.offlineOverlay;
                if (view == null) {
                    // offlineOverlay must be initialized before this task runs; otherwise it
                    // throws.
                    Checks.throwUninitialized("offlineOverlay");
                    throw null;
                } else if (view.getVisibility() == View.VISIBLE) {
                    this.activity.retryLoad();
                    break;
                }
                break;
        }
    }
}
