/*
 * Shows a site in a WebView. onCreate wires the views and one FileChooserCallback that serves as
 * refresh listener, scroll-up check, splash condition and file-pick receiver. It then sets the
 * WebView's clients and a JavaScript bridge and loads HOME_URL. The helper objects each receive
 * this activity, and the public fields and methods are what they and the tests can reach. The
 * network callback is registered in onCreate and unregistered in onDestroy.
 */
package org.merabet.app;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.web.ActivityHolder;
import app.web.FileChooserCallback;
import app.web.MainActivityTask;
import app.web.MainDownloadListener;
import app.web.MainNetworkCallback;
import app.web.MainWebViewClient;

import result.PickResult;

/**
 * Shows the site in a WebView: the class that Android starts.
 */
public class MainActivity extends Activity {
    public static final String HOME_URL = "https://sample.example";
    public static final int FILE_CHOOSER_REQUEST = 1;
    // The splash is released after this long even when no page finishes or fails.
    public static final long SPLASH_TIMEOUT_MS = 3000;

    public boolean splashReleased;
    public View offlineOverlay;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    /**
     * Set by onShowFileChooser before the picker starts, and cleared again when no app can pick.
     */
    public ValueCallback filePathCallback;
    /**
     * The URL that retryLoad reloads; when it is null, retryLoad falls back to HOME_URL.
     */
    public String pendingUrl;
    public WebView webView;
    public FileChooserCallback fileChooserCallback;
    public MainNetworkCallback networkCallback;
    /**
     * onBackPressed walks WebView history only while the enabled flag of this holder is set.
     */
    public ActivityHolder backHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.swipeRefresh = findViewById(R.id.swipe_refresh);
        this.progressBar = findViewById(R.id.progress_bar);
        this.offlineOverlay = findViewById(R.id.offline_overlay);
        this.webView = findViewById(R.id.web_view);
        // One object is the refresh listener, the scroll-up callback, the splash keep condition
        // and the receiver of PickResult, so it is created before any of these is wired.
        FileChooserCallback callback = new FileChooserCallback(this);
        this.fileChooserCallback = callback;

        // The content view draws only once the splash is released.
        View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning false cancels this frame and keeps the splash up. Once shouldKeep is
                // false the listener removes itself, so later frames draw without asking.
                if (callback.shouldKeep()) {
                    return false;
                }
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        this.swipeRefresh.setOnRefreshListener(callback);
        this.swipeRefresh.setOnChildScrollUpCallback(callback);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        this.webView.setWebViewClient(new MainWebViewClient(this));
        this.webView.setDownloadListener(new MainDownloadListener(this));
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> valueCallback, FileChooserParams params) {
                // The callback is kept before launching so that the result can reach the page. If
                // no app handles the intent, the callback is dropped and false tells WebView that
                // it will not be called.
                filePathCallback = valueCallback;
                try {
                    startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                    return true;
                } catch (ActivityNotFoundException e) {
                    filePathCallback = null;
                    return false;
                }
            }
        });
        // Page scripts reach WebBridge as window.SampleAndroid, which needs the JavaScript setting
        // above.
        this.webView.addJavascriptInterface(new WebBridge(), "SampleAndroid");

        this.networkCallback = new MainNetworkCallback(this);
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(this.networkCallback);
        // Releases the splash after SPLASH_TIMEOUT_MS on the main thread even if no page ever
        // reports, as the timeout test shows.
        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 0), SPLASH_TIMEOUT_MS);
        this.backHolder = new ActivityHolder(this);
        // The first load comes last, after every client and the bridge are in place, so none of
        // its callbacks is missed.
        this.webView.loadUrl(HOME_URL);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the connectivity service stops calling into
        // this activity.
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(this.networkCallback);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST) {
            // The result code and intent travel together to the callback; the file chooser test
            // expects the page to get only the first of two results.
            this.fileChooserCallback.onResult(new PickResult(resultCode, data));
        }
    }

    @Override
    public void onBackPressed() {
        // With no history, or with backHolder disabled, the default back behaviour finishes the
        // activity.
        if (this.backHolder.enabled && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void retryLoad() {
        this.offlineOverlay.setVisibility(View.GONE);
        this.webView.loadUrl(this.pendingUrl != null ? this.pendingUrl : HOME_URL);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        // No active network, or no capabilities for it, counts as offline; otherwise the INTERNET
        // capability decides.
        NetworkCapabilities capabilities = network != null ? manager.getNetworkCapabilities(network) : null;
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public void openInExternalBrowser(Uri uri) {
        try {
            // If no app can show the URI, the exception is swallowed and the link does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Hands the download to DownloadManager with the page's user agent and the site's cookies, saved
     * to Downloads under fileName, or under the name guessed from the URL when it is null.
     */
    public void downloadFile(String url, String userAgent, String contentDisposition, String mimeType, String fileName) {
        // For a URL ending in files/report.zip with no Content-Disposition and type
        // application/zip, guessFileName gives report.zip, as the download test checks.
        String name = fileName != null ? fileName : URLUtil.guessFileName(url, contentDisposition, mimeType);
        // DownloadManager fetches the file itself, so the page's user agent and WebView's cookies
        // for the URL are copied into its request. The file goes to the public Downloads folder,
        // and a notification stays after it completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(mimeType)
                .addRequestHeader("User-Agent", userAgent)
                .addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        getSystemService(DownloadManager.class).enqueue(request);
    }

    /**
     * What the injected script calls as window.SampleAndroid.
     */
    public final class WebBridge {
        @JavascriptInterface
        public void share(String title, String text, String url) {
            // An empty text sends just the URL; otherwise the text and the URL are joined by a
            // newline, so Look and a URL give Look, a newline, then the URL.
            String body = text.isEmpty() ? url : text + "\n" + url;
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(send, title));
        }

        /**
         * The system bars follow the page's theme, "dark" or "light".
         */
        @JavascriptInterface
        public void setTheme(String theme) {
            // Bridge methods are called off the UI thread, so the window changes are posted to it.
            runOnUiThread(() -> {
                // Any value other than dark, null included, gives the light style.
                boolean dark = "dark".equals(theme);
                getWindow().setStatusBarColor(dark ? Color.BLACK : Color.WHITE);
                getWindow().setNavigationBarColor(dark ? Color.BLACK : Color.WHITE);
                // For light bars the light flags turn the bar icons dark so they stay visible on
                // white.
                getWindow().getDecorView().setSystemUiVisibility(dark ? 0
                        : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            });
        }
    }
}
