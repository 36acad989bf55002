/*
 * Opens newspaper issues and featured documents through static entry points, using the library
 * catalog from ServiceLocator as shared state. Each newspaper path first looks the issue up by cid
 * and date. A real library item, one that is neither virtual nor advice, is opened directly.
 * Otherwise an order is placed through an OrderHelperBuilder, whose completion listener may open
 * the downloaded item and ask for account info. Opening goes through tryOpenLibraryItem, which may
 * confirm a large download on a restricted network, then openMyLibraryItemInternal, which checks
 * readiness and license again before starting the viewer. Asynchronous newspaper lookups are held
 * in one static CompositeDisposable that clear() disposes.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evsanor.pressreader.android.BaseActivity;
import com.evsanor.pressreader.android.core.CheckLicenseHelper;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.document.MyLibraryDocumentItem;
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationActivity;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Date;

import timber.log.Timber;

public class OpenNewspaperHelper {
    /**
     * Shared by every call of the four-argument openNewspaper; subscriptions stay in it until
     * clear() is called.
     */
    private static final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * If the issue is already in the catalog, it is opened only when waitForReady is set.
     * Otherwise an order is placed carrying the supplement and wait flags.
     */
    public static void openAvailableNewspaper(BaseActivity activity, NewspaperInfo info, boolean includeSupplements, boolean waitForReady) {
        MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryCatalog().findItem(info.cid, info.date);
        if (item != null) {
            if (waitForReady) {
                openMyLibraryNewspaper(activity, info.cid, info.date);
            }
        } else
            openNewspaper(activity, new OrderHelperBuilder.Options(info)
                    .setWaitForReady(waitForReady)
                    .setIncludeSupplements(includeSupplements));
    }

    /**
     * Does nothing when the item is missing, virtual or advice. The fresh info carries only cid
     * and date, so no article or page is targeted.
     */
    public static void openMyLibraryNewspaper(BaseActivity activity, String cid, Date date) {
        MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryCatalog().findItem(cid, date);
        if (item != null && !item.isVirtual() && !item.isAdvice()) {
            NewspaperInfo info = new NewspaperInfo();
            info.cid = cid;
            info.date = date;
            tryOpenLibraryItem(activity, info, item,null, null);
        }
    }

    public static void openNewspaper(BaseActivity activity, NewspaperInfo info) {
        openNewspaper(activity, new OrderHelperBuilder.Options(info));
    }

    public static void openNewspaper(BaseActivity activity, OrderHelperBuilder.Options options) {
        openNewspaper(activity, options, null, null);
    }

    /**
     * Makes the same catalog decision as the four-argument openNewspaper. When ordering, it skips
     * resolving the newspaper and orders with the caller's cid and date as given, and passes no
     * callback or view type to the viewer.
     */
    public static void openNewspaperWithOnlineCatalog(BaseActivity activity, OrderHelperBuilder.Options options) {

        final NewspaperInfo newspaperInfo = options.newspaperInfo;
        MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryCatalog().findItem(newspaperInfo.cid, newspaperInfo.date);
        if (item != null && !item.isVirtual() && !item.isAdvice()) {
            // A directly openable item is opened only when openOnReady is set; otherwise the call
            // ends here.
            if (options.openOnReady) {
                Timber.tag("OpenNewspaperHelper").d("Options: %s", options.toString());
                tryOpenLibraryItem(activity, newspaperInfo, item,null, null);
            }
        } else {
            OrderHelperBuilder orderHelperBuilder = ServiceLocator.getInstance().getOrderService(activity);
            orderHelperBuilder
                    .setCid(newspaperInfo.cid)
                    .applyOptions(options)
                    .setDate(newspaperInfo.date)
                    .setService(ServiceLocator.getInstance().getServiceManager().getByName(newspaperInfo.serviceName))
                    .setOnOrderCompleteListener(success -> {
                        Timber.tag("OpenNewspaperHelper").d("Order completed for %s", newspaperInfo.cid);
                        Timber.tag("OpenNewspaperHelper").d("Options: %s", options.toString());
                        // Opening after an order needs all three: a successful order, waitForReady
                        // and openOnReady.
                        if (success && options.waitForReady && options.openOnReady) {
                            Timber.tag("OpenNewspaperHelper").d("Opening My Library Item");
                            openMyLibraryItemInternal(activity, newspaperInfo, null, null);
                        }
                        // The account-info request is a one-shot flag and is checked whether or
                        // not the order succeeded. The flag is cleared first, and the dialog is
                        // shown only when the activity is a NavigationActivity.
                        if (ServiceLocator.getInstance().getUserSettings().isRequestUserInfo()) {
                            ServiceLocator.getInstance().getUserSettings().setRequestUserInfo(false);
                            if (activity instanceof NavigationActivity) {
                                RouterFragment dialogRouter = NavigationController.getDialogRouter(activity);
                                ServiceLocator.getInstance().getNavigationController().openRequestAccountInfo(dialogRouter);
                            }
                        }
                    });
            // The listener has to be set before this call, because the order starts here.
            orderHelperBuilder.orderNewspaper();
        }
    }

    /**
     * Main entry point. The callback runs after the viewer activity starts, and viewType selects
     * the view. Both reach only the direct open and the open after an order.
     */
    public static void openNewspaper(BaseActivity activity, OrderHelperBuilder.Options options, Runnable callback, String viewType) {
        final NewspaperInfo newspaperInfo = options.newspaperInfo;
        MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryCatalog().findItem(newspaperInfo.cid, newspaperInfo.date);
        if (item != null && !item.isVirtual() && !item.isAdvice()) {
            if (options.openOnReady) {
                Timber.tag("OpenNewspaperHelper").d("Options: %s", options.toString());
                tryOpenLibraryItem(activity, newspaperInfo, item, callback, viewType);
            }
        } else {
            // The newspaper is fetched asynchronously and handled on the main thread, because
            // ordering and dialogs touch the UI. An empty optional ends the flow without ordering.
            Disposable disposable = ServiceLocator.getInstance().getNewspaperProvider().getNewspaperObs(newspaperInfo.cid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newspaperOptional -> {
                        Newspaper newspaper = newspaperOptional.getValue();
                        if (newspaper != null) {
                            // A missing date falls back to the newspaper's latest issue. This
                            // changes the caller's NewspaperInfo in place, so the open after the
                            // order uses the resolved date; for example, a null date with
                            // latestIssueDate D opens issue D.
                            newspaperInfo.date = newspaperInfo.date == null ? newspaper.latestIssueDate : newspaperInfo.date;
                            OrderHelperBuilder orderHelperBuilder = ServiceLocator.getInstance().getOrderService(activity);
                            orderHelperBuilder
                                    .setCid(newspaper.getCid())
                                    .applyOptions(options)
                                    .setDate(newspaperInfo.date)
                                    .setService(ServiceLocator.getInstance().getServiceManager().getByName(newspaperInfo.serviceName))
                                    .setOnOrderCompleteListener(success -> {
                                        Timber.tag("OpenNewspaperHelper").d("Order completed for %s", newspaper.getCid());
                                        Timber.tag("OpenNewspaperHelper").d("Options: %s", options.toString());
                                        if (success && options.waitForReady && options.openOnReady) {
                                            Timber.tag("OpenNewspaperHelper").d("Opening My Library Item");
                                            openMyLibraryItemInternal(activity, newspaperInfo, callback, viewType);
                                        }
                                        if (ServiceLocator.getInstance().getUserSettings().isRequestUserInfo()) {
                                            ServiceLocator.getInstance().getUserSettings().setRequestUserInfo(false);
                                            if (activity instanceof NavigationActivity) {
                                                RouterFragment dialogRouter = NavigationController.getDialogRouter(activity);
                                                ServiceLocator.getInstance().getNavigationController()
                                                        .openRequestAccountInfo(dialogRouter);
                                            }
                                        }
                                    });

                            orderHelperBuilder.orderNewspaper();
                        }
                    });
            // Tracked so that clear() can dispose the lookup if it is still pending.
            mCompositeDisposable.add(disposable);
        }
    }

    public static void clear() {
        // CompositeDisposable.clear disposes every tracked subscription but leaves the container
        // usable, so later openNewspaper calls still work.
        mCompositeDisposable.clear();
    }

    private static void tryOpenLibraryItem(BaseActivity activity, final NewspaperInfo info, final MyLibraryItem myLibraryItem, Runnable callback, String viewType) {
        // The confirmation dialog appears only when all of these hold: the item is not fully
        // ready, the activity exists and is not finishing, network settings call for pausing, and
        // the item is not allowed to download over mobile data. In every other case the item opens
        // straight away.
        if (!myLibraryItem.isReady()
                && activity != null
                && !activity.isFinishing() && NetworkConnectionManager.needPauseItemDueNetworkSettings()) {
            if (!myLibraryItem.isAllowMobileInternetDownload()) {

                // The open step is passed to the dialog as its continuation, so in this branch
                // opening happens only through the dialog.
                activity.showLargeFileDownloadDialog(() -> openMyLibraryItemInternal(activity, info, callback, viewType), myLibraryItem);
                return;
            }
        }
        openMyLibraryItemInternal(activity, info, callback, viewType);
    }

    /**
     * The item is looked up again because callers after an order hold only cid and date. It
     * returns quietly when info is null, when the item is absent or not semi-ready, or when
     * downloading is paused by network settings without mobile permission.
     */
    private static void openMyLibraryItemInternal(Activity activity, NewspaperInfo info, Runnable callback, String viewType) {
        if (info == null) return;
        MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryCatalog().findItem(info.cid, info.date);
        if (item == null || !item.isSemiReady()) return;

        if (!item.isReady() && NetworkConnectionManager.needPauseItemDueNetworkSettings()) {
            if (!item.isAllowMobileInternetDownload())
                return;
        }

        // The viewer starts only from inside the license check's callback. The lambda returns null
        // because that callback type expects a return value.
        CheckLicenseHelper.checkDownloadLicense(activity, null, item, () -> {
            Intent intent = ServiceLocator.getInstance().getNavigationController().getNewspaperView(item, viewType);
            // Article and page extras are added only when set; an empty articleId or a page number
            // of zero or less leaves them out.
            if (!TextUtils.isEmpty(info.articleId))
                intent.putExtra("article_id", info.articleId);
            if (info.pageNumber > 0)
                intent.putExtra("page_number", info.pageNumber);
            activity.startActivity(intent);
            // The callback runs only after startActivity, and only when the license check reaches
            // this point.
            if (callback != null) {
                callback.run();
            }
            return null;
        });
    }

    /**
     * Opens a featured document right away. The item is found or created, its download is started,
     * and the viewer is launched without the license or network checks used for newspapers.
     */
    public static void openDocument(BaseActivity activity, FeaturedContentEntity.Document document) {
        MyLibraryItem myLibraryItem = myLibraryItemFor(document);
        myLibraryItem.download(false);
        Intent intent = ServiceLocator.getInstance().getNavigationController().getNewspaperView(myLibraryItem, null);
        activity.startActivity(intent);
    }

    public static void downloadDocument(FeaturedContentEntity.Document document) {
        MyLibraryItem myLibraryItem = myLibraryItemFor(document);
        myLibraryItem.download(false);
    }

    /**
     * Looks the document up under its id with a "doc_id_" prefix, so id 42 is looked up as
     * "doc_id_42". A missing, virtual or advice entry is replaced by a new document item. That
     * item is inserted into the database first, so it has its row id before it is added to the
     * catalog.
     */
    private static MyLibraryItem myLibraryItemFor(final FeaturedContentEntity.Document document) {
        MyLibraryItem myLibraryItem = ServiceLocator.getInstance().getMyLibraryCatalog().findItem("doc_id_" + document.getId());
        if (myLibraryItem == null || myLibraryItem.isVirtual() || myLibraryItem.isAdvice()) {
            myLibraryItem = new MyLibraryDocumentItem(document);
            myLibraryItem.setType(Newspaper.NewspaperType.Document);
            myLibraryItem.setId(MyLibraryItemDbAdapter.insert(myLibraryItem));
            ServiceLocator.getInstance().getMyLibraryCatalog().add(myLibraryItem, false);
        }
        return myLibraryItem;
    }
}
