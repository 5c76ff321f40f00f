/*
 * Ties the WebView's page lifecycle to MainActivity's views. Page start shows the progress bar.
 * Page finish hides it, stops the refresh spinner, flushes cookies and injects a script. A
 * main-frame error stores the failing URL in pendingUrl and shows the offline overlay. Finish and
 * shown errors both set splashReleased, which ends FileChooserCallback.shouldKeep. Link handling
 * sends non-web schemes to other apps and off-site hosts and APKs to the external browser,
 * downloads on-site PDFs and loads every other on-site page here. swipeRefresh, progressBar and
 * offlineOverlay must be initialized before these callbacks run, or throwUninitialized is called.
 */
package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Locale;

import org.merabet.app.MainActivity;

import runtime.Checks;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        Checks.checkParameter(webView, "view");
        super.onPageFinished(webView, url);
        MainActivity mainActivity = this.activity;
        // The splash is released before any view is touched, so it ends even if a view check below
        // throws.
        mainActivity.splashReleased = true;
        SwipeRefreshLayout swipeRefreshLayout = mainActivity.swipeRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            ProgressBar progressBar = mainActivity.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                // The flush writes cookies to persistent storage. The script then runs after every
                // finished page; its installed flag keeps repeated runs on one document from
                // adding more observers, errors are swallowed inside it, and no result callback is
                // passed.
                CookieManager.getInstance().flush();
                // Marks the page as running inside the app, bridges navigator.share and keeps the app theme in sync.
                webView.evaluateJavascript("(function() {\n  try {\n    window.__SAMPLE_ANDROID_APP__ = true;\n    document.documentElement.classList.add('sample-android-app');\n\n    if (!navigator.share && window.SampleAndroid) {\n      navigator.share = function(data) {\n        data = data || {};\n        window.SampleAndroid.share(\n          data.title || document.title || '',\n          data.text || '',\n          data.url || window.location.href\n        );\n        return Promise.resolve();\n      };\n    }\n\n    var syncTheme = function() {\n      if (!window.SampleAndroid) return;\n      var attr = document.documentElement.getAttribute('data-theme');\n      var isDark = attr === 'dark' || document.documentElement.classList.contains('dark');\n      window.SampleAndroid.setTheme(isDark ? 'dark' : 'light');\n    };\n    syncTheme();\n\n    if (!window.__sampleThemeObserverInstalled) {\n      window.__sampleThemeObserverInstalled = true;\n      var observer = new MutationObserver(syncTheme);\n      observer.observe(document.documentElement, {\n        attributes: true,\n        attributeFilter: ['data-theme', 'class']\n      });\n    }\n  } catch (e) {}\n})();", null);
                return;
            }
            // Reached only when progressBar is null, after swipeRefresh has already stopped
            // refreshing.
            Checks.throwUninitialized("progressBar");
            throw null;
        }
        Checks.throwUninitialized("swipeRefresh");
        throw null;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Checks.checkParameter(webView, "view");
        super.onPageStarted(webView, url, favicon);
        MainActivity mainActivity = this.activity;
        ProgressBar progressBar = mainActivity.progressBar;
        if (progressBar != null) {
            // The bar is set to 10 before it is shown; each of the two progressBar reads is
            // checked separately.
            progressBar.setProgress(10);
            ProgressBar progressBar2 = mainActivity.progressBar;
            if (progressBar2 != null) {
                progressBar2.setVisibility(View.VISIBLE);
            } else {
                Checks.throwUninitialized("progressBar");
                throw null;
            }
        } else {
            Checks.throwUninitialized("progressBar");
            throw null;
        }
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        String failingUrl;
        Checks.checkParameter(webView, "view");
        Checks.checkParameter(webResourceRequest, "request");
        Checks.checkParameter(webResourceError, "error");
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Subresource failures such as images or scripts are ignored; only main-frame errors can
        // show the overlay.
        if (!webResourceRequest.isForMainFrame()) {
            return;
        }
        int errorCode = webResourceError.getErrorCode();
        MainActivity mainActivity = this.activity;
        // Host lookup, connect, timeout and I/O errors always show the offline overlay.
        if (!(errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT || errorCode == ERROR_IO)) {
            // Other codes show the overlay only when isNetworkConnected returns false. For
            // example, ERROR_FAILED_SSL_HANDSHAKE while connected returns here and leaves the page
            // as it is.
            if (mainActivity.isNetworkConnected()) {
                return;
            }
        }
        Uri url = webResourceRequest.getUrl();
        // HOME_URL is the fallback when the request has no URL string.
        if (url == null || (failingUrl = url.toString()) == null) {
            failingUrl = MainActivity.HOME_URL;
        }
        // The failing URL is stored before the overlay appears. Spinner, bar, overlay and splash
        // are then updated in that order.
        mainActivity.pendingUrl = failingUrl;
        SwipeRefreshLayout swipeRefreshLayout = mainActivity.swipeRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            ProgressBar progressBar = mainActivity.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                View view = mainActivity.offlineOverlay;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    mainActivity.splashReleased = true;
                    return;
                }
                Checks.throwUninitialized("offlineOverlay");
                throw null;
            }
            Checks.throwUninitialized("progressBar");
            throw null;
        }
        Checks.throwUninitialized("swipeRefresh");
        throw null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String intentScheme;
        String lowerScheme;
        String lowerHost;
        String lowerPath;
        Checks.checkParameter(webView, "view");
        Checks.checkParameter(webResourceRequest, "request");
        Uri url = webResourceRequest.getUrl();
        // A null URL is left to the WebView to load.
        if (url == null) {
            return false;
        }
        String scheme = url.getScheme();
        if (scheme != null) {
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps case mapping locale-neutral, so "HTTPS" becomes "https" and
            // "INTENT" becomes "intent" even under a Turkish default locale.
            lowerScheme = scheme.toLowerCase(locale);
            Checks.checkValue(lowerScheme, "toLowerCase(...)");
            boolean isHttp = lowerScheme.equals("http");
            MainActivity mainActivity = this.activity;
            if (!isHttp && !lowerScheme.equals("https")) {
                // Non-web schemes are handed to other apps.
                try {
                    String scheme2 = url.getScheme();
                    if (scheme2 != null) {
                        intentScheme = scheme2.toLowerCase(locale);
                        Checks.checkValue(intentScheme, "toLowerCase(...)");
                    } else {
                        intentScheme = null;
                    }
                    if (Checks.areEqual(intentScheme, "intent")) {
                        // URI_INTENT_SCHEME parses the intent: URI into an Intent.
                        Intent intent = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME);
                        // The category is set to BROWSABLE, the component and selector are
                        // cleared, and every URI grant flag is removed. The intent is therefore
                        // resolved by normal intent matching and passes no URI permissions.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        mainActivity.startActivity(intent);
                    } else {
                        // Schemes such as mailto: or tel: open through a plain ACTION_VIEW of the
                        // URI.
                        mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, url));
                    }
                } catch (Exception ignored) {
                }
                // Even when no app matches or the URI is malformed, the link is consumed, so the
                // WebView never tries to load a scheme it cannot show.
                return true;
            }
            // Subframe http(s) navigations load in the WebView without any host check.
            if (!webResourceRequest.isForMainFrame()) {
                return false;
            }
            String host = url.getHost();
            if (host != null) {
                lowerHost = host.toLowerCase(locale);
                Checks.checkValue(lowerHost, "toLowerCase(...)");
            } else {
                lowerHost = "";
            }
            if (!lowerHost.equals("sample.example") && !lowerHost.equals("www.sample.example")) {
                mainActivity.openInExternalBrowser(url);
                return true;
            }
            String path = url.getPath();
            if (path != null) {
                lowerPath = path.toLowerCase(locale);
                Checks.checkValue(lowerPath, "toLowerCase(...)");
            } else {
                lowerPath = "";
            }
            // The path test is case-insensitive, so "/docs/Guide.PDF" is sent to downloadFile with
            // the WebView's user agent, the application/pdf type and no content disposition.
            if (lowerPath.endsWith(".pdf")) {
                String uri = url.toString();
                Checks.checkValue(uri, "toString(...)");
                String userAgentString = webView.getSettings().getUserAgentString();
                this.activity.downloadFile(uri, userAgentString, null, "application/pdf", null);
                return true;
            }
            if (lowerPath.endsWith(".apk")) {
                mainActivity.openInExternalBrowser(url);
                return true;
            }
        }
        // Every other on-site main-frame URL, and any URL without a scheme, loads in the WebView.
        return false;
    }
}
