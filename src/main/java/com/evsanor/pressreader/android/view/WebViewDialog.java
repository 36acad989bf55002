/*
 * Shows a full-screen translucent dialog with a WebView whose navigation is driven by a
 * WebViewDialogController. The controller's listener asks the dialog to load URLs or raw
 * resources, hide, or cancel. Page JavaScript reaches the controller through the jwindow bridge.
 * Each loaded page is pushed on a history stack that the back key walks. Once a page finishes
 * loading, ResourceManager.init is called in it with a language derived from the device locale.
 * The cancelable and outside-touch settings are passed on to the controller, which decides whether
 * it may close the dialog.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.HandlerHolder;
import com.evsanor.pressreader.android.core.catalog.Language;
import com.evsanor.pressreader.android.core.resources.ResourceUrl;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import java.io.InputStream;
import java.util.Locale;
import java.util.Stack;

import timber.log.Timber;

public class WebViewDialog extends Dialog {

    private WebViewDialogController webViewController;

    /**
     * A history entry has mUrl set for URL pages; otherwise mResourceId names a raw resource.
     */
    private static class WebViewHistoryItem {
        public String mUrl;
        public int mResourceId;
    }

    public View mWebviewDialogLayoutRoot;
    private WebView mWebView;

    private boolean mCancelable = true;

    /**
     * The top entry is the page being shown. goBack pops it and the entry below, and reloading
     * that page pushes it again.
     */
    private final Stack<WebViewHistoryItem> mWebViewHistory = new Stack<>();

    private final Activity activity;

    /**
     * Builds the views and controller, then starts non-cancelable. The public constructors load
     * their first page only after this has run.
     */
    private WebViewDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        init();
        setCancelable(false);
    }

    public WebViewDialog(Activity activity, String url) {
        this(activity, url, false);
    }

    public WebViewDialog(Activity activity, String url, boolean swLayer) {
        this(activity);

        if (swLayer) {
            // Software layering is chosen before the first page loads.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webViewController.loadPage(url);
    }

    /**
     * Field initializers run right after the Dialog constructor returns, so jwindow already exists
     * when init registers it.
     */
    final Jwindow jwindow = new Jwindow();

    private void init() {
        webViewController = new WebViewDialogController(activity);
        setContentView(LayoutInflater.from(activity).inflate(R.layout.webview_dialog_layout, null));
        mWebviewDialogLayoutRoot = findViewById(R.id.layout_root);
        mWebView = (WebView) findViewById(R.id.webView);
        // 0xffffff has zero alpha, so the WebView background is fully transparent.
        mWebView.setBackgroundColor(0xffffff);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(jwindow, "jwindow");
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // The language is cut to two letters and an empty one becomes "en". For Chinese
                // the full locale string, such as zh_TW, is kept. Language.convertIsoJava2Net
                // converts the result before it is passed to the page.
                String localeNet = Locale.getDefault().getLanguage();
                if (TextUtils.isEmpty(localeNet)) {
                    localeNet = "en";
                } else if (localeNet.length() > 2) {
                    localeNet = localeNet.substring(0, 2);
                }
                if (localeNet.equals("zh")) {
                    localeNet = Locale.getDefault().toString();
                }
                mWebView.evaluateJavascript("ResourceManager.init('" + Language.convertIsoJava2Net(localeNet) + "')", null);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (webViewController != null && webViewController.isRedirectToExternalBrowser() && url != null && url.length() != 0) {
                    if (!url.trim().toLowerCase().startsWith("http") && !url.trim().toLowerCase().startsWith("www")) {
                        String newString = "http://";
                        newString = newString.concat(url);
                        url = newString;
                    }

                    Context context = getContext();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());

        webViewController.setListener(new WebViewDialogController.WebViewDialogControllerListener() {
            @Override
            public void loadPage(String url) {
                WebViewDialog.this.loadPage(url);
            }

            @Override
            public void loadPage(int resId) {
                WebViewDialog.this.loadPage(resId);
            }

            @Override
            public void hide() {
                // Releases the WebView and controller at once but posts dismiss to the handler, so
                // dismissal runs after this callback returns.
                release();

                HandlerHolder.getHandler().post(() -> WebViewDialog.this.dismiss());
            }

            @Override
            public void cancelDialog() {
                WebViewDialog.this.cancel();
            }
        });
        // A tap on the root layout cancels only when cancel-on-outside-touch is on, as tracked by
        // this class's own flag.
        mWebviewDialogLayoutRoot.setOnClickListener(v -> {
            if (canceledOnTouchOutside) {
                WebViewDialog.this.cancel();
            }
        });
    }

    public WebViewDialogController getWebViewDialogController() {
        return webViewController;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mCancelable = flag;
        updateCancelableState();
    }

    /**
     * Holds the value last passed to setCanceledOnTouchOutside and is false until then.
     */
    private boolean canceledOnTouchOutside;

    private void updateCancelableState() {
        // The controller may handle closing if either ordinary cancel or outside-touch cancel is
        // allowed.
        webViewController.setCanHandleCloseDialog(canceledOnTouchOutside || mCancelable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history when an earlier page exists. Only when none does the
        // dialog's default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!goBack()) {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Routed through the override so mCancelable and the controller also see that enabling
        // outside-touch cancel makes the dialog cancelable.
        if (cancel && !mCancelable) {
            setCancelable(true);
        }
        super.setCanceledOnTouchOutside(cancel);
        canceledOnTouchOutside = cancel;
        updateCancelableState();
    }

    /**
     * Detaches the client, blanks the page, and drops the controller. After this, jwindow calls do
     * nothing.
     */
    private void release() {
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.loadDataWithBaseURL("about:blank","","text/html","utf-8", null);
        }

        webViewController = null;
    }


    @Override
    public void onDetachedFromWindow() {
        release();

        super.onDetachedFromWindow();
    }

    /**
     * Needs at least two entries. Example: history [A,B,C] pops C and B, then loading B pushes it
     * again, leaving [A,B].
     */
    private boolean goBack() {
        if (mWebViewHistory.size() <= 1)
            return false;

        mWebViewHistory.pop();
        WebViewHistoryItem lastItem = mWebViewHistory.pop();

        if (lastItem.mUrl != null) {
            loadPage(lastItem.mUrl);
        } else {
            loadPage(lastItem.mResourceId);
        }

        return true;
    }

    private void loadPage(String url) {
        WebViewHistoryItem history = new WebViewHistoryItem();
        history.mUrl = url;
        mWebViewHistory.push(history);

        if (url.toLowerCase().startsWith("http")) {
            mWebView.loadUrl(url);
        } else {
            String startUrl = "file://";
            if (!url.startsWith("/")) {
                startUrl += "/";
            }

            mWebView.loadUrl(startUrl + url);
        }
    }

    private void loadPage(int resId) {
        // 0 is never a valid resource id, so nothing is loaded or recorded.
        if (resId == 0) {
            return;
        }

        StringBuilder buf = new StringBuilder();
        InputStream html = null;

        // A read failure is logged and an empty page is loaded, which is still recorded in
        // history.
        try {
            html = ServiceLocator.getInstance().getContext().getResources().openRawResource(resId);
            buf = FileUtil.readStream(html);
        } catch (Throwable e) {
            Timber.e(e);
        } finally {
            FileUtil.closeStream(html);
        }

        WebViewHistoryItem history = new WebViewHistoryItem();
        history.mResourceId = resId;
        mWebViewHistory.push(history);
        // The asset base URL lets relative links in the resource HTML resolve to files under the
        // app's assets.
        mWebView.loadDataWithBaseURL("file:///android_asset/", buf.toString(), "text/html", "utf-8", null);

    }

    /**
     * Opens the offline start document, which neither back-key cancel nor outside touches can
     * close. The controller is told it may not close it.
     */
    public static WebViewDialog createOffline(Activity activity) {
        WebViewDialog dialog = new WebViewDialog(activity, ResourceUrl.DIALOGS.getStartDocumentOffline().getAbsolutePath());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Exposed to page JavaScript as jwindow. call forwards a string to the controller and runs on
     * a WebView thread, not the main thread.
     */
    private class Jwindow {
        @JavascriptInterface
        public void call(String data) {
            if (webViewController != null)
                webViewController.onCallInvoked(data);
        }
    }

}
