// Stand-in for the AdvancedWebView library, which no registry here serves: forwards page events to a Listener.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdvancedWebView extends WebView {
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);
        void onPageFinished(String url);
        void onPageError(int errorCode, String description, String failingUrl);
        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);
        void onExternalPageRequest(String url);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setListener(Activity activity, final Listener listener) {
        getSettings().setJavaScriptEnabled(true);
        // Only page start, finish and error reach the listener; downloads and external page
        // requests are never reported here, unlike the library, which forwards those too.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) { listener.onPageStarted(url, favicon); }
            @Override
            public void onPageFinished(WebView view, String url) { listener.onPageFinished(url); }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { listener.onPageError(errorCode, description, failingUrl); }
        });
    }

    public void onDestroy() { destroy(); }
}
