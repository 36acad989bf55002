/*
 * Handles user actions on library issues and keeps item views in step with downloads. The
 * constructor subscribes to two catalog event types on the main thread and sends both to the
 * overridable handleChange hook. It also registers a progress listener that passes download
 * progress to views registered through addDownloadState. A click looks up the stored item by cid
 * and date, then either toggles its download or builds NewspaperInfo and Options for
 * OpenNewspaperHelper. A radio click opens the radio screen directly for ready items and otherwise
 * orders the issue first. onDestroy must be called to dispose both subscriptions and detach the
 * progress listener.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.evsanor.pressreader.android.BaseActivity;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.HandlerHolder;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.downloading.DownloadServiceHelper;
import com.evsanor.pressreader.android.core.downloading.DownloadTask;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationActivity;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.publications.thumbnail.NewspaperItemViewDownloadInterface;
import com.evsanor.pressreader.android.rx.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class MyLibraryController implements MyLibraryListener {
    /**
     * Click types: CLICK_THUMBNAIL turns on the long payment flow, and CLICK_PAUSE selects the
     * pause/resume branch and turns off waitForReady.
     */
    public static final int CLICK_THUMBNAIL = 0;
    public static final int CLICK_PAUSE = 2;
    public static final int CLICK_RADIO = 3;

    private BaseActivity mContext;
    private DownloadServiceHelper mDownloadServiceHelper;
    /**
     * sizeOf is not overridden, so the cache holds at most 20 bitmaps, counted by entries rather
     * than bytes.
     */
    private LruCache<String, Bitmap> mImageCache;

    private OnDownloadProgressListener mOnDownloadProgressListener;
    /**
     * Only stored and returned here; the edit-mode behaviour itself lives in the callers.
     */
    private boolean mEditMode;

    private Disposable mDownloadedObserver;
    private Disposable mDownloadedObserverUpdate;

    public MyLibraryController(BaseActivity context) {
        mContext = context;
        mImageCache = new LruCache<>(20);
        mDownloadServiceHelper = new DownloadServiceHelper(context);
        mOnDownloadProgressListener = new OnDownloadProgressListener();
        // One listener instance serves every registered view; onDestroy detaches it.
        mDownloadServiceHelper.setOnDownloadProgressListener(mOnDownloadProgressListener);

        // Exceptions from handleChange are caught inside onNext. An exception thrown out of onNext
        // would end the subscription, and later events would be lost.
        mDownloadedObserverUpdate = RxBus.getDefault()
                .observerFor(MyLibraryCatalog.MylibraryUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mLibraryUpdateEvent -> {
                    try {
                        handleChange();
                    } catch (final Throwable e) {
                        Timber.e(e);
                    }
                }, throwable -> Timber.tag("MyLibraryController").e(throwable));

        mDownloadedObserver = RxBus.getDefault()
                .observerFor(MyLibraryCatalog.MyLibraryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mEvent -> {
                    try {
                        handleChange();
                    } catch (final Throwable e) {
                        Timber.e(e);
                    }
                }, throwable -> Timber.tag("MyLibraryController").e(throwable));
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public LruCache<String, Bitmap> getCache() {
        return mImageCache;
    }

    @Override
    public void addDownloadState(MyLibraryGroup group, NewspaperItemViewDownloadInterface view) {
        // Progress tracking is registered only when both the group and its item exist and the item
        // reports that it needs download progress shown.
        if (group != null && group.item != null && group.item.needShowDownloadProgress(true)) {
            mOnDownloadProgressListener.addDownloadState(view);
        }
    }

    /**
     * Registers without the item check that addDownloadState applies.
     */
    public void addNewspaperItemViewDownloadInterface(NewspaperItemViewDownloadInterface view) {
        mOnDownloadProgressListener.addDownloadState(view);
    }

    /**
     * Shows a modal progress dialog, deletes on the shared thread pool so it runs off the main
     * thread, and dismisses the dialog on the main thread afterwards.
     */
    public void delete(final MyLibraryItem item) {
        final ProgressDialog dialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.dlg_processing));
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                item.delete();
                return null;
            }

            @Override
            protected void onPostExecute(Void param) {
                // Dismissal is skipped when the activity is finishing or the dialog has already
                // closed.
                if (!mContext.isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void pauseChange(final MyLibraryItem item, boolean isPauseButtonClick) {
        if (item.isDownloading()) {
            if (isPauseButtonClick) {
                item.pauseDownloading(false);
            }
        } else {
            Runnable job = () -> {
                // Network settings can veto the resume: an item not allowed on mobile data is put
                // back into the paused state instead.
                if (NetworkConnectionManager.needPauseItemDueNetworkSettings()
                        && !item.isAllowMobileInternetDownload()) {
                    item.pauseDownloading();
                } else {
                    item.resumeDownloading(false);
                    DownloadTask.resetToast();
                }
            };

            mContext.showLargeFileDownloadDialog(job, item);
        }
    }

    /**
     * Empty hook called on the main thread for each catalog event; subclasses override it to
     * refresh their lists.
     */
    protected void handleChange() {

    }

    protected void startNewspaperView(Intent data) {
        mContext.startActivity(data);
    }

    /**
     * Setting the helper to null makes a second onDestroy call skip the detach step.
     */
    public void onDestroy() {
        OpenNewspaperHelper.clear();
        if (mDownloadedObserver != null) {
            mDownloadedObserver.dispose();
        }
        if (mDownloadedObserverUpdate != null) {
            mDownloadedObserverUpdate.dispose();
        }

        if (mDownloadServiceHelper != null) {
            mDownloadServiceHelper.removeOnDownloadProgressListener();
            mDownloadServiceHelper = null;
        }
    }

    public void itemClick(View view, @Nullable final Newspaper newspaper, @Nullable final Date date,
                          @Nullable final Service service, final int clickType,
                          boolean waitForReady, boolean downloadReauthorize) {
        // Same as the full overload with fromSaved set to false.
        itemClick(view, newspaper, date, service, clickType, waitForReady, downloadReauthorize, false);
    }

    public void itemClick(View view, @Nullable final Newspaper newspaper, @Nullable final Date date,
                          @Nullable final Service service, final int clickType,
                          boolean waitForReady, boolean downloadReauthorize, boolean fromSaved) {

        // A null date skips the lookup. With a null date the method returns in the else branch
        // before the view is invalidated, whatever the click type.
        MyLibraryItem item = date == null
                ? null
                : ServiceLocator.getInstance().getMyLibraryCatalog().findItem(newspaper.getCid(), date);

        // The pause branch needs a real stored item: a non-zero id, not virtual, not advice and
        // not yet ready. A ready item clicked with CLICK_PAUSE goes on to open instead.
        if (clickType == MyLibraryController.CLICK_PAUSE
                && item != null
                && item.getId() != 0
                && !item.isVirtual()
                && !item.isAdvice()
                && !item.isReady()) {
            // With fromSaved the pause click is consumed and does nothing; the issue is not opened
            // either.
            if (!fromSaved) pauseChange(item, true);
        } else {

            if (date == null) {
                return;
            }

            NewspaperInfo info = new NewspaperInfo();
            info.cid = newspaper.getCid();
            info.date = date;
            info.serviceName = service == null ? null : service.getName();
            info.schedule = newspaper.getSchedulePeriod();
            // Example: CLICK_THUMBNAIL with waitForReady true gives openOnReady true, waitForReady
            // true and long payment flow true. CLICK_PAUSE on a ready item with waitForReady true
            // gives openOnReady true, waitForReady false and long payment flow false.
            OrderHelperBuilder.Options options = new OrderHelperBuilder.Options(info)
                    .setOpenOnReady(waitForReady)
                    .setWaitForReady(waitForReady && clickType != MyLibraryController.CLICK_PAUSE)
                    .setLongPaymentFlow(clickType == MyLibraryController.CLICK_THUMBNAIL)
                    .setIncludeSupplements(downloadReauthorize);
            OpenNewspaperHelper.openNewspaper(mContext, options);
        }

        // Redraws the clicked view after either branch, so its pause or progress state shows at
        // once.
        if (view != null) {
            view.invalidate();
        }

    }

    /**
     * Works by cid alone: it sets no schedule, invalidates no view, and opens through the
     * online-catalog path of OpenNewspaperHelper.
     */
    public void itemClick(String cid, @Nullable final Date date,
                          @Nullable final Service service, final int clickType,
                          boolean waitForReady, boolean includeSupplements, boolean fromSaved) {

        MyLibraryItem item = date == null
                ? null
                : ServiceLocator.getInstance().getMyLibraryCatalog().findItem(cid, date);

        if (clickType == MyLibraryController.CLICK_PAUSE
                && item != null
                && item.getId() != 0
                && !item.isVirtual()
                && !item.isAdvice()
                && !item.isReady()) {
            if (!fromSaved) pauseChange(item, true);
        } else {

            if (date == null) {
                return;
            }

            NewspaperInfo info = new NewspaperInfo();
            info.cid = cid;
            info.date = date;
            info.serviceName = service == null ? null : service.getName();
            OrderHelperBuilder.Options options = new OrderHelperBuilder.Options(info)
                    .setOpenOnReady(waitForReady)
                    .setWaitForReady(waitForReady && clickType != MyLibraryController.CLICK_PAUSE)
                    .setLongPaymentFlow(clickType == MyLibraryController.CLICK_THUMBNAIL)
                    .setIncludeSupplements(includeSupplements);
            OpenNewspaperHelper.openNewspaperWithOnlineCatalog(mContext, options);
        }

    }

    /**
     * Opens a ready stored issue's radio at once. Any other issue is ordered first with the
     * download skipped, and the radio opens only if the order succeeds.
     */
    public void radioClick(@Nullable final Newspaper newspaper, final Date date, Service service) {
        MyLibraryItem item = date == null
                ? null
                : ServiceLocator.getInstance().getMyLibraryCatalog().findItem(newspaper.getCid(), date);

        if (item == null
                || item.getId() == 0
                || item.isVirtual()
                || item.isAdvice()
                || !item.isReady()) {

            NewspaperInfo info = new NewspaperInfo();
            info.cid = newspaper.getCid();
            info.date = date;
            info.serviceName = service == null ? null : service.getName();
            info.schedule = newspaper.getSchedulePeriod();
            // fromRadio together with setSkipDownload makes the order stop at purchase, without
            // downloading the issue.
            OrderHelperBuilder.Options options = new OrderHelperBuilder.Options(info).setFromRadio(true);

            OrderHelperBuilder orderHelper = ServiceLocator.getInstance().getOrderService(mContext);

            orderHelper.setCid(newspaper.getCid())
                    .applyOptions(options)
                    .setDate(info.date)
                    .setService(ServiceLocator.getInstance().getServiceManager().getByName(info.serviceName))
                    .setSkipDownload(true)
                    .setOnOrderCompleteListener((success) -> {
                        if (success) {
                            openRadio(newspaper.getTitle(), newspaper.getCid(), date, service);
                        }
                        // Runs after every order, successful or not. The flag is cleared before
                        // the account-info screen opens, so the prompt appears once, and it opens
                        // only from a NavigationActivity.
                        if (ServiceLocator.getInstance().getUserSettings().isRequestUserInfo()) {
                            ServiceLocator.getInstance().getUserSettings().setRequestUserInfo(false);
                            if (mContext instanceof NavigationActivity) {
                                RouterFragment router = NavigationController.getDialogRouter(mContext);
                                ServiceLocator.getInstance().getNavigationController().openRequestAccountInfo(router);
                            }
                        }
                    });
            // Starts the order; the completion listener runs later, not during this call.
            orderHelper.orderNewspaper();
        } else {
            // The title, cid and date come from the stored item here rather than from the
            // arguments.
            openRadio(item.getTitle(), item.getCid(), item.getIssueDate(), service);
        }
    }

    /**
     * Variant for callers that have only a cid and title. It sets no schedule on the
     * NewspaperInfo; otherwise the flow matches the Newspaper-based overload.
     */
    public void radioClick(String cid, final Date date, Service service, String title) {
        MyLibraryItem item = date == null
                ? null
                : ServiceLocator.getInstance().getMyLibraryCatalog().findItem(cid, date);

        if (item == null
                || item.getId() == 0
                || item.isVirtual()
                || item.isAdvice()
                || !item.isReady()) {

            NewspaperInfo info = new NewspaperInfo();
            info.cid = cid;
            info.date = date;
            info.serviceName = service == null ? null : service.getName();
            OrderHelperBuilder.Options options = new OrderHelperBuilder.Options(info).setFromRadio(true);

            OrderHelperBuilder orderHelper = ServiceLocator.getInstance().getOrderService(mContext);

            orderHelper.setCid(cid)
                    .applyOptions(options)
                    .setDate(info.date)
                    .setService(ServiceLocator.getInstance().getServiceManager().getByName(info.serviceName))
                    .setSkipDownload(true)
                    .setOnOrderCompleteListener((success) -> {
                        if (success) {
                            openRadio(title, cid, date, service);
                        }
                        if (ServiceLocator.getInstance().getUserSettings().isRequestUserInfo()) {
                            ServiceLocator.getInstance().getUserSettings().setRequestUserInfo(false);
                            if (mContext instanceof NavigationActivity) {
                                RouterFragment router = NavigationController.getDialogRouter(mContext);
                                ServiceLocator.getInstance().getNavigationController().openRequestAccountInfo(router);
                            }
                        }
                    });
            orderHelper.orderNewspaper();
        } else {
            openRadio(item.getTitle(), item.getCid(), item.getIssueDate(), service);
        }
    }

    /**
     * Opens the radio screen through the dialog router. The issue date is passed as an eight-digit
     * year-month-day string.
     */
    private void openRadio(String title, String cid, Date date, Service service) {
        RouterFragment router = NavigationController.getDialogRouter(mContext);
        ServiceLocator.getInstance().getNavigationController().openRadio(
                router,
                title,
                cid,
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(date),
                service.getName(),
                false, -1);
    }

    /**
     * Passes each download progress event to every registered view. States are keyed by view
     * hashCode, so registering the same view again replaces its state instead of adding a
     * duplicate. No entry is removed here; a view that has been collected just fails the validity
     * check.
     */
    private class OnDownloadProgressListener implements DownloadServiceHelper.OnDownloadProgressListener {
        private final SparseArray<ItemDownloadState> mStates = new SparseArray<>();

        public void addDownloadState(NewspaperItemViewDownloadInterface view) {
            mStates.put(view.hashCode(), new ItemDownloadState(view));
        }

        @Override
        public void onDownloadProgress(long downloadId) {
            for (int i = 0; i < mStates.size(); i++) {
                mStates.valueAt(i).onDownloadProgress(downloadId);
            }
        }

        private class ItemDownloadState {
            private final WeakReference<NewspaperItemViewDownloadInterface> mView;

            public ItemDownloadState(NewspaperItemViewDownloadInterface view) {
                mView = new WeakReference<>(view);
            }

            /**
             * Checks the view on the calling thread, then posts the redraw to the main handler.
             * updateProgressUIProcess checks again, because the view may be collected or bound to
             * another group before the post runs.
             */
            public void onDownloadProgress(final long downloadId) {
                NewspaperItemViewDownloadInterface view = mView.get();
                if (isValid(view != null ? view.getMyLibraryGroupItem() : null, downloadId)) {
                    HandlerHolder.getHandler().post(() -> updateProgressUIProcess(downloadId));
                }
            }

            /**
             * A view matches only while its group's item id equals the download id. For example,
             * item id 42 matches download 42 but not download 43; a null group or item never
             * matches.
             */
            private boolean isValid(MyLibraryGroup group, long downloadId) {
                if (group == null) {
                    return false;
                }
                MyLibraryItem item = group.item;
                return !(item == null || item.getId() != downloadId);
            }

            private void updateProgressUIProcess(long downloadId) {
                NewspaperItemViewDownloadInterface view = mView.get();
                if (isValid(view != null ? view.getMyLibraryGroupItem() : null, downloadId)) {
                    view.invalidateProgress();
                }
            }
        }
    }
}
