/*
 * Wraps the Tencent X5 web view so that pages load with JavaScript, storage and zoom enabled,
 * downloads are handed to the system DownloadManager, and page events are forwarded to one
 * listener. Both constructors create three private handler objects. Only the attribute constructor
 * installs them and applies the settings; the context-only constructor just sets a background
 * colour. The listener is a static field, so the last one registered receives events from every
 * instance, and each handler checks it for null before forwarding.
 */
package com.selritec.wfoj.clean.wdgp.X5helper;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.main.JuApplication;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {

    private static final String TAG = X5WebView.class.getSimpleName();
    /**
     * Shared by all instances; while it is null, events reach only the SDK's default client
     * behaviour.
     */
    private static PageEventListener pageListener;

    private WebChromeHandler chromeHandler;
    private DownloadHandler downloadHandler;
    private WebPageClient pageClient;

    public X5WebView(Context context) {
        super(context);
        // The handlers are created here but never attached, so a view built with this constructor
        // keeps the SDK's default clients and settings.
        initHandlers();
        setBackgroundColor(85621);
    }

    public X5WebView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initHandlers();
        // initHandlers must run before these calls, or null fields would be passed in as the
        // clients.
        setWebViewClient(pageClient);
        setWebChromeClient(chromeHandler);
        setDownloadListener(downloadHandler);

        configureSettings();
        getView().setClickable(true);
    }

    private void initHandlers(){
        pageClient = new WebPageClient();
        chromeHandler = new WebChromeHandler();
        downloadHandler = new DownloadHandler();
    }

    /**
     * Puts the app cache, database and geolocation database under app-private directories.
     * LOAD_NO_CACHE makes page loads skip the HTTP cache and go to the network, even though app
     * cache and DOM storage are switched on.
     */
    private void configureSettings() {
        WebSettings webSetting = this.getSettings();

        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The largest long is used as the size limit, so the app cache is effectively uncapped.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // getDir creates the named directory under the app's private storage if it does not yet
        // exist. Each setting resolves it through the application instance rather than the view's
        // context.
        webSetting.setAppCachePath(JuApplication.getInstance().getDir(StringDecoder.decode
                (""), Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(JuApplication.getInstance().getDir(StringDecoder.decode
                (""), Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(JuApplication.getInstance().getDir(
                StringDecoder.decode(""), Context.MODE_PRIVATE).getPath());
    }

    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Replaces the listener for every instance at once; passing null stops all forwarding.
     */
    public static void setX5WebViewListener(PageEventListener pageListener) {
        X5WebView.pageListener = pageListener;
    }

    /**
     * onProgressChanged and onReceivedTitle are fed by the chrome handler, and the other callbacks
     * by the page client.
     */
    public interface PageEventListener {
        public void onProgressChanged(WebView view, int newProgress);

        void onReceivedError(WebView webview, int errorCode, String description,
                              String failingUrl);

        void onReceivedSslError(WebView webview, SslErrorHandler sslErrorHandler, SslError sslError);

        void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse);

        void onReceivedTitle(WebView webview, String title);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url);
    }

    private class WebChromeHandler extends WebChromeClient {
        public void onProgressChanged(WebView webview, int newProgress) {
            // The listener is notified before the SDK default runs; in onReceivedTitle the order
            // is reversed.
            if (pageListener != null) {
                pageListener.onProgressChanged(webview, newProgress);
            }
            super.onProgressChanged(webview, newProgress);
        }

        public void onReceivedIcon(WebView webview, Bitmap bitmap) {
            super.onReceivedIcon(webview, bitmap);
        }

        public void onReceivedTitle(WebView webview, String title) {
            super.onReceivedTitle(webview, title);

            if (pageListener != null) {
                pageListener.onReceivedTitle(webview, title);
            }
        }
    }

    private class DownloadHandler implements DownloadListener {
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // URLUtil.guessFileName builds a name from the URL, the Content-Disposition header and
            // the MIME type. The request saves to a public external directory, and the system
            // download manager then performs the transfer in the background.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(StringDecoder.decode(""), fileName);
            ((DownloadManager) JuApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        }
    }

    private class WebPageClient extends WebViewClient {

        public void onPageFinished(WebView webview, String url) {

            if (pageListener != null) {
                pageListener.onPageFinished(webview, url);
            }
            super.onPageFinished(webview, url);
        }

        public void onPageStarted(WebView webview, String url, Bitmap bitmap) {

            if (pageListener != null) {
                pageListener.onPageStarted(webview, url, bitmap);
            }
            super.onPageStarted(webview, url, bitmap);
        }

        public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
            // Here and in onReceivedHttpError the SDK default runs first, and then the listener is
            // told.
            super.onReceivedError(webview, errorCode, description, failingUrl);
            if (pageListener != null) {
                pageListener.onReceivedError(webview, errorCode, description, failingUrl);
            }
        }

        public void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpAuthHandler, String host, String realm) {
            // Only useHttpAuthUsernamePassword is called on the handler; neither the SDK default
            // nor the listener sees auth requests.
            httpAuthHandler.useHttpAuthUsernamePassword();
        }

        public void onReceivedHttpError(WebView webview, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webview, webResourceRequest, webResourceResponse);
            if (pageListener != null) {
                pageListener.onReceivedHttpError(webview, webResourceRequest, webResourceResponse);
            }
        }

        // The decision on the SSL error is left to the registered listener.
        public void onReceivedSslError(WebView webview, SslErrorHandler sslErrorHandler, SslError sslError) {

            // The SDK default is never invoked, so whatever the listener does with sslErrorHandler
            // is the only response the error gets.
            if (pageListener != null) {
                pageListener.onReceivedSslError(webview, sslErrorHandler, sslError);
            }
        }

        public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webview, webResourceRequest);
        }

        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Every navigation URL is written to the error log before deferring to the default
            // decision.
            Log.e(TAG, url);
            return super.shouldOverrideUrlLoading(webview, url);
        }

    }
}
