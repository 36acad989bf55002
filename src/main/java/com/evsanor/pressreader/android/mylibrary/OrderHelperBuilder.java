/*
 * Configures a shared order helper with an issue, an optional store purchase and flow flags,
 * starts the order, and reports the outcome to a caller's listener. Callers set values through the
 * chained setters or applyOptions, then call orderNewspaper. When the order completes, the
 * callback may pass through a large-file download dialog and a network-settings check before
 * proceedOnComplete decides whether to notify at once or subscribe to download events. The pending
 * listener and result are kept in fields so onDownloadComplete can match an event to the ordered
 * issue. clear disposes the subscription, drops the pending listener and dismisses the dialog.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.evsanor.pressreader.android.BaseActivity;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.OrderHelper;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.UserNotification;
import com.evsanor.pressreader.android.core.events.DownloadEvent;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.iap.IapData;
import com.evsanor.pressreader.android.navigation.NavigationController;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Date;

import timber.log.Timber;

/**
 * The setters only store values on this builder. Nothing reaches the order helper until
 * orderNewspaper copies them in, so every setter must be called before it.
 */
public final class OrderHelperBuilder {
    private final Lazy<UserNotification> mUserNotification;
    private final NavigationController mNavigationController;
    private final Lazy<MyLibraryCatalog> myLibraryCatalog;
    private final OrderHelper mOrderHelper;
    private final BaseActivity mContext;
    private String cid;
    private Date date;
    private boolean includeSupplements;
    private Service service;
    private CompositeDisposable mRxSubscription = new CompositeDisposable();

    /**
     * When true, a successful order is reported only after the ordered issue becomes semi-ready,
     * through proceedOnComplete and onDownloadComplete.
     */
    private boolean waitForReady;

    private boolean isLongPaymentFlow;

    /**
     * A store purchase. Only its first SKU and its purchase token are forwarded to the helper.
     */
    private Purchase iapData;
    private NewspaperInfo mNewspaperInfo;
    /**
     * Shown while waiting for a download. It is dismissed by a new orderNewspaper call, a matching
     * download event, a stream error or clear.
     */
    private ProgressDialog mProgressBar;

    /**
     * Live only while a wait is pending. It is disposed on a match, on dialog cancel or in clear.
     */
    private Disposable mDownloadEventSubscription;
    /**
     * Stashed copies of the listener and result, read by onDownloadComplete. They are set only
     * when a wait actually begins.
     */
    private OrderHelper.OnOrderCompleteListener mOnOrderCompleteListener;
    private OrderHelper.Result mResult;
    private boolean isSkipDownload;
    /**
     * The caller's listener. proceedOnComplete receives it as a parameter rather than reading this
     * field.
     */
    private OrderHelper.OnOrderCompleteListener onOrderCompleteListener;
    private boolean isFromSubscribeToRead;
    private boolean isFromSmartPopupPageView;
    /**
     * Set from mOrderHelper in orderNewspaper, so clear only clears the helper once an order has
     * been started.
     */
    private OrderHelper orderHelper;
    private boolean isFromRadio;
    private boolean isConfirmedPayment;
    private boolean processAfterSignIn;

    public OrderHelperBuilder(BaseActivity context,
                              OrderHelper orderHelper,
                              NavigationController navigationController,
                              Lazy<UserNotification> userNotification,
                              Lazy<MyLibraryCatalog> myLibraryCatalog) {
        mContext = context;
        mOrderHelper = orderHelper;
        mNavigationController = navigationController;
        mUserNotification = userNotification;
        this.myLibraryCatalog = myLibraryCatalog;
    }

    /**
     * Overwrites newspaperInfo and eight flags in one call. Individual setters called afterwards
     * win over these values, and setters called before are lost.
     */
    public OrderHelperBuilder applyOptions(Options options) {
        mNewspaperInfo = options.newspaperInfo;
        waitForReady = options.waitForReady;
        isLongPaymentFlow = options.isLongPaymentFlow;
        includeSupplements = options.includeSupplements;
        isFromSubscribeToRead = options.isFromSubscribeToRead;
        isSkipDownload = options.isSkipDownload;
        isFromRadio = options.isFromRadio;
        isFromSmartPopupPageView = options.isFromSmartPopupPageView;
        processAfterSignIn = options.processAfterSignIn;
        return this;
    }

    public OrderHelperBuilder setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public OrderHelperBuilder setDate(Date date) {
        this.date = date;
        return this;
    }

    public OrderHelperBuilder setIapData(Purchase iapData) {
        this.iapData = iapData;
        return this;
    }

    public OrderHelperBuilder setService(Service service) {
        this.service = service;
        return this;
    }

    public OrderHelperBuilder setIncludeSupplements(boolean includeSupplements) {
        this.includeSupplements = includeSupplements;
        return this;
    }

    public OrderHelperBuilder setWaitForReady(boolean waitForReady) {
        this.waitForReady = waitForReady;
        return this;
    }

    public OrderHelperBuilder setLongPaymentFlow(boolean longPaymentFlow) {
        isLongPaymentFlow = longPaymentFlow;
        return this;
    }

    public OrderHelperBuilder setNewspaperInfo(NewspaperInfo newspaperInfo) {
        this.mNewspaperInfo = newspaperInfo;
        return this;
    }

    public OrderHelperBuilder setConfirmedPayment(boolean confirmedPayment) {
        isConfirmedPayment = confirmedPayment;
        return this;
    }

    public OrderHelperBuilder setSkipDownload(boolean skipDownload) {
        isSkipDownload = skipDownload;
        return this;
    }

    public OrderHelperBuilder setOnOrderCompleteListener(OrderHelper.OnOrderCompleteListener onOrderCompleteListener) {
        this.onOrderCompleteListener = onOrderCompleteListener;
        return this;
    }

    public void orderNewspaper() {
        // Dismisses a dialog left over from an earlier wait, so a new order does not leave it on
        // screen.
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }

        // Kept in a field so clear can reach the helper later.
        orderHelper = mOrderHelper;
        orderHelper.setIssue(cid, date, service);
        orderHelper.includeSupplements(includeSupplements);
        orderHelper.setOpenOnReady(waitForReady);
        orderHelper.setLongPaymentFlow(isLongPaymentFlow);
        orderHelper.setNewspaperInfo(mNewspaperInfo);
        orderHelper.setSkipDownload(isSkipDownload);
        orderHelper.setFromSubscribeToRead(isFromSubscribeToRead);
        orderHelper.setFromRadio(isFromRadio);
        orderHelper.setFromSmartPopupPageView(isFromSmartPopupPageView);
        orderHelper.setProcessAfterSignIn(processAfterSignIn);
        if (iapData != null) {
            // The third IapData argument is passed as null; only the first SKU and the token are
            // taken from the purchase.
            orderHelper.setIapData(new IapData(iapData.getSkus().get(0), iapData.getPurchaseToken(), null));
        }
        // Registration opens through the dialog router, while authorization opens against the
        // activity itself.
        orderHelper.setAuthorizationListener(new OrderHelper.OnAuthorizationListener() {
            @Override
            public void onRegister(GetIssuesResponse orderIssuesResponse) {
                mNavigationController.openRegistration(getDialogRouter(), orderIssuesResponse, false);
            }

            @Override
            public void onAuthorize(GetIssuesResponse orderIssuesResponse) {
                mNavigationController.openAuthorization(mContext, orderIssuesResponse);
            }
        });
        // A successful order goes through the large-file download dialog, which runs the lambda
        // below. A failed order notifies straight away.
        orderHelper.setOrderCompleteListener(isOrderSuccessful -> {
            if (isOrderSuccessful) {
                mContext.showLargeFileDownloadDialog(() -> {
                    // A local copy lets the network branch turn waiting off for this call without
                    // changing the builder's field.
                    boolean waitForReady = this.waitForReady;
                    // Restart or pause the download depending on whether mobile data downloads are allowed
                    if (NetworkConnectionManager.needPauseItemDueNetworkSettings()) {
                        // The lookup uses the builder's cid and date. If no item is found, the
                        // download is left untouched and the waitForReady value is kept.
                        MyLibraryItem item = myLibraryCatalog.get().findItem(cid, date);
                        if (item != null) {
                            // If mobile data is allowed, pausing and then resuming restarts the
                            // download. Otherwise the download stays paused and waiting is
                            // dropped, so the listener is told at once instead of waiting on a
                            // paused item.
                            if (item.isAllowMobileInternetDownload()) {
                                item.pauseDownloading();
                                item.resumeDownloading();
                            } else {
                                item.pauseDownloading();
                                waitForReady = false;
                            }
                        }
                    }
                    // The result is read from the helper when the dialog callback runs, not when
                    // the order started.
                    proceedOnComplete(mContext, onOrderCompleteListener, isOrderSuccessful, waitForReady, orderHelper.getResult());
                }, myLibraryCatalog.get().findItem(cid, date));
            } else {
                proceedOnComplete(mContext, onOrderCompleteListener, isOrderSuccessful, waitForReady, orderHelper.getResult());
            }
        });
        orderHelper.confirmOrder();
    }

    private void proceedOnComplete(BaseActivity context, OrderHelper.OnOrderCompleteListener onOrderCompleteListener, boolean isOrderSuccessful,
                                   boolean waitForReady, OrderHelper.Result result) {
        // This waits only when the order succeeded, the item is in the catalog and it is not yet
        // semi-ready (what onDownloadComplete waits for). In every other case, including a missing
        // item or a null selected date, the listener is notified at once below.
        if (waitForReady && isOrderSuccessful) {
            // Looked up by the result's cid and selected date, not by the builder's fields.
            MyLibraryItem item = myLibraryCatalog.get()
                    .findItem(result.getCid(), result.getSelectedDate() != null ? result.getSelectedDate().date : null);
            if (item != null && !item.isSemiReady()) {

                // A paused item gets no dialog but is still subscribed to, so the listener fires
                // if it later becomes semi-ready.
                if (!item.isPaused()) {
                    // Cancelling the dialog disposes the subscription, so no download event
                    // notifies the listener after a cancel.
                    mProgressBar = mUserNotification.get()
                            .showProgressDialog(context, "",
                                    context.getString(R.string.dlg_processing), false, true,
                                    dialog -> {
                                        if (mDownloadEventSubscription != null) {
                                            mDownloadEventSubscription.dispose();
                                        }
                                    });
                    mProgressBar.show();
                }

                // Events are delivered on the main thread, so onDownloadComplete and the error
                // handler run there.
                mDownloadEventSubscription = DownloadEvent.createDownloadEventObs()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onDownloadComplete,
                                throwable -> {
                                    // On a stream error, the dialog is dismissed and the error is
                                    // logged. The listener still gets the order's success value
                                    // unless the activity is finishing.
                                    dismissProgressDialog();
                                    Timber.e(throwable);
                                    if (onOrderCompleteListener != null && !context.isFinishing()) {
                                        onOrderCompleteListener.onOrderComplete(isOrderSuccessful);
                                    }
                                });

                // onDownloadComplete ignores every event until mResult is set, because its match
                // check requires a non-null result.
                mOnOrderCompleteListener = onOrderCompleteListener;
                mResult = result;

                // Returning here skips the immediate notification below; the listener will be told
                // by onDownloadComplete or the error handler instead.
                return;
            }
        }

        if (onOrderCompleteListener != null) {
            onOrderCompleteListener.onOrderComplete(isOrderSuccessful);
        }
    }

    /**
     * Call this when the owner is torn down. Nulling the stashed listener means a pending wait can
     * no longer notify anyone, even if an event slips through.
     */
    public void clear() {
        if (mDownloadEventSubscription != null) {
            mDownloadEventSubscription.dispose();
        }
        if (mOnOrderCompleteListener != null) {
            mOnOrderCompleteListener = null;
        }
        if (orderHelper != null) {
            orderHelper.clear();
        }
        if (mRxSubscription != null) {
            mRxSubscription.dispose();
        }
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        // The isShowing check skips dialogs that are already gone. Any throwable from dismiss is
        // logged rather than propagated, so the teardown paths keep going.
        if (mProgressBar != null && mProgressBar.isShowing()) {
            try {
                mProgressBar.dismiss();
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Receives every download event, not only those for this order, so it filters them first.
     */
    private synchronized void onDownloadComplete(DownloadEvent downloadEvent) {
        // Events for items that are not yet semi-ready are ignored, and the subscription stays
        // alive for later events.
        if (!downloadEvent.item.isSemiReady()) {
            return;
        }

        // For example, with a result for cid "A" on date D, an event whose item has cid "A" and an
        // issue date equal to D passes. A different cid, or any other date, is ignored.
        // Date.equals compares exact milliseconds.
        if (mResult == null || TextUtils.isEmpty(mResult.getCid()) ||
                mResult.getSelectedDate() == null ||
                mResult.getSelectedDate().date == null ||
                !mResult.getCid().equals(downloadEvent.item.getCid()) ||
                !downloadEvent.item.getIssueDate()
                        .equals(mResult.getSelectedDate().date)) {
            return;
        }

        // The dialog is dismissed whether or not a listener is present. The subscription below is
        // disposed either way, so a later matching event cannot notify twice.
        if (mOnOrderCompleteListener != null) {
            mOnOrderCompleteListener.onOrderComplete(true);
        }
        dismissProgressDialog();

        if (mDownloadEventSubscription != null) {
            mDownloadEventSubscription.dispose();
            // Nulling the field lets the dialog-cancel handler and clear skip a second dispose.
            mDownloadEventSubscription = null;
        }
    }

    /**
     * Resolves the router used to show registration as a dialog over this activity.
     */
    private RouterFragment getDialogRouter() {
        return NavigationController.getDialogRouter(mContext);
    }

    /**
     * A mutable set of order flags with defaults. Every flag starts false except openOnReady, and
     * newspaperInfo is supplied through the constructor.
     */
    public static final class Options {
        public NewspaperInfo newspaperInfo;
        public boolean waitForReady = false;
        public boolean isLongPaymentFlow = false;
        public boolean includeSupplements = false;
        public boolean isFromSubscribeToRead = false;
        public boolean isFromRadio = false;
        public boolean openOnReady = true;
        public boolean isFromSmartPopupPageView = false;
        public boolean isSkipDownload = false;
        public boolean processAfterSignIn = false;

        public Options(NewspaperInfo newspaperInfo) {
            this.newspaperInfo = newspaperInfo;
        }

        public Options setIsSkipDownload(boolean isSkipDownload) {
            this.isSkipDownload = isSkipDownload;
            return this;
        }

        public Options setWaitForReady(boolean waitForReady) {
            this.waitForReady = waitForReady;
            return this;
        }

        public Options setLongPaymentFlow(boolean longPaymentFlow) {
            isLongPaymentFlow = longPaymentFlow;
            return this;
        }

        public Options setOpenOnReady(boolean openOnReady) {
            this.openOnReady = openOnReady;
            return this;
        }

        public Options setIncludeSupplements(boolean isSupplements) {
            this.includeSupplements = isSupplements;
            return this;
        }

        public Options setFromSubscribeToRead(boolean isFromSubscribeToRead) {
            this.isFromSubscribeToRead = isFromSubscribeToRead;
            return this;
        }

        public Options setFromRadio(boolean isFromRadio) {
            this.isFromRadio = isFromRadio;
            return this;
        }

        public Options setFromSmartPopupPageView(boolean isFromSmartPopupPageView) {
            this.isFromSmartPopupPageView = isFromSmartPopupPageView;
            return this;
        }

        public Options setProcessAfterSignIn(boolean processAfterSignIn) {
            this.processAfterSignIn = processAfterSignIn;
            return this;
        }
    }

}
