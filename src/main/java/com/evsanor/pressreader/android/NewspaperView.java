/*
 * Shows one downloaded issue as rendered pages and lets the reader page, zoom, open article text,
 * follow links, play media and change reading settings. onCreate resolves the MyLibraryItem from
 * intent extras or saved state and wires the views. initView then builds the PDF controller and
 * render view and starts doLoadLayout, whose callback picks single or double page mode and sets up
 * the text flow, page sliders and tooltips. Page moves from the render view listener, page slider,
 * table of contents, links and activity results all update mPageNumber and the item's current page
 * before calling setCurrentPage. Whether mSmartFlowView holds content decides which toolbars,
 * panel actions and drawer lock apply. subscriptions live until onDestroy, while
 * mActiveViewSubscriptions only live between onResume and onPause.
 */
package com.evsanor.pressreader.android;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.HandlerHolder;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Optional;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticTrackerService;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapService;
import com.evsanor.pressreader.android.core.analytics.readingmap.model.NewspaperFrame;
import com.evsanor.pressreader.android.core.analytics.readingmap.model.ReadingMapEntity;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService;
import com.evsanor.pressreader.android.core.downloading.DownloadTask;
import com.evsanor.pressreader.android.core.events.DownloadEvent;
import com.evsanor.pressreader.android.core.events.MyLibraryItemChangedEvent;
import com.evsanor.pressreader.android.core.events.MyLibraryItemRedownload;
import com.evsanor.pressreader.android.core.events.PageViewEvent;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.hotzone.model.Status;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.CrossArticleLink;
import com.evsanor.pressreader.android.core.layout.CrossPageLink;
import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.Link;
import com.evsanor.pressreader.android.core.layout.MediaContent;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.VideoContent;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.WinPRMyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.document.MyLibraryDocumentItem;
import com.evsanor.pressreader.android.core.net.PublicationFavoriteService;
import com.evsanor.pressreader.android.core.translation.TranslationController;
import com.evsanor.pressreader.android.core.utils.ActivityKt;
import com.evsanor.pressreader.android.di.NewspaperViewComponent;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.flow.articles.ArticleFragment;
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment;
import com.evsanor.pressreader.android.fragment.BaseFragment;
import com.evsanor.pressreader.android.mylibrary.MyLibraryController;
import com.evsanor.pressreader.android.mylibrary.MyLibraryGroup;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper;
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder;
import com.evsanor.pressreader.android.navigation.NavigationActivity;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.newspaperview.BasePageDisplay;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationInDrawerPanel;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;
import com.evsanor.pressreader.android.newspaperview.R;
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository;
import com.evsanor.pressreader.android.publications.thumbnail.NewspaperItemViewDownloadInterface;
import com.evsanor.pressreader.android.radio.model.RadioArticle;
import com.evsanor.pressreader.android.radio.model.RadioItem;
import com.evsanor.pressreader.android.radio.net.RadioRepository;
import com.evsanor.pressreader.android.reading.SmartFlowViewInitParams;
import com.evsanor.pressreader.android.reading.SmartPopup;
import com.evsanor.pressreader.android.reading.SmartPopupActionsConfig;
import com.evsanor.pressreader.android.reading.SmartPopupBuilder;
import com.evsanor.pressreader.android.reading.SmartPopupListener;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.FlowRouterListener;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.FontSettingsDialog;
import com.evsanor.pressreader.android.reading.nativeflow.events.PageSetsUpdated;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.reading.nativeflow.navigationmenu.NavigationMenu;
import com.evsanor.pressreader.android.reading.nativeflow.navigationmenu.NewspaperViewNavigationMenu;
import com.evsanor.pressreader.android.reading.nativeflow.views.toc.view.TocPopup;
import com.evsanor.pressreader.android.reading.nativeflow.views.toc.vm.TocVM;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.search.SearchController;
import com.evsanor.pressreader.android.tooltips.ToolTipView;
import com.evsanor.pressreader.android.tooltips.ToolTipsDialog;
import com.evsanor.pressreader.android.util.ContextExtKt;
import com.evsanor.pressreader.android.utils.misc.KeyCodes;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.pressreader.android.view.ListPopupWindowEx;
import com.evsanor.pressreader.android.view.ViewUtils;
import com.evsanor.pressreader.android.view.WebContentType;
import com.evsanor.pressreader.android.view.WebViewerLayout;
import com.evsanor.pressreader.android.view.listview.CommonListItem;
import com.evsanor.pressreader.android.view.listview.CommonListItemBaseAdapter;

import ep.odyssey.PdfDocument;
import ep.odyssey.PdfDocumentController;
import ep.odyssey.PdfRange;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Activity that hosts the page renderer together with a FlowRouterFragment, which serves as both
 * its main and its dialog router for NavigationActivity callers.
 */
@SuppressWarnings("deprecation")
public class NewspaperView extends BaseActivity implements NavigationActivity {

    /**
     * Request code passed to openRadio; onActivityResult matches it to handle RESULT_GOTO_ARTICLE
     * coming back from the radio screen.
     */
    private static final int RADIO_REQUEST_CODE = 3;

    /**
     * Request code whose results onActivityResult treats as a return from the article view: it
     * realigns the page, may recreate the activity, or finishes on
     * RESULT_NO_MY_LIBRARY_ITEM_SELECTED.
     */
    private static final int ARTICLE_VIEW_REQUEST_CODE = 1;

    /**
     * Result set by finishNoItemSelected; the same code coming back from a child screen is passed
     * on to this activity's caller before finishing.
     */
    public static final int RESULT_NO_MY_LIBRARY_ITEM_SELECTED = RESULT_FIRST_USER;

    /**
     * Saved-state key holding the issue id; onCreate looks the item up by it only when the
     * activity was started without intent extras.
     */
    private static final String STATE_CURRENT_ISSUE_KEY = "current_issue_id";
    /**
     * Logging tag taken from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Delay in milliseconds before updateBannerPosition retries while the layout is not loaded or
     * the page width is not measured yet.
     */
    public static final int UPDATE_BANNER_DELAY = 250;

    /**
     * Zoom state captured by showArticle just before the text flow opens; FlowModeListener.onHide
     * reads it to zoom back to the article when the flow closes.
     */
    private boolean mWasZoomed;

    @Inject
    AppConfiguration mAppConfiguration;

    /**
     * Article id handed across recreate(): it is set just before recreate() and read and reset in
     * onCreate, so only the next instance sees it. It is static because instance fields do not
     * survive recreation.
     */
    private static String OPEN_ON_START_ARTICLE_ID = null;

    /**
     * Copy of OPEN_ON_START_ARTICLE_ID for this instance; doLoadLayout opens that article once the
     * layout and page slider are ready.
     */
    private String mOpenOnStartArticleId;

    /**
     * Both routers are the same flow fragment, so fragments opened through either router share one
     * back stack.
     */
    @Override
    public RouterFragment getMainRouter() {
        return mSmartFlowView;
    }

    @Override
    public RouterFragment getDialogRouter() {
        return mSmartFlowView;
    }

    /**
     * Results delivered through the navigation layer go through the same request-code switch as
     * results delivered by the platform.
     */
    @Override
    public void onNavigationActivityResult(final int requestCode, final int resultCode, final Intent data) {
        this.onActivityResult(requestCode, resultCode, data);
    }

    private CrashReportService getCrashReportService() {
        return mCrashReportService;
    }

    @Inject
    AnalyticsService mAnalyticsTracker;
    /**
     * Set in doLoadLayout from the sizes of pages 2 and 3; configNewspaperView reads it in
     * landscape to prefer double-page mode.
     */
    boolean mIsDoublePageRecommended;
    /**
     * Media items currently playing or shown, created lazily in showMediaContent.
     * refreshMediaContent cancels them on page change, and onBackPressed lets each one consume the
     * back key first.
     */
    private Set<MediaContent> mActiveMediaItems;
    /**
     * True only while doOnConfigurationChanged runs configNewspaperView, so that
     * refreshMediaContent keeps current-page media alive and notifies it instead of cancelling it.
     */
    private boolean mMediaItemsConfigurationChanged;
    /**
     * Article-view setting as it was at onCreate; onActivityResult compares it with the current
     * setting and recreates the activity if it changed while another screen was on top.
     */
    private boolean isNewArticleView = false;

    /**
     * Width reserved for the side navigation panel, 0 when the reading settings disable it;
     * onCreate sizes the panel's ViewStub with this before inflating.
     */
    public static int getPanelWidth() {
        return isNavigationPanelEnabled() ? ServiceLocator.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.newspaper_view_navigation_panel_width) : 0;
    }

    private static boolean isNavigationPanelEnabled() {
        return ServiceLocator.getInstance().getAppConfiguration().getReadingSettings().isNavigationPanelEnabled();
    }

    /**
     * Receives events from the text flow fragment (closing, page change, comments, listen) and
     * syncs the page view with them.
     */
    private class FlowModeListener extends FlowRouterListener {

        /**
         * Runs when the text flow hides: both panels return to page-view actions, the toolbar is
         * hidden unless the page slider is visible, and the page view jumps to the article's page
         * or the activity finishes.
         */
        @Override
        public void onHide(Article article, boolean isFullsize, boolean zoomRequested) {
            mDrawerPanel.switchToPageViewMode(true);
            if (mSideNavigationPanel != null)
                mSideNavigationPanel.switchToPageViewMode(true);

            if (mPageSliderView.getVisibility() != View.VISIBLE) {
                toggleActionBar(false, false);
            }

            // An article from a different issue is dropped, so the page view keeps its own
            // position instead of jumping to a page number from another issue.
            if (article != null) {
                if (!mItem.getIssueId().equals(article.getIssue().getId())) {
                    article = null;
                }
            }

            if (article != null) {
                // In double-page mode page numbers above 1 are rounded down to even, so the
                // spread's left page is stored; page 1 stays alone. Example: article on page 7
                // gives 6, on page 8 gives 8.
                int pageNumber = article.getPage().getNumber();
                if (pageNumber > 1 && !isSinglePageView()) {
                    pageNumber -= pageNumber % 2;
                }
                // In double-page mode the page is always stored, even when it already equals
                // mPageNumber; in single-page mode only a real change is stored.
                if (pageNumber != mPageNumber || !isSinglePageView()) {
                    mPageNumber = pageNumber;
                    mItem.setCurrentPageNumber(mPageNumber);
                }
            }
            // getLeftPage indexes the layout's pages by the item's current page number, so the
            // setCurrentPageNumber call above decides which page is shown.
            Page relevantPage = getLeftPage();
            // the page not found, close view.

            if (relevantPage == null || isFullsize) {
                NewspaperView.this.finish();
            } else {
                mNewspaperView.setCurrentPage(relevantPage);

                // Zooms back to the article if the hide asked for it or if the page view was
                // zoomed when the flow opened; ignoreScale forces the zoom even when the view
                // reports it cannot zoom.
                if (zoomRequested || mWasZoomed) {
                    if (article != null) {
                        zoomToArticle(article, true);
                    }
                }

            }
        }

        /**
         * Called off the UI thread; schedules the tooltips 2 seconds later, unless the activity is
         * finishing or the page slider was never found.
         */
        @Override
        public void onScriptReady() {
            runOnUiThread(() -> {
                if (!isFinishing())
                    if (mPageSliderView != null) {
                        mToolTipsDialog.showDelayed(2000);
                    }
            });
        }

        /**
         * After the flow handles back, focus returns to the render view and the side panel and
         * banner are repositioned for the view that is showing again.
         */
        @Override
        public void onBackPressed() {
            mSmartFlowView.onBackPressed(true);
            mNewspaperView.requestFocus(View.FOCUS_DOWN);
            onScrollRenderView();
        }

        @Override
        public void onVisibilityChanged() {
            updateTitle();
            updateActions();
        }

        /**
         * Flow page changes arrive off the UI thread, so the toolbar position and media refresh
         * are posted to it.
         */
        @Override
        public void onPageChanged() {
            runOnUiThread(() -> {
                updateCurrentPageView();
                onScrollRenderView();
            });
        }

        @Override
        public void showCommentsView(Article article) {
            NewspaperView.this.showArticleComments(article);
        }

        @Override
        public void onListen() {
            openRadio();
        }

    }

    /**
     * Builds the long-tap and toolbar popup for the current item with text viewing on and page
     * viewing off. doLoadLayout later switches text viewing by whether the layout has smart info,
     * and updatePageViewToolbarActions rebuilds the popup if cleanUp destroyed it.
     */
    private void initSmartPopupWindow() {
        mSmartPopupWindow = new SmartPopupBuilder(this).setMylibraryItem(mItem).build();
        mSmartPopupWindow.getActionConfig().textViewing = true;
        mSmartPopupWindow.getActionConfig().pageViewing = false;
    }

    /**
     * The expiry dialog applies only when the app runs in smart-edition mode, hotspots are enabled
     * and the reported status is not active; all three must hold.
     */
    private boolean showHotspotAccessExpiredDialog(Status hotspotAccess) {
        return mAppConfiguration.getAppMode().isSmartEdition()
                && mAppConfiguration.getFeatures().isHotspotsEnable()
                && !hotspotAccess.isActive();
    }

    /**
     * Carries each favourite toggle from changeFavorite to the debounced server update in
     * setUpFavorite.
     */
    private final BehaviorSubject<Boolean> favoriteInputSubject = BehaviorSubject.create();
    /**
     * LATEST backpressure keeps only the newest pending value, so a burst of toggles collapses to
     * the final state.
     */
    private final Flowable<Boolean> favoriteInput = favoriteInputSubject.toFlowable(BackpressureStrategy.LATEST);

    @Inject
    AnalyticTrackerService mCustomAnalytics;

    @Inject
    ReadingMapService mReadingMapService;
    private ReadingMapHelper mReadingMapHelper;

    /**
     * Sends favourite changes to the server 500 ms after the last toggle. Example: on, off, on
     * within half a second makes one call with true. Errors are logged and turned into completion
     * inside flatMapCompletable, so one failed call does not end the stream. The same method also
     * reloads page sets whenever a PageSetsUpdated event arrives.
     */
    private void setUpFavorite() {
        subscriptions.add(favoriteInput
                .debounce(500, TimeUnit.MILLISECONDS)
                .flatMapCompletable(favorite -> new PublicationFavoriteService()
                        .setFavorite(getServiceManager().getByName(mItem.getServiceName()), mNewspaper, favorite)
                        .subscribeOn(Schedulers.io())
                        .doOnError(t -> Timber.tag(TAG).e(t))
                        .onErrorComplete()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {

                        },
                        t -> Timber.tag(TAG).e(t)
                )
        );

        subscriptions.add(RxBus.getDefault()
                .observerFor(PageSetsUpdated.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageSetsUpdated -> loadPageSets()));
    }

    /**
     * Holds comment-count loads started by updateCommentsCount; cleared in cleanUp.
     */
    private final CompositeDisposable mCommentsSubscription = new CompositeDisposable();
    /**
     * Subscriptions that last for the whole activity; cleared in cleanUp from onDestroy.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Event-bus and download subscriptions added in onResume and cleared in onPause (and again at
     * the start of onResume), so events only arrive while the activity is in the foreground.
     */
    private final CompositeDisposable mActiveViewSubscriptions = new CompositeDisposable();

    /**
     * Follows the catalog newspaper for this item's cid. Each emission replaces mNewspaper,
     * refreshes the actions and sets up the favourite button, which is clickable and tinted as
     * active only when no offline services are configured.
     */
    private void loadNewspapers() {
        subscriptions.add(getNewspaperProvider().getNewspaperObs(mItem.getCid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Optional<Newspaper>>() {
                            @Override
                            public void accept(Optional<Newspaper> newspaperOptional) {
                                mNewspaper = newspaperOptional.getValue();
                                updateActions();
                                if (mFavourites != null) {
                                    syncFavouritesIcon();

                                    final boolean noOfflineServices = getServiceManager().getOfflineServices().isEmpty();
                                    mFavourites.setEnabled(noOfflineServices);
                                    mFavourites.setColorFilter(ContextCompat.getColor(NewspaperView.this, noOfflineServices ? R.color.colorOnSecondary : R.color.colorControlNormal));
                                    // The click listener is replaced on every emission and
                                    // captures that emission's offline check, so the latest
                                    // newspaper state decides whether a tap toggles the favourite.
                                    mFavourites.setOnClickListener(v -> {
                                        if (noOfflineServices) {
                                            changeFavorite();
                                            syncFavouritesIcon();
                                        }
                                    });
                                }
                            }

                            private void syncFavouritesIcon() {
                                mFavourites.setImageResource(mNewspaper.isFavorite() ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
                            }
                        },
                        t -> Timber.tag(TAG).e(t)
                )
        );
    }

    /**
     * Null-checked icon sync used by updateActions, which can run before the first newspaper
     * emission arrives.
     */
    private void syncFavouritesIcon() {
        if (mFavourites != null && mNewspaper != null) {
            mFavourites.setImageResource(mNewspaper.isFavorite() ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        }
    }

    /**
     * Records the issue opening on the io scheduler: replica analytics with the optional
     * campaign_id extra, a custom issue-open event, and an issue-open counter. The threshold event
     * fires once, the first time the count reaches 10 or more; the stored flag blocks repeats.
     * Example: the 9th open logs nothing, the 10th logs and sets the flag, the 11th logs nothing.
     */
    private void trackIssueOpen() {
        Disposable disposable = Single.fromCallable(() -> {

            String campaignId = null;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                campaignId = extras.getString("campaign_id", null);
            }
            getAnalyticsTracker().PR_Replica(this, mItem, campaignId);
            getCustomAnalytics().issueOpen(mItem.getIssue());

            int issueOpens = mUserSettings.increaseIssueOpens();
            if (issueOpens >= 10 && !mUserSettings.is10IssueOpensLogged()) {
                getAnalyticsTracker().PR_Threshold_10issuesopen();
                mUserSettings.set10IssueOpensLogged();
            }
            return Unit.INSTANCE;
        })
                .subscribeOn(Schedulers.io())
                .subscribe(
                        (item) -> {
                        },
                        (err) -> {
                            Timber.e(err);
                        }
                );
        subscriptions.add(disposable);
    }

    /**
     * Returns the switcher's visible child, the NewspaperRenderView container;
     * getCurrentRenderView goes one level deeper to the BaseRenderView inside it.
     */
    private NewspaperRenderView getRenderView() {
        return (NewspaperRenderView) mNewspaperViewSwitch.getCurrentView();
    }

    /**
     * Created in onStart and disabled and cleared in onStop; lastOrientation holds the display
     * rotation the listener last acted on.
     */
    private OrientationEventListener orientationEventListener;
    private int lastOrientation;

    @Inject
    MyLibraryCatalog mMyLibraryCatalog;

    private MyLibraryCatalog getMyLibraryCatalog() {
        return mMyLibraryCatalog;
    }

    /**
     * Returns to plain page view by closing the text flow, and only when it has content.
     */
    private void switchPageView() {
        if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()) {
            mSmartFlowView.close(false, true);
        }
    }

    /**
     * Runs the toolbar and panel actions posted on the event bus; it is subscribed only while
     * resumed. A failure in any action is logged and reported with the action, title and issue
     * date. The finally block always refreshes actions and panel position, because most actions
     * change flow state or page mode.
     */
    private void onPageViewEvent(final PageViewEvent pageViewEvent) {
        final PageViewEvent.Actions action = pageViewEvent.getActions();
        try {
            if (PageViewEvent.Actions.Title.equals(action)) {
                showToolbar();
                // The title action opens the drawer only in page view; its side follows the
                // newspaper's reading direction.
                if (!mSmartFlowView.isNotEmpty()) {
                    mDrawerLayout.openDrawer(this.mIsRightToLeftNewspaper ? Gravity.RIGHT : Gravity.LEFT);
                }
            } else if (PageViewEvent.Actions.PageSlider.equals(action)) {
                showToc(pageViewEvent.getView());
            } else if (PageViewEvent.Actions.SetCurrentPage.equals(action)) {
                // Moves the page view to the page of the article shown in the flow, if any.
                Article article = mSmartFlowView.getArticle();
                if (article != null) {
                    mNewspaperView.setCurrentPage(article.getPage());
                }
            } else if (PageViewEvent.Actions.PageMode.equals(action)) {
                // Page-mode action toggles between single and double page; the click handlers also
                // persist the choice per publication.
                if (isSinglePageView()) {
                    onDoublePageViewBtnClicked();
                } else {
                    onSinglePageViewBtnClicked();
                }
            } else if (PageViewEvent.Actions.PageView.equals(action)) {
                // On phones the drawer is closed after switching view; tablets keep their side
                // panel.
                switchPageView();
                if (!GlobalConfiguration.isTablet()) {
                    showNavigationPanel(false);
                }
            } else if (PageViewEvent.Actions.TextView.equals(action)) {
                // A null article opens the text feed near the current page instead of a particular
                // article.
                showArticle(null);
                if (!GlobalConfiguration.isTablet()) {
                    showNavigationPanel(false);
                }
            } else if (PageViewEvent.Actions.Radio.equals(action)) {
                openRadio();
            } else if (PageViewEvent.Actions.Favorites.equals(action)) {
                changeFavorite();
            } else if (PageViewEvent.Actions.FontIncrease.equals(action)) {
                if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()) {
                    mSmartFlowView.increaseFont();
                }
            } else if (PageViewEvent.Actions.FontDecrease.equals(action)) {
                if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()) {
                    mSmartFlowView.decreaseFont();
                }
            } else if (PageViewEvent.Actions.More.equals(action)) {
                showMoreActionDialog(pageViewEvent.getView());
            } else if (PageViewEvent.Actions.Share.equals(action)) {
                showShareActionDialog(pageViewEvent.getView());
            } else if (PageViewEvent.Actions.Bookmarks.equals(action)) {
                showBookmarksActionDialog(pageViewEvent.getView());
            }
        } catch (Throwable e) {
            Timber.e(e);
            getCrashReportService().sendHandledException(new Throwable("NewspaperView.onPageViewEvent failed with action "
                    + pageViewEvent.getActions().toString() + " " + e.getMessage() + " newspaper=" + mItem.getTitle() + " " + mItem.getIssueDate()));
        } finally {
            updateActions();
            onScrollRenderView();
        }
    }

    /**
     * Shows the table of contents under the anchor, themed for e-ink when that setting is on.
     * Picking a page sets the item's current page first, because onCurrentPageChanged reads the
     * page number from the item rather than from its argument.
     */
    private void showToc(View anchor) {
        int styleRes = mUserSettings.isEinkMode() ? R.style.Theme_Pressreader_Eink : R.style.Theme_Pressreader_Base_DayNight;
        final ContextThemeWrapper themedContext = new ContextThemeWrapper(anchor.getContext(), styleRes);
        TocPopup tocPopup = new TocPopup(themedContext, page -> {
            mItem.setCurrentPageNumber(page.mNumber);
            onCurrentPageChanged(page.mNumber);
        });

        if (GlobalConfiguration.isTablet()) {
            tocPopup.setAnimationStyle(R.style.DropdownPopupAnimation);
        }
        tocPopup.showAsDropDown(anchor);

        // The view model is bound after the popup is shown.
        tocPopup.bind(new TocVM(mItem));
    }

    /**
     * Flips the favourite locally at once and pushes the new value into the debounced stream that
     * updates the server. Does nothing until loadNewspapers has delivered the newspaper.
     */
    private void changeFavorite() {
        if (mNewspaper != null) {
            mNewspaper.setIsFavorite(!mNewspaper.isFavorite());
            favoriteInputSubject.onNext(mNewspaper.isFavorite());
            updateActions();
        }
    }

    @Inject
    ServiceReachability mServiceReachibility;

    private ServiceReachability getServiceReachability() {
        return mServiceReachibility;
    }

    @Inject
    ServiceManager mServiceManager;

    private ServiceManager getServiceManager() {
        return mServiceManager;
    }

    /**
     * Opens the radio screen for this issue, preselecting an article when it can. Past the cover,
     * the first article on the current page is used. Otherwise, in double-page mode with a
     * following page, the first article of the next page is used. Example: on cover page 1 of a
     * 20-page issue in double-page mode, page 2's first article is chosen; in single-page mode no
     * article is preselected.
     */
    private void openRadio() {
        final Bundle parameters = getPageController().getRadioArguments(mItem.getTitle(), mItem.getCid(), mItem.getIssueDateString(), mItem.getServiceName(), true);

        if (mItem.getLayout() != null) {
            List<Article> articles = mItem.getLayout().getPage(mItem.getCurrentPageNumber()).getArticles();
            if (articles != null && articles.size() > 0 && mItem.getCurrentPageNumber() > 1) {
                parameters.putString("issue_article_id",
                        articles.get(0).getRadioBaseRegionId());
            } else if (mItem.getCurrentPageNumber() < mItem.getPagesCount() && !isSinglePageView()) {
                articles = mItem.getLayout().getPage(mItem.getCurrentPageNumber() + 1).getArticles();
                if (articles != null && articles.size() > 0) {
                    parameters.putString("issue_article_id", articles.get(0).getRadioBaseRegionId());
                }
            }
        }
        getPageController().openRadio(getDialogRouter(), parameters, RADIO_REQUEST_CODE);
    }

    @Inject
    NavigationController mNavigationController;

    private NavigationController getPageController() {
        return mNavigationController;
    }

    /**
     * Also pushes the title to the page toolbar and both navigation panels, each of which may
     * still be null early in onCreate.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mPageViewToolbar != null) {
            mPageViewToolbar.setTitle(title.toString());
        }

        if (mDrawerPanel != null) {
            mDrawerPanel.setTitle(title.toString());
        }

        if (mSideNavigationPanel != null)
            mSideNavigationPanel.setTitle(title.toString());
    }

    /**
     * Reacts to download progress for this exact item object; events for other items, after
     * finishing, or before the render view exists are ignored. A new layout triggers a forced
     * layout reload, page or PDF data redraws the visible page when needed, and thumbnail states
     * refresh the sliders.
     */
    public void onDownloadComplete(DownloadEvent downloadCompleteEvent) {
        if (isFinishing()) {
            return;
        }
        if (downloadCompleteEvent.item != mItem) {
            return;
        }
        if (mNewspaperView == null) {
            return;
        }
        switch (downloadCompleteEvent.state) {
            case MyLibraryItem.STATE_HAS_LAYOUT:
                doLoadLayout(true);
                return;
            case MyLibraryItem.STATE_HAS_PAGES:
            case MyLibraryItem.STATE_HAS_PDF:
                runOnUiThread(() -> {
                    if (!isFinishing()) {
                        if (mNewspaperView != null && mItem.getLayout() != null) {
                            // A PdfRange tag refreshes only when the current page lies within the
                            // range widened by one page on each side. Example: range 5 to 8 covers
                            // current pages 4 to 9. A finished range (progress 100 or more and
                            // completed) forces a full redraw; otherwise only the progress overlay
                            // is invalidated.
                            if (downloadCompleteEvent.tag instanceof PdfRange) {
                                final PdfRange range = (PdfRange) downloadCompleteEvent.tag;
                                // Current page was re-downloaded - update content
                                if (mItem.getCurrentPageNumber() >= range.getFrom() - 1 && mItem.getCurrentPageNumber() <= range.getTo() + 1) {
                                    if (range.getProgress() >= 100 && downloadCompleteEvent.completed) {
                                        forceUpdateCurrentPage();
                                    } else {
                                        final NewspaperRenderView renderView = getRenderView();
                                        if (renderView != null) {
                                            renderView.invalidateProgress();
                                        }
                                    }
                                }
                                return;
                            }

                            // PDF state always redraws. Page state redraws only if one of the
                            // current page and its neighbours, clamped to 1..pagesCount, is still
                            // not downloaded in the controller. Example: current page 1 of 20
                            // checks pages 1 and 2.
                            boolean redrawCurrentPage = downloadCompleteEvent.state == MyLibraryItem.STATE_HAS_PDF;
                            if (!redrawCurrentPage && mController != null) {
                                int page = Math.max(1, mItem.getCurrentPageNumber() - 1);
                                final int lastPage = Math.min(mItem.getCurrentPageNumber() + 1, mItem.getPagesCount());
                                while (page <= lastPage) {
                                    if (!mController.isDownloadedPage(page)) {
                                        redrawCurrentPage = true;
                                        break;
                                    }
                                    page++;
                                }
                            }

                            if (redrawCurrentPage) {
                                forceUpdateCurrentPage();
                            }
                            // New PDF data changes page images, so the slider thumbnails are
                            // rebuilt.
                            if (downloadCompleteEvent.state == MyLibraryItem.STATE_HAS_PDF) {
                                generateThumbnails();
                            }
                        }
                    }
                });
                return;
            // For these two states only the thumbnail strips are told that thumbnails arrived; the
            // compact strip is updated only when the full slider exists.
            case 4:
            case 2048:
                runOnUiThread(() -> {
                    if (!isFinishing()) {
                        if (mNewspaperView != null) {
                            if (mPageSliderView != null) {
                                mPageSliderView.downloadedThumbnails();
                                if (mPageSliderCompact != null) {
                                    mPageSliderCompact.downloadedThumbnails();
                                }
                            }
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    private PageSliderCompact mPageSliderCompact;

    /**
     * Redraws the current page without losing zoom: the zoom state is captured before the forced
     * setCurrentPage and restored afterwards. Tooltips are scheduled for 4 seconds later.
     */
    private void forceUpdateCurrentPage() {
        BaseRenderView.RenderViewState renderViewState = null;
        if (mNewspaperView.isInZoomMode()) {
            renderViewState = mNewspaperView.getRenderViewState();
        }
        mNewspaperView.setCurrentPage(mItem.getLayout().getPage(mItem.getCurrentPageNumber()), true);

        if (renderViewState != null) {
            mNewspaperView.restoreRenderViewState(renderViewState);
        }
        if (mToolTipsDialog != null) {
            mToolTipsDialog.showDelayed(4000);
        }
    }

    /**
     * Rebuilds the page slider thumbnails from the item, once the layout exists.
     */
    private void generateThumbnails() {
        if (mItem.getLayout() != null) {
            if (mPageSliderView != null) {
                mPageSliderView.build(mItem);
            }
        }
    }

    /**
     * Immersive full-screen is tied to the single-tap toggle-zoom setting.
     */
    private boolean isSupportsImmensiveFullScreenMode() {
        return mUserSettings.isSingleTapToggleZoom();
    }

    /**
     * Shows or hides the system bars through the legacy UI visibility flags, and does nothing
     * unless immersive mode is enabled. Showing keeps the layout flags so content still draws
     * under the bars. Hiding adds full-screen, hide-navigation and sticky immersive. Light
     * status-bar icons are requested only in light mode.
     */
    private void showSystemToolbar(final boolean show) {
        System.out.println(">>> showSystemToolbar:  " + show);
        if (!isSupportsImmensiveFullScreenMode()) {
            return;
        }
        if (show) {
            int visibility = !ContextExtKt.isDarkMode(this)
                    ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
        } else {
            int visibility = !ContextExtKt.isDarkMode(this)
                    ? View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
        }
    }

    /**
     * Posts the delayed page-impression event. It is cleared on every new page and in onStop, so
     * an impression is sent only if a page stays for the configured threshold.
     */
    private final Handler pageViewImpressionHolder = new Handler();

    /**
     * Tells the user the files are missing or corrupted, returns
     * RESULT_NO_MY_LIBRARY_ITEM_SELECTED to the caller and finishes.
     */
    private void finishNoItemSelected() {
        Toast.makeText(
                this,
                getString(R.string.error_missing_or_corrupted_files),
                Toast.LENGTH_SHORT
        ).show();

        setResult(RESULT_NO_MY_LIBRARY_ITEM_SELECTED);
        finish();
    }

    /**
     * Adds the render view's visible-page data to the current reading-map frame; a cast or lookup
     * failure is logged and skipped.
     */
    private void addFrames() {
        if (mNewspaperView != null) {
            try {
                ((NewspaperFrame) mReadingMapHelper.getCurrentFrame()).addPage(mNewspaperView.getRenderViewReadingMapData());
            } catch (Exception e) {
                Timber.e(e);
            }
        }

    }

    /**
     * Document items get a document reading-map entity and everything else a newspaper entity;
     * onStart builds the helper with it.
     */
    private ReadingMapEntity initReadingMapEntity() {
        if (isInDocumentMode()) {
            return ReadingMapEntity.createDocumentEntity();
        } else {
            return ReadingMapEntity.createNewspaperEntity();
        }
    }

    /**
     * Starts a new reading-map frame keyed by the document id or the issue id, adds the pages now
     * visible, and restarts the play timer. It runs on every page change and whenever the render
     * view calls its reading-map listener.
     */
    private void initNewFrame() {
        final NewspaperFrame newFrame;
        if (mItem instanceof MyLibraryDocumentItem) {
            newFrame = new NewspaperFrame(((MyLibraryDocumentItem) mItem).getDocumentId(), isInDocumentMode());
        } else {
            newFrame = new NewspaperFrame(mItem.getIssueId(), isInDocumentMode());
        }

        mReadingMapHelper.setNewFrame(newFrame);

        addFrames();
        mReadingMapHelper.startReadingMapPlayingTime();
    }

    /**
     * Creates the PDF controller once, only where PDF rendering is supported. If the document is
     * invalid the user may re-download, which finishes this screen and posts a redownload event,
     * or keep reading. It then prepares the render view and starts the layout load.
     */
    private void initView() {
        if (mController == null && PdfDocument.isPDFSupported()) {
            mController = new PdfDocumentController(mItem);
            if (!mController.isDocumentValid()) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.redownload_issue)
                        .setPositiveButton(R.string.redownload, (dialog, which) -> {
                            dialog.cancel();
                            finish();
                            RxBus.getDefault().postEvent(new MyLibraryItemRedownload(mItem));
                        })
                        .setNegativeButton(R.string.continue_reading, (dialog, which) -> dialog.cancel()).show();
            }
        }

        mIsRightToLeftNewspaper = mItem.isRightToLeft();

        // On tablets flow article details open in a popup card rather than full screen.
        if (isShowingSmartFlowInCardView()) {
            mSmartFlowView.setForcePopupArticleDetailsView(true);
        }

        initNewspaperView();
        doLoadLayout(false);
    }

    private boolean mAutoCloseToolbar = true;

    /**
     * Loads the issue layout (forced on reload) and, on the main thread, finishes setting up
     * everything that needs it. Errors are reported to crash reporting and logged, and the screen
     * stays as it was.
     */
    private void doLoadLayout(boolean forceLoad) {
        subscriptions.add(mItem.loadLayout(forceLoad)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aVoid -> {
                            Log.v(TAG, "On layout loaded : " + aVoid.toString());
                            if (isFinishing()) {
                                return;
                            }
                            // Recommends double-page mode when two facing pages, scaled to fill
                            // the screen's short side, are wider than 0.7 of its long side.
                            // Example: view 1080x1920, page 2 is 1500 high, pages 2 and 3 are 1000
                            // wide each: zoom 0.72, spread 1440 > 1344, so true. It needs more
                            // than two pages because pages 2 and 3 are read.
                            if (mItem.getPagesCount() > 2) {

                                int viewHeight = mNewspaperView.getHeight() > mNewspaperView.getWidth() ? mNewspaperView.getHeight() : mNewspaperView.getWidth();
                                int screenWidth = mNewspaperView.getHeight() < mNewspaperView.getWidth() ? mNewspaperView.getHeight() : mNewspaperView.getWidth();
                                float page2Height = mItem.getLayout().getPage(2).mRect.height;
                                float zoomFactor = screenWidth * 1.0f / page2Height;
                                float desiredPageWidth = mItem.getLayout().getPage(2).mRect.width + mItem.getLayout().getPage(3).mRect.width;
                                int viewThresholdWidth = (int) (zoomFactor * desiredPageWidth);
                                mIsDoublePageRecommended = viewThresholdWidth > viewHeight * 0.7;
                            }
                            // A layout with no pages ends the screen with the missing-files
                            // message.
                            if (mItem == null || mItem.getPagesCount() <= 0) {
                                finishNoItemSelected();
                            } else {
                                loadPageSets();
                                // configNewspaperView runs only on the first successful load, so a
                                // forced reload keeps the page mode the user is in.
                                boolean isFirstLoad = mLoadLayoutFirstTime;
                                mLoadLayoutFirstTime = false;
                                mProgress.setVisibility(View.GONE);

                                // Extras may select the start position: page_number wins,
                                // article_id supplies the page only when no page was given. The
                                // article is zoomed to after a short delay in either case.
                                Bundle initialParameters = getIntent().getExtras();
                                if (initialParameters != null) {
                                    boolean containsPage = initialParameters.containsKey("page_number");

                                    if (containsPage) {
                                        mPageNumber = initialParameters.getInt("page_number");
                                    }

                                    if (initialParameters.containsKey("article_id")) {
                                        String articleId = initialParameters.getString("article_id");
                                        Article article = mItem.getLayout().getArticle(articleId);
                                        if (article != null) {
                                            if (!containsPage) {
                                                mPageNumber = article.getPage().getNumber();
                                            }
                                            zoomToArticle(article, false);
                                        }
                                    }
                                }
                                if (isFirstLoad) {
                                    configNewspaperView();
                                }

                                // Layouts with smart info get comment counts (only online and when
                                // no offline service is reachable), radio info (when radio is
                                // supported and the local TTS engine is off), a shared layout and
                                // the text flow; otherwise text viewing is turned off in the
                                // popup.
                                if (mItem.getLayout() != null && mItem.getLayout().containsSmartInfo()) {

                                    if (NetworkConnectionManager.isNetworkAvailable()
                                            && !getServiceReachability().isOfflineAvailable()) {
                                        subscriptions.add(Single.fromCallable(() -> mItem.loadCommentsCount())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        success -> {
                                                            if (success && mItem != null) {
                                                                if (mNewspaperView != null) {
                                                                    mNewspaperView.getDisplayBox().addCommentBubbles();
                                                                    mNewspaperView.postInvalidate();
                                                                }
                                                            }
                                                        })
                                        );
                                    }
                                    if (mItem.isRadioSupported() && !mUserSettings.isLocalTTsEngine()) {
                                        subscriptions.add(loadRadioInfo()
                                                .ignoreElement()
                                                .onErrorComplete()
                                                .subscribe(
                                                        () -> {
                                                        },
                                                        err -> Timber.e(err)
                                                )
                                        );
                                    }

                                    // The catalog's copy of the item receives the same layout
                                    // object, so it need not load it again.
                                    MyLibraryItem item = getMyLibraryCatalog().findItem(mItem.getIssueId());
                                    if (item != null) {
                                        item.setLayout(mItem.getLayout());
                                    }

                                    loadSmartflow(forceLoad);
                                    mSmartPopupWindow.getActionConfig().textViewing = true;
                                    mSmartPopupWindow.updateActionsConfig();
                                } else {
                                    mSmartPopupWindow.getActionConfig().textViewing = false;
                                    mSmartPopupWindow.updateActionsConfig();
                                    loadSmartflow(forceLoad);
                                }

                                // Builds both page sliders and one shared listener. The slider
                                // changes pages through onCurrentPageChanged and keeps the toolbar
                                // from auto-hiding while it is open.
                                if (mPageSliderView != null) {
                                    if (mPageSliderCompact != null) {
                                        mPageSliderCompact.build(mItem);
                                        mPageSliderCompact.show(true);
                                    }
                                    mPageSliderView.build(mItem);

                                    PageSliderView.Listener listener = new PageSliderView.Listener() {
                                        @Override
                                        public void onPageChanged(int page) {
                                            NewspaperView.this.onCurrentPageChanged(page);
                                        }

                                        @Override
                                        public void onChangeVisibility(boolean visibility) {
                                            // Opening the slider stops the layout-load auto-hide;
                                            // closing it shows the toolbar again.
                                            if (visibility) {
                                                mAutoCloseToolbar = false;
                                            } else {
                                                showToolbar();
                                            }
                                            updateActions();
                                        }
                                    };
                                    // An article carried over a recreate() is opened in the flow
                                    // now that the layout is ready.
                                    if (!TextUtils.isEmpty(mOpenOnStartArticleId)) {
                                        Article article = mItem.getLayout().getArticle(mOpenOnStartArticleId);
                                        if (article != null) {
                                            showArticle(article);
                                        }
                                    }
                                    mPageSliderView.listener = listener;
                                    if (mPageSliderCompact != null) {
                                        mPageSliderCompact.listener = listener;
                                    }
                                }
                                // The setup above can finish the activity, so the tooltip and
                                // toolbar timers are skipped in that case.
                                if (isFinishing()) {
                                    return;
                                }
                                mToolTipsDialog.showDelayed(0);

                                // Replaces any pending auto-hide with the layout-load hide 2
                                // seconds later; tooltips are tried at once and again after 4
                                // seconds.
                                HandlerHolder.getHandler().removeCallbacks(mAutoHideRunnable);
                                HandlerHolder.getHandler().postDelayed(mHideToolbarOnLayoutLoad, 2000);

                                mToolTipsDialog.showDelayed(4000);

                                // After a forced reload the render view is redrawn so it picks up
                                // the new layout.
                                if (forceLoad) {
                                    mNewspaperView.postInvalidate();
                                }

                                updateActions();
                            }
                        },
                        err -> {
                            getCrashReportService().sendHandledException(err);
                            Timber.tag("LoadLayout").e(err);
                        }
                )
        );

    }

    /**
     * Hides the toolbar 2 seconds after the layout loads. It does so only if auto-close is still
     * allowed (a touch near the top or opening the slider turns it off), the current page's
     * document exists or there is no PDF controller, and canHideToolbar agrees.
     */
    private Runnable mHideToolbarOnLayoutLoad = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            if (mAutoCloseToolbar) {
                if (mController == null || (mController.getDocument(mPageNumber, false) != null)) {
                    if (canHideToolbar()) {
                        hideToolbar();
                    }
                }
            }
        }
    };

    /**
     * Jumps to a page chosen from the slider or the table of contents. If the page is already in
     * the render view's display box, only the panel position is refreshed. Otherwise the render
     * view listener is detached during the jump, so NewspaperViewBaseRenderViewListener does not
     * also run, and these steps are done directly; finally restores the listener even on the early
     * return.
     */
    private void onCurrentPageChanged(int page) {
        hideToolbar();
        boolean pageFound = false;
        BaseRenderView view = getCurrentRenderView();
        if (view != null) {
            for (BasePageDisplay pageDisplay : view.getDisplayBox().getPageDisplay()) {
                if (pageDisplay != null) {
                    if (pageDisplay.mPage != null) {
                        if (pageDisplay.mPage.getNumber() == page) {
                            pageFound = true;
                            break;
                        }
                    }
                }
            }
        }
        if (pageFound) {
            onScrollRenderView();
            return;
        }
        BaseRenderView.Listener l = mNewspaperView.getListener();
        mNewspaperView.setListener(null);
        try {
            // The target comes from the item's current page, so callers must set it before
            // calling; the argument is only used for the visibility check.
            mPageNumber = mItem.getCurrentPageNumber();
            if (mItem.getLayout() == null) {
                return;
            }
            mNewspaperView.setCurrentPage(mItem.getLayout().getPage(mPageNumber));
            if (mSmartFlowView != null) {
                mSmartFlowView.updatePage();
            }
            updateCurrentPageView();
            initNewFrame();
            updateCommentsCount();
        } finally {
            mNewspaperView.setListener(l);
        }
        onScrollRenderView();
    }

    /**
     * Loads the layout's page sets; the completion callback is posted to the main handler to
     * refresh the toolbar bookmark state.
     */
    private void loadPageSets() {
        if (mItem.getLayout() != null) {
            subscriptions.add(mItem.getLayout()
                    .loadPageSets(() -> HandlerHolder.getHandler().post(this::updatePageViewToolbarActions)));
        }
    }

    /**
     * Loads the issue's radio listing and marks layout articles that have audio. Every id form of
     * each radio article goes into one set. For each article's linked chain, any member whose
     * region id is in the set is marked found and every member of that chain is enabled. Example:
     * chain A to B where B's region id is listed marks B found and enables both A and B.
     */
    private Single<RadioItem> loadRadioInfo() {
        return mRadioRepository.getNewspaperRadio(mItem.getCid(),
                mItem.getIssueDate(),
                getServiceManager().getByNameOrDefault(mItem.getServiceName())
        ).doOnSuccess(item -> {
            final IssueLayout layout = mItem.getLayout();
            final Set<Object> radioIds = new HashSet<>();

            for (int section = 0; section < item.getSectionsCount() + 1; ++section) {
                for (int article = 0; article < item.getArticlesCount(section) + 1; ++article) {
                    RadioArticle radioArticle = item.getArticle(section, article);
                    if (radioArticle != null) {
                        radioIds.add(radioArticle.getRegionId());
                        radioIds.add(radioArticle.getKey());
                        radioIds.add(radioArticle.getLongId());
                        radioIds.add(radioArticle.getId());
                    }
                }
            }

            for (Article article : layout.getFlatArticles()) {
                List<Article> articles = article.buildLinkedArticlesList(true);

                for (Article linked : articles) {
                    if (radioIds.contains(linked.getRegionId())) {
                        linked.setRadioFound(true);
                        for (Article enabled : articles) {
                            enabled.setRadioEnabled(true);
                        }
                    }
                }

            }

        });
    }

    private void updateTitle() {
        setTitle(mNewspaperTitle);
    }

    /**
     * Sets up the text flow fragment once, or again when reload is true (a forced layout reload),
     * giving it the listener, mode, PDF controller and issue.
     */
    private void loadSmartflow(boolean reload) {
        if (!mSmartFlowInitDone || reload) {
            if (mSmartFlowView != null) {
                mSmartFlowView.setListener(new FlowModeListener());
                mSmartFlowView.init(FlowMode.SmartFlow, new SmartFlowViewInitParams(mItem));
                mSmartFlowView.setPdfController(mController);
                mSmartFlowView.initIssue(mItem);
                mSmartFlowInitDone = true;
            }
        }
    }

    /**
     * Zooms to an article 100 ms later, after pending layout and page changes have settled. The
     * toolbar is hidden first if the slider shows, and the zoom is skipped when the view cannot
     * zoom unless ignoreScale is set.
     */
    private void zoomToArticle(final Article article, final boolean ignoreScale) {
        HandlerHolder.getHandler().postDelayed(() -> {
            if (mNewspaperView != null) {
                if (mPageSliderView.getVisibility() == View.VISIBLE) {
                    hideToolbar();
                }
                if (mNewspaperView.canZoom() || ignoreScale) {
                    mNewspaperView.zoomArticle(article);
                }
            }
        }, 100);
    }

    /**
     * Undoes what onResume set up: event subscriptions, the library download controller and the
     * storage listener. It also pauses the reading-map timer and the sliders.
     */
    @Override
    protected void onPause() {
        mActiveViewSubscriptions.clear();
        if (myLibraryController != null) {
            myLibraryController.onDestroy();
            myLibraryController = null;
        }

        DataStorageHelper.removeOnExternalStorageStateChangedListener(mOnExternalStorageStateChangedListener);

        mReadingMapHelper.startReadingMapPausingTime();

        if (mPageSliderView != null) {
            mPageSliderView.onPause();
        }

        if (mPageSliderCompact != null) {
            mPageSliderCompact.onPause();
        }

        super.onPause();
    }

    /**
     * Resubscribes to page-view and download events and restores download tracking. Inconsistent
     * files with no running download prompt a dialog whose action stops, corrects and
     * force-restarts the download.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mActiveViewSubscriptions.clear();

        if (mItem == null) {
            finishNoItemSelected();
            return;
        }

        if (!mItem.checkFilesConsistency() && !mItem.isDownloading()) {
            showLargeFileDownloadDialog(() -> {
                mItem.stopDownloading();
                mItem.correctState();
                mItem.setCurrentBaseDir();
                mItem.download(true);
            }, mItem);
        }

        DataStorageHelper.addOnExternalStorageStateChangedListener(mOnExternalStorageStateChangedListener);

        mReadingMapHelper.stopReadingMapPausingTime();

        // Both subscriptions are cleared in onPause, so toolbar actions and download events only
        // reach a resumed activity.
        mActiveViewSubscriptions.add(RxBus.getDefault().observerFor(PageViewEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onPageViewEvent));

        mActiveViewSubscriptions.add(DownloadEvent.createDownloadEventObs().subscribe(this::onDownloadComplete));

        updateDownloadProgressBar();

        // A fresh library controller reports this item's download progress to
        // mNewspaperItemViewDownloadInterface, which drives the progress bar.
        if (mItem != null) {
            myLibraryController = new MyLibraryController(this);
            myLibraryController.addDownloadState(mNewspaperItemViewDownloadInterface.getMyLibraryGroupItem(),
                    mNewspaperItemViewDownloadInterface);

            // A paused, unfinished download resumes when the reader returns to the issue.
            if (!mItem.isReady() && mItem.isPaused()) {
                mItem.resumeDownloading();
                DownloadTask.resetToast();
            }
        }

        if (mPageSliderView != null) {
            mPageSliderView.onResume();
        }

        if (mPageSliderCompact != null) {
            mPageSliderCompact.onResume();
        }

        // A video on the current page keeps the toolbar hidden on return.
        if (isVideoPlaying()) {
            hideToolbar();
        }

        if (hasBanner()) {
            updateBannerPosition();
        }
    }

    /**
     * Only video media on the currently shown page counts; audio or media from other pages does
     * not.
     */
    private boolean isVideoPlaying() {
        if (mActiveMediaItems != null && mActiveMediaItems.size() > 0) {
            for (MediaContent item : mActiveMediaItems) {
                if (item.getPageNumber() == mPageNumber && item.isVideoContent()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reacts to external storage changes. The flag stops re-entry while it works. Missing files
     * show or reuse an error dialog, and cancelling that dialog finishes the screen. Files that
     * are back again dismiss the dialog and redraw the current page.
     */
    private final DataStorageHelper.OnExternalStorageStateChangedListener mOnExternalStorageStateChangedListener = new DataStorageHelper.OnExternalStorageStateChangedListener() {
        @Override
        public void onExternalStorageStateChanged() {
            if (!mExternalStorageDialogFlag && !isFinishing()) {
                mExternalStorageDialogFlag = true;

                if (!mItem.checkFilesConsistency()) {
                    runOnUiThread(() -> {
                        if (mExternalStorageDialog == null) {
                            mExternalStorageDialog = new AlertDialog.Builder(NewspaperView.this)
                                    .setTitle(R.string.error_dialog_title)
                                    .setMessage(R.string.error_storage_not_available)
                                    .setCancelable(true)
                                    .setOnCancelListener(dialog -> {
                                        if (!isFinishing()) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show();
                        } else {
                            mExternalStorageDialog.show();
                        }
                    });
                } else if (mExternalStorageDialog != null) {
                    mExternalStorageDialog.dismiss();
                    mNewspaperView.setCurrentPage(mItem.getLayout().getPage(mPageNumber));
                }
                mExternalStorageDialogFlag = false;
            }
        }
    };

    private boolean mExternalStorageDialogFlag;

    /**
     * Receives render view events: taps, links, page changes, long taps, comment bubbles and
     * scrolling.
     */
    private class NewspaperViewBaseRenderViewListener implements BaseRenderView.Listener {

        /**
         * A tap toggles the toolbar; when showing it, the highlight animation plays unless
         * highlights are already shown full-screen.
         */
        @Override
        public void onPageClicked() {
            if (getSupportActionBar().isShowing()) {
                hideToolbar();
            } else {
                if (!mUserSettings.getShowHighlightFullScreen() && NewspaperView.this.mNewspaperView != null)
                    NewspaperView.this.mNewspaperView.getDisplayBox().startHighlightsAnimation();
                showToolbar();
            }
        }

        @Override
        public void onLinkClicked(Object link) {
            linkClicked(link);
        }

        /**
         * Handles a page change from swiping or a programmatic jump: it updates page state, the
         * reading-map frame, analytics, comments and toolbar behaviour. A null page is ignored.
         */
        @Override
        public void onPageChanged(Page activePage) {
            if (activePage == null) {
                return;
            }
            // Compared before mPageNumber is overwritten, so the new-page analytics and side-panel
            // hiding below run only on a real change.
            final boolean newPage = mPageNumber != activePage.getNumber();
            mPageChangedCount++;

            mPageNumber = activePage.getNumber();
            activePage.setAsCurrent();
            initNewFrame();

            updateCurrentPageView();
            getCustomAnalytics().pagePreview(activePage.getNumber(), mItem.getIssue());

            // Double-page spreads also log the right-hand page, except on the first and last
            // display, which show a single page. Example: spread 4-5 logs 4 and 5; the cover logs
            // only 1.
            if (mNewspaperView instanceof DoublePageNewspaperView) {
                if (!mNewspaperView.getDisplayBox().isFirstPage() && !mNewspaperView.getDisplayBox().isLastPage()) {
                    getCustomAnalytics().pagePreview(activePage.getNumber() + 1, mItem.getIssue());
                }
            }

            updateCommentsCount();
            //If not yet downloaded show the toolbars
            if (mController != null) {
                if (mController.getDocument(mPageNumber, false) == null) {
                    showToolbar();
                    HandlerHolder.getHandler().removeCallbacks(mAutoHideRunnable);
                } else if (!newPage || GlobalConfiguration.isTablet()) {
                    HandlerHolder.getHandler().postDelayed(mAutoHideRunnable, 3000);
                } else {
                    hideToolbar();
                }
            }

            // Only a real page change hides the side panel, refreshes toolbar actions, tracks the
            // page and restarts the impression timer with the configured threshold.
            if (newPage) {
                if (mSideNavigationPanel != null) {
                    mSideNavigationPanel.show(false);
                }
                updatePageViewToolbarActions();
                mAnalyticsTracker.trackReplicaPage(mItem);
                pageViewImpressionHolder.removeCallbacksAndMessages(null);
                pageViewImpressionHolder.postDelayed(() ->
                        mAnalyticsTracker.BE_Replica_Page_Impression(mItem), getAppConfiguration().getReadingSettings().getPageviewImpressionThreshold());
            }
            // Closes any soft keyboard left open from an earlier screen or popup.
            mInputService.hideSoftInputFromWindow(mWindowContent.getWindowToken(), 0);
        }

        /**
         * Media from the page being left is cancelled before the page changes.
         */
        @Override
        public void beforePageChanged() {
            refreshMediaContent();
        }

        @Override
        public void onArticleLongTap(final Article article, final PointF pressMapCenter, final int pageNumber) {
            // A long tap on empty space shows the menu only when the reading settings allow it.
            if (article != null || getAppConfiguration().getReadingSettings().getShowLongTapMenuForEmptyArticle()) {
                showArticlePopupMenu(article, pressMapCenter, pageNumber);
            }
        }

        /**
         * Cancels both pending toolbar hides and shows the system bars before the comments open,
         * so the bars stay put.
         */
        @Override
        public void onCommentClicked(Article article) {
            HandlerHolder.getHandler().removeCallbacks(mHideToolbarOnLayoutLoad);
            HandlerHolder.getHandler().removeCallbacks(mAutoHideRunnable);
            showSystemToolbar(true);
            showArticleComments(article);
        }

        @Override
        public void onScroll() {
            onScrollRenderView();
        }

    }

    /**
     * Any touch cancels a pending auto-hide. A touch within 64 dp of the top stops the layout-load
     * hide for good; for example, at DPI 3.0 that band is 192 pixels.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        HandlerHolder.getHandler().removeCallbacks(mAutoHideRunnable);
        if (ev.getY() <= 64 * GlobalConfiguration.DPI) {
            mAutoCloseToolbar = false;
        }
        if (mSideNavigationPanel != null)
            mSideNavigationPanel.onUserTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Permission results are also passed to the flow's top fragment, which may have made the
     * request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Fragment top = getTopController();
        if (top != null) {
            top.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected boolean isSupportsLockScreen() {
        return true;
    }

    /**
     * Results go to the flow's top fragment, the flow itself and the article popup first; the
     * switch then handles this activity's own request codes.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Fragment topFragment = getTopController();
        if (topFragment != null) {
            topFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mSmartFlowView != null) {
            mSmartFlowView.onActivityResult(requestCode, resultCode, data);
        }
        if (mSmartPopupWindow != null) {
            mSmartPopupWindow.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case ARTICLE_VIEW_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        // Returning from the article view with a page number realigns it to the
                        // spread's left page in double-page mode; without data the current page is
                        // kept.
                        if (data != null) {
                            int pageNumber2 = data.getIntExtra("page_number", mPageNumber);
                            if (pageNumber2 > 1 && !isSinglePageView()) {
                                pageNumber2 -= pageNumber2 % 2;
                            }
                            if (pageNumber2 != mPageNumber) {
                                mPageNumber = pageNumber2;
                                mItem.setCurrentPageNumber(mPageNumber);
                            }
                        }

                        final Page relevantPage = getLeftPage();
                        // the page not found, close view.
                        if (relevantPage == null) {
                            finish();
                            return;
                        }

                        mNewspaperView.setCurrentPage(relevantPage);

                        // If the article-view setting changed while that screen was open, the
                        // activity recreates itself and passes the returned article id through the
                        // static field.
                        if (isNewArticleView != mUserSettings.isNewArticleView()) {
                            if (data != null) {
                                OPEN_ON_START_ARTICLE_ID = data.getStringExtra("com.evsanor.pressreader.android.ArticleId");
                            }
                            recreate();
                        } else {

                            if (data != null && data.hasExtra("com.evsanor.pressreader.android.ArticleId")) {
                                final String articleId = data.getStringExtra("com.evsanor.pressreader.android.ArticleId");
                                final Article article = mItem.getLayout().getArticle(articleId);
                                zoomToArticle(article, true);
                            }
                        }
                        break;
                    // The child could not find the issue either, so the result is passed on and
                    // this screen closes.
                    case RESULT_NO_MY_LIBRARY_ITEM_SELECTED:
                        setResult(resultCode);
                        finish();
                        return;
                    default:
                        break;
                }

                break;
            case RADIO_REQUEST_CODE:
                switch (resultCode) {
                    // Go-to-article from radio shows the article in the flow if it is open;
                    // otherwise it jumps to the article's page and zooms in. A missing layout or
                    // unknown article does nothing.
                    case NewspaperView.RESULT_GOTO_ARTICLE:
                        if (mItem.getLayout() == null) {
                            break;
                        }

                        final Article article = mItem.getLayout().getArticle(data.getStringExtra("article_id"));
                        if (article == null) {
                            break;
                        }

                        if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()) {
                            showArticle(article);
                        } else {
                            mNewspaperView.setCurrentPage(article.getPage());
                            mNewspaperView.zoomArticle(article);
                        }
                        break;

                    default:
                        break;
                }
                break;
            // A successful search from this screen closes the reader.
            case SearchController.CODE_SEARCH_NEWSPAPER:
                if (RESULT_OK == resultCode) {
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Top fragment of the flow back stack; the permission and activity-result handlers forward to
     * it.
     */
    private Fragment getTopController() {
        return mSmartFlowView.getTopFragment();
    }

    /**
     * Only the issue id is saved; onCreate restores the item from the catalog by it.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(STATE_CURRENT_ISSUE_KEY, mItem.getIssueId());
    }

    private boolean isShowingSmartFlowInCardView() {
        return GlobalConfiguration.isTablet();
    }

    /**
     * An open ArticleFragment is popped and its article reopened with its current translation, so
     * the article is rebuilt for the new configuration.
     */
    private void recreateArticleFragmentIfNeeded() {
        Fragment top = getTopController();
        if (top instanceof ArticleFragment && mSmartFlowView != null) {
            getDialogRouter().popBackStack();
            Article article = ((ArticleFragment) top).getCurrentArticle();

            if (article != null) {
                mSmartFlowView.openArticleInSeparateFragmentIfNeeded(null, article, ((ArticleFragment) top).getPostTranslation(), null, false);
            }
        }
    }

    /**
     * Passes the change to back-stack fragments, rebuilds an open article, then waits for the next
     * global layout, when the render view has its new size, to reconfigure. The listener removes
     * itself, so that work runs once per change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        sendConfigurationChanged(mSmartFlowView, newConfig);
        recreateArticleFragmentIfNeeded();

        mNewspaperView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mNewspaperView != null) {
                    mNewspaperView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    doOnConfigurationChanged();
                }

            }
        });

    }

    /**
     * Only BaseFragment entries receive the new configuration; other fragments are skipped.
     */
    private void sendConfigurationChanged(RouterFragment routerFragment, Configuration newConfig) {
        for (Fragment fragment : routerFragment.getBackstack()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Polls the display rotation from the sensor listener and reconfigures the page view when it
     * changes, but only while the text flow has content. lastOrientation is updated only in that
     * case.
     */
    private void startListeningOnOrientationChanged() {
        lastOrientation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getOrientation();

        orientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int i) {
                int currentOrientation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getOrientation();

                if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()) {
                    if (currentOrientation != lastOrientation) {
                        lastOrientation = currentOrientation;
                        doOnConfigurationChanged();
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    private void stopListeningOnOrientationChanged() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            orientationEventListener = null;
        }
    }

    /**
     * Reconfigures after rotation: an open action window is closed and reopened 250 ms later with
     * all sections, page mode is chosen again with current-page media kept, tooltips are retried
     * after 1 second, and open drawers close.
     */
    private void doOnConfigurationChanged() {
        if (mActionWindow != null) {
            if (mActionWindow.isShowing()) {
                mActionWindow.dismiss();
                mActionWindow = null;
                HandlerHolder.getHandler().postDelayed(() -> {
                    showActionDialog(null, true, true, true);

                }, 250);
            }
        }

        // The flag is set only around configNewspaperView so refreshMediaContent keeps
        // current-page media during the mode switch.
        mMediaItemsConfigurationChanged = true;
        configNewspaperView();
        mMediaItemsConfigurationChanged = false;

        if (mToolTipsDialog != null) {
            mToolTipsDialog.showDelayed(1000);
        }

        if (mDrawerLayout.isShown()) {
            HandlerHolder.getHandler().postDelayed(() -> mDrawerLayout.closeDrawers(), 250);
        }

        onScrollRenderView();
    }

    /**
     * Chooses the page mode from orientation and settings. Portrait is always single-page and
     * hides the double-page toggle. In landscape a saved per-publication single-page choice wins;
     * otherwise the size recommendation, a forced double-page setting or a tablet gives
     * double-page; anything else is single-page.
     */
    private void configNewspaperView() {
        if (isFinishing()) {
            return;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchToSinglePageMode();
            mPageViewToolbar.setDoublePageVisibility(false);
        } else {
            mPageViewToolbar.setDoublePageVisibility(true);
            if (mItem != null && mUserSettings.isNewspaperViewSinglePageMode(mItem.getCid())) {
                switchToSinglePageMode();
            } else if (mIsDoublePageRecommended || (mItem != null && mUserSettings.isForceNewspaperViewDoublePageMode(mItem.getCid())) || GlobalConfiguration.isTablet()) {
                switchToDoublePageMode();
            } else {
                switchToSinglePageMode();
            }
        }
        // Lets updateActions show the side panel on the cover once the mode is known.
        mNewspaperViewConfigured = true;
    }

    /**
     * Hides the toolbar when its timer fires, unless the activity is finishing, the action bar is
     * already hidden, or canHideToolbar refuses.
     */
    private final Runnable mAutoHideRunnable = () -> {
        if (!isFinishing() && getSupportActionBar().isShowing() && canHideToolbar()) {
            hideToolbar();
        }
    };

    private ToolTipsDialog mToolTipsDialog;

    /**
     * Makes the switcher's visible child the active render view and configures it. On the first
     * call both children get the PDF controller. A double-page child shown in portrait is flipped
     * to the other child, since portrait is single-page.
     */
    private void initNewspaperView() {
        if (!mInitViewDone) {
            NewspaperRenderView renderView = ((NewspaperRenderView) mNewspaperViewSwitch.getChildAt(0));
            renderView.setPdfDocumentController(mController);

            renderView = ((NewspaperRenderView) mNewspaperViewSwitch.getChildAt(1));
            renderView.setPdfDocumentController(mController);
        }
        mNewspaperView = getCurrentRenderView();

        mInitViewDone = true;
        Configuration config = getResources().getConfiguration();
        if (mNewspaperViewSwitch != null) {
            if (mNewspaperView instanceof DoublePageNewspaperView && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mNewspaperViewSwitch.showNext();
                mNewspaperView = getCurrentRenderView();
            }
        }

        mNewspaperView.setPdf(mController != null);
        mNewspaperView.initPageDisplay();
        mNewspaperView.setBackgroundColor(mItem.getBackgroundColor());
        mNewspaperView.setRightToLeftOrientation(mIsRightToLeftNewspaper);
        mNewspaperView.setController(mController);
        mNewspaperView.setReadingMapListener(this::initNewFrame);
        mNewspaperView.setListener(createListener());

        // Padding for the bars is applied only when immersive full-screen is off, because in
        // immersive mode the bars hide over the page.
        if (!mUserSettings.isSingleTapToggleZoom()) {
            mNewspaperView.setPaddingTop(ViewUtils.getPaddingTop(), ViewUtils.getPaddingBottom());
        }
        mNewspaperView.setVisibility(View.VISIBLE);
    }

    protected NewspaperViewBaseRenderViewListener createListener() {
        return new NewspaperViewBaseRenderViewListener();
    }

    /**
     * Pauses the reading-map timer and opens comments; the popup listener is set first so
     * comment-count updates reach this screen.
     */
    protected void showArticleComments(Article article) {
        if (isFinishing()) {
            return;
        }

        mReadingMapHelper.startReadingMapPausingTime();

        if (mSmartPopupWindow != null) {
            setArticlePopupListener(article, mItem.getCurrentPageNumber());
            getPageController().openComments(this, article, null, true, null);
        }
    }

    /**
     * Starts at -1 and is incremented on every render view page change.
     */
    private int mPageChangedCount = -1;

    /**
     * Refreshes media for the new page and moves the toolbar's page indicator, which takes spreads
     * into account in double-page mode.
     */
    private void updateCurrentPageView() {
        refreshMediaContent();
        mPageViewToolbar.updateToolbarCurrentPosition(!isSinglePageView());
    }

    /**
     * Normally cancels every active media item and clears the set. During a configuration change,
     * items on the current page are notified instead, others are cancelled, and the set is kept.
     */
    private void refreshMediaContent() {
        if (mActiveMediaItems != null && mActiveMediaItems.size() > 0) {
            for (MediaContent item : mActiveMediaItems) {
                if (mMediaItemsConfigurationChanged && item.getPageNumber() == mPageNumber) {
                    item.onConfigurationChanged();
                } else {
                    item.cancel(mWindowContent);
                }
            }
            if (!mMediaItemsConfigurationChanged) {
                mActiveMediaItems.clear();
            }
        }
    }

    /**
     * Shows the long-tap popup at the press point. The article is highlighted and the reading-map
     * timer paused until onDismiss. A 1x1 anchor view is added to the window at the press point
     * for the popup to attach to; onDismiss removes it again.
     */
    protected void showArticlePopupMenu(Article article, PointF articlePosition, int page) {
        if (isFinishing() || mSmartPopupWindow == null) {
            return;
        }

        setArticlePopupListener(article, page);

        mNewspaperView.setHighlightCurrentArticle(true, article);
        mReadingMapHelper.startReadingMapPausingTime();

        final boolean isTranslationEnabled = mTranslationController.isTranslationEnabled().getValue();
        // The translate action can only be switched off here: AND-ing keeps it on only when
        // translation is enabled. Example: config true and translation disabled gives false;
        // config false and enabled stays false.
        if (mSmartPopupWindow.getActionConfig().translate != isTranslationEnabled) {
            SmartPopupActionsConfig actionConfig;
            actionConfig = mSmartPopupWindow.getActionConfig();
            actionConfig.translate &= isTranslationEnabled;
            mSmartPopupWindow.updateActionsConfig();
        }

        mSmartPopupAnchor = new View(this);
        mSmartPopupAnchor.setX(articlePosition.x);
        mSmartPopupAnchor.setY(articlePosition.y);
        mSmartPopupAnchor.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        mWindow.addView(mSmartPopupAnchor);

        mSmartPopupWindow.setAnchor(mSmartPopupAnchor);
        mSmartPopupWindow.showArticlePopup(article, null, (int) articlePosition.x, (int) articlePosition.y, page);
    }

    /**
     * Installs the handlers the popup calls, capturing the article and page the popup was opened
     * for.
     */
    private void setArticlePopupListener(final Article article, final int page) {
        if (isFinishing()) {
            return;
        }
        if (mSmartPopupWindow != null) {
            mSmartPopupWindow.setArticlePopupListener(new SmartPopupListener() {

                @Override
                public void onTextViewClicked(Article article) {
                    showArticle(article);
                }

                @Override
                public void onListenClicked() {
                    // Listening starts at the chosen article, or at the page when the long tap hit
                    // no article.
                    final Bundle parameters = getPageController().getRadioArguments(mItem.getTitle(), mItem.getCid(), mItem.getIssueDateString(), mItem.getServiceName(), true);
                    if (article != null) {
                        parameters.putString("issue_article_id", article.getRadioBaseRegionId());
                    } else {
                        parameters.putInt("issue_page", page);
                    }
                    showSystemToolbar(true);
                    getPageController().openRadio(getDialogRouter(), parameters, RADIO_REQUEST_CODE);
                }

                @Override
                public void onDismiss() {
                    // Resumes the reading-map timer paused when the popup opened, removes the
                    // highlight and the temporary anchor view, and hides the bars again in
                    // immersive mode.
                    mReadingMapHelper.stopReadingMapPausingTime();
                    mNewspaperView.setHighlightCurrentArticle(false, article);
                    if (mUserSettings.isSingleTapToggleZoom()) {
                        toggleActionBar(false, false);
                    }
                    if (mSmartPopupAnchor != null) {
                        mWindow.removeView(mSmartPopupAnchor);
                        mSmartPopupAnchor = null;

                    }
                }

                @Override
                public void onArticleBookmarked(String articleId, String bookmarkId) {
                    updateArticleBookmark(articleId, bookmarkId, true);
                }

                // Comment counts from the popup also refresh the text flow's dynamic article info.
                @Override
                public void onUpdateArticleCommentsCount(String articleId, int commentsCount) {
                    boolean skipDynamicUpdate = false;
                    updateArticleCommentsCount(articleId, commentsCount, skipDynamicUpdate);
                }

                @Override
                public void showTranslationDialog(Article article, View anchor) {
                    showTranslateMenu(article);
                }

                @Override
                public void showCommentView(Article article) {
                    showArticleComments(article);
                }

                @Override
                public void updatePageSets() {
                    loadPageSets();
                }
            });
        }
    }

    private View mSmartPopupAnchor;
    private SmartPopup mSmartPopupWindow;

    /**
     * Acts on a tapped link by its class and, for Link, by its type compared case-insensitively:
     * dial, email, external browser or page jump. Cross-article and cross-page links jump within
     * the issue. Article and media links open the flow or the player. Any failure is logged and
     * reported with the item and the link.
     */
    private void linkClicked(Object link) {
        try {
            if (link instanceof Link) {
                Link l = (Link) link;
                if (l.getType().equalsIgnoreCase("Phone")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", ((Link) link).getTarget(), null)));
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                } else if (l.getType().equalsIgnoreCase("Email")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", ((Link) link).getTargetNoScheme(), null)));
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                } else if (l.getType().equalsIgnoreCase("Url")) {
                    final String url = ((Link) link).getTarget();
                    getPageController().launchExternalBrowser(this, url);
                } else if (l.getType().equalsIgnoreCase("Page")) {
                    try {
                        // Page targets are parsed from the scheme-less target and aligned to the
                        // spread's left page in double-page mode. Example: "7" gives 6, "1" stays
                        // 1; a non-number is only logged.
                        final int pageNumber = Integer.parseInt(((Link) link).getTargetNoScheme());
                        int pages = pageNumber;
                        if (pageNumber > 1 && !isSinglePageView()) {
                            pages -= pageNumber % 2;
                        }
                        if (pages != mPageNumber) {
                            mPageNumber = pages;
                            mItem.setCurrentPageNumber(mPageNumber);
                            mNewspaperView.setCurrentPage(getLeftPage());
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            } else if (link instanceof CrossArticleLink) {
                try {
                    final Article article = ((CrossArticleLink) link).getArticle();

                    int pages = article.getPage().getNumber();
                    if (pages > 1 && !isSinglePageView()) {
                        pages -= pages % 2;
                    }

                    // The zoom runs only when the article's spread differs from the current one; a
                    // link to the same spread does nothing.
                    if (pages != mPageNumber) {
                        mPageNumber = pages;
                        mItem.setCurrentPageNumber(mPageNumber);
                        mNewspaperView.setCurrentPage(getLeftPage());
                        mNewspaperView.zoomArticle(article);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
            } else if (link instanceof CrossPageLink) {
                final CrossPageLink crossPageLink = (CrossPageLink) link;
                try {
                    int pageNum = crossPageLink.getPageNumber();
                    if (pageNum > 1 && !isSinglePageView()) {
                        pageNum -= pageNum % 2;
                    }
                    if (pageNum != mPageNumber) {
                        mPageNumber = pageNum;
                        mItem.setCurrentPageNumber(mPageNumber);
                        mNewspaperView.setCurrentPage(getLeftPage());
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
            } else if (link instanceof Article) {
                showArticle((Article) link);
            } else if (link instanceof MediaContent) {
                showMediaContent((MediaContent) link);
            }
        } catch (Throwable e) {
            Timber.e(e);
            getCrashReportService().sendHandledException(new Throwable(e.getMessage() + " newspaper=" + mItem
                    + "  Link=" + link));
        }

    }

    /**
     * In immersive mode this hides all toolbars and returns focus to the render view; otherwise it
     * only changes the page slider part (forPageSlider true), since the toolbars stay visible
     * there.
     */
    private void hideToolbar() {
        if (mUserSettings.isSingleTapToggleZoom()) {
            toggleActionBar(false, false);
            if (mNewspaperView != null) {
                mNewspaperView.requestFocus(View.FOCUS_DOWN);
            }
        } else {
            toggleActionBar(false, true);
        }
    }

    /**
     * Mirrors hideToolbar: a full toolbar change in immersive mode, otherwise only the page slider
     * part.
     */
    private void showToolbar() {
        if (mUserSettings.isSingleTapToggleZoom()) {
            toggleActionBar(true, false);
        } else {
            toggleActionBar(true, true);
        }
    }

    /**
     * Returns the layout page for the item's current page number (index number − 1, so page 1 is
     * index 0), or null when there is no item, layout or page list.
     */
    private Page getLeftPage() {
        if (mItem == null) {
            return null;
        }
        final IssueLayout layout = mItem.getLayout();
        return layout != null && layout.getPages() != null ? (Page) layout.getPages().get(mItem.getCurrentPageNumber() - 1) : null;
    }

    /**
     * False when no render view exists yet, so callers treat that as double-page for alignment.
     */
    private boolean isSinglePageView() {
        return mNewspaperView != null && mNewspaperView.isSinglePageMode();
    }

    @Override
    protected boolean forcePortraitMode() {
        return false;
    }

    /**
     * Back goes to the first layer that takes it: a single-entry flow back stack (actions refresh
     * if it handled back), a deeper flow stack, an open drawer, the showing page slider, then
     * active media. An open flow that did not handle back swallows it. Otherwise each media item
     * that consumes back is removed, and the activity closes only if none did. finally refreshes
     * the UI unless finishing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (mSmartFlowView.getBackstackSize() == 1) {
                if (mSmartFlowView.handleBack()) {
                    updateActions();
                }
            } else if (mSmartFlowView.getBackstackSize() > 1 && mSmartFlowView.handleBack()) {
                return;
            } else if (mDrawerLayout.isDrawerOpen(mIsRightToLeftNewspaper ? Gravity.RIGHT : Gravity.LEFT)) {
                mDrawerLayout.closeDrawers();
            } else if (mPageSliderView != null && mPageSliderView.isShowing()) {
                if (mUserSettings.isSingleTapToggleZoom()) {
                    hideToolbar();
                }
                mPageSliderView.show(false);
            } else if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()) {
            } else {
                boolean success = true;
                if (mActiveMediaItems != null && mActiveMediaItems.size() > 0) {
                    for (Iterator<MediaContent> iterator = mActiveMediaItems.iterator(); iterator.hasNext(); ) {
                        MediaContent item = iterator.next();
                        if (item.onBackPressed(mWindowContent)) {
                            iterator.remove();
                            success = false;
                        }
                    }
                    if (success) {
                        handleBackPressed();
                    }
                } else {
                    handleBackPressed();
                }
            }
        } finally {
            if (!isFinishing()) {
                updateActions();
                onScrollRenderView();
            }
        }
    }

    /**
     * The platform back call may throw IllegalStateException, which is logged instead of crashing.
     */
    private void handleBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
    }

    /**
     * True until doLoadLayout first succeeds, so configNewspaperView runs only on the initial
     * load.
     */
    private boolean mLoadLayoutFirstTime = true;

    /**
     * Opens the text feed if the given page has at least one article and reports whether it did;
     * the page number is only used for this check.
     */
    private boolean tryShowFirstArticle(int number) {
        if (mItem.getLayout().getPage(number) != null && mItem.getLayout().getPage(number).getArticles() != null && mItem.getLayout().getPage(number).mArticles.size() > 0) {
            openTextViewFeed();
            return true;
        }
        return false;
    }

    /**
     * The feed gets a clone of the item, not the activity's instance.
     */
    private void openTextViewFeed() {
        mSmartFlowView.openTextViewFeedFragment((MyLibraryItem) mItem.clone());
    }

    /**
     * Opens article text. A null article opens the feed. On tablets the feed opens only from the
     * nearest page with articles, searching one step back, then one forward, and widening until
     * both ends are out of range. Example: page 5 has none, so pages 4, 6, 3, 7 and so on are
     * tried. Phones open the feed directly. A given article opens in text view with the toolbar
     * shown. Errors are reported twice: once as thrown, once with the first stack frame and
     * article title.
     */
    protected void showArticle(final Article article) {
        if (mItem == null || mItem.getLayout() == null) {
            return;
        }

        mWasZoomed = mNewspaperView.isInZoomMode();
        try {
            if (mSmartFlowView != null && article == null) {
                if (GlobalConfiguration.isTablet()) {
                    final int size = mItem.getLayout().getPages().size();
                    // Find the nearest page with articles, searching both directions
                    if (!tryShowFirstArticle(mPageNumber)) {
                        int pgNumberForward = mPageNumber + 1;

                        if (size <= 0)
                            return;

                        int pgNumberBackward = mPageNumber - 1;
                        while ((pgNumberBackward > 0) || (pgNumberForward < size)) {
                            if (pgNumberBackward > 0) {

                                if (tryShowFirstArticle(pgNumberBackward)) {
                                    break;
                                }
                            }

                            if (pgNumberForward < size) {
                                if (tryShowFirstArticle(pgNumberForward)) {
                                    break;
                                }
                            }
                            pgNumberBackward--;
                            pgNumberForward++;
                        }

                    }
                } else {
                    openTextViewFeed();
                    mSmartFlowView.updatePage();
                }
            } else {
                toggleActionBar(true, false);
                mSmartFlowView.openArticleInSeparateFragmentIfNeeded(mSmartFlowView.getRouterFragment(),
                        article, null, FlowMode.TextView, false);
            }

            // Once text is open, the layout-load timer no longer hides the toolbar.
            mAutoCloseToolbar = false;

            if (article == null) {
                getAnalyticsTracker().PR_Issue_Flow(this, mItem);
            }
        } catch (Throwable e) {
            Timber.e(e);
            getCrashReportService().sendHandledException(e);

            StackTraceElement stackTraceElement = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
            String lineNumber = stackTraceElement != null ? stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() : "null";
            String articleTitle = article != null && article.getTitle() != null ? article.getTitle().getText() : "null";
            getCrashReportService().sendHandledException(new RuntimeException(e.toString() + " at " + lineNumber + " newspaper " + mItem + " Article="
                    + articleTitle));

        }
    }

    /**
     * The side panel hides half a second later, after the media or gallery starts.
     */
    private void hideNavigationBarWithDelay() {
        if (mSideNavigationPanel != null) {
            mSideNavigationPanel.postDelayed(() -> mSideNavigationPanel.show(false), 500);
        }
    }

    /**
     * Starts media from a page link. Video, YouTube and audio are all handled as VideoContent:
     * stamped with the current page and analytics data, played in the window content and added to
     * the active set. A gallery opens only with at least one link, and web content opens in the
     * external viewer with the issue's cid and date added to the link.
     */
    private void showMediaContent(final MediaContent mediaContent) {
        switch (mediaContent.getType()) {
            case video:
            case youtube:
            case audio:
                hideNavigationBarWithDelay();
                hideToolbar();
                if (mActiveMediaItems == null) {
                    mActiveMediaItems = new HashSet<>();
                }
                VideoContent video = (VideoContent) mediaContent;
                video.setPageNumber(mPageNumber);
                final RichMediaVideoData data = new RichMediaVideoData(
                        mItem.getIssue().getDateString(),
                        mItem.getIssue().getSlug(),
                        String.valueOf(mPageNumber)
                );
                video.setAnalyticsData(data);
                video.playVideo(this, mWindowContent);
                mActiveMediaItems.add(mediaContent);
                break;
            case imageGallery:
                final ArrayList<String> galleyLinks = mediaContent.getGalleyLinks();
                if (galleyLinks != null && !galleyLinks.isEmpty()) {
                    hideNavigationBarWithDelay();
                    openImageGallery(galleyLinks);
                }
                break;
            case webView:
                getPageController().launchExternalWebViewer(this, ServiceLocator.getInstance().getWebLinkExtender().extendRichMediaLink(mediaContent.getWebViewUrl(), mItem.getCid(), mItem.getIssueDate())
                );
                break;
            default:
                break;
        }
    }

    /**
     * The gallery counts as visible while any ArticleImageGalleryFragment is on the dialog
     * router's back stack; isPanelEnabled uses this.
     */
    private boolean isImageGalleryVisible() {
        final List<Fragment> backstack = getDialogRouter().getBackstack();
        for (Fragment fragment : backstack) {
            if (fragment instanceof ArticleImageGalleryFragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the gallery to the dialog router as a full-screen transaction, tagged with the issue
     * date, slug and current page.
     */
    private void openImageGallery(final ArrayList<String> galleyLinks) {
        final ArticleImageGalleryFragment fragment = ArticleImageGalleryFragment.Companion.newInstance(
                galleyLinks,
                mItem.getIssue().getDateString(),
                mItem.getIssue().getSlug(),
                String.valueOf(mPageNumber)
        );

        getDialogRouter().add(fragment, null, false, false, transaction -> {
            ActivityKt.fullscreen(transaction);
            return null;
        });
    }

    /**
     * Left page of the spread that holds mPageNumber; page 1 is its own spread. Examples: 7 gives
     * 6, 6 gives 6, 1 gives 1.
     */
    public int getLeftPageNumber() {
        int num = mPageNumber;
        if (num > 1) {
            num = (num / 2) * 2;
        }
        return num;
    }

    /**
     * Saves single-page mode for this publication; on phones it also clears the forced double-page
     * choice, so the next landscape open stays single. Does nothing if already single.
     */
    private void onSinglePageViewBtnClicked() {
        if (isSinglePageView()) {
            return;
        }
        if (mItem != null) {
            mUserSettings.setNewspaperViewSinglePageMode(mItem.getCid(), true);
            if (!GlobalConfiguration.isTablet()) {
                mUserSettings.setForceNewspaperViewDoublePageMode(mItem.getCid(), false);
            }
        }

        switchToSinglePageMode();
    }

    /**
     * With the switcher this returns the BaseRenderView inside the visible container, which is
     * null if that container has no current view.
     */
    private BaseRenderView getCurrentRenderView() {
        if (mNewspaperViewSwitch != null) {
            NewspaperRenderView currentView = (NewspaperRenderView) mNewspaperViewSwitch.getCurrentView();
            return currentView != null ? currentView.getCurrent() : null;
        } else {
            return mNewspaperView;
        }
    }

    /**
     * Switches to single-page rendering and keeps the user's place. Zoom state is captured first;
     * the old view is recycled and the switcher flipped only if the current view is not already
     * single-page. Without a saved page it shows page max(mPageNumber, 1), so a double spread
     * opens on its left page.
     */
    private void switchToSinglePageMode() {
        if (isFinishing()) {
            return;
        }

        mPageViewToolbar.setDoublePage(false);
        BaseRenderView.RenderViewState renderViewState = null;
        if (mNewspaperViewSwitch != null) {
            BaseRenderView currView = getCurrentRenderView();

            if (currView != null && currView.isInZoomMode()) {
                renderViewState = currView.getRenderViewState();
            }

            if (!(currView instanceof SinglePageNewspaperView)) {
                if (mNewspaperView != null) mNewspaperView.recycle();
                mNewspaperViewSwitch.showNext();
            }
        } else {
            if (mNewspaperView != null && mNewspaperView.isInZoomMode()) {
                renderViewState = mNewspaperView.getRenderViewState();
            }
        }

        initNewspaperView();

        if (mItem.getLayout() != null) {
            if (renderViewState == null || renderViewState.mPage == null) {
                renderViewState = new BaseRenderView.RenderViewState();
                renderViewState.mPage = mItem.getLayout().getPage(Math.max(mPageNumber, 1));
            }
            if (renderViewState.mPage != null) {
                mPageNumber = renderViewState.mPage.getNumber();
            }
            mNewspaperView.setCurrentPage(renderViewState.mPage);
            mNewspaperView.restoreRenderViewState(renderViewState);
        }
    }

    /**
     * Saves double-page mode for this publication; on phones it also sets the forced double-page
     * flag that configNewspaperView checks. Does nothing if already double.
     */
    private void onDoublePageViewBtnClicked() {

        if (!isSinglePageView()) {
            return;
        }

        if (mItem != null) {
            mUserSettings.setNewspaperViewSinglePageMode(mItem.getCid(), false);
            if (!GlobalConfiguration.isTablet()) {
                mUserSettings.setForceNewspaperViewDoublePageMode(mItem.getCid(), true);
            }
        }

        switchToDoublePageMode();
    }

    /**
     * Switches to double-page rendering, flipping the switcher only from a single-page view.
     * mPageNumber is aligned to the spread's left page before showing it, and zoom is restored if
     * it was captured.
     */
    private void switchToDoublePageMode() {
        if (isFinishing() || mNewspaperViewSwitch == null) {
            return;
        }

        mPageViewToolbar.setDoublePage(true);
        BaseRenderView.RenderViewState renderViewState = null;
        BaseRenderView currView = getCurrentRenderView();
        if (currView != null) {
            if (currView.isInZoomMode()) {
                renderViewState = currView.getRenderViewState();
            }

            if (currView.isSinglePageMode()) {
                if (mNewspaperView != null) mNewspaperView.recycle();
                mNewspaperViewSwitch.showNext();
            }
        }

        initNewspaperView();
        mPageNumber = getLeftPageNumber();

        if (mItem.getLayout() != null) {
            mNewspaperView.setCurrentPage(mItem.getLayout().getPage(Math.max(mPageNumber, 1)));
            if (renderViewState != null) {
                mNewspaperView.restoreRenderViewState(renderViewState);
            }
        }
    }

    /**
     * Frees the view's rendering resources and drops its touch and event listeners, so no callback
     * reaches this activity after destruction.
     */
    private void recycleView(BaseRenderView view) {
        if (view == null) {
            return;
        }
        view.recycle();
        view.setOnTouchListener(null);
        view.setListener(null);
    }

    /**
     * Removes the global layout listener, releases subscriptions, layout ownership and the PDF
     * controller, recycles the render view and clears FLAG_SECURE from the window.
     */
    @Override
    protected void onDestroy() {
        OpenNewspaperHelper.clear();

        if (globalLayoutListener != null) {
            final ViewTreeObserver viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
        }
        cleanUp();

        recycleView(mNewspaperView);
        mNewspaperView = null;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onDestroy();
    }

    /**
     * Releases everything tied to this screen. The layout is shared and ref-counted by owners:
     * after this screen gives up its ownership, the layout is dropped from the activity's item and
     * from the catalog item only if no owner remains.
     */
    private void cleanUp() {
        latestIssuesRepository.clear();
        mCommentsSubscription.clear();
        subscriptions.clear();
        mHotzoneController.onUnregisterObserver();
        HandlerHolder.getHandler().removeCallbacks(mAutoHideRunnable);
        if (mToolTipsDialog != null) {
            mToolTipsDialog.clean();
        }
        if (mItem != null) {
            removeMyLibraryItemLayoutOwner();
            if (mItem.getLayoutOwnersCount() <= 0) {
                mItem.setLayout(null);
            }

            MyLibraryItem item = getMyLibraryCatalog().findItem(mItem.getIssueId());
            if (item != null && item.getLayoutOwnersCount() <= 0) {
                item.setLayout(null);
            }
        }
        if (mController != null) {
            mController.release();
            mController = null;
        }

        if (mSmartPopupWindow != null) {
            mSmartPopupWindow.destroy();
            mSmartPopupWindow = null;
        }
    }

    private boolean mNewspaperViewConfigured = false;

    private LatestIssuesRepository latestIssuesRepository = new LatestIssuesRepository();

    /**
     * The same article id can occur in several places in the layout, so every match gets the new
     * count. The flow is refreshed per match unless skipDynamicUpdate is set, and the visible
     * page's comment bubbles are rebuilt.
     */
    protected void updateArticleCommentsCount(String articleId, int commentsCount, boolean skipDynamicUpdate) {
        if (mItem.getLayout() != null) {
            final List<Article> foundArticles;
            foundArticles = mItem.getLayout().getAllArticlesById(articleId);
            for (Article article : foundArticles) {
                article.setCommentsCount(commentsCount);
                if (mSmartFlowView != null && !skipDynamicUpdate) {
                    mSmartFlowView.updateDynamicArtInfo();
                }
            }
            BaseRenderView view = getCurrentRenderView();
            if (view != null) {
                view.getDisplayBox().addCommentBubbles();
                view.postInvalidate();
            }
        }
    }

    /**
     * Sets the bookmark on every layout article with the id, refreshing the text flow per match
     * when asked.
     */
    private void updateArticleBookmark(String articleId, String bookmarkId, boolean updateTextFlow) {
        if (mItem.getLayout() != null) {
            final List<Article> foundArticles;
            foundArticles = mItem.getLayout().getAllArticlesById(articleId);
            for (Article article : foundArticles) {
                article.setBookmarkId(bookmarkId);
                if (updateTextFlow && mSmartFlowView != null) {
                    mSmartFlowView.updateDynamicArtInfo();
                }
            }
        }
    }

    /**
     * Loads comment counts for the pages now visible (one or two) and redraws the bubbles. Offline
     * means no network or a reachable offline service; offline loading happens only where offline
     * actions are supported. Nothing loads when comments are disabled globally or for this item.
     */
    private void updateCommentsCount() {
        final boolean isOffline = !NetworkConnectionManager.isNetworkAvailable()
                || getServiceReachability().isOfflineAvailable();
        if (isOffline && !getAppConfiguration().getReadingSettings().isOfflineActionsSupported()) {
            return;
        }
        if (!getAppConfiguration().getFeatures().isCommentsEnabled() || mItem.isCommentsDisabled()) {
            return;
        }
        final List<Page> pages = new ArrayList<>();
        for (BasePageDisplay display : mNewspaperView.getDisplayBox().getPageDisplay()) {
            if (display.mPage != null) {
                pages.add(display.mPage);
            }

        }
        // concat runs the task list in order; it holds one task here.
        List<Completable> tasks = new ArrayList<>();
        tasks.add(mItem.loadCommentsCountObservable(isOffline, pages));

        mCommentsSubscription.add(
                Completable
                        .concat(tasks)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> {
                                    if (mNewspaperView != null) {
                                        mNewspaperView.getDisplayBox().addCommentBubbles();
                                        mNewspaperView.postInvalidate();
                                    }
                                },
                                err -> Timber.e(err)
                        )
        );

    }

    /**
     * Content type last loaded into the banner; the banner reloads only when the type changes or
     * it was hidden.
     */
    private WebContentType mBannerWebContentType;

    /**
     * The banner exists only in one app build configuration.
     */
    private boolean hasBanner() {
        return mAppConfiguration.getAppBuild().isKyoskoymas();
    }

    /**
     * Places the banner web view over the cover or the last page, scaled and moved with the render
     * view. It retries every UPDATE_BANNER_DELAY ms until the layout is loaded and the page width
     * is measured.
     */
    private void updateBannerPosition() {

        BaseRenderView renderView = getCurrentRenderView();
        int newWidth = 0;

        if (mItem.getLayout() == null) {
            HandlerHolder.getHandler().postDelayed(this::updateBannerPosition, UPDATE_BANNER_DELAY);
            return;
        }

        final int itemNumPages = mItem.getLayout().getPages().size();
        WebContentType webContentType = WebContentType.NONE;

        BaseRenderView.RenderViewState renderViewState = renderView.getRenderViewState();

        final NewspaperRenderView newspaperRenderView = ((NewspaperRenderView) renderView.getParent());
        WebViewerLayout webViewerLayout = newspaperRenderView.findViewById(R.id.webview);

        if (webViewerLayout == null) {
            return;
        }
        webViewerLayout.setPivotX(0);
        webViewerLayout.setPivotY(0);

        // Double-page: the cover display (page ≤1) gets PAGE_0 at the view's origin, and the last
        // display gets PAGE_N1 one page width to the right, both scaled with zoom. Pages 2 and n−2
        // follow the neighbouring view while swiping; other spreads hide the banner. Example with
        // 20 pages: 1 gives PAGE_0, 20 gives PAGE_N1, 2 and 18 track neighbours, 10 hides.
        if (renderView instanceof DoublePageNewspaperView) {
            final int pageViewWidth = renderView.getDisplayBox().getPageViewWidth();
            if (pageViewWidth == 0) {
                HandlerHolder.getHandler().postDelayed(this::updateBannerPosition, UPDATE_BANNER_DELAY);
                return;
            }
            newWidth = renderView.getDisplayBox().getPageViewWidth(1.0f);

            if (mPageNumber <= 1) {
                webViewerLayout.setScaleX(renderViewState.mCurrentScale);
                webViewerLayout.setScaleY(renderViewState.mCurrentScale);

                final float translationX = renderView.getX();
                // Vertical position adds the view's top padding to the scroll offset, so the
                // banner moves with the page.
                final float translationY = renderView.getPaddingTop() + renderViewState.mY;

                webViewerLayout.setTranslationX(translationX);
                webViewerLayout.setTranslationY(translationY);
                webContentType = WebContentType.PAGE_0;
            } else if (mPageNumber >= itemNumPages - 1) {
                webViewerLayout.setScaleX(renderViewState.mCurrentScale);
                webViewerLayout.setScaleY(renderViewState.mCurrentScale);

                final float translationX = renderView.getX() + pageViewWidth;
                final float translationY = renderView.getPaddingTop() + renderViewState.mY;

                webViewerLayout.setTranslationX(translationX);
                webViewerLayout.setTranslationY(translationY);
                webContentType = WebContentType.PAGE_N1;
            } else if (mPageNumber == 2) {

                final float translationX = renderView.getSiblingPrevX();

                webViewerLayout.setTranslationX(translationX);

                webContentType = WebContentType.PAGE_0;
            } else if (mPageNumber == itemNumPages - 2) {
                final float translationX = renderView.getSiblingNextX() + renderView.getSiblingNextWidth() / 2.0f;
                webViewerLayout.setTranslationX(translationX);

                webContentType = WebContentType.PAGE_N1;
            } else {
                webViewerLayout.setVisibility(View.GONE);
                return;
            }
        } else if (renderView instanceof SinglePageNewspaperView) {
            if (renderView.getDisplayBox().getPageViewWidth() == 0) {
                HandlerHolder.getHandler().postDelayed(this::updateBannerPosition, UPDATE_BANNER_DELAY);
                return;
            }

            newWidth = renderView.getDisplayBox().getPageViewWidth(1.0f);

            // Single-page: only a page the layout marks as a banner page shows the banner, at the
            // view's origin with the zoom applied.
            if (renderView.getCurrentPage().isBannerPage()) {
                webViewerLayout.setScaleX(renderViewState.mCurrentScale);
                webViewerLayout.setScaleY(renderViewState.mCurrentScale);

                float translationX = renderView.getX();
                float translationY = renderView.getPaddingTop() + renderViewState.mY;

                webViewerLayout.setTranslationX(translationX);
                webViewerLayout.setTranslationY(translationY);
                webContentType = WebContentType.PAGE_0;
            } else if (mPageNumber > 1 || mPageNumber < itemNumPages - 1) {
                webViewerLayout.setVisibility(View.GONE);
                return;
            }
        }

        // The width is set and content loaded only when the banner becomes visible again or its
        // content type changes, which avoids reloading on every scroll.
        if (webViewerLayout.getVisibility() == View.GONE || mBannerWebContentType != webContentType) {
            webViewerLayout.setVisibility(View.VISIBLE);
            mBannerWebContentType = webContentType;

            webViewerLayout.getLayoutParams().width = newWidth;

            webViewerLayout.loadPageContent(webContentType);
        }

    }

    private ViewGroup mDrawerMenuContainer;

    /**
     * Puts the navigation menu in a new drawer container, locked closed when the menu is not
     * supported, on the side given by its reading direction.
     */
    public void setNavigationMenu(NavigationMenu navigationMenu) {
        mDrawerMenuContainer = new FrameLayout(mDrawerLayout.getContext());
        mDrawerMenuContainer.setBackgroundResource(R.color.colorSecondary);

        final FrameLayout.LayoutParams drawerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        drawerLayoutParams.gravity = Gravity.LEFT;
        mDrawerLayout.addView(mDrawerMenuContainer, drawerLayoutParams);

        mDrawerLayout.setDrawerLockMode(navigationMenu.supported() ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mDrawerMenuContainer.getLayoutParams();
        params.gravity = navigationMenu.isRightToLeft() ? Gravity.RIGHT : Gravity.LEFT;
        mDrawerMenuContainer.addView(navigationMenu.createView());
        // Tracks a drag that passes 30% while opening further; the flag resets when the drawer
        // closes.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            private boolean mOpenInvoked;
            private float mSlideOffset = -1;

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (!mOpenInvoked && slideOffset > 0.3 && slideOffset > mSlideOffset) {
                    mOpenInvoked = true;
                }
                mSlideOffset = slideOffset;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mOpenInvoked = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Runs after scrolls, page changes and mode changes. It refreshes the drawer lock, then
     * repositions either the banner or the side panel, which slides with the render view.
     */
    private void onScrollRenderView() {
        updateDrawerLock();
        if (hasBanner()) {
            updateBannerPosition();
        } else {
            if (mSideNavigationPanel != null) {
                if (!isPanelEnabled()) {
                    return;
                }
                BaseRenderView renderView = getCurrentRenderView();
                if (renderView == null) {
                    return;
                }
                // Zoomed, single-page or past-cover views keep the panel controls centred and
                // allow auto-scroll.
                boolean centerControls = renderView.isInZoomMode() || renderView.isSinglePageMode() || mPageNumber != 1;
                mSideNavigationPanel.setAutoScrollEnabled(centerControls);


                final float x = renderView.getX();


                // For the first two displays in unzoomed double-page mode, the panel is placed by
                // the edge of the page content as a fraction of its maximum width. Left-to-right
                // layouts subtract the delimiter width; right-to-left layouts measure from the
                // view's right edge.
                boolean isPageEdgesOnLeftAndRight = (mPageNumber == 1 || mPageNumber == 2) &&
                        !renderView.isSinglePageMode() &&
                        !renderView.isInZoomMode();

                float mTmpX;
                if (isPageEdgesOnLeftAndRight) {
                    DoublePageNewspaperView view = (DoublePageNewspaperView) renderView;

                    if (mPageNumber == 2) {
                        if (mIsRightToLeftNewspaper) {
                            mTmpX = view.getSiblingNextX() + view.getSiblingNextWidth();
                        } else {
                            mTmpX = view.getSiblingPrevX();
                        }

                    } else {
                        if (mPageNumber == 1 && mIsRightToLeftNewspaper) {
                            mTmpX = view.getDisplayBoxXRight();
                        } else {
                            mTmpX = x;
                        }

                    }

                    if (mIsRightToLeftNewspaper) {
                        mSideNavigationPanel.doScrollPercent((renderView.getWidth() - mTmpX) / mDrawerPanel.getMaxWidth());
                    } else {
                        mTmpX -= BaseRenderView.DELIMETER_WIDTH;
                        mSideNavigationPanel.doScrollPercent(mTmpX / (float) mSideNavigationPanel.getMaxWidth());
                    }
                    mNavigationPanelX = mTmpX;
                } else {

                    // Otherwise the panel moves by how far the view shifted since the last call;
                    // the first call takes the delimiter plus the current x as its baseline.
                    // Right-to-left reverses the sign, and centred controls only move it by a
                    // negative amount. Example: last x 100, now 60 gives −40.
                    if (mNavigationPanelX == null) {
                        mNavigationPanelX = BaseRenderView.DELIMETER_WIDTH + x;
                    }

                    mTmpX = x - mNavigationPanelX;

                    if (mIsRightToLeftNewspaper) {
                        mTmpX = -mTmpX;
                    }

                    if (centerControls) {
                        mTmpX = -Math.abs(mTmpX);
                    }
                    mSideNavigationPanel.doScrollX(mTmpX);
                    mNavigationPanelX = x;
                }
            }
        }

    }


    /**
     * The drawer is locked when the panel is disabled, and also on tablets showing the cover in
     * unzoomed double-page mode. Unlocking also stops the drawer's parent from intercepting
     * touches.
     */
    private void updateDrawerLock() {
        boolean isLocked = !isPanelEnabled();
        final BaseRenderView view = getCurrentRenderView();

        if (mPageNumber == 1) {
            if (GlobalConfiguration.isTablet() && view != null && !view.isSinglePageMode() && !view.isInZoomMode()) {
                isLocked = true;
            }
        }
        mDrawerLayout.requestDisallowInterceptTouchEvent(!isLocked);
        mDrawerLayout.setDrawerLockMode(isLocked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * True only with a loaded layout that contains smart info; also logs the layout state.
     */
    private boolean isPublicationSupportingSmartView() {
        String s = (mItem != null) ? ((mItem.getLayout() != null) ? mItem.getLayout().toString() : "layout is null") : "mItem is null";
        Log.v(TAG, "isPublicationSupportingSmartView : " + s);
        return mItem != null && mItem.getLayout() != null && mItem.getLayout().containsSmartInfo();
    }

    /**
     * Recomputes toolbar and panel state; page-view mode means the text flow is empty. Newspapers
     * update the favourite icon, both panels, the drawer lock and the bottom bar; documents hide
     * the bottom bar. The side panel is shown on the cover in double-page mode once configured.
     * The download bar's bottom margin is 34 on tablets while the slider shows, otherwise −6,
     * scaled by getDimensionSize.
     */
    private void updateActions() {

        final boolean isPageViewMode = mSmartFlowView == null || !mSmartFlowView.isNotEmpty();

        if (!isInDocumentMode()) {
            syncFavouritesIcon();

            final boolean isPublicationSupportingSmartView = isPublicationSupportingSmartView();

            updateActions(mDrawerPanel, isPageViewMode, isPublicationSupportingSmartView);

            if (mSideNavigationPanel != null){
                updateActions(mSideNavigationPanel, isPageViewMode, isPublicationSupportingSmartView);
            }

            updateDrawerLock();

            mPageViewToolbar.setBottomVisibility(isPageViewMode);
        } else {
            mPageViewToolbar.setBottomVisibility(false, true);
        }

        updatePageViewToolbarActions();
        mPageViewToolbar.setTopVisibility(isShowPageViewToolbar());

        if (!isPanelEnabled()) {
            showNavigationPanel(false);
        }

        if (isPageViewMode && (!mUserSettings.isSingleTapToggleZoom() || !GlobalConfiguration.isTablet())) {
            mPageViewToolbar.show(true);
        }

        if (isPanelEnabled() && mNewspaperViewConfigured && !isSinglePageView() && mSideNavigationPanel != null && mPageNumber == 1) {
            mSideNavigationPanel.show(true, 0);
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mProgressBarDownload.getLayoutParams();

        params.bottomMargin = GlobalConfiguration.getDimensionSize(GlobalConfiguration.isTablet() && mPageSliderView.isShowing() ? 34 : -6);
    }

    /**
     * Refreshes the page toolbar buttons and creates the popup if cleanUp removed it. Sharing and
     * bookmarks each need both the popup action and the page-sets feature.
     */
    private void updatePageViewToolbarActions() {

        if (mSmartPopupWindow == null) {
            initSmartPopupWindow();
        }

        final boolean supportsTextFlow = isPublicationSupportingSmartView();
        final boolean sharing = mSmartPopupWindow.getActionConfig().generalSharing && mAppConfiguration.getFeatures().isBookmarksPageSetsEnabled();
        final boolean bookmarks = mSmartPopupWindow.getActionConfig().bookmarks && mAppConfiguration.getFeatures().isBookmarksPageSetsEnabled();
        mPageViewToolbar.updateActions(supportsTextFlow, mItem != null && mItem.isRadioSupported(), sharing, bookmarks, isPageBookmarked(mPageNumber));
    }

    /**
     * A page counts as bookmarked when a page set covers exactly that one page and belongs to at
     * least one collection; no layout or no page sets means false.
     */
    private boolean isPageBookmarked(int pageNumber) {
        Set<Integer> pages = new HashSet<>();
        pages.add(pageNumber);
        final IssueLayout layout = mItem.getLayout();
        if (layout == null) return false;
        final List<PageSet> pageSets = layout.getPageSets();
        if (pageSets == null) return false;

        for (final PageSet pageSet : pageSets) {
            if (pageSet.isTheSamePages(pages) && pageSet.getCollections() != null && pageSet.getCollections().size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds a panel's actions from scratch: all hidden, then enabled by smart-view support,
     * radio, favourites and mode. Font size actions appear only in text mode.
     */
    private void updateActions(NewspaperViewNavigationPanel panel, boolean isPageViewMode, boolean isPublicationSupportingSmartView) {
        if (panel == null) {
            return;
        }
        panel.hideAllActions();
        panel.setActionVisibility(PageViewEvent.Actions.PageView, isPublicationSupportingSmartView);
        panel.setActionVisibility(PageViewEvent.Actions.TextView, isPublicationSupportingSmartView);
        panel.setActionVisibility(PageViewEvent.Actions.Radio, mItem.isRadioSupported());
        panel.setActionVisibility(PageViewEvent.Actions.Favorites,
                mNewspaper != null && getAppConfiguration().getFeatures().isFavouriteEnabled()
                        && mServiceManager.getOfflineServices().isEmpty()
        );
        panel.setIsFavorite(mNewspaper != null && mNewspaper.isFavorite());

        if (!isPageViewMode) {
            panel.setActionVisibility(PageViewEvent.Actions.FontIncrease, true);
            panel.setActionVisibility(PageViewEvent.Actions.FontDecrease, true);
        }
        panel.setActionVisibility(PageViewEvent.Actions.More, true);
        panel.switchToPageViewMode(isPageViewMode);
    }

    /**
     * Tablets show or hide the side panel; phones open the drawer on the reading-direction side or
     * close all drawers.
     */
    private void showNavigationPanel(boolean show) {
        if (GlobalConfiguration.isTablet()) {
            if (mSideNavigationPanel != null) {
                mSideNavigationPanel.show(show);
            }
        } else {
            if (show) {
                if (!mDrawerLayout.isDrawerOpen(mIsRightToLeftNewspaper ? Gravity.RIGHT : Gravity.LEFT)) {
                    mDrawerLayout.openDrawer(mIsRightToLeftNewspaper == false ? Gravity.LEFT : Gravity.RIGHT);
                }
            } else {
                mDrawerLayout.closeDrawers();
            }
        }
    }

    /**
     * The top page toolbar is hidden while the flow has content, otherwise it follows
     * isPanelEnabled.
     */
    private boolean isShowPageViewToolbar() {
        if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()) {
            return false;
        } else {
            return isPanelEnabled();
        }
    }

    /**
     * While the flow, a current-page video or the gallery is showing, the panel is enabled only on
     * phones. Otherwise it is enabled unless the page slider is showing.
     */
    private boolean isPanelEnabled() {
        if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()
                || isVideoPlaying()
                || isImageGalleryVisible()) {
            return !GlobalConfiguration.isTablet();
        }
        return !mPageSliderView.isShowing();
    }

    /**
     * Flags are general, sharing and bookmarks: "more" shows all three.
     */
    private void showMoreActionDialog(View anchorView) {
        showActionDialog(anchorView, true, true, true);
    }

    private void showShareActionDialog(View anchorView) {
        showActionDialog(anchorView, false, true, false);
    }

    private void showBookmarksActionDialog(View anchorView) {
        showActionDialog(anchorView, false, false, true);
    }

    /**
     * Shows the page-level action popup near the anchor, or near the drawer's more button when
     * there is none, and cancels pending toolbar hides. The y position subtracts half the anchor's
     * height, and listening is switched off for this popup.
     */
    private void showActionDialog(final View anchorView, final boolean showGeneral, final boolean showSharing, final boolean showBookmarks) {
        try {
            HandlerHolder.getHandler().removeCallbacks(mAutoHideRunnable);
            HandlerHolder.getHandler().removeCallbacks(mHideToolbarOnLayoutLoad);

            final int[] position = new int[2];
            View anchor = anchorView != null ? anchorView : mDrawerPanel.getMoreView();
            anchor.getLocationOnScreen(position);

            mSmartPopupWindow.setArticlePopupListener(new SmartPopupListener() {
                @Override
                public void onListenClicked() {
                    openRadio();
                }

                @Override
                public void onShowSettings() {
                    showSettingsActionDialog(anchorView);
                }
            });
            mSmartPopupWindow.setAnchor(null);
            mSmartPopupWindow.getActionConfig().listening = false;
            mSmartPopupWindow.showPageViewPopup(position[0], position[1] - anchor.getHeight() / 2, mPageNumber, showGeneral, showSharing, showBookmarks);
        } catch (Throwable e) {
            Timber.e(e);
            getCrashReportService().sendHandledException(new Throwable("NewspaperView.showActionDialog failed. " + e.getMessage()));
        }
    }

    private ListPopupWindowEx mActionWindow;

    /**
     * Builds the settings list popup, closing any earlier one first. A font-size entry is added
     * only while the flow has content; the rest comes from addSettingsPopup.
     */
    private void showSettingsActionDialog(View anchorView) {
        try {

            View anchorToUse = anchorView != null ? anchorView : mDrawerPanel.getMoreView();

            if (mActionWindow != null) {
                mActionWindow.dismiss();
            }

            mActionWindow = ListPopupWindowEx.createThemed(this);

            final List<CommonListItem> list = new ArrayList<>();

            if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()) {
                list.add(new CommonListItem(0, R.drawable.am_font,
                        getString(R.string.btn_font_size), null, (view, item, itemPosition) -> {
                    dismissActionWindow(mActionWindow);
                    new FontSettingsDialog(this).show();
                }));
            }

            addSettingsPopup(mActionWindow, list);
            mActionWindow.setAdapter(new CommonListItemBaseAdapter(
                    this,
                    list));

            mActionWindow.setAnchorView(anchorToUse);
            mActionWindow.show();

        } catch (Throwable e) {
            Timber.e(e);
            getCrashReportService().sendHandledException(new Throwable("NewspaperView.showActionDialog failed. " + e.getMessage()));
        }
    }

    /**
     * Opens the article in text view and then its translation menu, closing the action window and
     * showing the bars.
     */
    private void showTranslateMenu(Article article) {
        dismissActionWindow(mActionWindow);
        mSmartFlowView.openArticleInSeparateFragmentIfNeeded(null, article, null, FlowMode.TextView, false);
        mSmartFlowView.showTranslateMenu(article);
        showSystemToolbar(true);
    }

    /**
     * Adds reader settings under a "main settings" header, only if there are any. In text mode one
     * toggle switches article view and recreates the screen, opening the current article or the
     * first on the current page. In page view there are smart zoom, full-screen and highlights
     * toggles; the full-screen toggle saves the page on the catalog item before recreating. The
     * superclass adds its own entries to the same extra list.
     */
    @Override
    public void addSettingsPopup(final ListPopupWindowEx popup, final List<CommonListItem> list) {
        final List<CommonListItem> extraItems = new ArrayList<>();

        if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()) {
            CommonListItem item = new CommonListItem(0, R.drawable.am_smartflow,
                    getString(R.string.btn_text_smart), null, false, (view, item1, itemPosition) -> {
                dismissActionWindow(popup);
                mUserSettings.setNewArticleView(!mUserSettings.isNewArticleView());
                final Article currentArticle = mSmartFlowView.getArticle();
                // The flow's article is kept only if it lies on the item's current page; otherwise
                // the first article of that page is used.
                Article articleToUse = currentArticle != null && currentArticle.getPage() != null &&
                        currentArticle.getPage().getNumber() == mItem.getCurrentPageNumber() ?
                        currentArticle
                        : null;

                if (articleToUse == null) {
                    final List<Article> articlesList = mItem.getLayout().getPage(mItem.getCurrentPageNumber()).getArticles();
                    if (articlesList != null && !articlesList.isEmpty()) {
                        articleToUse = articlesList.get(0);
                    }
                }

                if (articleToUse != null) {
                    OPEN_ON_START_ARTICLE_ID = articleToUse.getLongArticleId();
                }
                recreate();
            });
            item.setCounter(getString((mUserSettings.isNewArticleView() ? R.string.on : R.string.off)));
            extraItems.add(item);
        } else {
            if (mAppConfiguration.getSettingsOptions().isSmartZoomEnabled()) {
                CommonListItem item = new CommonListItem(0, R.drawable.am_smartzoom, getString(R.string.smart_zoom), null, false, (view, item1, itemPosition) -> {
                    dismissActionWindow(popup);
                    mUserSettings.setSmartZoomEnabled(!mUserSettings.isSmartZoomEnabled());
                    final BaseRenderView currentRenderView = getCurrentRenderView();
                    if (currentRenderView != null) {
                        currentRenderView.invalidate();
                    }
                });
                item.setCounter(getString((mUserSettings.isSmartZoomEnabled()) ? R.string.on : R.string.off));
                extraItems.add(item);
            }

            CommonListItem item = new CommonListItem(0, R.drawable.am_fullscreen, getString(R.string.full_sreen_setting), null, false, (view, item1, itemPosition) -> {
                dismissActionWindow(popup);
                mUserSettings.setSingleTapToggleZoom(!mUserSettings.isSingleTapToggleZoom());
                final Bundle extras = getIntent().getExtras();
                final MyLibraryItem libraryItem = extras != null ? getMyLibraryCatalog().findItem(extras.getString("issue_id")) : null;
                if (libraryItem != null) {
                    libraryItem.setCurrentPageNumber(mItem.getCurrentPageNumber());
                }
                recreate();
            });
            item.setCounter(getString((mUserSettings.isSingleTapToggleZoom()) ? R.string.on : R.string.off));
            extraItems.add(item);
            if (mAppConfiguration.getSettingsOptions().isFullscreenHighlightsEnabled()) {
                item = new CommonListItem(0, R.drawable.am_highlight, getString(R.string.show_highlights_full_screen), null, false, (view, item1, itemPosition) -> {
                    dismissActionWindow(popup);
                    mUserSettings.setShowHighlightFullScreen(!mUserSettings.getShowHighlightFullScreen());
                    final BaseRenderView currentRenderView = getCurrentRenderView();
                    if (currentRenderView != null) {
                        currentRenderView.invalidate();
                    }
                });
                item.setCounter(getString((mUserSettings.getShowHighlightFullScreen()) ? R.string.on : R.string.off));
                extraItems.add(item);
            }
        }

        super.addSettingsPopup(popup, extraItems);

        if (!extraItems.isEmpty()) {
            list.add(new CommonListItem(1, 0, getString(R.string.main_settings), null, null));
            list.addAll(extraItems);
        }
    }

    /**
     * Closes the given popup and, on phones, the drawer it was opened from.
     */
    private void dismissActionWindow(final ListPopupWindow actionWindow) {
        if (actionWindow != null) {
            actionWindow.dismiss();
        }
        if (!GlobalConfiguration.isTablet()) {
            showNavigationPanel(false);
        }
    }

    /**
     * Builds the tooltip dialog whose highlight tip points at the largest article on the visible
     * pages. The tip is dropped if the layout lacks smart info, no article area is found, or the
     * tip view cannot be placed visibly.
     */
    private void createTips() {
        mToolTipsDialog = new ToolTipsDialog(this, LayoutInflater.from(this).inflate(R.layout.tooltip_newspaper, null)) {

            @Override
            protected void prepareTips(List<String> tips) {
                mArticleTipsRect = null;
                mUserSettings.loadTips(tips, "newspaper_view_highlight_invisibility");

                if (tips.contains("newspaper_view_highlight_invisibility") && mItem.getLayout() != null && mItem.getLayout().containsSmartInfo()) {
                    // pick the largest article rectangle on the visible pages
                    final BaseRenderView renderView = getCurrentRenderView();
                    if (renderView != null) {
                        renderView.invalidate();
                        for (BasePageDisplay currentPageBox : renderView.getDisplayBox().getPageDisplay()) {
                            if (currentPageBox != null) {
                                // Largest area wins. Example: 200x300 (60000) beats 400x100
                                // (40000).
                                for (RectF rect : currentPageBox.getArticleRectList()) {
                                    if (mArticleTipsRect == null || (mArticleTipsRect.width() * mArticleTipsRect.height() < rect.width() * rect.height())) {
                                        mArticleTipsRect = rect;
                                    }
                                }
                            }
                        }
                    }

                }

                if (mArticleTipsRect == null || mItem == null || mItem.getLayout() == null || !mItem.getLayout().containsSmartInfo()) {
                    tips.remove("newspaper_view_highlight_invisibility");
                }

                if (tips.contains("newspaper_view_highlight_invisibility")) {
                    final ToolTipView view = getView().findViewById(R.id.tipsHighlight);
                    view.getTextView().setMaxWidth(GlobalConfiguration.getDimensionSize(300));
                    view.getTextView().setText(
                            getString(R.string.tips_newspaperview_highlight) + "\n" + getString(R.string.tips_newspaperview_long_tap)

                    );
                    final Rect windowRect;
                    // Tips are placed below the action bar (minus 5 dp), and in immersive mode the
                    // bottom 25 dp are excluded as well.
                    final int top = (int) (getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) - 5 * GlobalConfiguration.DPI);
                    windowRect = new Rect(0, top, mWindow.getWidth(), mWindow.getHeight());

                    if (isSupportsImmensiveFullScreenMode()) {
                        windowRect.bottom = (int) (windowRect.bottom - 25 * GlobalConfiguration.DPI);
                    }

                    ArrayList<Rect> tipsRectList = new ArrayList<>();

                    if (mArticleTipsRect != null) {
                        Rect articleRect = new Rect((int) mArticleTipsRect.left, (int) mArticleTipsRect.top, (int) mArticleTipsRect.right, (int) mArticleTipsRect.bottom);
                        view.locate(tipsRectList, articleRect, windowRect);
                    }
                    if (view.getVisibility() != View.VISIBLE) {
                        tips.remove("newspaper_view_highlight_invisibility");
                    }
                }
            }

            @Override
            protected void configureTips(View tipsView, List<String> tips) {
                final ToolTipView v = ((ToolTipView) getView().findViewById(R.id.tipsHighlight));
                v.setVisibility(tips.contains("newspaper_view_highlight_invisibility") ? View.VISIBLE : View.GONE);
            }

            // Tips are blocked when disabled in settings, or while the flow has content, the page
            // slider shows or a drawer is open.
            @Override
            public boolean canShowTips() {
                if (!mAppConfiguration.getReadingSettings().getTipsEnabled()) {
                    return false;
                }
                if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()) {
                    return false;
                }
                if (mPageSliderView.isShowing()) {
                    return false;
                }
                if (getIsDrawerShown()) {
                    return false;
                }
                return super.canShowTips();
            }
        };
    }

    private RectF mArticleTipsRect;

    /**
     * Shows or hides the toolbar. System bars stay visible while the flow has content or does not
     * exist. On tablets a shown toolbar auto-hides after 3 seconds. A showing page slider forces
     * the page toolbar to hide, and forPageSlider limits the change to its slider part.
     */
    public void toggleActionBar(boolean show, boolean forPageSlider) {
        if (mSmartFlowView == null || mSmartFlowView.isNotEmpty()) {
            showSystemToolbar(true);
        } else {
            showSystemToolbar(show);
        }

        mToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!mUserSettings.getShowHighlightFullScreen() && mNewspaperView != null)
            mNewspaperView.postInvalidate();

        HandlerHolder.getHandler().removeCallbacks(mAutoHideRunnable);

        if (GlobalConfiguration.isTablet() && show) {
            HandlerHolder.getHandler().postDelayed(mAutoHideRunnable, 3000);
        }

        if (mPageSliderView != null) {
            if (mPageSliderView.isShowing()) {
                show = false;
            }
        }

        if (mPageViewToolbar != null) {
            if (forPageSlider) {
                mPageViewToolbar.changePageSliderVisibilityOnly(show);
            } else {
                mPageViewToolbar.show(show);
            }
        }

        if (mPageSliderCompact != null) {
            mPageSliderCompact.syncState();
        }
    }

    /**
     * Result sent back by the radio screen with an article_id extra; onActivityResult shows that
     * article.
     */
    public static final int RESULT_GOTO_ARTICLE = RESULT_FIRST_USER + 2;

    /**
     * Shows the item's download progress; the bar hides at 100 or more.
     */
    private void updateDownloadProgressBar() {
        if (mItem != null) {
            final int progress = mItem.getProgress();
            mProgressBarDownload.setProgress(progress);
            mProgressBarDownload.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Links this screen to the library download controller: a group is created lazily for the
     * item, and progress callbacks update the bar unless finishing.
     */
    private final NewspaperItemViewDownloadInterface mNewspaperItemViewDownloadInterface = new NewspaperItemViewDownloadInterface() {

        private MyLibraryGroup mylibraryGroup;

        @Override
        public void setMylibraryGroup(MyLibraryGroup mylibraryGroup) {
            this.mylibraryGroup = mylibraryGroup;
        }

        @Override
        public MyLibraryGroup getMyLibraryGroupItem() {
            if (mylibraryGroup == null && mItem != null) {
                mylibraryGroup = new MyLibraryGroup(mItem);
            }
            return mylibraryGroup;
        }

        @Override
        public void invalidateProgress() {
            if (isFinishing()) {
                return;
            }
            updateDownloadProgressBar();
        }
    };

    private PageSliderView mPageSliderView;

    @Inject
    RadioRepository mRadioRepository;

    @Inject
    HotzoneController mHotzoneController;

    private View mProgress;
    private DrawerLayout mDrawerLayout;
    private NewspaperViewNavigationPanel mDrawerPanel;
    private NewspaperViewNavigationPanel mSideNavigationPanel;

    private boolean mInitViewDone;

    private boolean mSmartFlowInitDone;

    private Toolbar mToolbar;
    private PageViewToolbar mPageViewToolbar;
    /**
     * Active render view inside the switcher; replaced by initNewspaperView on every page-mode
     * switch.
     */
    private BaseRenderView mNewspaperView;

    private String mNewspaperTitle;

    @Inject
    NewspaperDbAdapter mNewspaperProvider;

    private Newspaper mNewspaper;

    private ImageView mFavourites;

    private NewspaperDbAdapter getNewspaperProvider() {
        return mNewspaperProvider;
    }

    private AnalyticsTracker getAnalyticsTracker() {
        return mAnalyticsTracker;
    }

    private AppConfiguration getAppConfiguration() {
        return mAppConfiguration;
    }

    private AnalyticTrackerService getCustomAnalytics() {
        return mCustomAnalytics;
    }

    private ProgressBar mProgressBarDownload;
    private View mSliderContainer;

    private MyLibraryItem mItem;
    private boolean mIsRightToLeftNewspaper;
    private ViewGroup mWindow;
    private ViewGroup mWindowContent;
    private PdfDocumentController mController;
    /**
     * In double-page mode this holds the spread's left page (even, or 1 for the cover).
     */
    private int mPageNumber = 1;

    /**
     * Last render view x used for panel tracking; null until onScrollRenderView sets the first
     * baseline.
     */
    private Float mNavigationPanelX;

    private FlowRouterFragment mSmartFlowView;

    /**
     * Holds the two render view containers, one per page mode; showNext flips between them.
     */
    private ViewSwitcher mNewspaperViewSwitch;
    private InputMethodManager mInputService;
    private Dialog mExternalStorageDialog;
    private MyLibraryController myLibraryController;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    @Inject
    TranslationController mTranslationController;

    @Inject
    UserSettings mUserSettings;

    /**
     * Resolves the issue, sets up the views and starts loading. Intent extras come first: issue_id
     * looks up the catalog, issue_folder builds a folder-based item with its mid and password, and
     * anything else gives no item. Saved state is used only without extras. With no item the
     * screen finishes with the missing-files result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NewspaperViewComponent.Companion.getComponent().inject(this);

        isNewArticleView = mUserSettings.isNewArticleView();

        mOpenOnStartArticleId = OPEN_ON_START_ARTICLE_ID;
        OPEN_ON_START_ARTICLE_ID = null;
        MyLibraryItem item = null;

        final Bundle parameters = getIntent().getExtras();

        if (parameters != null || savedInstanceState == null || savedInstanceState.getString(STATE_CURRENT_ISSUE_KEY) == null) {
            if (parameters != null && parameters.containsKey("issue_id")) {
                item = getMyLibraryCatalog().findItem(parameters.getString("issue_id"));
            } else if (parameters == null || !parameters.containsKey("issue_folder")) {
                item = null;
            } else {
                item = new WinPRMyLibraryItem(parameters.getString("issue_folder"), parameters.getLong("issue_mid"));
                item.ActivationPassword = (parameters.getString("issue_password"));
            }
        } else {
            item = getMyLibraryCatalog().findItem(savedInstanceState.getString(STATE_CURRENT_ISSUE_KEY));
        }

        if (item == null) {
            finishNoItemSelected();
            return;
        }

        mItem = item;
        // Registers this screen as a layout owner; cleanUp removes it and drops the layout when no
        // owner remains.
        addMyLibraryItemLayoutOwner();

        // Screenshots are blocked only when the user setting and the item both ask for it.
        if (mUserSettings.isScreenShotLocked() && mItem.disableScreenshot()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        Timber.tag("NewspaperView").d("Issue=%s Title=%s", mItem.getIssueId(), mItem.getTitle());

        applyTheme();

        setContentView(R.layout.newspaper_view);

        // The flow fragment comes from the layout's container. When a gallery fragment detaches,
        // the panel and banner are repositioned for the page view.
        mSmartFlowView = (FlowRouterFragment) ((FragmentContainerView) findViewById(R.id.dialog_fragment_container)).getFragment();
        mSmartFlowView.addChangeListener(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                if (f instanceof ArticleImageGalleryFragment) {
                    onScrollRenderView();
                }
            }
        });

        if (parameters != null && parameters.containsKey("key_codes_file_path")) {
            KeyCodes.loadKeys(new File(parameters.getString("key_codes_file_path")));
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Marks the item opened on the io scheduler; the change event is posted at once, without
        // waiting for that write.
        final Disposable disposable = Single.fromCallable(() -> {
            mItem.setIsOpened(true);
            return Unit.INSTANCE;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aBoolean -> {
                        },
                        err -> Timber.e(err)
                );

        subscriptions.add(disposable);

        RxBus.getDefault().postEvent(new MyLibraryItemChangedEvent(mItem, MyLibraryItemChangedEvent.ItemChangeType.IS_OPENED));

        mNewspaperTitle = mItem.getTitle();

        // A my_library_text extra replaces the title and turns on the up button.
        if (parameters != null && parameters.containsKey("my_library_text")) {
            mNewspaperTitle = parameters.getString("my_library_text");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mPageNumber = mItem.getCurrentPageNumber();

        initSmartPopupWindow();
        trackIssueOpen();

        mPageViewToolbar = (PageViewToolbar) findViewById(R.id.pageViewToolbar);
        mWindow = (ViewGroup) findViewById(R.id.newspaperview_window);

        mWindowContent = (ViewGroup) findViewById(R.id.newspaperview_window_content);
        mNewspaperViewSwitch = (ViewSwitcher) findViewById(R.id.newspaper_view_switcher);
        mProgressBarDownload = (ProgressBar) findViewById(R.id.progressBarDownload);

        mProgress = findViewById(R.id.progress_bar);
        mPageSliderView = (PageSliderView) findViewById(R.id.pageSlider);
        mPageSliderCompact = findViewById(R.id.pageSliderCompact);
        mFavourites = findViewById(R.id.favourite);
        mSliderContainer = findViewById(R.id.rlSliderContainer);

        final View ll = findViewById(R.id.pageViewToolbar);
        // The page toolbar pads its bottom bar by the navigation bar inset and sizes its spacer to
        // the status bar inset.
        ViewCompat.setOnApplyWindowInsetsListener(ll, (view, insets) -> {
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            final View statusBarSpacer = view.findViewById(R.id.statusBarSpacer);

            View bottomLayout = view.findViewById(R.id.bottom);
            bottomLayout.setPadding(0, GlobalConfiguration.getDimensionSize(10), 0, GlobalConfiguration.getDimensionSize(10) + systemInsets.bottom);

            statusBarSpacer.getLayoutParams().height = systemInsets.top;
            statusBarSpacer.requestLayout();
            return insets;
        });
        mPageViewToolbar.setItem(mItem);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        mInputService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mDrawerPanel = new NewspaperViewNavigationInDrawerPanel(mWindowContent.getContext(), null);
        mDrawerPanel.setItem(mItem);

        // Documents get only a back button. Newspapers get the side panel when on a tablet with
        // the panel enabled, plus tooltips, newspaper and favourite streams, calendars and
        // issue-date subscriptions. The favourite button shows only when the feature is on and
        // there are no offline services.
        if (!isInDocumentMode()) {
            ViewStub stub = (ViewStub) findViewById(R.id.viewStubNavigationPanel);
            stub.getLayoutParams().width = getPanelWidth();

            if (GlobalConfiguration.isTablet()) {
                if (isNavigationPanelEnabled()) {
                    mSideNavigationPanel = (NewspaperViewNavigationPanel) stub.inflate();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mSideNavigationPanel.getLayoutParams();
                    params.gravity = GlobalConfiguration.isTablet() && mItem.isRightToLeft() ? Gravity.RIGHT : Gravity.NO_GRAVITY;
                    setNavigationMenu(new NewspaperViewNavigationMenu(mDrawerPanel, mItem.isRightToLeft()));
                } else {
                    mPageViewToolbar.changeHomeToBackButton();
                }
            }

            createTips();

            loadNewspapers();
            setUpFavorite();

            if (mSideNavigationPanel != null) {
                mSideNavigationPanel.setItem(mItem);
            }

            mDrawerPanel.getCalendarView().setListener(mCalendarListener);
            if (mSideNavigationPanel != null) {
                mSideNavigationPanel.getCalendarView().setListener(mCalendarListener);
            }

            mDrawerPanel.subscribeOnDateChanges(latestIssuesRepository);
            if (mSideNavigationPanel != null) {
                mSideNavigationPanel.subscribeOnDateChanges(latestIssuesRepository);
            }

            if (mFavourites != null) {
                if (getAppConfiguration().getFeatures().isFavouriteEnabled()
                        && getServiceManager().getOfflineServices().isEmpty()) {
                    mFavourites.setVisibility(View.VISIBLE);
                } else {
                    mFavourites.setVisibility(View.GONE);
                }
            }

            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        } else {
            mPageViewToolbar.changeHomeToBackButton();
        }

        // The toolbar is shown before initView, so it is visible while the layout loads and until
        // the layout-load timer hides it.
        toggleActionBar(true, false);
        initView();

        getCurrentRenderView().requestFocus(View.FOCUS_DOWN);

        setTitle(mNewspaperTitle);
        updateActions();
        mPageViewToolbar.setDoublePageVisibility(!(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT));

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Clears this issue's notification, whose id is the hash of the issue id.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(mItem.getIssueId().hashCode());

        // An inactive hotspot status shows a dialog that cannot be cancelled and whose OK finishes
        // the screen.
        subscriptions.add(mHotzoneController.registerObserver(pair -> {
            Status hotspotAccess = (Status) pair.first;
            if (showHotspotAccessExpiredDialog(hotspotAccess)) {
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.account_status))
                        .setMessage(getString(R.string.hotspot_expired_message))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.btn_ok), (d, w) -> {
                            d.dismiss();
                            finish();
                        })
                        .show();
            }
        }));
    }

    /**
     * The toolbar stays while tooltips show, while the flow has content or while the page slider
     * shows.
     */
    private boolean canHideToolbar() {
        if (mToolTipsDialog != null && mToolTipsDialog.isShowing()) {
            return false;
        }
        if (mSmartFlowView != null && mSmartFlowView.isNotEmpty()) {
            return false;
        }
        return mPageSliderView == null || !mPageSliderView.isShowing();
    }

    /**
     * Each start creates a fresh reading-map helper, which onStop finishes, so onPause and
     * onResume always have one to use.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mReadingMapHelper = new ReadingMapHelper(initReadingMapEntity(), mReadingMapService);
        startListeningOnOrientationChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mReadingMapHelper != null) {
            mReadingMapHelper.finish();
        }
        stopListeningOnOrientationChanged();
        pageViewImpressionHolder.removeCallbacksAndMessages(null);
    }

    /**
     * Counts this screen as a user of the catalog item's shared layout.
     */
    private void addMyLibraryItemLayoutOwner() {
        MyLibraryItem item = getMyLibraryCatalog().findItem(mItem.getIssueId());
        if (item != null) {
            item.addLayoutOwner();
        }
    }

    private void removeMyLibraryItemLayoutOwner() {
        MyLibraryItem item = getMyLibraryCatalog().findItem(mItem.getIssueId());
        if (item != null) {
            item.removeLayoutOwner();
        }
    }

    private boolean isInDocumentMode() {
        return mItem instanceof MyLibraryDocumentItem;
    }

    @Inject
    CrashReportService mCrashReportService;

    /**
     * Calendar handling: loadMore pages in more issues through the side panel. A date on a
     * different day from this issue opens that issue and waits until it is ready; the same day
     * only closes the drawer on phones. Nothing opens until the newspaper is loaded.
     */
    private CalendarView.Listener mCalendarListener = new CalendarView.Listener() {

        @Override
        public boolean loadMore() {
            return mSideNavigationPanel.loadMoreItems(latestIssuesRepository);
        }

        @Override
        public void onDateSelected(Date date) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            Calendar now = Calendar.getInstance();
            now.setTime(mItem.getIssueDate());

            if (mNewspaper != null && (c.get(Calendar.YEAR) != now.get(Calendar.YEAR) || c.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR))) {
                NewspaperInfo info = new NewspaperInfo();
                info.cid = mNewspaper.getCid();
                info.date = date;
                info.serviceName = mItem.getServiceName();

                OpenNewspaperHelper.openNewspaper(
                        NewspaperView.this,
                        new OrderHelperBuilder.Options(info)
                                .setWaitForReady(true)
                                .setLongPaymentFlow(true)
                );

            } else {
                if (!GlobalConfiguration.isTablet()) {
                    showNavigationPanel(false);
                }
            }
        }
    };

}
