package app.web;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.merabet.app.MainActivity;

import refresh.RefreshListener;
import refresh.ScrollUpCallback;

import result.PickResult;
import result.ResultCallback;

import runtime.Checks;

import splash.KeepCondition;

public final class FileChooserCallback implements ResultCallback, KeepCondition, RefreshListener, ScrollUpCallback {
    public final MainActivity activity;

    public FileChooserCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResult(Object obj) {
        PickResult pickResult = (PickResult) obj;
        Checks.checkParameter(pickResult, "result");
        MainActivity mainActivity = this.activity;
        ValueCallback valueCallback = mainActivity.filePathCallback;
        // The callback is cleared before delivery, so it fires at most once. A result with no
        // pending chooser is dropped.
        mainActivity.filePathCallback = null;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(pickResult.resultCode, pickResult.data));
        }
    }

    /**
     * Keeps the splash until splashReleased is set by a page finish, a main-frame error or the
     * splash timeout.
     */
    @Override
    public boolean shouldKeep() {
        return !this.activity.splashReleased;
    }

    /**
     * A pull to refresh reloads the page.
     */
    @Override
    public void onRefresh() {
        this.activity.webView.reload();
    }

    /**
     * The pull is left to the page while it is scrolled below its top.
     */
    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        return this.activity.webView.getScrollY() > 0;
    }
}
