/*
 * Shows a page over a Robolectric game activity through VNWebTools, closes it from the page's
 * script and from the code, and checks orientation, views and the elapsed-time clock. mainActivity
 * is set before getInstance is used.
 */
package com.welvinor.vnweblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VNWebToolsTest {
    @Test
    public void pageLoadsInPortraitReachesOnCloseClosesToLandscapeAndTimeIsInSeconds() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        VNWebTools.mainActivity = game;
        VNWebTools tools = VNWebTools.getInstance();
        boolean[] closed = {false};

        // A second show before close reuses the page that is already up.
        tools.showWebView("https://example.com/first", 0, () -> { });
        tools.showWebView("https://example.com/event", 0, () -> closed[0] = true);
        // The test idles the main looper before checking, so any show work posted to the UI thread
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        ViewGroup content = game.findViewById(android.R.id.content);
        // The page's layout is the last child added to the content view, with the WebView as its
        // first child.
        ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        WebView webView = (WebView) layout.getChildAt(0);
        assertEquals("https://example.com/event", shadowOf(webView).getLastLoadedUrl());

        Object page = shadowOf(webView).getJavascriptInterface("webkit");
        page.getClass().getMethod("gmoCloseScreen").invoke(page);
        // Only the second show's onClose is expected to run.
        assertTrue(closed[0]);

        tools.closeWebView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        assertEquals(0, layout.getChildCount());
        assertEquals(View.GONE, layout.getVisibility());

        long start = System.currentTimeMillis();
        double before = tools.getElapsedTime();
        Thread.sleep(300);
        double seconds = tools.getElapsedTime() - before;
        // After a 300 ms sleep the difference must be at least 0.29 and at most the wall time
        // around it plus 0.01, so a clock in milliseconds, about 300, would fail.
        assertTrue(seconds >= 0.29 && seconds <= (System.currentTimeMillis() - start) / 1000.0 + 0.01);
    }
}
