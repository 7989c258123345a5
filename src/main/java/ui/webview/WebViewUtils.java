/*
 * Two static helpers for web content: one nests a view inside layered FrameLayouts, the other
 * applies a fixed set of WebView settings. wrapInContainer returns an outer container that fills
 * its parent. Inside it, a hidden overlay layer sits below a second layer that holds the given
 * view. configureWebView changes only the WebView it is given and returns nothing.
 */
package ui.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.common.util.debug.log.Logger;

public class WebViewUtils {
    public static FrameLayout wrapInContainer(Context context, View view) {
        final FrameLayout.LayoutParams fillParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final FrameLayout container = new FrameLayout(context);

        final FrameLayout overlay = new FrameLayout(context);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // While GONE, the overlay takes no space and draws nothing. It is added to the container
        // first, so even when shown it draws beneath the view's layer.
        overlay.setVisibility(View.GONE);

        final FrameLayout viewContainer = new FrameLayout(context);
        viewContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // addView throws IllegalStateException if the view already has a parent, so the caller
        // must pass a detached view.
        viewContainer.addView(view);

        container.addView(overlay, fillParent);
        container.addView(viewContainer);

        return container;
    }

    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Overview mode together with a wide viewport makes a page laid out for a wider width open
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        // JavaScript, multiple windows and script-opened windows are all enabled, so pages can
        // request new windows without a user tap.
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        settings.setDomStorageEnabled(true);
        // The two calls sit in a try, so any Throwable they raise, such as on platform levels that
        // lack these methods, is logged under tag h instead of stopping setup.
        try {
            settings.setDisplayZoomControls(false);
            settings.setMediaPlaybackRequiresUserGesture(false);
        } catch (Throwable t) {
            Logger.log("h", "setWebSettings - " + t.toString());
        }

    }

}
