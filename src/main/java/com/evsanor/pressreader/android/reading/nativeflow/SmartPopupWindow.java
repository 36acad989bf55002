/*
 * Builds and shows a popup of reading actions for an article, a page or a "more" menu, and hosts
 * the comment threads, bookmark dialogs and sharing flows opened from it. Each popup entry point
 * feeds one private builder that adds list items by SmartPopupActionsConfig, call flags and
 * network state. showListPopup then picks a plain ListView or a page-set view and places the
 * window. The article's collections are fetched in the background and patched into the save item
 * after the list is already on screen. Actions that need a registered account queue a retry in a
 * FusedEventDispatcher keyed on ServiceAdded and open authorization; the bus subscription replays
 * that retry when a service is added, and a cancelled authorisation result drops it.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.events.ArticleBookmarkEvent;
import com.evsanor.pressreader.android.core.events.ServiceAdded;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.CollectionsService;
import com.evsanor.pressreader.android.core.net.SocialService;
import com.evsanor.pressreader.android.core.utils.ArticleUtils;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.SmartPopup;
import com.evsanor.pressreader.android.reading.SmartPopupActionsConfig;
import com.evsanor.pressreader.android.reading.SmartPopupListener;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CollectionsDataService;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.BookmarkCollectionsDialog;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleDialog;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.FontSettingsDialog;
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedCollection;
import com.evsanor.pressreader.android.reading.nativeflow.model.CollectionHelperKt;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleVotePresenter;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.misc.FusedEventDispatcher;
import com.evsanor.pressreader.android.utils.ui.ContextUtilsKt;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;
import com.evsanor.pressreader.android.view.PopupWindowEx;
import com.evsanor.pressreader.android.view.listview.CommonListItem;
import com.evsanor.pressreader.android.view.listview.CommonListItemBaseAdapter;
import com.evsanor.pressreader.android.view.listview.ListItemAction;
import com.evsanor.pressreader.android.view.listview.PageSetListItem;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Native-view popup of reading actions, used through the SmartPopup interface; it also listens for
 * service reachability.
 */
public class SmartPopupWindow extends PopupWindowEx implements SmartPopup, ServiceReachability.Listener {

    /**
     * Passed to openAuthorization by showBookmarksDialog; onActivityResult matches this code so a
     * cancelled login drops the queued bookmark retry.
     */
    public static final int REQUEST_CODE_AUTHORISE = 20004;
    /**
     * Holds every fetch, delete and vote subscription started while the popup is open; the dismiss
     * listener clears it, so pending callbacks no longer run, and the same container is reused on
     * the next show.
     */
    private CompositeDisposable mSubscription;
    /**
     * Kept apart from mSubscription because it must outlive single dismissals; only destroy
     * disposes it.
     */
    private Disposable mServiceAddedSubscription;

    @Inject
    CollectionsDataService mCollectionsService;
    @Inject
    AppConfiguration mAppConfiguration;
    @Inject
    UserSettings userSettings;
    /**
     * Only FlowMode.Bookmarks changes behaviour: it adds a delete action once the article is found
     * to be in a collection.
     */
    private FlowMode mMode;
    /**
     * Themed context for all inflated views and dialogs; it uses the eink theme when eink mode is
     * on, while the window itself is built on a separate DayNight wrapper.
     */
    private final ContextThemeWrapper mContext;
    /**
     * Public flag set from outside; while true, dismissing the window does not call the listener's
     * onDismiss.
     */
    public boolean mIntermediateState;
    private Issue mIssue;
    /**
     * Raw JSON array of all the user's collections from the last fetch; handed unparsed to
     * BookmarkCollectionsDialog and also set by the page-set view's callback.
     */
    private JsonElement mCollectionsList;
    /**
     * Collections that contain the current article, each with its name; parseCollections rebuilds
     * this list in place.
     */
    private List<BookmarkedCollection> mCollections;

    private SmartPopupListener mListener;
    /**
     * Stores runnables keyed by event class; runEvents(ServiceAdded.class) replays them after
     * authorization adds a service, and removeEvent drops them.
     */
    private final FusedEventDispatcher fusedEvents = new FusedEventDispatcher();
    private SmartPopupActionsConfig mActionsConfig;
    /**
     * Service used for every network call; the ServiceAdded subscription replaces it.
     */
    private Service mService;
    /**
     * Save-to-collection item of the last article popup, kept so the asynchronous collection
     * result can update its saved state, title and subtitle.
     */
    private PageSetListItem mSaveToCollectionItem;
    private SimpleDateFormat dateFormat;
    /**
     * When set, the list popup opens at this view's screen position instead of the given x and y.
     */
    private View mAnchor;

    /**
     * Takes the issue from the library item and builds the actions config from it; with a null
     * item the issue is null, and if createInstance yields null the main constructor falls back to
     * the default config.
     */
    public SmartPopupWindow(Context context, FlowMode mode, MyLibraryItem mli, Service service) {
        this(context, mode, mli != null ? mli.getIssue() : null, service,
                SmartPopupActionsConfig.createInstance(mli, service));
    }

    public SmartPopupWindow(Context context, FlowMode mode, Issue issue, Service service,
                            SmartPopupActionsConfig actionsConfig) {
        super(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight));
        // Injection has to run first: userSettings is read two lines below, and mAppConfiguration
        // and mCollectionsService are used by every popup.
        ServiceLocator.getInstance().getServiceComponent().inject(this);
        this.mActionsConfig = actionsConfig != null
                ? actionsConfig : SmartPopupActionsConfig.createDefaultInstance(service);
        mService = service;
        mContext = userSettings.isEinkMode()
                ? new ContextThemeWrapper(context, R.style.Theme_Pressreader_Eink)
                : new ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight);
        mIssue = issue;
        // Date pattern comes from a localized string resource; it formats the "saved on" title of
        // the save item.
        dateFormat = new SimpleDateFormat(mContext.getString(R.string.date_format_2), Locale.getDefault());
        mMode = mode;
        mSubscription = new CompositeDisposable();

        // Lets the window take touches and focus, and have touches outside its bounds delivered to
        // it.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // Notifies the listener only outside the intermediate state. Every dismiss clears the
        // subscriptions, so a collection fetch that finishes later won't update an item list that
        // is no longer shown.
        setOnDismissListener(() -> {
            boolean hasListener = mListener != null;
            if (!mIntermediateState & hasListener) {
                mListener.onDismiss();
            }

            if (mSubscription != null) {
                mSubscription.clear();
            }
        });

        // On ServiceAdded, a new service that came from the current one (same name) replaces it;
        // any other addition switches to the primary service. Queued actions then replay with that
        // service. For example, a device account taps Save, authorization adds a registered
        // service, and the queued collection fetch runs against it.
        mServiceAddedSubscription = RxBus.getDefault().observerFor(ServiceAdded.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serviceAdded -> {
                    if (serviceAdded.getServiceFrom() != null
                            && serviceAdded.getServiceFrom().name.equals(mService.name)) {
                        mService = serviceAdded.getService();
                    } else {
                        mService = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
                    }
                    fusedEvents.runEvents(ServiceAdded.class);
                });
    }

    @Override
    public void setAnchor(View anchor) {
        this.mAnchor = anchor;
    }

    @Override
    public SmartPopupActionsConfig getActionConfig() {
        return mActionsConfig;
    }

    @Override
    public void updateActionsConfig() {
    }

    @Override
    public void accept(List<? extends Service> services) throws Exception {
    }

    /**
     * Routes results of activities launched from this popup: authorization results go to the retry
     * queue, and picked images go to the comment composer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_AUTHORISE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelled authorisation: the queued retry is removed so a later, unrelated
                // service addition does not replay it.
                fusedEvents.removeEvent(ServiceAdded.class);
            }
        } else if (requestCode == AddCommentView.PICK_IMAGE_ATTACHMENT) {
            // image picked for a comment
            if (data != null && data.getData() != null && getContentView() instanceof CommentsThreadView) {
                ((CommentsThreadView) getContentView()).uploadImage(data.getData());
            }
        }
    }

    /**
     * Replaces the window content with a comment thread whose listener closes the popup, pushes
     * updated comment counts to the SmartPopupListener and opens authorization. The thread loads
     * only after the window is shown, and the visit is logged to analytics.
     */
    @Override
    public void showComments(final Article article, String commentKey) {
        // Comment views get a light theme with a dark action bar, layered over the popup's
        // context.
        CommentsThreadView commentThread = new CommentsThreadView(new ContextThemeWrapper(mContext, R.style.Theme_Pressreader_Light_DarkActionBar), null);
        setContentView(commentThread);

        commentThread.setListener(new CommentsThreadView.Listener() {
            @Override
            public void dismiss() {
                SmartPopupWindow.this.dismiss();
            }

            @Override
            public void updateCommentsCount(Article article) {
                mListener.onUpdateArticleCommentsCount(article.getBaseLongArticleId(), article.getCommentsCount());
            }

            @Override
            public void requestAuthorization() {
                ServiceLocator.getInstance()
                        .getNavigationController()
                        .openAuthorization(mContext);
            }
        });
        // Tablets get a bounded width with content height; phones fill the whole screen.
        if (GlobalConfiguration.isTablet()) {
            setWidth(getPopupWidth());
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        showAtLocation((View) NavigationController.getActivity(mContext).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

        commentThread.showArticle(mService, article, commentKey);
        ServiceLocator.getInstance().getAnalyticsTracker().PR_Comments(getActivityContext(), article);
    }

    /**
     * Width is the smaller of a 700-unit scaled size and the shortest usable screen side; with a
     * scaled size of 1050 and a 1200x800 screen the result is 800, so a landscape popup never
     * exceeds the portrait width.
     */
    private int getPopupWidth() {
        Point screenSize = GlobalConfiguration.getAppUsableScreenSize(mContext);
        int smallestScreenDimension = Math.min(screenSize.x, screenSize.y);
        return Math.min(GlobalConfiguration.getDimensionSize(700), smallestScreenDimension);
    }

    /**
     * Same sizing and placement as showComments, but the thread opens a reply to the given comment
     * and nothing is logged to analytics.
     */
    @Override
    public void showCommentReply(final Article article, Comment comment) {

        CommentsThreadView commentThread = new CommentsThreadView(new ContextThemeWrapper(mContext, R.style.Theme_Pressreader_Light_DarkActionBar), null);
        setContentView(commentThread);

        commentThread.setListener(new CommentsThreadView.Listener() {
            @Override
            public void dismiss() {
                SmartPopupWindow.this.dismiss();
            }

            @Override
            public void updateCommentsCount(Article article) {
                mListener.onUpdateArticleCommentsCount(article.getBaseLongArticleId(), article.getCommentsCount());
            }

            @Override
            public void requestAuthorization() {
                ServiceLocator.getInstance()
                        .getNavigationController()
                        .openAuthorization(mContext);
            }
        });
        if (GlobalConfiguration.isTablet()) {
            setWidth(getPopupWidth());
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        showAtLocation((View) NavigationController.getActivity(mContext).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

        commentThread.showCommentReply(mService, article, comment);
    }

    @Override
    public void setArticlePopupListener(SmartPopupListener listener) {
        mListener = listener;
    }

    /**
     * Page-level popup with no article or page set: listen may appear, settings and share follow
     * the caller's flags, and font size and translate are off.
     */
    @Override
    public void showPageViewPopup(int x, int y, int pageNumber, boolean includeSetting, boolean shareVisible, boolean bookmarksDialogEnabled) {
        showArticlePopup(null, null, true, includeSetting, shareVisible, x, y, pageNumber, bookmarksDialogEnabled, false, false);
    }

    /**
     * Article popup: listen and share are allowed and settings is not; font size needs an article,
     * and translate also needs the article to have an issue.
     */
    @Override
    public void showArticlePopup(Article article, PageSet pageSet, int x, int y, int pageNumber) {
        showArticlePopup(article, pageSet, true, false, true, x, y, pageNumber, true, article != null, article != null && article.getIssue() != null);
    }

    /**
     * Menu without article or position: only listen-free, share-free items gated by the two flags
     * and the config, so its placement depends on mAnchor being set.
     */
    @Override
    public void showMorePopup(boolean allowManageFontSize, boolean allowTranslate) {
        showArticlePopup(null, null, false, false, false, 0, 0, 0, false, allowManageFontSize, allowTranslate);
    }

    /**
     * Item order in the popup follows the order of the blocks below. Each click action dismisses
     * the window before acting, and the popup is shown before the asynchronous collection and vote
     * results arrive.
     */
    private void showArticlePopup(final Article article, final PageSet pageSet, boolean showListen, boolean showSettings,
                                  boolean shareVisible, int x, int y, int pageNumber, boolean bookmarksDialogEnabled,
                                  boolean showFontSize, boolean showTranslate) {
        // Skips everything when the activity is gone or closing, since a window can't be attached
        // to it.
        Activity activity = NavigationController.getActivity(mContext);
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final Context context = mContext;
        Resources res = context.getResources();

        List<CommonListItem> items = new ArrayList<>();
        // Online, the article's membership and the full collection list are zipped. The combiner
        // stores the full list and rebuilds mCollections, and the main-thread callback marks the
        // save item, sets its date title and collections subtitle, adds a delete action in
        // Bookmarks mode and refreshes the list.
        if (article != null) {
            if (NetworkConnectionManager.isNetworkAvailable()) {
                mSubscription.add(Single.zip(mCollectionsService.getArticleCollections(mService, article.getBaseLongArticleId()),
                        mCollectionsService.getCollections(mService),
                        (articleCollections, collections) -> {
                            mCollectionsList = collections;
                            // Expects the membership response to be an object whose "collections"
                            // member is an array.
                            parseCollections(articleCollections.getAsJsonObject().get("collections").getAsJsonArray(), collections);
                            return articleCollections;
                        })
                        .toCompletable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            article.parseCollections(mCollections);

                            if (mSaveToCollectionItem != null) {
                                mSaveToCollectionItem.setIsSaved(article.hasCollections());
                                if (article.hasCollections()) {
                                    String collectionsString = BookmarkedCollection.toString(mCollections);
                                    mSaveToCollectionItem.setTitle(mContext.getString(R.string.page_set_saved, dateFormat.format(BookmarkedCollection.findCreateDate(mCollections))));
                                    if (mAppConfiguration.getFeatures().isBookmarksDialogEnabled()) {
                                        mSaveToCollectionItem.setSubTitle(TextUtils.isEmpty(collectionsString) ? "" : mContext.getString(R.string.collections) + ": " + collectionsString);
                                    }

                                    if (mMode == FlowMode.Bookmarks) {
                                        // The delete action goes just before the last entry of
                                        // items; the delete call closes both the progress dialog
                                        // and the popup on success, and on failure closes only the
                                        // progress dialog and logs the error.
                                        items.add(items.size() - 1,
                                                new CommonListItem(0, R.drawable.ic_bookmark_delete, res.getString(R.string.btn_delete), null,
                                                        (itemView, item, position) -> {
                                                    Dialog pd = ProgressDialog.show(mContext, null, mContext.getString(R.string.dlg_processing), true);
                                                    pd.show();

                                                    ServiceLocator.getInstance().getAnalyticsTracker().bookmarkChanged(article, "added");
                                                    mSubscription.add(CollectionsService.deleteArticleCollections(mService, article.getBaseLongArticleId())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(() -> {
                                                                dismiss();
                                                                pd.dismiss();
                                                            }, e -> {
                                                                pd.dismiss();
                                                                Timber.e(e);
                                                            }));
                                                }));
                                    }
                                }
                                ((BaseAdapter) ((ListView) getContentView()).getAdapter()).notifyDataSetChanged();
                            }
                        }));
            } else if (CollectionsDataService.isCacheExists()) {
                mSubscription.add(mCollectionsService.getCollections(mService)
                        .subscribe(collections -> {
                            mCollectionsList = collections;
                            parseCollections(new JsonArray(), mCollectionsList);
                        }));
            }
        }

        // Page view stays usable offline when the article's issue is downloaded to the library
        // catalog.
        if (mActionsConfig.pageViewing && article != null) {
            CommonListItem pageView = new CommonListItem(0, R.drawable.ic_pageview, res.getString(R.string.page_view), null,
                    (v, item, position) -> {
                        dismiss();
                        mListener.onPageViewClicked(article);
                    });
            pageView.setEnabled(NetworkConnectionManager.isNetworkAvailable() ||
                    ServiceLocator.getInstance().getMyLibraryCatalog().findItem(article.getIssue().getId()) != null);
            items.add(pageView);
        }

        if (mActionsConfig.textViewing && article != null) {
            items.add(new CommonListItem(0, R.drawable.ic_textview, res.getString(R.string.text_view), null,
                    (v, item, position) -> {
                        dismiss();
                        mListener.onTextViewClicked(article);
                    }));
        }

        Log.v("SmartPopupWindow", "Translate config: " + mActionsConfig.translate + ", allow translate:" + showTranslate);
        // From showMorePopup the article can be null here, and the null is passed on to the
        // translation dialog.
        if (mActionsConfig.translate && showTranslate) {
            CommonListItem item = new CommonListItem(0, R.drawable.ic_translate_black_24dp,
                    mContext.getString(R.string.translate), null, (v, itemFor, position) -> {
                dismiss();
                mListener.showTranslationDialog(article, mAnchor);
            });
            item.setRequiresNetwork(true);
            item.setEnabled(NetworkConnectionManager.isNetworkAvailable());
            items.add(item);
        }

        // Comments need both commenting enabled on the article and a network.
        if (mActionsConfig.commenting && article != null) {
            CommonListItem comments = new CommonListItem(0, R.drawable.ic_comment, res.getString(R.string.comments), null,
                    (view1, item, position) -> {
                        dismiss();
                        mListener.showCommentView(article);
                    });
            comments.setRequiresNetwork(true);
            comments.setEnabled(article.isCommentingEnabled() && NetworkConnectionManager.isNetworkAvailable());
            items.add(comments);
        }

        // The action carries the article, the page set and a one-page set; its saved state starts
        // from the article's known collections and is corrected when the background fetch
        // completes.
        if (mActionsConfig.bookmarks && article != null) {
            PageSetListItem option;
            option = new PageSetListItem(0, R.drawable.ic_bookmark, res.getString(R.string.save_to_collection), "",
                    new ListItemAction(article, pageSet, new HashSet<Integer>() {
                        {
                            add(pageNumber);
                        }
                    }) {
                        @Override
                        public void execute() {
                            SmartPopupWindow.this.dismiss();
                            SmartPopupWindow.this.showBookmarksDialog(getArticle(), getSelectedPages(), getPageSet());
                        }
                    });
            mSaveToCollectionItem = option;
            mSaveToCollectionItem.setIsSaved(article.hasCollections());
            mSaveToCollectionItem.setRequiresNetwork(true);
            mSaveToCollectionItem.setEnabled(NetworkConnectionManager.isNetworkAvailable());
            items.add(option);
        }

        // Listening to content with no library item, under non-free channel-feed access on a
        // device account, opens authorization instead of playback. With the local TTS engine the
        // item needs no network, so it stays enabled offline.
        if (mActionsConfig.listening && showListen) {
            CommonListItem listen = new CommonListItem(0, R.drawable.ic_volume_up_black_24dp, res.getString(R.string.btn_listen), null,
                    (view1, item, position) -> {
                        dismiss();
                        boolean fromDevice =
                                article == null
                                        || article.getIssue() == null
                                        || article.getIssue().getMyLibraryItem() == null;

                        AppConfiguration appConfig = ServiceLocator.getInstance().getAppConfiguration();

                        if (fromDevice &&
                                appConfig.getReadingSettings().getChannelFeedArticleAccessMode() != AppConfiguration.ChannelFeedAccessMode.Free &&
                                mService.isDeviceAccount()) {
                            ServiceLocator.getInstance()
                                    .getNavigationController()
                                    .openAuthorization(mContext);
                        } else {
                            mListener.onListenClicked();
                        }
                    });
            listen.setRequiresNetwork(!ServiceLocator.getInstance().getUserSettings().isLocalTTsEngine());
            listen.setEnabled(NetworkConnectionManager.isNetworkAvailable() ||
                    ServiceLocator.getInstance().getUserSettings().isLocalTTsEngine());
            items.add(listen);
        }

        // Share appears for an article, or without one when page sets are enabled, so page
        // selections can be shared too.
        if (mActionsConfig.generalSharing && shareVisible && (article != null || mAppConfiguration.getFeatures().isBookmarksPageSetsEnabled())) {
            int iconId = ContextUtilsKt.resolveAttributeResourceId(mContext, R.attr.icToolbarShare, R.drawable.ic_share_black_24dp);
            CommonListItem share = new CommonListItem(0, iconId, res.getString(R.string.btn_share),
                    new ListItemAction(article, pageSet, new HashSet<Integer>() {
                        {
                            add(pageNumber);
                        }
                    }) {
                        @Override
                        public void execute() {
                            SmartPopupWindow.this.dismiss();
                            SmartPopupWindow.this.share(this);
                        }
                    });
            share.setRequiresNetwork(true);
            share.setEnabled(NetworkConnectionManager.isNetworkAvailable());
            items.add(share);
        }

        if (mActionsConfig.copying && article != null) {
            items.add(new CommonListItem(0, R.drawable.ic_copy, res.getString(R.string.menu_copy), null, (v, item, position) -> {
                dismiss();
                showCopy(article);
            }));
        }

        if (mActionsConfig.manageFontSize && showFontSize) {
            items.add(new CommonListItem(0, R.drawable.am_font, res.getString(R.string.btn_font_size), null, (v, item, position) -> {
                dismiss();
                new FontSettingsDialog(mContext).show();
            }));
        }

        // Voting is a custom-layout row rather than a clickable action.
        if (article != null && mActionsConfig.voting) {
            items.add(new VoteListItem(article));
        }

        // Settings comes last so showListPopup can spot a list whose only entry is settings.
        if (showSettings) {
            int iconId = ContextUtilsKt.resolveAttributeResourceId(mContext, R.attr.icToolbarSettings, R.drawable.ic_settings_black_24dp);
            items.add(new CommonListItem(0, iconId, res.getString(R.string.main_settings), null,
                    (v, item, position) -> {
                        dismiss();
                        mListener.onShowSettings();
                    }));
        }

        // Shown right away with the items built so far; the collection callback above adjusts the
        // list later.
        showListPopup(items, x, y, pageNumber, pageSet, article, bookmarksDialogEnabled);

        // Requests vote data for the article when online; failures are only logged.
        if (article != null && NetworkConnectionManager.isNetworkAvailable()) {
            mSubscription.add(SocialService.getVotes(mService, article.getBaseLongArticleId())
                    .subscribe(response -> {

                    }, e -> Timber.e(e)));
        }
    }

    /**
     * Builds an id-to-name map from all collections, then turns each membership entry into a
     * BookmarkedCollection named by lookup. With all collections [{id:"a", name:"Sports"}] and one
     * entry for collection "a", mCollections holds one item named Sports; an id missing from the
     * map gets a null name. Each collection object needs "id" and "name" members.
     */
    private void parseCollections(JsonArray articleCollections, JsonElement collections) {
        JsonArray collectionsArray = collections.getAsJsonArray();

        Map<String, String> nm = new HashMap<>();
        for (int i = 0; i < collectionsArray.size(); i++) {
            JsonObject o = collectionsArray.get(i).getAsJsonObject();
            nm.put(o.get("id").getAsString(),
                    o.get("name").getAsString());
        }

        // The list is cleared and reused rather than replaced, so entries from a previous article
        // are dropped.
        if (mCollections == null) {
            mCollections = new ArrayList<>();
        } else {
            mCollections.clear();
        }

        for (int i = 0; i < articleCollections.size(); i++) {
            BookmarkedCollection c = new BookmarkedCollection(articleCollections.get(i).getAsJsonObject());
            c.setCollectionName(nm.get(c.getCollectionId()));
            mCollections.add(c);
        }
    }

    /**
     * Wraps the single page number in a set and asks for authorization if it is needed.
     */
    @Override
    public void showBookmarksDialog(Article article, int pageNumber, PageSet pageSet) {
        showBookmarksDialog(article, new HashSet<Integer>() {
            {
                add(pageNumber);
            }
        }, pageSet);
    }

    /**
     * Defaults requirementsHandled to true, so authorization opens when the service can't
     * bookmark.
     */
    public void showBookmarksDialog(Article article, Set<Integer> pageNumbers, PageSet pageSet) {
        showBookmarksDialog(article, pageNumbers, pageSet, true);
    }

    /**
     * Bookmarking is allowed for a page set on a registered service, or when the service can
     * bookmark or has smart actions. Otherwise a retry that refetches collections is queued.
     * Retries call back with requirementsHandled false, so a second failure queues again without
     * reopening authorization.
     */
    public void showBookmarksDialog(Article article, Set<Integer> pageNumbers, PageSet pageSet, Boolean requirementsHandled) {
        if ((pageSet != null && pageSet.getService() != null && pageSet.getService().isRegisteredUser()) ||
                CollectionHelperKt.canBookmark(mService) || ArticleUtils.isSmartActionEnabled(mService)) {
            if (mAppConfiguration.getFeatures().isBookmarksDialogEnabled()) {
                // Preselected ids come from the page set first, then from the article's known
                // collections; without either they stay null.
                Set<String> selectedCollectionIds = null;
                if (pageSet != null && pageSet.getCollections() != null) {
                    selectedCollectionIds = extractCollectionIds(pageSet.getCollections());
                } else if (mCollections != null) {
                    selectedCollectionIds = extractCollectionIds(mCollections);
                }

                if (mContext != null) {
                    // An article dialog uses the article's own collections; otherwise the dialog
                    // targets the issue with the page numbers and page set.
                    BookmarkCollectionsDialog dialog = article != null
                            ? new BookmarkCollectionsDialog(mContext, mService, mCollectionsList, article.getCollections(), article)
                            : new BookmarkCollectionsDialog(mContext, mService, mCollectionsList, selectedCollectionIds, mIssue, pageNumbers, pageSet);
                    dialog.show();
                }
            } else {
                // With the dialog feature off, the article is saved in one step and an
                // ArticleBookmarkEvent is posted; without an article nothing happens.
                if (article != null) {
                    mSubscription.add(CollectionHelperKt.quickBookmarkArticle(mService, article, () -> {
                        RxBus.getDefault().postEvent(new ArticleBookmarkEvent(article));
                        return null;
                    })
                            .subscribe(() -> {

                            }, e -> Timber.e(e)));
                }
            }
        } else {
            // Refetches collections with the service in effect when the retry runs, then reopens
            // the dialog.
            Runnable r = () -> {
                if (article != null) {
                    getCollectionsForArticle(article, pageNumbers, pageSet);
                } else {
                    getCollections(pageNumbers, pageSet);
                }
            };
            fusedEvents.addEvent(ServiceAdded.class, r);
            if (requirementsHandled) {
                ServiceLocator.getInstance().getNavigationController().openAuthorization(mContext, REQUEST_CODE_AUTHORISE);
            }
        }
    }

    /**
     * Reloads the full collection list, then retries the page-level dialog on the main thread
     * without asking for authorization again.
     */
    private void getCollections(Set<Integer> pageNumbers, PageSet pageSet) {
        mSubscription.add(mCollectionsService.getCollections(mService)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(collections -> {
                    mCollectionsList = collections;
                    showBookmarksDialog(null, pageNumbers, pageSet, false);
                }));
    }

    /**
     * Same zip as the article popup: stores the full list, rebuilds membership and applies it to
     * the article on the main thread before retrying the dialog.
     */
    private void getCollectionsForArticle(Article article, Set<Integer> pageNumbers, PageSet pageSet) {
        mSubscription.add(Single.zip(mCollectionsService.getArticleCollections(mService, article.getBaseLongArticleId()),
                mCollectionsService.getCollections(mService),
                (articleCollections, collections) -> {
                    mCollectionsList = collections;
                    parseCollections(articleCollections.getAsJsonObject().get("collections").getAsJsonArray(), collections);
                    return articleCollections;
                })
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    article.parseCollections(mCollections);
                    showBookmarksDialog(article, pageNumbers, pageSet, false);
                }));
    }

    /**
     * Collects collection ids into a set, so duplicates collapse to one entry.
     */
    private Set<String> extractCollectionIds(Collection<BookmarkedCollection> collections) {
        Set<String> ret = new HashSet<>(collections.size());
        Iterator<BookmarkedCollection> iterator = collections.iterator();
        while (iterator.hasNext()) {
            BookmarkedCollection bookmarkedCollection = iterator.next();
            ret.add(bookmarkedCollection.getCollectionId());
        }

        return ret;
    }

    @Override
    public void showInvalidSubscriptionDialog(String title) {
        throw new RuntimeException("User Html based SmartPopup implementation");
    }

    /**
     * The bookmarksDialogEnabled flag is passed on from showArticlePopup. It only matters for the
     * page set view.
     */
    private void showListPopup(List<CommonListItem> items, int x, int y, int pageNumber, PageSet pageSet, Article article,
                               boolean bookmarksDialogEnabled) {
        // Closed or missing activities get no popup, because the window can't be attached.
        Activity activity = NavigationController.getActivity(mContext);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An empty list is still shown when page sets are on, since the page-set view has its own
        // controls. A list whose only entry uses the fallback settings icon skips the popup and
        // opens settings directly.
        if (items.isEmpty()) {
            if (!mActionsConfig.bookmarks || !mAppConfiguration.getFeatures().isBookmarksPageSetsEnabled()) {
                return;
            }
        } else if (items.size() == 1 && items.get(0).getIcon() == R.drawable.ic_settings_black_24dp) {
            mListener.onShowSettings();
            return;
        }

        // Fixed 320-unit scaled width, also used below to center the popup on x.
        int width = GlobalConfiguration.getDimensionSize(320);
        // Page-level popups with page sets enabled get the page-set view, which embeds the items
        // and sends create and edit requests to the bookmarks dialog.
        if (article == null && mActionsConfig.bookmarks && mAppConfiguration.getFeatures().isBookmarksPageSetsEnabled()) {
            CreatePageSetContextView cpscv = new CreatePageSetContextView(mContext, items, mIssue, pageNumber,
                    pageSet, new CreatePageSetContextView.Listener() {
                @Override
                public void editPageSet(PageSet pageSet) {
                    dismiss();
                    showBookmarksDialog(null, pageSet.getPages(), pageSet);
                }

                @Override
                public void createPageSet(PageSet pageSet, Set<Integer> pages) {
                    dismiss();
                    showBookmarksDialog(null, pages, pageSet);
                }

                @Override
                public void onCollectionsLoaded(JsonElement collections) {
                    mCollectionsList = collections;
                }
            }, mService, bookmarksDialogEnabled && mAppConfiguration.getFeatures().isBookmarksDialogEnabled());
            setContentView(cpscv);
        } else {
            ListView listView = new ListView(mContext);
            listView.setContentDescription(mContext.getString(R.string.text_view_feed_tools_more_list_view_content_description));
            CommonListItemBaseAdapter adapter = new CommonListItemBaseAdapter(mContext, items);
            listView.setAdapter(adapter);
            setContentView(listView);
        }
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Eink mode needs an explicit themed background for the window.
        if (userSettings.isEinkMode()) {
            int backgroundResId = ContextUtilsKt.resolveAttributeResourceId(mContext, R.attr.pageViewDialogBg, R.attr.colorOverlays);
            setBackgroundDrawable(ContextCompat.getDrawable(mContext, backgroundResId));
        }

        // With an anchor, the popup's top-left goes to the anchor's screen position; otherwise it
        // is centered on x, so x=500 with a width of 480 puts its left edge at 260 and its top at
        // y.
        if (mAnchor != null) {
            int[] anchorPenPos = new int[2];
            mAnchor.getLocationOnScreen(anchorPenPos);
            showAtLocation(mAnchor, Gravity.TOP | Gravity.START, anchorPenPos[0], anchorPenPos[1]);
        } else {
            showAtLocation((View) NavigationController.getActivity(mContext).findViewById(android.R.id.content),
                    Gravity.NO_GRAVITY, (x - width / 2), y);
        }
    }

    /**
     * Opens the copy dialog themed by mContext after closing the popup.
     */
    private void showCopy(Article article) {
        dismiss();
        if (mContext != null) {
            new CopyArticleDialog(mContext, article).show();
        }
    }

    /**
     * Drops the listener and the ServiceAdded subscription; popup subscriptions are cleared on
     * dismiss instead.
     */
    @Override
    public void destroy() {
        mListener = null;
        if (mServiceAddedSubscription != null) {
            mServiceAddedSubscription.dispose();
        }
    }

    /**
     * A page set on a registered service is shared as a set. With smart actions, the article is
     * shared with its issue, or mIssue when there is no article, plus the selected pages.
     * Otherwise the same share is queued to rerun after authorization adds a service, and it is
     * checked again then.
     */
    private void share(final ListItemAction action) {
        PageSet pageSet = action.getPageSet();
        Article article = action.getArticle();
        Set<Integer> pageNumbers = action.getSelectedPages();
        if (pageSet != null && pageSet.getService() != null && pageSet.getService().isRegisteredUser()) {
            ServiceLocator.getInstance().getSharingRepository().share(getActivityContext(), pageSet);
        } else if (ArticleUtils.isSmartActionEnabled(mService)) {
            Issue issue = article != null ? article.getIssue() : mIssue;
            ServiceLocator.getInstance().getSharingRepository().share(getActivityContext(), mService, article, issue, pageNumbers);
        } else {
            Runnable r = () -> share(action);
            fusedEvents.addEvent(ServiceAdded.class, r);
            ServiceLocator.getInstance()
                    .getNavigationController()
                    .openAuthorization(mContext);
        }
    }

    /**
     * Activity hosting the themed context, used to start sharing and log analytics.
     */
    private Activity getActivityContext() {
        return NavigationController.getActivity(mContext);
    }

    /**
     * Vote row with a custom layout whose presenter is built at bind time and registers its calls
     * in mSubscription, so they end when the popup is dismissed.
     */
    private class VoteListItem extends CommonListItem {
        public VoteListItem(Article article) {
            super();

            mType = 0;
            setCustomLayoutId(R.layout.article_vote_control);
            setCustomBackground(R.color.colorSecondary);
            setOnBind(v -> new ArticleVotePresenter(article, v, mSubscription, true, true));
        }
    }
}
