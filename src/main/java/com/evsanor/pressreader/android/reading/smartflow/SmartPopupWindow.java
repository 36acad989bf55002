/*
 * Shows reading popups (article context menu, comments, search, hot-zone and subscription dialogs)
 * in a full-screen translucent dialog whose only content is a WebView running a local popups.html
 * page. Java drives the page by posting TextViewAPI script calls, and the page answers through the
 * "jwindow" JavaScript interface with commands that Jwindow.call dispatches. Each show method
 * waits until mIsReady is set, polling every 250 ms behind a progress dialog. It then shows the
 * dialog with the WebView invisible. The page's "modalSet" command reveals it and "modalReset"
 * dismisses it. Readiness is first set by updateNetworkState, which the page triggers with its
 * "ready" command. Service reachability changes and activity results for sign-in, file choosing
 * and authorization are routed here, and destroy must be called to drop subscriptions and the
 * page.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.webkit.WebViewAssetLoader;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.HandlerHolder;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.ThreadPool;
import com.evsanor.pressreader.android.core.catalog.Language;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.HomeFeedService;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.core.resources.ResourceUrl;
import com.evsanor.pressreader.android.core.utils.ArticleUtils;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationActivity;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.SmartPopup;
import com.evsanor.pressreader.android.reading.SmartPopupActionsConfig;
import com.evsanor.pressreader.android.reading.SmartPopupListener;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.search.SearchParams;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.socialSignIn.OAuthAuthorizationDialog;
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider;
import com.evsanor.pressreader.android.utils.webserver.HttpLocalWebServerBase;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Receives service list updates as a ServiceReachability listener through accept, and implements
 * the SmartPopup contract used by the reading screens.
 */
public class SmartPopupWindow extends Dialog implements ServiceReachability.Listener, SmartPopup {

    /**
     * Passed to openAuthorization for the "signIn" command and matched in onActivityResult, where
     * a cancelled result is reported back to the page.
     */
    private static final int SP_AUTHORIZE_REQUEST_CODE = 2008;

    //File chooser
    private final FileHandlerWebChromeClient mFileHandlerWebChromeClient;

    /**
     * The dialog's only view; it is created in the constructor and never replaced, so every script
     * goes to this one page.
     */
    private final WebView mWebView;

    /**
     * True until the first show(); hot-zone, comment and article popups call show() themselves
     * only while it is true, whereas search and subscription dialogs check isShowing() alone.
     */
    private boolean mFirstRun = true;
    /**
     * Makes dismiss() run its side effects once per show and stops the 250 ms retry loops of the
     * show methods once the popup has been dismissed.
     */
    private boolean mDismissed;
    /**
     * Article of the latest context menu, used by the native share path; it is null after a
     * page-view popup.
     */
    private Article mLastArticle;
    private final Activity mActivity;
    private final MyLibraryItem mLibraryItem;
    /**
     * Created lazily while a show call waits for readiness, and removed when the page reports
     * "modalSet".
     */
    private ProgressDialog mProgressDialog;
    /**
     * Not final: updateService may swap it for another reachable service or set it to null when it
     * is no longer registered.
     */
    private Service mService;
    /**
     * Stays null until the page asks for external authentication, so onActivityResult forwards
     * sign-in results only after such a request.
     */
    private ClientConfigRepository mClientConfigRepository;
    /**
     * Holds the reachability subscription and any social sign-in requests; destroy clears them
     * all.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private SmartPopupListener mListener;

    private final SmartPopupActionsConfig mSmartPopupActionsConfig;

    /**
     * Volatile because updateNetworkState sets it on a thread-pool worker while the show methods
     * read it on the main thread.
     */
    private volatile boolean mIsReady;
    /**
     * Built fresh by showSearch and extended with the page's answer in getResults before the
     * search runs.
     */
    private SearchParams mSearchParams;
    /**
     * Optional; when set, getResults copies the final query text into it and hides its keyboard.
     */
    private SearchView mSearchView;

    /**
     * Builds and configures the WebView, starts loading the page and subscribes to reachability;
     * loading is asynchronous, so nothing can be shown until the page sends "ready".
     */
    public SmartPopupWindow(Activity activity, MyLibraryItem item, Service service) {
        // A translucent theme without a title bar lets the reading view stay visible around the
        // page's popups.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mLibraryItem = item;

        mService = service;
        mActivity = activity;

        // The actions config is created once per window from the library item and service given
        // here; updateActionsConfig resends this same instance.
        mSmartPopupActionsConfig = SmartPopupActionsConfig.createInstance(mLibraryItem, mService);

        mWebView = new WebView(activity);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(mWebView);

        // Alpha is zero, so the WebView background is fully transparent and only the page's own
        // dialogs paint.
        mWebView.setBackgroundColor(0x00ffffff);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Pages from file URLs still cannot reach content from other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // The page calls jwindow.call, jwindow.share and jwindow.getResults; destroy removes the
        // interface under this same name.
        mWebView.addJavascriptInterface(new Jwindow(), "jwindow");

        // Asset loading through WebViewAssetLoader is switched off
        final WebViewAssetLoader assetLoader = null;

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // With assetLoader null this method returns null for every request, so the WebView
                // loads each resource by itself.
                if (assetLoader != null) {
                    WebResourceResponse res = assetLoader.shouldInterceptRequest(request.getUrl());
                    if (res != null) {
                        // CORS header
                        Map<String, String> headers = new HashMap<>();
                        // The new header map replaces the loader's response headers, allowing any
                        // origin to read asset responses.
                        headers.put("Access-Control-Allow-Origin", "*");
                        res.setResponseHeaders(headers);
                    }
                    return res;
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to the asset loader's host would stay inside the WebView; this can only
                // match when a loader exists.
                if (assetLoader != null && url.startsWith("http://appassets.androidplatform.net")) {
                    return false;
                }
                // mailto links go to a mail app through ACTION_SENDTO and never load in the
                // WebView.
                if (url.startsWith("mailto:")) {
                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    mActivity.startActivity(i);
                    return true;
                } else if (!url.startsWith("http") || mActivity == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // Links starting with http are not opened inline: the user confirms first, and
                // returning true stops the WebView from navigating either way.
                new AlertDialog.Builder(mActivity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        .setTitle(R.string.app_name)
                        .setMessage(mActivity.getString(R.string.navigate_external_link, url))
                        .setNegativeButton(R.string.btn_no, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                            dialog.dismiss();
                            // Any failure while starting the external viewer, including no app
                            // that handles the link, is logged instead of crashing.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        })
                        .show();
                return true;
            }
        });

        // Serves the page's file chooser requests; its activity results arrive through
        // onActivityResult.
        mFileHandlerWebChromeClient = new FileHandlerWebChromeClient(activity);
        mWebView.setWebChromeClient(mFileHandlerWebChromeClient);

        // The page lives in the article HTML resource directory; the File path always ends with
        // the popups.html child name.
        String url = new File(ResourceUrl.ARTICLE_HTML.getDirectory(),
                "popups.html").getAbsolutePath();
        mWebView.loadUrl("file://" + (url.startsWith("/") ? "" : "/")
                + url + (url.endsWith("popups.html") ? "?systemName=Android" : ""));

        // The returned Disposable is kept so destroy can stop reachability callbacks to accept.
        mCompositeDisposable.add(ServiceLocator.getInstance()
                .getServiceReachability()
                .listen(this));
    }

    /**
     * Only read when a "startSearch" result comes back from the page.
     */
    public void setSearchView(SearchView searchView) {
        this.mSearchView = searchView;
    }

    /**
     * @return service related to current popup
     */
    public Service getService() {
        return mService;
    }

    @Override
    public void setArticlePopupListener(SmartPopupListener listener) {
        mListener = listener;
    }

    @Override
    public SmartPopupActionsConfig getActionConfig() {
        return mSmartPopupActionsConfig;
    }

    @Override
    public void setAnchor(View anchor) {

    }

    /**
     * Each teardown step has its own try so a failure in one still lets the next run, and
     * dismiss() comes last so the listener is notified once.
     */
    @Override
    public void destroy() {
        // Clearing also cancels pending social sign-in requests, so their callbacks no longer post
        // scripts.
        mCompositeDisposable.clear();

        try {
            // After removal the page can no longer send commands to Jwindow.
            mWebView.removeJavascriptInterface("jwindow");
        } catch (Throwable e) {
            Timber.e(e);
        }

        try {
            // Loading a blank page stops the popup page and its scripts.
            mWebView.loadUrl("about:blank");
        } catch (Throwable e) {
            Timber.e(e);
        }

        dismiss();
    }

    /**
     * isInBackground only keeps the progress dialog from appearing while waiting; the retry loop
     * runs in both cases.
     */
    public void showHotZone(final boolean isInBackground) {
        // Retries every 250 ms until mIsReady; cancelling the progress dialog calls dismiss, which
        // sets mDismissed and ends the loop.
        if (!mIsReady) {    //because js code might not be ready
            if (!isInBackground) {
                initProgressDialog();
            }
            HandlerHolder.getHandler().postDelayed(() -> {
                if (!mDismissed) {
                    showHotZone(isInBackground);
                }
            }, 250);
            return;
        }

        // Showing with the WebView invisible lets the page lay out first; the "modalSet" command
        // makes it visible 250 ms later.
        if (mFirstRun && !isShowing() && !mActivity.isFinishing()) {
            show();
            mWebView.setVisibility(View.INVISIBLE);
        }

        // Each show pushes the network state to the page again in the background.
        updateNetworkState(false);
        // The half-second delay lets the freshly shown dialog settle before the page opens the
        // hot-zone check.
        runJavaScript("TextViewAPI.FullCheckHotZoneDialog()", 500);
    }

    /**
     * Waits for readiness like showHotZone but always shows the progress dialog, then opens the
     * comment input for the article's JSON and records a comments analytics event.
     */
    @Override
    public void showComments(final Article article, final String commentKey) {
        if (!mIsReady) {    //because js code might not be ready
            initProgressDialog();
            HandlerHolder.getHandler().postDelayed(() -> {
                if (!mDismissed) {
                    showComments(article, commentKey);
                }
            }, 250);
            return;
        }

        if (mFirstRun && !isShowing() && !mActivity.isFinishing()) {
            show();
            mWebView.setVisibility(View.INVISIBLE);
        }

        updateNetworkState(false);
        runJavaScript(String.format("TextViewAPI.ShowCommentInput(%s)", ArticleUtils.articleToJSON(article)), 500);
        ServiceLocator.getInstance().getAnalyticsTracker().PR_Comments(mActivity, article);
    }

    /**
     * Reuses the article popup with no article, passing isTwoPageLayout as the page-view flag.
     */
    @Override
    public void showPageViewPopup(int x, int y, int direction, boolean isTwoPageLayout, boolean activate,
                                  boolean isFirstCall) {
        showArticlePopup(null, null, isTwoPageLayout, x, y, direction);
    }


    @Override
    public void showArticlePopup(final Article article, final PageSet set, int x, int y, int direction) {
        showArticlePopup(article, set, false, x, y, direction);
    }

    /**
     * The context menu opens at the touch point; with a null article the page receives the literal
     * null.
     */
    public void showArticlePopup(final Article article, final PageSet set, final boolean isPageView, int x, int y,
                                 int direction) {
        if (!mIsReady) {    //because js code might not be ready
            initProgressDialog();
            HandlerHolder.getHandler().postDelayed(() -> {
                if (!mDismissed) {
                    showArticlePopup(article, set, isPageView, x, y, direction);
                }
            }, 250);
            return;
        }

        if (mFirstRun && !isShowing() && !mActivity.isFinishing()) {
            show();
            mWebView.setVisibility(View.INVISIBLE);
        }

        updateNetworkState(false);

        // Coordinates are divided by GlobalConfiguration.DPI and truncated, so x 301 with DPI 2.0
        // becomes 150.
        runJavaScript(String.format(
                "TextViewAPI.ShowContextMenu(%s ,{ x:%s, y:%s }, %s)",
                article != null ? ArticleUtils.articleToJSON(article) : "null",
                (int) (x * 1.0f / GlobalConfiguration.DPI),
                (int) (y * 1.0f / GlobalConfiguration.DPI),
                direction));
        if (article != null) {
            // The 'listen' menu item is enabled with 1 when the article supports radio and
            // disabled with 0 otherwise.
            runJavaScript(String.format("TextViewAPI.enableContextMenuItem('listen', %s)", (article.isRadioEnabled() ? 1 : 0)));
        }

        // Kept for the "share" command when the page sends no tokens.
        mLastArticle = article;

    }

    /**
     * Unlike the popups above, a search shows the dialog whenever it is hidden, not only before
     * the first show.
     */
    public void showSearch(final String searchText) {
        if (!mIsReady) {    //because js code might not be ready
            initProgressDialog();
            HandlerHolder.getHandler().postDelayed(() -> {
                if (!mDismissed) {
                    showSearch(searchText);
                }
            }, 250);
            return;
        }

        if (!isShowing() && !mActivity.isFinishing()) {
            show();
            mWebView.setVisibility(View.INVISIBLE);
        }
        updateNetworkState(false);
        // Each search starts from new params holding just the text; the page's dialog adds the
        // rest through getResults.
        mSearchParams = new SearchParams(searchText);
        runJavaScript(String.format("TextViewAPI.ShowAdvSearchDialog(%s)", mSearchParams.toString()), 500);
    }

    @Override
    public void showBookmarksDialog(final Article article, final int top, final PageSet set) {
    }


    /**
     * Resetting mDismissed lets the next dismiss() notify the page and listener again.
     */
    @Override
    public void show() {
        super.show();
        mFirstRun = false;
        mDismissed = false;
    }

    @Override
    public void showMorePopup(boolean x, boolean y) {
    }

    /**
     * The platform dialog is always dismissed, but hiding the page dialogs and calling onDismiss
     * happen only once per show, even when destroy, "modalReset" and a cancelled progress dialog
     * all call this.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!mDismissed) {
            mDismissed = true;
            runJavaScript("TextViewAPI.HideAllDialogs()");
            if (mListener != null) {
                mListener.onDismiss();
            }
        }
    }

    @Override
    public void updateActionsConfig() {
        updateActionsConfig(mSmartPopupActionsConfig);
    }

    /**
     * Waits for readiness, shows the dialog, then passes the URL to the page inside single quotes
     * as a script string.
     */
    @Override
    public void showInvalidSubscriptionDialog(final String url) {
        if (!mIsReady) {    //because js code might not be ready
            initProgressDialog();
            HandlerHolder.getHandler().postDelayed(() -> {
                if (!mDismissed) {
                    showInvalidSubscriptionDialog(url);
                }
            }, 250);
            return;
        }

        if (!isShowing() && !mActivity.isFinishing()) {
            show();
            mWebView.setVisibility(View.INVISIBLE);
        }

        updateNetworkState(false);

        runJavaScript("TextViewAPI.showInvalidSubscriptionDialog('" + url + "')");
    }

    /**
     * Replies open the same comment input as new comments, using the comment's key.
     */
    @Override
    public void showCommentReply(final Article article, final Comment comment) {
        showComments(article, comment.getCommentKey());
    }

    /**
     * Sends the issue description and then the actions config; without a library item only an
     * empty actions config is sent.
     */
    private void updateActionsConfig(SmartPopupActionsConfig actionsConfig) {
        if (mLibraryItem != null) {
            try {
                JSONObject issueObj = new JSONObject();
                // putOpt skips null values, so absent ids or titles are left out of the object
                // rather than sent as null.
                issueObj.putOpt("id", mLibraryItem.getIssueId());
                issueObj.putOpt("mid", mLibraryItem.getMessageId());
                // Radio support is sent as 1 or 0, matching the page's numeric flags.
                issueObj.putOpt("isRadioAvailable", mLibraryItem.isRadioSupported() ? 1 : 0);
                if (mLibraryItem.getLayout() != null) {
                    issueObj.putOpt("language", mLibraryItem.getIssue().getLanguageCode());
                    issueObj.putOpt("smartVersion", mLibraryItem.getIssue().getVersion());
                }
                issueObj.putOpt("title", mLibraryItem.getTitle());
                runJavaScript(String.format("TextViewAPI.InitIssue(%s)", issueObj.toString()));
            } catch (JSONException e) {
                Timber.e(e);
            }

            // The config's string form is run directly as a script, so it must produce a complete
            // TextViewAPI call.
            runJavaScript(actionsConfig.toString());
        } else {
            runJavaScript("TextViewAPI.ActionsConfig({})");
        }
    }

    /**
     * Builds the dialog at most once; it stays up until "modalSet" removes it, and cancelling it
     * dismisses the whole popup.
     */
    private void initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage(ServiceLocator.getInstance().getContext().getResources().getString(R.string.dlg_processing));
            mProgressDialog.show();
            mProgressDialog.setOnCancelListener(dialog -> dismiss());
        }
    }


    /**
     * When the network is up and the app is not in offline mode, the ticket and preload data are
     * fetched on a worker thread. A non-empty ticket sends "online" with the ticket, the service's
     * local-server flag and any preloads; an empty ticket or any error sends "offline". The
     * finally block sets mIsReady however the fetch ends, which releases waiting show calls.
     * Without a network the offline state is sent and readiness is set at once.
     */
    private void updateNetworkState(boolean forceReconnect) {
        if (NetworkConnectionManager.isNetworkAvailable() && !ServiceLocator.getInstance().getAppConfiguration().getAppMode().isOfflineMode()) {
            ThreadPool.getDefault().execute(new ThreadPool.TagedRunnable("SmartPopupWindow updateNetworkState") {
                @Override
                public void run() {
                    // Skips the fetch when the activity is closing before the worker gets to run.
                    if (mActivity.isFinishing()) return;

                    try {
                        // forceReconnect is true only for the page's "updateOnlineState" command
                        // and is passed to both fetches.
                        String ticket = AuthService.getAuthTicket(forceReconnect, mService);
                        JsonElement preloads = HomeFeedService.getPreloadData(forceReconnect, mService);
                        if (!TextUtils.isEmpty(ticket)) {
                            JSONObject params = new JSONObject();
                            try {
                                params.putOpt("state", "online");
                                params.putOpt("localserver", mService.isOffline());
                                params.putOpt("ticket", ticket);
                                if (preloads != null) {
                                    params.putOpt("preload", preloads);
                                }

                                runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", params.toString()));
                            } catch (JSONException e) {
                                Timber.e(e);
                            }
                        } else {
                            runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                        }
                    } catch (Throwable e) {
                        Timber.e(e);
                        runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                    } finally {
                        mIsReady = true;
                    }
                }
            });
        } else {
            runJavaScript("TextViewAPI.SetOnlineState({state:'offline'})");
            mIsReady = true;
        }
    }

    /**
     * The finishing check runs when the script is scheduled, and the inner call checks again when
     * the delay ends.
     */
    private void runJavaScript(final String script, int delay) {
        if (mActivity.isFinishing()) {
            return;
        }

        HandlerHolder.getHandler().postDelayed(() -> runJavaScript(script), delay);
    }

    /**
     * WebView calls must run on the UI thread, and callers include the worker thread and the
     * JavaScript bridge thread, so evaluation is posted to the main handler; the result is not
     * read.
     */
    private void runJavaScript(final String script) {
        if (mActivity.isFinishing()) {
            return;
        }

        String TAG = "SmartPopupWindow";
        Timber.tag(TAG).d("runJavaScript:" + script);

        HandlerHolder.getHandler().post(() -> mWebView.evaluateJavascript(script, null));
    }

    /**
     * Any change in the reachable services recomputes mService and, if it changed, refreshes the
     * page.
     */
    @Override
    public void accept(List<? extends Service> services) throws Exception {
        updateService(true);
    }

    /**
     * Keeps the current service while it is registered and online. Otherwise it picks the primary
     * service, else the only registered service, else the first online one. With two services, no
     * primary, the current one offline and only B online, B is chosen. If nothing fits, mService
     * may stay null.
     */
    private void updateService(boolean update) {
        if (!ServiceLocator.getInstance().getServiceManager().getServices().contains(mService)) {
            mService = null;
        }
        Service prev = mService;
        try {
            List<Service> onlineServices = ServiceLocator.getInstance().getServiceReachability().getOnlineServices();
            // Returning here still runs the finally block, but prev equals mService so nothing is
            // sent.
            if (onlineServices.contains(mService)) {
                return;
            }

            Service primary = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
            if (primary != null) {
                mService = primary;
            } else {
                List<Service> allServices = new ArrayList<>(ServiceLocator.getInstance().getServiceManager().getServices());
                if (allServices.size() == 1) {
                    mService = allServices.get(0);
                } else if (onlineServices.size() > 0) {
                    mService = onlineServices.get(0);
                }
            }
        } finally {
            // Only a real switch to a non-null service updates the page's device-account flag and
            // network state, and only when update is true.
            if (prev != mService && mService != null) {
                if (update) {
                    runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})", mService.isDeviceAccount() ? "1" : "0"));
                    updateNetworkState(false);
                }
            }
        }
    }

    /**
     * After a rotation or size change, and only while the dialog is showing, the page is asked 250
     * ms later to readjust its open dialog.
     */
    public void onConfigurationChanged() {
        if (isShowing()) {
            HandlerHolder.getHandler().postDelayed(() -> runJavaScript("$.nd.alert()._adjust()"), 250);
        }
    }

    /**
     * The sign-in repository and file chooser each get the result; a cancelled authorization
     * started by "signIn" is then reported to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        if (mClientConfigRepository != null) {
            mClientConfigRepository.processSocialSignInResult(requestCode, resultCode, intent);
        }

        if (mFileHandlerWebChromeClient != null) {
            mFileHandlerWebChromeClient.onActivityResult(requestCode, resultCode, intent);
        }

        if (requestCode == SP_AUTHORIZE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                authorizationCanceled();
            }
        }
    }

    private class Jwindow {

        @JavascriptInterface
        public void call(final String params) {
            final String TAG = "SmartPopupWindow";
            Timber.tag(TAG).d("requestFromHtmlView " + params);

            if (params.startsWith("http://") || params.startsWith("https://")) {
                //open dialog in auth activity
                HandlerHolder.getHandler().post(() -> {
                    // Success, error and cancel all tell the page to process external auth with no
                    // token; closing the dialog sends nothing.
                    new OAuthAuthorizationDialog(getContext(), params, new OAuthAuthorizationDialog.Listener() {
                        @Override
                        public void onSuccess(Bundle values) {
                            runJavaScript("TextViewAPI.processExternalAuth()");
                        }

                        @Override
                        public void onError(String error) {
                            runJavaScript("TextViewAPI.processExternalAuth()");
                        }

                        @Override
                        public void onCancel() {
                            runJavaScript("TextViewAPI.processExternalAuth()");
                        }

                        @Override
                        public void onCloseClicked() {

                        }

                    }).show();
                });
            } else {
                Map<String, String> data = HttpLocalWebServerBase.getUrlParams(params);
                // Removing cmd leaves only the command's arguments in the map.
                final String cmd = data.remove("cmd");

                // The page has opened a dialog, so the progress dialog is dropped, the window is
                // shown if hidden and the WebView becomes visible 250 ms later.
                if (cmd.equalsIgnoreCase("modalSet")) {
                    HandlerHolder.getHandler().post(() -> {
                        if (mProgressDialog != null && !mActivity.isFinishing()) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }

                        if (!isShowing() && !mActivity.isFinishing()) {
                            show();
                        }
                        if (mWebView.getVisibility() != View.VISIBLE) {
                            HandlerHolder.getHandler().postDelayed(() -> {
                                mWebView.setVisibility(View.VISIBLE);
                            }, 250);
                        }
                    });
                } else if (cmd.equalsIgnoreCase("modalReset")) {
                    if (!mActivity.isFinishing()) {
                        HandlerHolder.getHandler().post(SmartPopupWindow.this::dismiss);
                    }
                } else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                    // Forces a reconnect when fetching the ticket and preloads.
                    updateNetworkState(true);
                } else if (cmd.equalsIgnoreCase("init")) {
                    // deviceType is "Tablet" when SCREEN_SIZE exceeds 3, and uiLanguage joins the
                    // converted language code, a hyphen and the lower-cased country, so country
                    // "US" becomes "us".
                    String ui = String.format("{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s' }",
                            "Android", Build.MODEL, GlobalConfiguration.SCREEN_SIZE > 3 ? "Tablet" : "Phone",
                            Build.DISPLAY, Build.VERSION.RELEASE, Build.MANUFACTURER, 0,
                            ServiceLocator.getInstance().getContext().getString(R.string.smart_flow_custom_css),
                            Language.convertIsoJava2Net(Locale.getDefault().getLanguage())
                                    + "-" + Locale.getDefault().getCountry().toLowerCase());

                    runJavaScript(String.format("TextViewAPI.Init(%s)", ui));
                    runJavaScript(String.format("TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})", ResourceUrl.ONLINE_SERVICES.getOnlineViewUrl(mService)));
                    // IsDeviceAccount is 1 with no service or a device account. SFisDisabled is 0
                    // only when the new article view is on and the item exists, is not
                    // right-to-left and has smart flow enabled. enableOpinions and
                    // allowDeviceAccountSharing are always "0".
                    runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s, noEventStream:1, SFisDisabled:%s, enableOpinions:%s, allowDeviceAccountSharing: %s})",
                            (mService == null || mService.isDeviceAccount()) ? "1" : "0",
                            ((ServiceLocator.getInstance().getUserSettings().isNewArticleView()
                                    && mLibraryItem != null && !mLibraryItem.isRightToLeft() && !mLibraryItem.isSmartFlowDisabled())
                                    ? "0" : "1" /*SFisDisabled*/),
                            false ? "1" : "0" /*enableOpinions*/,
                            false ? "1" : "0"// allowDeviceAccountSharing

                    ));
                    runJavaScript("TextViewAPI.contextMenuOverride('share')");

                    String sharingConfig = "TextViewAPI.ActionsConfig({" +
                            "config: {" +
                            "native: {" +
                            "sharing: {" +
                            "email: true, " +
                            "facebook:true, " +
                            "twitter:true" +
                            "}" +
                            "}" +
                            "}" +
                            "})";
                    runJavaScript(sharingConfig);

                    java.util.Collection<SocialSingInProvider> providers = ServiceLocator.getInstance().getClientConfigRepository().getNativeProviders();
                    for (SocialSingInProvider provider : providers) {
                        runJavaScript(String.format("TextViewAPI.registerExternalAuthentication('%s')", provider.getId()));
                    }
                } else if (cmd.equalsIgnoreCase("ready")) {
                    if (mLibraryItem != null) {
                        updateActionsConfig(mSmartPopupActionsConfig);
                    }
                    updateNetworkState(false);
                } else if (cmd.equalsIgnoreCase("share") || cmd.startsWith("share.")) {

                    if (data.containsKey("tokens")) {
                        runJavaScript("jwindow.share('" + cmd.replace("share.", "")
                                + "',TextViewAPI.getWaitingData('" + data.get("tokens") + "'))");
                    } else {
                        HandlerHolder.getHandler().post(() -> {
                            ServiceLocator.getInstance().getSharingRepository().share(mActivity, mService, mLastArticle);
                        });
                    }
                } else if (cmd.equalsIgnoreCase("listen")) {
                    if (mListener != null) {
                        HandlerHolder.getHandler().post(() -> mListener.onListenClicked());
                    }
                } else if (cmd.equalsIgnoreCase("print")) {

                } else if (cmd.equalsIgnoreCase("textview")) {
                    if (mListener != null) {
                        HandlerHolder.getHandler().post(() -> mListener.onTextViewClicked(null));
                    }
                } else if (cmd.equalsIgnoreCase("pageview")) {
                    if (data.containsKey("artid") || data.containsKey("issueid")) {
                        final String artId = data.get("artid");
                        final String issueId = data.get("issueid");
                        final String pageNum = data.get("page");
                        final String listIndex = data.get("listIndex");

                        if (!TextUtils.isEmpty(issueId) && (mLibraryItem == null || !mLibraryItem.getIssueId().equals(issueId))) {
                            // The first four characters of the issue id are used as the newspaper
                            // id.
                            final String newspaperId = issueId.substring(0, 4);
                            final Newspaper newspaper = ServiceLocator.getInstance().getNewspaperProvider().getNewspaper(newspaperId);

                            if (!TextUtils.isEmpty(listIndex) && newspaper != null) {
                                // The sponsor analytics event fires only when a list index was
                                // sent and the newspaper is known.
                                ServiceLocator.getInstance().getAnalyticsTracker().PR_SponsorPDF_tap_WelcomeMessage(Integer.parseInt(listIndex), newspaper.getSlug());
                            }

                            // An issue already in the library opens its newspaper view at the
                            // given article and page.
                            final MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryCatalog().findItem(issueId);
                            if (item != null) {
                                Intent i = ServiceLocator.getInstance().getNavigationController().getNewspaperView(item, null);
                                i.putExtra("article_id", artId);
                                i.putExtra("page_number", pageNum);
                                mActivity.startActivity(i);
                            } else {
                                String shortIssueDate = null;
                                // Ids longer than the newspaper part may encode a date, which is
                                // formatted as yyyy-MM-dd for the order screen; otherwise the date
                                // stays null.
                                if (issueId.length() > 4) {
                                    Date date = Issue.getDateFromIssue(issueId);
                                    if (date != null) {
                                        shortIssueDate =
                                                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                                    }
                                }

                                final String issueDate = shortIssueDate;
                                HandlerHolder.getHandler().post(() -> {
                                    // The popup is destroyed before the order screen opens in the
                                    // dialog router.
                                    destroy();
                                    ServiceLocator.getInstance().getNavigationController().openNewOrder(getDialogRouter(), newspaperId,
                                            null, issueDate, -1);
                                });
                            }
                        } else {
                            if (mListener != null) {
                                HandlerHolder.getHandler().post(() -> mListener.onTextViewClicked(null));
                            }
                        }
                    } else {
                        if (mListener != null) {
                            HandlerHolder.getHandler().post(() -> mListener.onTextViewClicked(null));
                        }
                    }
                } else if (cmd.equalsIgnoreCase("showCatalog")) {
                    HandlerHolder.getHandler().post(() -> {
                        destroy();
                        RouterFragment router = getRouter();
                        ServiceLocator.getInstance().getNavigationController().openLocalStore(router);
                    });
                } else if (cmd.equalsIgnoreCase("startSearch")) {
                    // The page passes its waiting search data back through jwindow.getResults,
                    // which runs the search.
                    runJavaScript("jwindow.getResults('startSearch', TextViewAPI.getWaitingData('" + data.get("tokens") + "'))");
                } else if (cmd.equalsIgnoreCase("bookmarked")) {
                    if (data.containsKey("artid")) {
                        // A bookmark id is passed only when the action is "added"; any other
                        // action passes null.
                        HandlerHolder.getHandler().post(() -> mListener.onArticleBookmarked(data.get("artid"), "added".equals(data.get("action")) ? data.get("bookmarkId") : null));
                    }
                } else if (cmd.equals("signIn")) {
                    // The popup is destroyed and authorization opens with
                    // SP_AUTHORIZE_REQUEST_CODE, so a cancel comes back through onActivityResult
                    // as authCancelled.
                    HandlerHolder.getHandler().post(() -> {
                        destroy();
                        NavigationActivity navActivity = NavigationController.getNavigationActivity(mActivity);
                        ServiceLocator.getInstance().getNavigationController()
                                .openAuthorization(navActivity.getDialogRouter(), SP_AUTHORIZE_REQUEST_CODE);
                    });
                } else if (cmd.equals("showUserProfileView")) {
                    runJavaScript("jwindow.getResults('showUserProfileView', TextViewAPI.getWaitingData('" + data.get("tokens") + "'))");
                } else if (cmd.equals("hotzonestatuschanged")) {
                    // The hot-zone state is refetched only when the status from the page differs
                    // from the last known one.
                    if (ServiceLocator.getInstance().getHotzoneController().getLastStatus().status != Integer.parseInt(data.get("status"))) {
                        ServiceLocator.getInstance().getHotzoneController().getState(false);
                    }
                } else if (cmd.equals("articleCommentsCountUpdate")) {
                    if (mListener != null) {
                        HandlerHolder.getHandler().post(() -> mListener.onUpdateArticleCommentsCount(data.get("artid"), Integer.parseInt(data.get("count"))));
                    }
                } else if (cmd.equals("externalAuthentication")) {
                    final String provId = data.get("provider");
                    mClientConfigRepository = ServiceLocator.getInstance().getClientConfigRepository();
                    SocialSingInProvider provider = mClientConfigRepository.get(provId);

                    Disposable disposable;
                    if ("signup".equals(data.get("authtype"))) {
                        disposable = provider.requestLogin(mActivity, mService, true, null, new SocialSingInProvider.SocialSingInProviderCallback() {
                            @Override
                            public void onAuthorized(String accessToken, boolean isNew) {
                                runJavaScript("TextViewAPI.processExternalAuth('" + accessToken + "')");
                            }

                            @Override
                            public void onError(String message) {
                                runJavaScript("TextViewAPI.processExternalAuth()");
                            }
                        });

                        // Requests that return a Disposable are tracked so destroy cancels them.
                        if (disposable != null) {
                            mCompositeDisposable.add(disposable);
                        }
                    } else {
                        disposable = provider.requestPermission(mActivity, mService, new SocialSingInProvider.SocialSingInProviderCallback() {
                            @Override
                            public void onAuthorized(String accessToken, boolean isNew) {
                                runJavaScript("TextViewAPI.processExternalAuth('" + accessToken + "')");
                            }

                            @Override
                            public void onError(String message) {
                                runJavaScript("TextViewAPI.processExternalAuth()");
                            }
                        });

                        if (disposable != null) {
                            mCompositeDisposable.add(disposable);
                        }
                    }
                } else if (cmd.equals("showAccount")) {
                    // Opens the accounts screen in the main router without destroying the popup.
                    HandlerHolder.getHandler().post(() -> {
                        RouterFragment router = getRouter();
                        ServiceLocator.getInstance().getNavigationController().openAccountsWithPrimaryService(router);
                    });
                } else if (cmd.equals("openUrlInExternalBrowser")) {
                    // Only a missing handler app is caught; the URL comes straight from the page's
                    // arguments.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(data.get("url")));
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Timber.e(e);
                    }
                } else if (cmd.equals("pagesetupdated")) {
                    mListener.updatePageSets();
                } else if (cmd.equals("documentview")) {
                    // A non-empty document id opens the local store with the document id and list
                    // index as extras.
                    if (data.containsKey("documentId")) {
                        final String documentId = data.get("documentId");
                        final String listIndex = data.get("listIndex");
                        if (!TextUtils.isEmpty(documentId)) {
                            HandlerHolder.getHandler().post(() -> {
                                RouterFragment newRouter = getRouter();
                                Intent intent = new Intent();
                                intent.putExtra("document_id", documentId);
                                intent.putExtra("list_index", listIndex);
                                ServiceLocator.getInstance().getNavigationController()
                                        .openLocalStore(newRouter, intent);
                            });
                        }
                    }
                }
            }
        }

        @JavascriptInterface
        public void share(final String param, final String data) {
        }

        /**
         * Runs on the main thread and acts only on "startSearch": the page's JSON extends the
         * search params, a JSON error is logged and the search still runs, and the query text is
         * mirrored into the search view.
         */
        @JavascriptInterface
        public void getResults(final String action, final String data) {
            if (mListener != null) {
                HandlerHolder.getHandler().post(() -> {
                    if ("startSearch".equals(action)) {
                        try {
                            mSearchParams.extend(new JSONObject(data));
                        } catch (JSONException e) {
                            Timber.e(e);
                        }
                        mListener.searchArticle(mSearchParams);
                        if (mSearchView != null) {
                            mSearchView.setQuery(mSearchParams.getText(), false);
                            mSearchView.hideKeyboard();
                        }
                    }
                });
            }
        }

        /**
         * Routers are looked up from the dialog's context each time they are needed.
         */
        private RouterFragment getRouter() {
            return NavigationController.getMainRouter(getContext());
        }

        private RouterFragment getDialogRouter() {
            return NavigationController.getDialogRouter(getContext());
        }
    }

    /**
     * Lets the page leave its sign-in flow after the authorization screen was cancelled.
     */
    private void authorizationCanceled() {
        runJavaScript("TextViewAPI.authCancelled()");
    }
}
