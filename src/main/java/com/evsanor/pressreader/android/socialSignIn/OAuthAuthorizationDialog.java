/*
 * Runs an OAuth-style sign-in inside a dialog that hosts a WebView. The start URL gets a returnUrl
 * pointing at app:auth_finish, and PDAuthorization watches navigations for that scheme or for
 * app:close-webview, reports success or an error to the Listener, and closes. The dialog stays
 * hidden behind a progress spinner until a page finishes loading. Page JavaScript can reach
 * NativeAppBridge to store state, open links, native screens or deep links, or close the dialog.
 * Calls that carry data or navigate act only while the current page shares the start URL's scheme
 * and host, and their UI work is posted to mHandler.
 */
package com.evsanor.pressreader.android.socialSignIn;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.deeplinking.DeepLinking;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.utils.misc.Extensions;
import com.evsanor.pressreader.android.utils.webserver.HttpLocalWebServerBase;

import java.net.URLEncoder;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class OAuthAuthorizationDialog extends Dialog {

    /**
     * Custom scheme used as the OAuth return target; any overridden URL that contains it ends the
     * flow.
     */
    private static String GENERIC_OAUTH_SCHEME = "app:auth_finish";

    /**
     * Set once a result has been delivered, so onCloseWindow does not also report a cancel.
     */
    private boolean completed;

    /**
     * Bound to the looper of the thread that builds the dialog; bridge methods post their view and
     * navigation work to it.
     */
    private Handler mHandler = new Handler();

    /**
     * Cleared by dismiss() so the about:blank load it triggers does not show the spinner again.
     */
    private boolean mActive = true;

    private ProgressDialog mSpinner;

    /**
     * The UI callbacks check it for null, but the result paths in PDAuthorization call it
     * unchecked, so any flow that can finish needs a non-null listener.
     */
    private final Listener mListener;

    /**
     * Start URL after returnUrl has been added; it is also the reference origin for the bridge
     * checks.
     */
    private String mUrl;

    private WebView mWebView;

    private WebViewClient mClient;

    private SocialSignInResolver socialSignInResolver = new SocialSignInResolver();

    @Inject
    DeepLinking deepLinking;

    private String trackPage;

    /**
     * Set together with trackPage by trackHit; both must be non-null before any navigation
     * triggers it.
     */
    private Runnable trackPageOnHitCallback;

    /**
     * URL of the last page that started loading. It is volatile because onPageStarted writes it on
     * the UI thread while bridge calls read it on a WebView thread.
     */
    private volatile String mPageUrl;

    public OAuthAuthorizationDialog(Context context, String url, Listener listener) {
        super(context, R.style.Theme_Pressreader_Light_Dialog_NoActionBar);

        mUrl = url;
        mListener = listener;
        mClient = new PDAuthorization();

        // Example: a start URL with no query gets ?returnUrl=app%3Aauth_finish, one that already
        // has a query gets &returnUrl=..., and a URL that already contains the scheme is left
        // unchanged.
        if (!mUrl.contains(GENERIC_OAUTH_SCHEME)) {
            mUrl += (mUrl.contains("?") ? "&" : "?") + "returnUrl=" + URLEncoder.encode(GENERIC_OAUTH_SCHEME);
        }

        // Fills deepLinking, which processDeeplink needs, before any page can call the bridge.
        ServiceLocator.getInstance().getServiceComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Spinner shown while pages load; cancelling it reports onCancel to the listener.
        mSpinner = ServiceLocator.getInstance().getUserNotification().showProgressDialog(getContext(), "", getContext().getString(R.string.dlg_processing), false, true, dialog -> {
            if (mListener != null) mListener.onCancel();
        });

        // The window stays hidden until onPageFinished makes it visible, so only the spinner shows
        // during the first load.
        setVisibility(View.GONE);

        Window window = getWindow();
        if (window != null) window.setBackgroundDrawableResource(R.color.transparent);

        // initView also starts loading mUrl, so the client and bridge are attached before the
        // first navigation.
        addContentView(initView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns true only when the last started page has the same host as mUrl (ignoring case) and
     * exactly the same scheme. Before any page has started it returns false. For example, an http
     * page on the same host as an https start URL is refused.
     */
    private boolean isBridgeOriginAllowed() {
        String pageUrl = mPageUrl;
        if (pageUrl == null) return false;
        Uri page = Uri.parse(pageUrl);
        Uri start = Uri.parse(mUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(start.getHost())
                && TextUtils.equals(page.getScheme(), start.getScheme());
    }

    private void setVisibility(int visibility) {
        if (getWindow() != null) getWindow().getDecorView().setVisibility(visibility);
    }

    private View initView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.pr_oauth_dialog, null);

        View closeBtn = layout.findViewById(R.id.dialog_close);
        // The listener is told before dismissing, so it can tell a user close apart from a cancel.
        closeBtn.setOnClickListener(v -> {
            if (mListener != null) mListener.onCloseClicked();

            dismiss();
        });

        mWebView = layout.findViewById(R.id.web_view);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(mClient);
        // Handles window.close() from the page. It always closes the dialog, and reports onCancel
        // only if no result was delivered, the URL is known, and the page is not the
        // externalauth/processauthorization step.
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                dismiss();
                if (mListener != null && !completed && window.getUrl() != null && !window.getUrl().contains("externalauth/processauthorization")) mListener.onCancel();
            }
        });

        // JavaScript must be enabled for the nativeAppBridge object registered below to be
        // callable.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.addJavascriptInterface(new NativeAppBridge(), "nativeAppBridge");

        mWebView.loadUrl(mUrl);

        return layout;
    }

    /**
     * Exposed to page JavaScript as nativeAppBridge. Its methods are called off the UI thread, so
     * work that touches views, the dialog or navigation is posted to mHandler.
     */
    private class NativeAppBridge {

        /**
         * Value the page can store and read back. It lives in memory only as long as this bridge
         * does.
         */
        String authData = null;

        @JavascriptInterface
        public String codeVer() {
            return ServiceLocator.getInstance().getGeneralInfo().getCodeVersion();
        }

        @JavascriptInterface
        public Integer bridgeVer() {
            // Bridge protocol version returned to the page; always 2.
            return 2;
        }

        /**
         * Just close current dialog
         */
        @JavascriptInterface
        public void closeWindow() {
            closeWindow(null);
        }

        /**
         * Remember some data
         *
         * @param data with some state
         */
        @JavascriptInterface
        public void setAuthState(String data) {
            // Writes from pages outside the start origin are ignored.
            if (!isBridgeOriginAllowed()) return;
            authData = data;
        }

        /**
         * Return remembered data
         */
        @JavascriptInterface
        public String getAuthState() {
            // Pages outside the start origin get null, not the stored value.
            if (!isBridgeOriginAllowed()) return null;
            return authData;
        }

        /**
         * Close current web dialog with some command
         *
         * @param deepLink is a special link to resolve deep link routing
         */
        @JavascriptInterface
        public void closeWindow(String deepLink) {
            // An empty or null link closes the dialog without an origin check, by posting
            // cancel(). A non-empty link is handled only from the allowed origin and closes
            // through dismiss(), so the cancel path is not taken.
            if (!TextUtils.isEmpty(deepLink) && !isBridgeOriginAllowed()) return;
            if (!TextUtils.isEmpty(deepLink)) {
                mHandler.post(() -> {
                    processDeeplink(deepLink);
                    dismiss();
                });
            } else {
                mHandler.post(OAuthAuthorizationDialog.this::cancel);
            }
        }

        /**
         * Open url in external browser
         */
        @JavascriptInterface
        public void openUrlInExternalBrowser(String targetUrl) {
            // Checked before posting. If no activity can handle the URL, the error is only logged.
            if (!isBridgeOriginAllowed()) return;
            mHandler.post(() -> {
                try {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(targetUrl));
                    getContext().startActivity(in);
                } catch (ActivityNotFoundException e) {
                    Timber.e(e);
                }
            });
        }

        /**
         * Open App native view by defined target, eg hotspotmap
         */
        @JavascriptInterface
        public void openAppView(String targetPage) {
            openAppView(targetPage, null);
        }

        /**
         * Open App native view by defined target, eg signup
         */
        @JavascriptInterface
        public void openAppView(String targetPage, String deepLink) {
            if (!isBridgeOriginAllowed()) return;
            mHandler.post(() -> {

                // A non-empty deep link takes priority over targetPage. hotspotmap opens only when
                // the configuration enables it, signup opens registration in the dialog router,
                // and any other target just closes the dialog.
                if (!TextUtils.isEmpty(deepLink)) {
                    processDeeplink(deepLink);
                } else if ("hotspotmap".equalsIgnoreCase(targetPage) && ServiceLocator.getInstance().getAppConfiguration().getNavigationOptions().isHotSpotMapEnabled()) {
                    RouterFragment mainRouter = NavigationController.getMainRouter(getContext());
                    ServiceLocator.getInstance().getNavigationController().openHotspotMap(mainRouter, new Bundle());
                } else if ("signup".equalsIgnoreCase(targetPage)) {
                    RouterFragment dialogRouter = NavigationController.getDialogRouter(getContext());
                    ServiceLocator.getInstance().getNavigationController().openRegistration(dialogRouter, null, false);
                }

                // Runs after every branch, including unmatched targets and a disabled hotspot map.
                dismiss();
            });
        }

        @SuppressLint("CheckResult")
        private void processDeeplink(String deepLink) {
            // Navigation happens only when the parsed command has a non-null value; failures are
            // logged under the DeepLink tag.
            deepLinking.parseDeepLinkCommand(Uri.parse(deepLink)).subscribe(item -> {
                        if (item.value != null) {
                            RouterFragment mainRouter = NavigationController.getMainRouter(getContext());
                            RouterFragment dialogRouter = NavigationController.getDialogRouter(getContext());
                            ServiceLocator.getInstance().getNavigationController().openFragment(mainRouter, dialogRouter, item.value);
                        }
                    }, e -> Timber.tag("DeepLink").e(e)
            );
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first walks the WebView history and closes the dialog only from the first page;
            // any exception falls back to the normal close.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            Timber.e(e);
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        // mActive is cleared before blanking the WebView, so the page start caused by about:blank
        // does not show the spinner.
        mActive = false;
        mWebView.stopLoading();
        mWebView.loadUrl("about:blank");
        try {
            // Clears the process-wide WebView cookie store so the next sign-in starts without this
            // session's cookies; failures are only logged.
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            Timber.e(e);
        }

        super.dismiss();
    }

    @Override
    protected void onStop() {
        // The spinner is a separate dialog, so it is closed here so that it does not stay open
        // after this one.
        mSpinner.dismiss();
        super.onStop();
    }

    /**
     * Stretches the window to fill the screen in both directions while keeping its other
     * attributes.
     */
    private void requestFullPage() {
        WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
        Window window = getWindow();
        if (window != null) {
            layout.copyFrom(window.getAttributes());
            layout.width = WindowManager.LayoutParams.MATCH_PARENT;
            layout.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(layout);
        }
    }

    /**
     * onSuccess gets the return URL's parameters, or null when the page sends app:close-webview.
     * onError gets a localised message or the WebView's error description.
     */
    public interface Listener {
        void onSuccess(Bundle bundle);

        void onError(String message);

        void onCancel();

        void onCloseClicked();
    }

    /**
     * The callback runs on every overridden navigation whose URL contains trackPage, so it can
     * fire more than once.
     */
    public void trackHit(String trackPage, Runnable runnable) {
        this.trackPage = trackPage;
        this.trackPageOnHitCallback = runnable;
    }

    /**
     * For each navigation it decides whether the WebView loads the URL (false) or the dialog
     * consumes it (true).
     */
    private class PDAuthorization extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.tag("PDAuthorization").d("shouldOverrideUrlLoading: " + url);

            // Every URL goes to the resolver before the tracking and scheme checks.
            socialSignInResolver.resolve(url, view);

            if (trackPage != null && trackPageOnHitCallback != null && url.contains(trackPage)) {
                trackPageOnHitCallback.run();
            }

            // app:close-webview is checked first, so a URL that contains both markers finishes
            // with a null bundle.
            if (url.contains("app:close-webview")) {
                finished();

                return true;
            } else if (url.contains(GENERIC_OAUTH_SCHEME)) {
                Map<String, String> params = HttpLocalWebServerBase.getUrlParams(url);

                if (params.containsKey("error_code")) {
                    // 500 is passed as the fallback. For example, error_code=5 gives the
                    // different-account message, and 3 or 7 reach the default unexpected-error
                    // message.
                    final int code = Extensions.tryParse(params.get("error_code"), 500);

                    switch (code) {
                        case 1: {
                            mListener.onError(ServiceLocator.getInstance().getContext().getString(R.string.error_access_token_expired));
                            break;
                        }
                        case 2: {
                            mListener.onError(ServiceLocator.getInstance().getContext().getString(R.string.error_account_is_used_for_singin));
                            break;
                        }
                        case 4: {
                            mListener.onError(ServiceLocator.getInstance().getContext().getString(R.string.error_user_name_in_use));
                            break;
                        }
                        case 5: {
                            mListener.onError(ServiceLocator.getInstance().getContext().getString(R.string.error_access_token_from_diff_account));
                            break;
                        }
                        case 6: {
                            mListener.onError(ServiceLocator.getInstance().getContext().getString(R.string.error_linked_to_another_account));
                            break;
                        }
                        case 500: {
                            mListener.onError(ServiceLocator.getInstance().getContext().getString(R.string.error_externalauth_500));
                            break;
                        }
                        default: {
                            mListener.onError(ServiceLocator.getInstance().getContext().getString(R.string.error_unexpected_error));
                            break;
                        }
                    }
                } else {
                    Bundle bundle = new Bundle();

                    // Each parameter from getUrlParams becomes a string entry under the same key.
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        bundle.putString(param.getKey(), param.getValue());
                    }

                    mListener.onSuccess(bundle);
                }

                // completed is set before dismiss so a later onCloseWindow reports no cancel.
                // Returning true stops the WebView from trying to load the custom scheme.
                completed = true;
                dismiss();

                return true;
            }

            return false;
        }

        private void finished() {
            completed = true;
            mListener.onSuccess(null);
            dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Timber.tag("PDAuthorization").d("onReceivedError: " + failingUrl);

            super.onReceivedError(view, errorCode, description, failingUrl);
            // When offline, or when the description mentions INTERNET_DISCONNECTED in any letter
            // case, the localised connection error is reported instead; other descriptions pass
            // through as they are. Every load error reported here closes the dialog.
            if (!NetworkConnectionManager.isNetworkAvailable() || (!TextUtils.isEmpty(description) && description.toLowerCase().contains("INTERNET_DISCONNECTED".toLowerCase()))) {
                description = ServiceLocator.getInstance().getContext().getString(R.string.error_connection);
            }
            mListener.onError(description);
            dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Timber.tag("PDAuthorization").d("onPageStarted: " + url);
            // Recorded first, so bridge origin checks follow the page that is now loading.
            mPageUrl = url;

            super.onPageStarted(view, url, favicon);
            if (mActive) mSpinner.show();
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Timber.tag("PDAuthorization").d("onPageFinished: " + url);

            // Each finished load that had the spinner showing hides it and makes the window
            // visible; on non-tablets the window is also stretched to full screen.
            if (mSpinner.isShowing() && mActive) {
                mSpinner.dismiss();
                setVisibility(View.VISIBLE);

                if (!GlobalConfiguration.isTablet()) {
                    requestFullPage();
                }
            }
        }

    }
}
