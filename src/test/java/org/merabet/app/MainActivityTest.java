/*
 * Robolectric tests of MainActivity through its public fields and the clients it gives the
 * WebView. Each test builds a fresh activity, drives the WebViewClient, WebChromeClient, download
 * listener, network callback and JavaScript bridge by hand, and checks what the activity shows or
 * starts. Shadows record loaded URLs, reloads, started intents and download requests.
 */
package org.merabet.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ShadowWebView web;
    private WebViewClient client;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = shadowOf(activity.webView);
        client = web.getWebViewClient();
    }

    /**
     * A user-initiated GET request for the URL, either for the main frame or for a subresource.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static WebResourceError error(int code) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "error"; }
        };
    }

    private boolean splashHeld() {
        // dispatchOnPreDraw returns true when a listener cancelled the draw, which here means the
        // splash is held.
        return activity.findViewById(android.R.id.content).getViewTreeObserver().dispatchOnPreDraw();
    }

    @Test
    public void launchLoadsHomeAndHoldsSplashUntilFirstPage() {
        assertEquals("https://sample.example", web.getLastLoadedUrl());
        // Before any page starts, both the progress bar and the offline overlay are hidden.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.offlineOverlay.getVisibility());
        assertTrue(splashHeld());
        client.onPageFinished(activity.webView, "https://sample.example");
        // Finishing the first page releases the splash.
        assertFalse(splashHeld());
    }

    @Test
    public void splashTimeoutReleasesSplash() {
        assertTrue(activity.fileChooserCallback.shouldKeep());
        // Moving the clock by the timeout runs the delayed task, which releases the splash without
        // any page.
        ShadowLooper.idleMainLooper(MainActivity.SPLASH_TIMEOUT_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(activity.fileChooserCallback.shouldKeep());
    }

    @Test
    public void pageProgressShowsAndHidesBarAndInjectsBridge() {
        activity.swipeRefresh.setRefreshing(true);
        client.onPageStarted(activity.webView, "https://sample.example", null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // onPageStarted shows the bar at 10 before any progress report arrives.
        assertEquals(10, activity.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(activity.webView, 60);
        assertEquals(60, activity.progressBar.getProgress());
        client.onPageFinished(activity.webView, "https://sample.example");
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.swipeRefresh.isRefreshing());
        // Page finish hides the bar, stops the refresh spinner and evaluates a script that calls
        // the bridge's share.
        assertTrue(web.getLastEvaluatedJavascript().contains("window.SampleAndroid.share("));
    }

    @Test
    public void pullToRefreshReloadsOnlyAtTop() {
        // The listener is read by reflection from SwipeRefreshLayout's private field.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(activity.swipeRefresh, "mListener");
        listener.onRefresh();
        assertEquals(1, web.getReloadInvocations());
        assertFalse(activity.swipeRefresh.canChildScrollUp());
        activity.webView.scrollTo(0, 200);
        // At the top the WebView cannot scroll up, so a pull starts a refresh; scrolled 200 down
        // it can, so the pull scrolls the page instead.
        assertTrue(activity.swipeRefresh.canChildScrollUp());
    }

    @Test
    public void offlineOverlayShowsOnMainFrameErrorAndRetriesWhenOnline() {
        client.onReceivedError(activity.webView, request("https://sample.example/img.png", false), error(WebViewClient.ERROR_HOST_LOOKUP));
        // A failed subresource changes nothing.
        assertEquals(View.GONE, activity.offlineOverlay.getVisibility());
        assertNull(activity.pendingUrl);

        client.onReceivedError(activity.webView, request("https://sample.example/news", true), error(WebViewClient.ERROR_HOST_LOOKUP));
        assertEquals(View.VISIBLE, activity.offlineOverlay.getVisibility());
        assertEquals("https://sample.example/news", activity.pendingUrl);
        // A main-frame failure shows the overlay, records the URL and also releases the splash.
        assertFalse(activity.fileChooserCallback.shouldKeep());

        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        assertTrue(shadowOf(manager).getNetworkCallbacks().contains(activity.networkCallback));
        activity.networkCallback.onAvailable(manager.getActiveNetwork());
        // Idling the main looper runs anything the callback posted before the reload is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://sample.example/news", web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.offlineOverlay.getVisibility());
    }

    @Test
    public void linksAreRouted() {
        // Each case is a URL, whether shouldOverrideUrlLoading should return true, and the action
        // of the activity it should start, or null for none. Intent and mail links, other hosts
        // and APK files leave the WebView, a malformed intent URL is swallowed, and a same-site
        // page stays.
        String[][] cases = {
            {"intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end", "true", Intent.ACTION_VIEW},
            {"mailto:team@sample.example", "true", Intent.ACTION_VIEW},
            {"intent:#Intent;launchFlags=bad;end", "true", null},
            {"https://other.example/page", "true", Intent.ACTION_VIEW},
            {"https://sample.example/app.APK", "true", Intent.ACTION_VIEW},
            {"https://sample.example/about", "false", null},
        };
        for (String[] c : cases) {
            assertEquals(c[0], Boolean.parseBoolean(c[1]), client.shouldOverrideUrlLoading(activity.webView, request(c[0], true)));
            // Taking the next started activity also removes it, so each case sees only its own.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[0], c[2], started == null ? null : started.getAction());
        }

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://www.sample.example/doc.pdf?x=1", true)));
        // A PDF on a subdomain, with a query string, is handed to DownloadManager instead.
        assertEquals(1, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void pageDownloadIsEnqueued() {
        web.getDownloadListener().onDownloadStart("https://sample.example/files/report.zip", "UA", null, "application/zip", 10);
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(manager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(Uri.parse("https://sample.example/files/report.zip"), request.getUri());
        // The file keeps the name guessed from the URL and lands in the Downloads folder.
        assertTrue(request.getDestination().toString().endsWith("/Download/report.zip"));
        assertTrue(request.getRequestHeaders().contains(Pair.create("User-Agent", "UA")));
    }

    @Test
    public void fileChooserResultReachesPageOnce() {
        List<Uri[]> received = new ArrayList<>();
        ValueCallback<Uri[]> callback = received::add;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // Only createIntent matters to the activity; the other answers fill out the abstract
            // class.
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        assertTrue(web.getWebChromeClient().onShowFileChooser(activity.webView, callback, params));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser is started for a result with the intent the params built.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());

        // Robolectric has no WebView provider: this one parses the chooser's result as WebView does.
        Object statics = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebViewFactoryProvider.Statics.class},
                (proxy, method, args) -> new Uri[] {((Intent) args[1]).getData()});
        // Every provider call returns the statics proxy, and every call on that proxy wraps the
        // result intent's data in an array. The field is reset at the end so that other tests see
        // no provider.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebViewFactoryProvider.class}, (proxy, method, args) -> statics));
        Uri picked = Uri.parse("content://media/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The second result is delivered too, but the page callback runs only once.
        assertEquals(1, received.size());
        assertEquals(picked, received.get(0)[0]);
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
    }

    @Test
    public void webBridgeSharesAndFollowsTheme() {
        MainActivity.WebBridge bridge = (MainActivity.WebBridge) web.getJavascriptInterface("SampleAndroid");
        bridge.share("Title", "Look", "https://sample.example/a");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text is the shared text, a newline and the URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Look\nhttps://sample.example/a", send.getStringExtra(Intent.EXTRA_TEXT));

        bridge.setTheme("dark");
        // Idling runs anything setTheme posted before the colours are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());
        bridge.setTheme("light");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void backGoesBackInHistoryElseLeaves() {
        web.setCanGoBack(true);
        activity.onBackPressed();
        // With history, the activity goes back and stays open.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        // Without history, back falls through to the default, which finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
