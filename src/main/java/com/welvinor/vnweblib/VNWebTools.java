/*
 * Shows a full-screen WebView over a host activity and removes it again, through one process-wide
 * instance. Both showWebView and closeWebView post their work to the UI thread. showWebView forces
 * portrait, builds a vertical layout holding one WebView, loads the URL and exposes an object
 * named "webkit" whose gmoCloseScreen forwards to the supplied callback. closeWebView restores
 * landscape, detaches and destroys the views and clears both fields. The page's close request only
 * reaches the callback, which decides whether to call closeWebView.
 */
package com.welvinor.vnweblib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class VNWebTools {
    protected static final String LOGTAG = "VNWebTools";
    /**
     * Must be assigned before showWebView or closeWebView runs, since both dereference it at once.
     */
    public static Activity mainActivity;
    private static final VNWebTools mInstance = new VNWebTools();

    private LinearLayout webLayout;
    private WebView webView;
    private long startTime;

    public static VNWebTools getInstance() {
        return mInstance;
    }

    private VNWebTools() {
        Log.i(LOGTAG, "Created VNWebTools V1");
        startTime = System.currentTimeMillis();
    }

    /**
     * Seconds since the singleton was created, computed in float and then widened; for example
     * 1500 ms gives 1.5.
     */
    public double getElapsedTime() {
        return (System.currentTimeMillis() - startTime) / 1000.0f;
    }

    public void showWebView(final String webURL, final int pixelSpace, final WebViewCallback callback) {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                Log.i(LOGTAG, "Want to open webview for " + webURL);
                mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // The layout and WebView are reused until closeWebView clears them, and are added
                // only once; the next show then builds new ones.
                if (webLayout == null) webLayout = new LinearLayout(mainActivity);
                webLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                if (webLayout.getParent() == null) mainActivity.addContentView(webLayout, webLayoutParams);
                if (webView == null) webView = new WebView(mainActivity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.loadUrl(webURL);
                // Loading the URL here and returning true keeps link navigation inside this
                // WebView instead of handing it to another app.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                webView.addJavascriptInterface(new JavaScriptInterface(mainActivity, callback), "webkit");
                // A weight of 1 together with MATCH_PARENT lets the WebView take all the space in
                // the vertical layout.
                webLayoutParams.weight = 1.0f;
                webView.setLayoutParams(webLayoutParams);
                if (webView.getParent() == null) webLayout.addView(webView);
            }
        });
    }

    public void closeWebView()
    {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // back to landscape
                if (webLayout != null) {
                    webLayout.removeAllViews();
                    webLayout.setVisibility(View.GONE);
                    if (webLayout.getParent() instanceof ViewGroup) ((ViewGroup) webLayout.getParent()).removeView(webLayout);
                    // webView is assigned in the same UI-thread run as webLayout, so it is
                    // non-null whenever webLayout is.
                    webView.destroy();
                    webLayout = null;
                    webView = null;
                }
            }
        });
    }

    public class JavaScriptInterface
    {
        Context context;
        WebViewCallback callback;
        JavaScriptInterface(Context c, WebViewCallback cb) { context = c; callback = cb; }

        @JavascriptInterface
        public void gmoCloseScreen() {
            callback.onClose();
        }
    }

    public interface WebViewCallback {
        void onClose();
    }
}
