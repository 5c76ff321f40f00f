package app.web;

import android.net.ConnectivityManager;
import android.net.Network;

import org.merabet.app.MainActivity;

import runtime.Checks;

/**
 * Reacts when a network becomes available. onAvailable runs on a ConnectivityManager thread, so it
 * posts a mode 1 MainActivityTask through runOnUiThread, which retries the load if the offline
 * overlay is showing.
 */
public final class MainNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    public MainNetworkCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAvailable(Network network) {
        Checks.checkParameter(network, "network");
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 1));
    }
}
