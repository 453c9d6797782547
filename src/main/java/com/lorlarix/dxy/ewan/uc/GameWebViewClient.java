/*
 * Sends navigation requests back into the same WebView instead of to the system.
 */
package com.lorlarix.dxy.ewan.uc;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.indexOf("tel:") < 0) {
            view.loadUrl(url);
        }
        // Returning true for every URL, including null ones and those containing "tel:" that are
        // not loaded, blocks default handling.
        return true;
    }

}
