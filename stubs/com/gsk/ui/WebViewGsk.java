// Stand-in for the SDK's web view (com.gsk.ui, not served): a WebView whose back key goes back
// in its history.
package com.gsk.ui;

import android.content.Context;
import android.webkit.WebView;

public class WebViewGsk extends WebView {
    public WebViewGsk(Context context) {
        super(context);
    }

    /** Goes back and answers true when the page can go back, else answers false. */
    public boolean doBackKeyClick() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
