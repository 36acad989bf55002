/*
 * Decides which actions an article's smart popup offers and shows it, then routes the popup's
 * callbacks back to a host through the Listener interface. showArticlePopup picks one of three
 * paths from the article's issue: no issue uses a non-issue action config, a virtual library item
 * uses a restrictions config read from cache or fetched behind a progress dialog, and anything
 * else uses the issue popup with flags driven by settings. Every popup is built by
 * createSmartPopup, which also remembers it so that activity results and destroy reach the latest
 * one. The host must call setListener, and setService for page sets, before showing popups, and
 * call destroy when done.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.IssueService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.SmartPopup;
import com.evsanor.pressreader.android.reading.SmartPopupActionsConfig;
import com.evsanor.pressreader.android.reading.SmartPopupBuilder;
import com.evsanor.pressreader.android.reading.SmartPopupListener;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;
import com.evsanor.pressreader.android.search.SearchParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import timber.log.Timber;

public class ArticlePopupPresenter {

    /**
     * Holds the pending web config request. It is cleared at the start of each showArticlePopup so
     * a slow response cannot open a popup for an older tap, and it is disposed in destroy.
     */
    private CompositeDisposable mPopupSubscription = new CompositeDisposable();

    /**
     * Smart popup
     */
    private SmartPopup smartPopupWindow;

    /**
     * A reference to the launching activity
     */
    private Context context;

    /**
     * A Progress dialog to be shown while awaiting config loading
     */
    protected volatile Dialog progressDialog;
    /**
     * Set through setService; used by the page-set popup builder and as the service name in radio
     * arguments.
     */
    private Service service;
    /**
     * Optional library item set by the host. When present it takes priority over the article's own
     * item in openRadioActivity, and it gates listening in the issue popup.
     */
    private MyLibraryItem myLibraryItem;
    /**
     * Needed by every popup build, since getMode is read there; destroy sets it back to null.
     */
    private Listener listener;
    private SmartPopup commentsPopupWindow;


    public ArticlePopupPresenter(Context context) {
        this.context = context;
    }




    /**
     * Releases the listener, cancels any pending config request and destroys both popups. In
     * RxJava a disposed CompositeDisposable at once disposes anything added later, so a later
     * virtual-issue showArticlePopup would never receive its config.
     */
    public void destroy() {
        listener = null;

        mPopupSubscription.dispose();

        if (smartPopupWindow != null) {
            smartPopupWindow.destroy();
        }
        if (commentsPopupWindow != null) {
            commentsPopupWindow.destroy();
        }
    }

    public void initProgressDialog() {
        // A new dialog is built only when none is showing, so repeated calls during one wait reuse
        // the same dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ServiceLocator.getInstance().getUserNotification().showProgressDialog(
                    context,
                    "",
                    ServiceLocator.getInstance().getContext().getResources().getString(R.string.dlg_processing),
                    true,
                    true,
                    null);

            progressDialog.setCanceledOnTouchOutside(true);
            // Clearing the field on cancel lets the next initProgressDialog create a fresh dialog
            // instead of reusing a cancelled one.
            progressDialog.setOnCancelListener(dialog -> progressDialog = null);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The field is dropped even when the dialog was already hidden, so later null checks
            // stay accurate.
            progressDialog = null;
        }
    }

    /**
     * Shows the article options popup
     *
     * @param article the article
     * @param x       x coordinate
     * @param y       y coordinate
     * @param anchor  the popups anchor view
     */
    public void showArticlePopup(final Article article, int x, int y, View anchor,
                                 boolean managefonts, boolean allActions) {
        // clear, unlike dispose, cancels an in-flight config fetch but leaves the container usable
        // for the request added below.
        mPopupSubscription.clear();

        // Any dialog left over from an earlier wait is closed before a new path is chosen.
        dismissProgressDialog();

        if (article.getIssue() == null) {
            showArticlePopupWithNonIssueConfig(article, anchor, x, y, managefonts);
            return;
        }

        if (article.getIssue() != null && (article.getIssue().getMyLibraryItem() != null) && article.getIssue().getMyLibraryItem().isVirtual()) {
            // The cached restrictions config is looked up in a file named after the issue id,
            // inside the restrictions cache directory.
            File file = new File(DataStorageHelper.getCacheDir("restrictions"), article.getIssue().getId());

            SmartPopupActionsConfig cachedConfig =
                    SmartPopupActionsConfig.createInstance(file, article.getIssue().getMyLibraryItem(), getArticleService(article));
            // A cache hit shows the popup at once; a miss shows the progress dialog and falls
            // through to the network request.
            if (cachedConfig != null) {
                showArticlePopupForVirtualIssue(article, anchor, x, y, cachedConfig, managefonts);
                return;
            } else {
                initProgressDialog();
            }

            // The config is fetched for the same issue, library item and service, and results are
            // delivered on the main thread because they create and show views.
            mPopupSubscription.add(
                    IssueService.getWebConfigForIssue(
                            article.getIssue().getId(),
                            article.getIssue().getMyLibraryItem(),
                            getArticleService(article))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    config -> {
                                        dismissProgressDialog();
                                        showArticlePopupForVirtualIssue(article, anchor, x, y, config, managefonts);
                                    },
                                    (e) -> {
                                        Timber.e(e);
                                        dismissProgressDialog();

                                        // On failure the popup still opens, but as a regular issue
                                        // popup and with font management forced off rather than
                                        // using the caller's managefonts value.
                                        showArticlePopupForIssue(article, anchor, x, y, false, allActions);
                                    }));
        } else {
            // Non-virtual issues, including issues without a library item, go straight to the
            // issue popup.
            showArticlePopupForIssue(article, anchor, x, y, managefonts, allActions);
        }
    }

    public void showArticlePopupWithNonIssueConfig(Article article, View anchor, int x, int y, boolean manage_font) {
        // Built fresh on every call from the article's service; no cache or network lookup happens
        // on this path.
        SmartPopupActionsConfig cachedConfig =
                SmartPopupActionsConfig.createNonIssueInstance(getArticleService(article), article);

        SmartPopup smartPopup = createSmartPopup(article, cachedConfig);
        smartPopup.getActionConfig().manageFontSize = manage_font;
        // The page number handed to the popup is 0 when the article has no page, the same rule
        // used by the other show methods.
        smartPopup.setAnchor(anchor);
        smartPopup.showArticlePopup(
                article,
                null,
                x,
                y,
                article.getPage() == null ? 0 : article.getPage().getNumber());
    }

    /**
     * Creates and shows the popup for a virtual issue article.
     */
    public void showArticlePopupForVirtualIssue(Article article, View anchor, int x, int y, SmartPopupActionsConfig config, boolean manage_font) {
        SmartPopup smartPopup = createSmartPopup(article, config);

        // Text view is hidden for virtual issues whatever the fetched config says.
        smartPopup.getActionConfig().textViewing = false;

        smartPopup.getActionConfig().pageViewing =
                ServiceLocator.getInstance().getAppConfiguration()
                        .getReadingSettings().isArticleToolbarPageViewButtonEnabled();

        smartPopup.getActionConfig().manageFontSize = manage_font;
        // Listening needs both the config's own flag and the app's reading setting, so either one
        // can turn it off. Translate was already narrowed in createSmartPopup because the config
        // here is non-null.
        smartPopup.getActionConfig().listening =
                config.listening && ServiceLocator.getInstance().getAppConfiguration()
                        .getReadingSettings().isArticleToolbarListenButtonEnabled();

        smartPopup.setAnchor(anchor);
        smartPopup.showArticlePopup(
                article,
                null,
                x,
                y,
                article.getPage() == null ? 0 : article.getPage().getNumber());
    }

    /**
     * Creates and shows the popup for a issue article.
     */
    public void showArticlePopupForIssue(Article article, View anchor, int x, int y, boolean manage_font, boolean allowAll) {
        AppConfiguration configuration = ServiceLocator.getInstance().getAppConfiguration();
        // No config is passed, so the translate check inside createSmartPopup is skipped and has
        // to be applied on the next line instead.
        SmartPopup smartPopup = createSmartPopup(article);

        smartPopup.getActionConfig().translate &= isTranslationEnabled();

        smartPopup.getActionConfig().textViewing = false;

        smartPopup.getActionConfig().pageViewing =
                configuration.getReadingSettings()
                        .isArticleToolbarPageViewButtonEnabled();

        smartPopup.getActionConfig().manageFontSize = manage_font;
        // Starts from the presenter's library item: a missing item allows listening, while a
        // present one must support radio, and the reading setting must also be on. Example: item
        // null and setting on gives true.
        smartPopup.getActionConfig().listening =
                (myLibraryItem == null || myLibraryItem.isRadioSupported())
                        && configuration
                        .getReadingSettings().isArticleToolbarListenButtonEnabled();

        // In restricted mode listening is turned off when ArticleToolsBlock.isShowingListenButton
        // reports true, and commenting, bookmarks and general sharing are removed.
        if (!allowAll) {
            smartPopup.getActionConfig().listening &= !ArticleToolsBlock.isShowingListenButton(article, smartPopup.getActionConfig(), configuration);
            // The article's own library item must also support radio here, and with no item this
            // extra check is skipped; the article must have an issue on this path.
            if (article.getIssue().getMyLibraryItem() != null) {
                smartPopup.getActionConfig().listening &= article.getIssue().getMyLibraryItem().isRadioSupported();
            }

            smartPopup.getActionConfig().commenting = false;
            smartPopup.getActionConfig().bookmarks = false;
            smartPopup.getActionConfig().generalSharing = false;
        }

        smartPopup.setAnchor(anchor);
        smartPopup.showArticlePopup(
                article,
                null,
                x,
                y,
                article.getPage() == null ? 0 : article.getPage().getNumber());
    }


    public void showArticlePopupForPageSet(PageSet pageSet, View anchor, int x, int y) {
        // No article is involved, so the config comes from the service set through setService, and
        // popup callbacks go to an empty listener.
        SmartPopup smartPopup = createSmartPopup(SmartPopupActionsConfig.createNonIssueInstance(service, null));
        smartPopup.setAnchor(anchor);

        smartPopup.getActionConfig().textViewing = false;

        smartPopup.getActionConfig().pageViewing = false;
        smartPopup.getActionConfig().generalSharing = true;

        // The page set takes the place of the article argument, and the page number is fixed at 0.
        smartPopup.showArticlePopup(
                null,
                pageSet,
                x,
                y,
                0);
    }

    /**
     * Creates the smart popup window.
     */
    public SmartPopup createSmartPopup(Article article) {
        // Public entry with no config; the popup builder receives null for it.
        return createSmartPopup(article, null);
    }

    private SmartPopup createSmartPopup(SmartPopupActionsConfig config) {
        SmartPopupListener smartPopupListener = new SmartPopupListener() {
        };

        // Overwrites smartPopupWindow without destroying the previous popup, so only the newest
        // one receives activity results and the destroy call.
        smartPopupWindow = new SmartPopupBuilder(NavigationController.getActivity(context))
                .setService(service)
                .setConfig(config)
                .setMode(listener.getMode())
                .setListener(smartPopupListener)
                .build();

        return smartPopupWindow;
    }

    private SmartPopup createSmartPopup(final Article article, SmartPopupActionsConfig config) {

        // Translate is narrowed only when a config is supplied; callers passing null must apply
        // isTranslationEnabled themselves.
        if (config != null) {
            config.translate &= isTranslationEnabled();
        }
        // Maps popup actions to the host. Bookmarking does nothing here, listening opens the radio
        // screen directly, and comments open through showComments in text-view mode when the host
        // reports TextView mode. The remaining actions forward to the listener field as it stands
        // when the callback fires.
        SmartPopupListener smartPopupListener = new SmartPopupListener() {
            @Override
            public void onArticleBookmarked(String articleId, String bookmarkId) {
            }

            @Override
            public void onListenClicked() {
                openRadioActivity(article);
            }

            @Override
            public void onTextViewClicked(Article article) {
                listener.onTextViewClicked(article);
            }

            @Override
            public void showCommentView(Article article) {
                showComments(article, null, listener.getMode() == FlowMode.TextView);
            }

            @Override
            public void onPageViewClicked(Article article) {
                listener.onPageViewClicked(article);
            }

            @Override
            public void searchArticle(SearchParams searchParams) {
                listener.onSearchArticle(searchParams);
            }

            @Override
            public void onUpdateArticleCommentsCount(String id, int count) {
                listener.onUpdateArticleCommentsCount(id, count);
            }

            @Override
            public void showTranslationDialog(Article article, View anchor) {
                listener.showTranslationDialog(article, anchor);
            }
        };


        // The service and issue both come from the article, so the article must not be null on
        // this path.
        smartPopupWindow = new SmartPopupBuilder(NavigationController.getActivity(context))
                .setService(getArticleService(article))
                .setIssue(article.getIssue())
                .setConfig(config)
                .setMode(listener.getMode())
                .setListener(smartPopupListener)
                .build();
        return smartPopupWindow;
    }

    public void openRadioActivity(Article article) {
        Bundle args = new Bundle();
        // The presenter's item wins, and the article's issue item is used only when none was set.
        MyLibraryItem mMyLibraryItem = myLibraryItem;

        if (mMyLibraryItem == null
                && article != null
                && article.getIssue() != null) {
            mMyLibraryItem = article.getIssue().getMyLibraryItem();
        }

        // Without an article the arguments start as an empty Bundle, and only issue details, if
        // any, are added.
        if (article != null) {
            Object sharedObject = listener.getRadioSharedObject();

            // A host-supplied shared object replaces the article as the radio content; both calls
            // use the article's radio base region id.
            if (sharedObject != null) {
                Log.v("ArticlePopupPresenter", "shared object: " + sharedObject);
                args = getPageController().getRadioArguments(article.getRadioBaseRegionId(), sharedObject);
            } else {
                Log.v("ArticlePopupPresenter", "shared article: " + article);
                args = getPageController().getRadioArguments(article.getRadioBaseRegionId(), article);
            }
        }

        // Issue title, cid, date and the presenter's service name are merged into the arguments,
        // plus the current page number under issue_page.
        if (mMyLibraryItem != null) {
            Issue mIssue = mMyLibraryItem.getIssue();
            args.putAll(getPageController().getRadioArguments(
                    mIssue.getTitle(),
                    mIssue.getCid(),
                    mIssue.getDateString(),
                    service.getName(),
                    false));
            args.putInt("issue_page", mMyLibraryItem.getCurrentPageNumber());
        }
        getPageController().openRadio(getDialogRouter(), args, -1);
    }

    public void showComments(Article article, String postId, boolean isTextView) {
        // Analytics is recorded first, then the comments screen opens with a callback that reports
        // count changes back through onUpdateArticleCommentsCount.
        ServiceLocator.getInstance().getAnalyticsTracker().PR_Comments(NavigationController.getActivity(context), article);
        getPageController().openComments(context, article, postId, isTextView, this::onUpdateArticleCommentsCount);
    }

    private void onUpdateArticleCommentsCount(Article article) {
        // Converts the updated article into the id and count pair that the Listener expects.
        listener.onUpdateArticleCommentsCount(article.getBaseLongArticleId(), article.getCommentsCount());
    }

    public void hideComments() {
        // The instanceof check also covers null, so calling this with no comments popup does
        // nothing.
        if (commentsPopupWindow instanceof SmartPopupWindow) {
            ((SmartPopupWindow) commentsPopupWindow).dismiss();
            commentsPopupWindow = null;
        }
    }

    /**
     * Forwards activity results to the smart popup
     */
    public void handleActivityResult(int requestCode, int result, Intent activityData) {
        // Only the most recently built popup gets the result; earlier popups are not notified.
        if (smartPopupWindow != null) {
            smartPopupWindow.onActivityResult(requestCode, result, activityData);
        }
    }


    /**
     * Implemented by the host screen that owns the presenter. getMode is read on every popup
     * build, while getRadioSharedObject is read only when listening starts.
     */
    public interface Listener {
        void onPageViewClicked(Article article);

        void onSearchArticle(SearchParams params);

        void onTextViewClicked(Article article);

        void onUpdateArticleCommentsCount(String baseLongArticleId, int commentsCount);

        void showTranslationDialog(Article article, View anchor);

        Object getRadioSharedObject();

        FlowMode getMode();
    }

    /**
     * Checks if the translation option will be displayed
     *
     * @return true if enabled, false otherwise
     */
    private boolean isTranslationEnabled() {
        // Three-step check: the translate feature flag must be on, smart-edition mode then enables
        // translation outright, and otherwise the translation controller's current value decides.
        if (!ServiceLocator.getInstance().getAppConfiguration().getFeatures().isTranslateEnabled()) {
            return false;
        }

        if (ServiceLocator.getInstance().getAppConfiguration().getAppMode().isSmartEdition()) {
            return true;
        }

        return ServiceLocator.getInstance().getTranslationController().isTranslationEnabled().getValue();
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void setMyLibraryItem(MyLibraryItem myLibraryItem) {
        this.myLibraryItem = myLibraryItem;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Service getArticleService(Article article) {
        // Passes null as the name when the article lacks an issue or library item, leaving the
        // choice to the service manager's name-or-default lookup.
        return ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(
                (article.getIssue() == null || article.getIssue().getMyLibraryItem() == null)
                        ? null
                        : article.getIssue().getMyLibraryItem().getServiceName());
    }

    private NavigationController getPageController() {
        return ServiceLocator.getInstance().getNavigationController();
    }

    private RouterFragment getDialogRouter() {
        return NavigationController.getDialogRouter(context);
    }
}
