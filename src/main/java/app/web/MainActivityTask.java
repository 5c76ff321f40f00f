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
                MainActivity mainActivity = this.activity;
                mainActivity.splashReleased = true;
                break;
            default:
                MainActivity mainActivity2 = this.activity;
                View view = mainActivity2.offlineOverlay;
                if (view == null) {
                    Checks.throwUninitialized("offlineOverlay");
                    throw null;
                } else if (view.getVisibility() == View.VISIBLE) {
                    mainActivity2.retryLoad();
                    break;
                }
                break;
        }
    }
}
