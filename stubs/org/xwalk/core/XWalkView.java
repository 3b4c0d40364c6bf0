// Stand-in for the Crosswalk web view: a plain android.webkit.WebView that takes Crosswalk's calls.
package org.xwalk.core;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class XWalkView extends WebView {

    public XWalkView(Context context) {
        super(context);
    }

    public void load(String url, String content) {
        // Content is ignored, whereas Crosswalk loads non-null content with url as its base.
        loadUrl(url);
    }

    public void setResourceClient(final XWalkResourceClient client) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(XWalkView.this, url);
            }
        });
    }

    public void onHide() {
        onPause();
    }

    public void onShow() {
        onResume();
    }

    public void onDestroy() {
        destroy();
    }
}
