/*
 * Forwards WebView download events to MainActivity.downloadFile. The URL must be non-null.
 * contentLength is dropped and null is passed as the final argument.
 */
package app.web;

import android.webkit.DownloadListener;

import org.merabet.app.MainActivity;

import runtime.Checks;

public final class MainDownloadListener implements DownloadListener {
    public final MainActivity activity;

    public MainDownloadListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Checks.checkNotNull(url);
        this.activity.downloadFile(url, userAgent, contentDisposition, mimeType, null);
    }
}
