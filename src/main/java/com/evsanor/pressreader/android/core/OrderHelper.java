/*
 * Orders a single newspaper issue. A caller sets the issue and options through the chained
 * setters, then confirmOrder picks a subscription service, loads its status and any library
 * profile, and checks on a background thread whether the issue is free. Back on the main thread,
 * onOrderComplete may show a retry, trial or inactive-subscription dialog before processOrder
 * requests the issue. onProcessOrderComplete then branches on the server's "result" code to
 * download, start the payment flow, show an end-of-trial or confirmation dialog, or report an
 * error. All steps share the mutable Result in mResult and the mProcessing flag, which blocks a
 * second confirmOrder until some path clears it. The caller hears the outcome through
 * OnOrderCompleteListener, and clear() cancels every pending chain and event subscription.
 */
package com.evsanor.pressreader.android.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticTrackerService;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.events.SubscriptionChangedEvent;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.hotzone.model.Status;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.IssueService;
import com.evsanor.pressreader.android.core.net.SubscriptionService;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.iap.IapData;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.SmartPopupBuilder;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider;
import com.evsanor.pressreader.android.view.rx.RxProgressDialog;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Instance fields keep the state of one order across the asynchronous steps and dialogs.
 * Subclasses can override the protected hooks, such as checkInactiveSubscription,
 * handleInactiveSubscription, updateSubscriptions and onProcessOrderComplete, to change how an
 * outcome is handled.
 */
public class OrderHelper {

    protected static final String TAG = "OrderHelper"; //$NON-NLS-1$
    /**
     * Single Result created in the constructor and mutated by every step. The setters fill in cid,
     * date and service; fillServices and the Rx chain add the status and the library profile.
     */
    protected final Result mResult;
    private final NewspaperDbAdapter mNewspaperProvider;
    private final HotzoneController mHotzoneController;
    private final AppConfiguration mAppConfiguration;

    protected Activity mActivity;
    /**
     * Set by confirmOrder to reject re-entry. Paths that end the order with a dialog or an error
     * clear it. The final check in onProcessOrderComplete shows the error dialog only when a
     * branch has cleared it.
     */
    protected boolean mProcessing;
    /**
     * Nulled by callOnOrderComplete after the first notification, so later completion paths of the
     * same order do nothing.
     */
    protected OnOrderCompleteListener mOnOrderCompleteListener;
    /**
     * Passed into IssueService.requestIssue. When set, onSuccessOrder compares its SKU with the
     * primary service's premium product.
     */
    protected IapData mIapData;

    protected OnAuthorizationListener mOnAuthorizationListener;
    private OnOnServiceChangedListener mServiceChangedListener;
    /**
     * Copied onto each GetIssuesResponse before the background request returns it.
     */
    private boolean mOpenOnReady;
    private ProgressDialog mProgressBar;
    /**
     * This flag and the source flags below are read when building the payment arguments in
     * startPaymentFlow. isFromSubscribeToRead also selects the early payment branch in the default
     * case of onProcessOrderComplete.
     */
    private boolean isLongPaymentFlow;
    private boolean isFromSubscribeToRead;
    private NewspaperInfo mNewspaperInfo;
    private boolean processAfterSignIn;
    private boolean isFromRadio;
    private boolean isFromArticle;
    private boolean isFromSmartPopupPageView;
    private Throwable mProcessAdditionalPurchaseError;
    private final MyLibraryCatalog mMyLibraryCatalog;
    private final NavigationController mNavigationController;
    private final UserNotification mUserNotification;
    private final AnalyticsService mAnalyticsTracker;
    private final Lazy<AnalyticTrackerService> mCustomAnalytics;
    private final ClientConfigRepository mClientConfigRepository;
    private final SubscriptionRepository mSubscriptionRrepository;
    /**
     * Holds every Rx subscription this helper starts, including both order chains, the library
     * login and the OrderCompleteEvent listeners, so clear() can cancel them together.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * @param newspaper new paper instance
     * @param oldService preferred/selected service, can be null
     * @param availableServices list to return available services to caller
     * @param result result object to fill with collected data
     */
    public static void fillServices(Newspaper newspaper, Service oldService,
            List<Service> availableServices, Result result) {
        // check if selected service accept this issue selection
        // skip service order if selected service is unreachable or has invalid
        // account

        List<Service> newspaperAvailableServices = newspaper.getAvailableServices();

        // With no candidate services, both the result and availableServices are left untouched.
        if (!newspaperAvailableServices.isEmpty()) {
            // The first pass looks only at oldService and skips every other entry. A null
            // oldService therefore skips them all and falls through to the ranking pass below.
            for (Service service : newspaperAvailableServices) {
                if (service != oldService
                        || !ServiceLocator.getInstance().getServiceReachability()
                        .isReachable(service)
                        || !service.isValid()) {
                    continue;
                }

                // A status cached on the service is used as is; otherwise it is fetched through
                // SubscriptionService. A null status excludes the service from both passes.
                UserSubscriptionStatus status;
                if (service.getSubscriptionStatus() != null) {
                    status = service.getSubscriptionStatus();
                } else {
                    status = SubscriptionService.getSubscriptionStatus(service);
                }

                if (status == null) {
                    continue;
                }

                availableServices.add(service);
                result.setService(service);
                result.setStatus(status);
                // Stopping here leaves only this service added to availableServices, because the
                // second pass runs only while no service is set.
                break;
            }
            if (result.getService() == null) {
                // The per-newspaper preference is read from custom user settings under
                // "Order-PreferService-" plus the cid. Given the > 0 check below, the default of
                // -1 and any value of zero or less mean no preference.
                long preferService = ServiceLocator.getInstance().getUserSettings().getCustom()
                        .getLong("Order-PreferService-" + result.getCid(), -1L);
                Service primaryService = null;
                Service lowPriorityService = null;
                for (Service service : newspaperAvailableServices) {
                    if (!ServiceLocator.getInstance().getServiceReachability()
                            .isReachable(service)
                            || !service.isValid()) {
                        continue;
                    }
                    UserSubscriptionStatus status;
                    if (service.getSubscriptionStatus() != null) {
                        status = service.getSubscriptionStatus();
                    } else {
                        status = SubscriptionService.getSubscriptionStatus(service);
                    }
                    if (status == null) {
                        continue;
                    }

                    // Every reachable, valid service with a status is reported back to the caller,
                    // even when a different one wins.
                    availableServices.add(service);

                    // A preferred-id match overwrites any earlier pick, because unlike the credit
                    // branch it does not check whether a service was already chosen. Example: with
                    // an issue-balance threshold of 5, a non-primary service with 8 credits is
                    // picked first, and a later service whose id equals the stored preference
                    // replaces it.
                    if (preferService > 0 && preferService == service.getId()) {
                        result.setService(service);
                        result.setStatus(status);
                    } else if (service.isPrimary()) {
                        // A primary service is only remembered here. It is considered after the
                        // loop, and only if nothing else was picked.
                        primaryService = service;
                    } else if (status.getRemainigCredits() >= ServiceLocator.getInstance()
                            .getAppConfiguration().getCatalogSettings().getIssueBalanceAlert()
                            && result.getService() == null) {
                        result.setService(service);
                        result.setStatus(status);
                    } else {
                        // A non-primary service below the threshold, or one reached after another
                        // was already picked, is kept as a fallback. A later one replaces an
                        // earlier one, so the last such service is kept.
                        lowPriorityService = service;
                    }
                }
                if (result.getService() == null) {
                    // Fallback order: first the primary service, if the hotzone status is active
                    // or its own status holds at least the threshold of credits; then the last
                    // low-priority service; then the first collected service. The status stored
                    // here is the one held by the service itself, not the one computed in the
                    // loop.
                    if (primaryService != null && (ServiceLocator.getInstance().getHotzoneController()
                            .getLastStatus().isActive() || primaryService.getSubscriptionStatus()
                            .getRemainigCredits() >= ServiceLocator.getInstance()
                            .getAppConfiguration().getCatalogSettings().getIssueBalanceAlert())) {
                        result.setService(primaryService);
                        result.setStatus(primaryService.getSubscriptionStatus());
                    } else if (lowPriorityService != null) {
                        result.setService(lowPriorityService);
                        result.setStatus(lowPriorityService.getSubscriptionStatus());
                    } else if (availableServices.size() > 0) {
                        result.setService(availableServices.get(0));
                        result.setStatus(availableServices.get(0).getSubscriptionStatus());
                    }
                }
            }
        }
    }

    /**
     * Only stores the collaborators and creates the empty Result. An order needs one of the
     * setIssue overloads before confirmOrder, because the chain reads cid, date and service from
     * mResult.
     */
    public OrderHelper(Activity activity, NewspaperDbAdapter newspaperProvider,
            HotzoneController hotzoneController, AppConfiguration appConfiguration, MyLibraryCatalog myLibraryCatalog,
            NavigationController navigationController, UserNotification userNotification,
            AnalyticsService analyticsTracker, Lazy<AnalyticTrackerService> customAnalytics,
            ClientConfigRepository clientConfigRepository,
            SubscriptionRepository subscriptionRrepository) {
        mActivity = activity;
        mNewspaperProvider = newspaperProvider;
        mHotzoneController = hotzoneController;
        mAppConfiguration = appConfiguration;
        mMyLibraryCatalog = myLibraryCatalog;
        mNavigationController = navigationController;
        mUserNotification = userNotification;
        mAnalyticsTracker = analyticsTracker;
        mCustomAnalytics = customAnalytics;
        mClientConfigRepository = clientConfigRepository;
        mSubscriptionRrepository = subscriptionRrepository;
        mResult = new Result();
    }

    /**
     * Makes the order an in-app purchase for requestIssue and for the SKU check in onSuccessOrder.
     */
    public OrderHelper setIapData(IapData iapData) {
        mIapData = iapData;
        return this;
    }

    /**
     * Splits a combined issue id: the first four characters become the cid, and the next eight are
     * parsed as yyyyMMdd in the US locale. An id shorter than twelve characters makes substring
     * throw StringIndexOutOfBoundsException. A parse failure is logged and rethrown as
     * IllegalArgumentException. SimpleDateFormat is lenient by default, so an out-of-range month
     * or day rolls over instead of failing.
     */
    public OrderHelper setIssue(String cid, Service service) {
        String issueCid = cid.substring(0, 4);
        Date date;
        try {
            date = new SimpleDateFormat("yyyyMMdd", Locale.US)
                    .parse(cid.substring(4, 12));
        } catch (ParseException e) {
            Timber.e(e);
            throw new IllegalArgumentException("Invalid issue format");
        }

        mResult.setCid(issueCid);
        mResult.setSelectedDate(new IssueDateInfo(date));
        mResult.setService(service);

        return this;
    }

    /**
     * Same as the combined-id overload, but the cid and date arrive separately. A null service
     * lets getUserSubscriptionStatus choose one later through fillServices.
     */
    public OrderHelper setIssue(String cid, Date date, Service service) {
        mResult.setCid(cid);
        mResult.setSelectedDate(new IssueDateInfo(date));
        mResult.setService(service);

        return this;
    }

    public OrderHelper setIncludeSupplements(boolean includeSupplements) {
        mResult.setIncludeSupplements(includeSupplements);
        return this;
    }

    public OrderHelper setOpenOnReady(boolean openOnReady) {
        mOpenOnReady = openOnReady;
        return this;
    }

    /**
     * Forwarded to the payment flow as "is_long".
     */
    public OrderHelper setLongPaymentFlow(boolean isLong) {
        isLongPaymentFlow = isLong;
        return this;
    }

    public void setFromSubscribeToRead(boolean fromSubscribeToRead) {
        isFromSubscribeToRead = fromSubscribeToRead;
    }

    public void setFromRadio(boolean radio) {
        isFromRadio = radio;
    }

    public void setFromArticle(boolean fromArticle) {
        isFromArticle = fromArticle;
    }

    public void setFromSmartPopupPageView(boolean smartPopupFlow) {
        isFromSmartPopupPageView = smartPopupFlow;
    }

    /**
     * Forwarded to the payment flow as "process_after_sign_in".
     */
    public void setProcessAfterSignIn(boolean processAfterSignIn) {
        this.processAfterSignIn = processAfterSignIn;
    }

    /**
     * Forwarded to the payment flow as "newspaper_info".
     */
    public void setNewspaperInfo(NewspaperInfo newspaperInfo) {
        mNewspaperInfo = newspaperInfo;
    }

    /**
     * Replaces the Activity used for dialogs, progress and navigation. Later steps read mActivity
     * when they run, not when the order started.
     */
    public OrderHelper setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public OrderHelper setOrderCompleteListener(OnOrderCompleteListener listener) {
        mOnOrderCompleteListener = listener;
        return this;
    }

    public OrderHelper setAuthorizationListener(OnAuthorizationListener listener) {
        mOnAuthorizationListener = listener;
        return this;
    }

    /**
     * Ignored while an order is in progress or the activity is finishing. The first three steps
     * run on the io scheduler behind a progress dialog: resolve the service and status, optionally
     * load the library profile, then turn the newspaper's free flag into the mustProcess argument.
     * RxJava 2 treats a null from fromCallable as an error. A missing status therefore lands in
     * the error callback, which clears the status so that onOrderComplete shows its retry dialog.
     */
    public void confirmOrder() {
        if (mProcessing || mActivity.isFinishing()) {
            return;
        }
        mProcessing = true;
        Disposable orderDisposable = Single.fromCallable(this::getUserSubscriptionStatus)
                .flatMap(this::mapLibraryProfile)
                .map(result -> mapOrderIsFreeIssue())
                .subscribeOn(Schedulers.io())
                .compose(new RxProgressDialog<>(mActivity, R.string.dlg_opening))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrderComplete, throwable -> {
                    Timber.tag(TAG).e(throwable);
                    mResult.setStatus(null);
                    onOrderComplete(false);
                });

        // Tracked so clear() can cancel the chain if the caller tears down mid-request.
        mCompositeDisposable.add(orderDisposable);

    }

    /**
     * Runs on the io thread. Without a service, it loads the newspaper by cid and lets
     * fillServices choose one, passing the single configured service as preferred when there is
     * exactly one. The status is then fetched again for the chosen service, replacing what
     * fillServices stored. With a service already set, a status already in mResult avoids a second
     * request.
     */
    private UserSubscriptionStatus getUserSubscriptionStatus() {
        if (mResult.getService() == null) {
            Newspaper newspaper = mNewspaperProvider.getNewspaper(mResult.getCid());
            fillServices(newspaper,
                    newspaper.getServices().size() == 1 ? newspaper.getServices().get(0) : null,
                    new ArrayList<>(), mResult);
            return SubscriptionService.getSubscriptionStatus(mResult.getService());
        } else {
            if (mResult.getStatus() == null) {
                return SubscriptionService.getSubscriptionStatus(mResult.getService());
            } else {
                return mResult.getStatus();
            }
        }
    }

    /**
     * Stores the status first so later steps see it. Only a primary, non-offline service triggers
     * the extra library-profile request; otherwise mResult is passed through unchanged. The next
     * map step ignores the emitted value and reads mResult directly.
     */
    private Single<Result> mapLibraryProfile(UserSubscriptionStatus status) {
        mResult.setStatus(status);

        Single<Result> result = Single.just(mResult);

        if (mResult.getService() != null && mResult.getService().isPrimary() && !mResult.getService().isOffline()) {
            result = SubscriptionService.getLibraryProfile(mResult.getService())
                    .map(profile -> {
                        mResult.setLibraryProfile(profile);
                        return mResult;
                    });
        }
        return result;
    }

    /**
     * Looks up the newspaper for the chosen service and cid. No service, or no newspaper, counts
     * as not free. A true result makes onOrderComplete skip the trial and inactive-subscription
     * checks.
     */
    private boolean mapOrderIsFreeIssue() {
        boolean issueIsFree = false;
        if (mResult.getService() != null) {
            Newspaper newspaper = mNewspaperProvider.getNewspaper(mResult.getService(), mResult.getCid());
            if (newspaper != null) {
                issueIsFree = newspaper.isFree();
            }
        }
        return issueIsFree;
    }

    /**
     * Main-thread continuation of confirmOrder. A missing status or service shows a retry/cancel
     * dialog. Otherwise: free issues are processed at once, qualifying trial accounts get a
     * confirmation alert, inactive paid subscriptions go to handleInactiveSubscription, and
     * everything else goes to processOrder.
     */
    protected void onOrderComplete(Boolean mustProcess) {
        UserSubscriptionStatus status = mResult.getStatus();
        final Status trialStatus = this.mHotzoneController.getLastStatus();

        // One-shot flag shared by the buttons, so a double tap or a second button cannot run both
        // branches. It is also handed to handleInactiveSubscription for its OK button.
        final NDWrapper<Boolean> isDialogHandled1 = new NDWrapper<>(false);
        if (status == null || mResult.getService() == null) {
            if (!mActivity.isFinishing()) {
                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.error_dialog_title)
                        .setMessage(R.string.error_contacting_server)
                        .setPositiveButton(R.string.btn_retry,
                                (dialog, which) -> {
                                    if (isDialogHandled1.value) {
                                        return;
                                    }
                                    isDialogHandled1.value = true;

                                    if (!mActivity.isFinishing()) {
                                        dialog.dismiss();
                                        // mProcessing must be cleared first, otherwise the
                                        // confirmOrder call below would return immediately.
                                        mProcessing = false;
                                        confirmOrder();
                                    }
                                })
                        .setNegativeButton(R.string.btn_cancel,
                                (dialog, which) -> {
                                    if (isDialogHandled1.value) {
                                        return;
                                    }
                                    isDialogHandled1.value = true;

                                    if (!mActivity.isFinishing()) {
                                        dialog.dismiss();
                                        mProcessing = false;

                                        callOnOrderComplete(false);
                                    }
                                }
                        ).show();
            }
            return;
        }

        if (mustProcess) {
            processOrder();
        } else if (status.getRemainigCredits() > 0 && status.isTrial()
                && !status.hasActiveTrial() && !trialStatus.isActive()
                && mAppConfiguration.getCatalogSettings().isShowTrialAlert()) {
            String message = mActivity.getString(
                    R.string.subscription_plan) + "\t\t" +
                    mActivity.getString(R.string.trial_subscription) + "\n\n" +
                    mActivity.getString(R.string.remaining_credits) + "\t\t" +
                    mActivity.getString(R.string.remaining_credits_format,
                            status.getRemainigCredits());
            final NDWrapper<Boolean> isDialogHandled = new NDWrapper<>(false);
            if (!mActivity.isFinishing()) {
                new AlertDialog.Builder(mActivity)
                        .setTitle(mActivity.getString(R.string.account_status))
                        .setMessage(message)
                        .setCancelable(true)
                        .setOnCancelListener(dialog -> {
                            if (isDialogHandled.value) {
                                return;
                            }
                            isDialogHandled.value = true;

                            mProcessing = false;
                            callOnOrderComplete(false);
                        })
                        .setPositiveButton(mActivity.getString(R.string.btn_confirm),
                                (dialog, which) -> {
                                    if (isDialogHandled.value) {
                                        return;
                                    }
                                    isDialogHandled.value = true;

                                    dialog.dismiss();
                                    // Confirm continues the order without clearing mProcessing;
                                    // the request step decides when the order ends.
                                    processOrder();
                                })
                        .setNegativeButton(mActivity.getString(R.string.btn_cancel),
                                (dialog, which) -> {
                                    if (isDialogHandled.value) {
                                        return;
                                    }
                                    isDialogHandled.value = true;

                                    dialog.dismiss();
                                    mProcessing = false;

                                    callOnOrderComplete(false);
                                })
                        .show();
            }
        } else if (checkInactiveSubscription(status) && !status.isTrial()
                && !mResult.getService().isDeviceAccount()) {
            handleInactiveSubscription(isDialogHandled1, status);
        } else {
            processOrder();
        }
    }

    /**
     * Notifies at most once per listener. Clearing the reference after the call makes every later
     * completion path do nothing, unless a new listener is set.
     */
    private void callOnOrderComplete(boolean result) {
        if (mOnOrderCompleteListener != null) {
            mOnOrderCompleteListener.onOrderComplete(result);
            mOnOrderCompleteListener = null;
        }
    }

    /**
     * Overridable test. The base version treats any status without an active subscription as
     * inactive.
     */
    protected boolean checkInactiveSubscription(final UserSubscriptionStatus status) {
        return !status.isActiveSubscription();
    }

    /**
     * A behaviour profile id on the status takes precedence and shows that profile's popup.
     * Otherwise a configured web update URL opens in the external web viewer. With neither, a
     * plain inactive-subscription dialog appears, and its OK ends the order. The first two
     * branches report failure at once, without waiting for the user.
     */
    protected void handleInactiveSubscription(final NDWrapper<Boolean> isDialogHandled1,
            final UserSubscriptionStatus status) {
        if (mActivity.isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(status.getBehaviourProfileId())) {
            handleInvalidSubscriptionBehaviourProfileId(status.getBehaviourProfileId());
            mProcessing = false;
            callOnOrderComplete(false);
        } else {
            // An empty URL selects the plain dialog branch.
            String url = mAppConfiguration.getOemParams().getWebUpdateSubscriptionUrl();
            if (!url.isEmpty()) {
                ServiceLocator.getInstance().getNavigationController()
                        .launchExternalWebViewer(mActivity, url);
                mProcessing = false;
                callOnOrderComplete(false);
            } else {
                new AlertDialog.Builder(mActivity)
                        .setTitle(mActivity.getString(R.string.account_status))
                        .setMessage(mActivity.getString(R.string.dlg_inactive_subscription))
                        .setPositiveButton(mActivity.getString(R.string.btn_ok),
                                (dialog, which) -> {
                                    if (isDialogHandled1.value) {
                                        return;
                                    }
                                    isDialogHandled1.value = true;

                                    if (!mActivity.isFinishing()) {
                                        dialog.dismiss();
                                        mProcessing = false;

                                        callOnOrderComplete(false);
                                    }
                                }
                        ).show();
            }
        }
    }

    /**
     * Terminal error dialog whose OK reports failure. It leaves mProcessing alone; the callers in
     * onProcessOrderComplete clear it beforehand.
     */
    protected void orderCompleteError(String message) {
        new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.error_dialog_title))
                .setMessage(message)
                .setPositiveButton(mActivity.getString(R.string.btn_ok),
                        (dialog, which) -> {
                            dialog.dismiss();
                            callOnOrderComplete(false);
                        }
                ).show();

    }

    /**
     * Requests the issue on the io scheduler. onSuccessOrder sits before observeOn, so it also
     * runs on the io thread; only the final callbacks run on the main thread. A null response from
     * getGetIssuesResponse is rejected by RxJava 2 and reaches handleOrderError, which shows the
     * generic ordering error.
     */
    protected void processOrder() {
        mCompositeDisposable.add(Single.fromCallable(this::getGetIssuesResponse)
                .doOnSuccess(this::onSuccessOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new RxProgressDialog<>(mActivity, R.string.dlg_opening))
                .subscribe(this::onOrderProcessComplete, this::handleOrderError)
        );
    }

    /**
     * Returns null when no date was set. Any result other than "0" gets an "issue-title" entry in
     * the response info map, holding the newspaper title or an empty string when the newspaper is
     * unknown.
     */
    @Nullable
    private GetIssuesResponse getGetIssuesResponse() throws Exception {
        if (mResult.getSelectedDate() == null) {
            return null;
        }
        GetIssuesResponse getIssuesResponse = IssueService.requestIssue(mResult.getCid(),
                mResult.getSelectedDate().date,
                mResult.isIncludeSupplements(),
                mResult.getService(),
                mIapData,
                mResult.isSkipDownload());
        getIssuesResponse.setOpenOnReady(mOpenOnReady);

        // The result code is compared as a string. "0" is the only code that refreshes messages
        // and waits for the download.
        if ("0".equals(getIssuesResponse.getResponseInfo().get("result"))) {
            mMyLibraryCatalog.getMessages(mResult.getService());

            MyLibraryItem mli = mMyLibraryCatalog
                    .findItem(mResult.getCid(), mResult.mSelectedDate.date);
            if (mli != null) {
                mli.manualDownload();
            }
            // Budget of 5000 ms spent in 250 ms sleeps, so at most 20 polls until the item is
            // semi-ready. Without a library item the loop exits on its first pass; an interrupt
            // also ends the wait.
            long timeToWait = 5 * 1000;
            while (!Thread.currentThread().isInterrupted()) {
                if (mli != null && !mli.isSemiReady() && timeToWait > 0) {
                    Thread.sleep(250);
                    timeToWait -= 250;
                } else {
                    break;
                }
            }
        } else {
            Newspaper newspaper = mNewspaperProvider
                    .getNewspaper(mResult.getService(), mResult.getCid());
            getIssuesResponse.getResponseInfo().put("issue-title",
                    newspaper != null ? newspaper.getTitle() : "");
        }
        return getIssuesResponse;
    }

    /**
     * Runs on the io thread after a successful request, and only for in-app purchases. It first
     * fills in the service the same way getUserSubscriptionStatus does. It then posts
     * SubscriptionChangedEvent when the subscription the repository returns for the primary
     * service lists a premium product id equal to the purchased SKU.
     */
    private void onSuccessOrder(@NonNull GetIssuesResponse getIssuesResponse) {
        if (mIapData != null) {
            //User service is not retrieved when the user clicks on Subscribe to article
            if (mResult.getService() == null) {
                Newspaper newspaper = mNewspaperProvider.getNewspaper(mResult.getCid());
                fillServices(newspaper,
                        newspaper.getServices().size() == 1 ? newspaper.getServices().get(0) : null,
                        new ArrayList<>(), mResult);
            }

            Service primaryService = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
            Resource<UserSubscriptionStatus> subscriptionStatusResource = mSubscriptionRrepository.subscription(primaryService);

            if (subscriptionStatusResource != null) {
                UserSubscriptionStatus subscriptionStatus = subscriptionStatusResource.data();
                if (subscriptionStatus != null && subscriptionStatus.getPremiumProductId() != null
                        && subscriptionStatus.getPremiumProductId().equals(mIapData.getSku())) {
                    RxBus.getDefault().postEvent(new SubscriptionChangedEvent(mResult.getService())); // update subscription
                }
            }
        }
    }

    /**
     * Drops the result when the activity is finishing, so no dialog is attached to a closing
     * window.
     */
    private void onOrderProcessComplete(@Nullable GetIssuesResponse getIssuesResponse) {
        if (mActivity.isFinishing()) {
            return;
        }
        onProcessOrderComplete(getIssuesResponse, null);
    }

    /**
     * Only a ResponseException carries a server message onward. Any other error, including a null
     * response, falls back to the generic ordering error.
     */
    private void handleOrderError(Throwable throwable) {
        if (throwable instanceof ResponseException) {
            onProcessOrderComplete(null, (ResponseException) throwable);
        } else {
            onProcessOrderComplete(null, null);
        }
    }

    /**
     * Without a service, or with a device account, the end-of-trial flow is shown instead. The
     * dialog cannot be dismissed by back, so one of its two buttons ends it: Confirm hands off to
     * processAdditionalPurchase, Cancel clears mProcessing and reports failure.
     */
    protected void showPurchaseConfirmationRequiredDialog(String message, final GetIssuesResponse getIssuesResponse) {
        if (mResult.getService() == null || mResult.getService().isDeviceAccount()) {
            showEndOfTrialDialog(getIssuesResponse);
        } else {
            final NDWrapper<Boolean> isDialogHandled = new NDWrapper<>(false);
            if (!mActivity.isFinishing()) {
                new AlertDialog.Builder(mActivity)
                        .setTitle(mActivity.getString(R.string.confirmation))
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(mActivity.getString(R.string.btn_confirm),
                                (dialog, which) -> {
                                    if (isDialogHandled.value || mActivity.isFinishing()) {
                                        return;
                                    }
                                    isDialogHandled.value = true;

                                    dialog.dismiss();
                                    processAdditionalPurchase();
                                }
                        ).setNegativeButton(mActivity.getString(R.string.btn_cancel),
                                (dialog, which) -> {
                                    if (isDialogHandled.value || mActivity.isFinishing()) {
                                        return;
                                    }
                                    isDialogHandled.value = true;

                                    dialog.dismiss();
                                    mProcessing = false;

                                    callOnOrderComplete(false);
                                }
                        ).show();
            }
        }
    }

    /**
     * Each user action is reported to analytics. Subscribe opens the payment flow. Sign in opens
     * the authorization screen without reporting completion. Cancelling reports failure.
     */
    private void openSubscribeToServiceDialogue(@NonNull String serviceName, @NonNull GetIssuesResponse getIssuesResponse) {
        mAnalyticsTracker.paymentPopupBarrierShown(getIssuesResponse.getIssueTitle());

        new AlertDialog.Builder(mActivity)
                .setTitle(Html.fromHtml(mActivity.getString(R.string.subscribe_to_service_title, serviceName)))
                .setMessage(Html.fromHtml(mActivity.getString(R.string.subscribe_to_service_description, serviceName)))
                .setPositiveButton(R.string.subscribe,
                        (dialog, which) -> {
                            mAnalyticsTracker.paymentPopupBarrierPositiveButtonClick();
                            if (mActivity.isFinishing()) {
                                return;
                            }
                            dialog.dismiss();
                            startPaymentFlow(getIssuesResponse, false);
                        })
                .setNegativeButton(R.string.sign_in,
                        (dialog, which) -> {
                            mAnalyticsTracker.paymentPopupBarrierNegativeButtonClick();
                            dialog.dismiss();
                            mNavigationController.openAuthorization(mActivity);
                        })
                .setCancelable(true)
                .setOnCancelListener(dialog -> {
                    dialog.dismiss();
                    callOnOrderComplete(false);
                    mAnalyticsTracker.paymentPopupBarrierCanceled();
                })
                .show();
    }

    /**
     * If the app is not a smart edition, or in-app purchases and bundles are supported with no web
     * update URL, and accounts may be added, it goes straight to a payment flow or the subscribe
     * dialogue and returns. Otherwise it falls through to the hotspot dialog or the account-status
     * dialog. There, every button and cancel except the install button reports failure, once.
     */
    private void showEndOfTrialDialog(final GetIssuesResponse getIssuesResponse) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        final NDWrapper<Boolean> isDialogHandled = new NDWrapper<>(false);

        // The localized smart edition name wins; the service display name is used only when that
        // string is empty.
        String serviceName = mActivity.getString(R.string.smart_edition_name);
        if (serviceName.isEmpty() && mResult.mService != null) {
            serviceName = mResult.mService.getDisplayName();
        }

        if (!mAppConfiguration.getAppMode().isSmartEdition() ||
                (mAppConfiguration.getFeatures().isIapAllowed() && isBundlesSupport() &&
                        mAppConfiguration.getOemParams().getWebUpdateSubscriptionUrl().isEmpty())) {
            // Cleared here, so that whichever way this branch goes, a new confirmOrder is
            // accepted.
            mProcessing = false;

            if (mAppConfiguration.getSdkSettings().getAllowAddAccount()) {
                // If the user not signed then suggest buying corresponding subscription this way
                if (mAppConfiguration.getAppBuild().isFinancialTimes() && mResult.mService.isDeviceAccount()) {
                    openSubscribeToServiceDialogue(serviceName, getIssuesResponse);
                } else {
                    startPaymentFlow(getIssuesResponse, false);
                }
                return;
            }
        }

        // With hotspots enabled, only the hotspot dialog is shown. Its see-map button reports
        // failure and then opens the hotspot map through the dialog router.
        if (mAppConfiguration.getFeatures().isHotspotsEnable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getString(R.string.account_status))
                    .setMessage(mActivity.getString(R.string.hotspot_not_available_dialog))
                    .setCancelable(true)
                    .setOnCancelListener(dialog -> {
                        if (isDialogHandled.value) {
                            return;
                        }
                        isDialogHandled.value = true;

                        dialog.dismiss();
                        callOnOrderComplete(false);
                    });

            builder.setPositiveButton(mActivity.getString(R.string.hotspot_see_map),
                    (dialog, which) -> {
                        if (isDialogHandled.value) {
                            return;
                        }
                        isDialogHandled.value = true;

                        dialog.dismiss();
                        callOnOrderComplete(false);
                        ServiceLocator.getInstance().getNavigationController().
                                openHotspotMap(getDialogRouter(), "");
                    });

            if (!mActivity.isFinishing()) {
                builder.show();
            }
            return;
        }

        // Fallback account-status dialog. Its buttons depend on whether accounts may be added,
        // whether the service is a device account, and configuration flags.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.account_status))
                .setMessage(Html.fromHtml(mActivity.getString(R.string.authorization_text, serviceName)))
                .setCancelable(true)
                .setOnCancelListener(dialog -> {
                    if (isDialogHandled.value) {
                        return;
                    }
                    isDialogHandled.value = true;

                    dialog.dismiss();
                    callOnOrderComplete(false);
                });

        if (mAppConfiguration.getSdkSettings().getAllowAddAccount()) {
            // Device accounts get a sign-in button, plus sign-up unless registration is hidden.
            // Both report failure first and then hand the response to the authorization listener,
            // if one is set.
            if (mResult.mService.isDeviceAccount()) {
                builder.setPositiveButton(R.string.sing_in, (dialog, which) -> {
                    if (isDialogHandled.value) {
                        return;
                    }
                    isDialogHandled.value = true;

                    dialog.dismiss();
                    callOnOrderComplete(false);
                    if (mOnAuthorizationListener != null) {
                        mOnAuthorizationListener.onAuthorize(getIssuesResponse);
                    }
                });

                if (!mAppConfiguration.getFeatures().isHideRegister()) {
                    builder.setNegativeButton(R.string.sign_up, (dialog, which) -> {
                        if (isDialogHandled.value) {
                            return;
                        }
                        isDialogHandled.value = true;

                        dialog.dismiss();
                        callOnOrderComplete(false);
                        if (mOnAuthorizationListener != null) {
                            mOnAuthorizationListener.onRegister(getIssuesResponse);
                        }
                    });
                }
            } else {
                builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> {

                    if (isDialogHandled.value) {
                        return;
                    }
                    isDialogHandled.value = true;

                    dialog.dismiss();
                    callOnOrderComplete(false);
                });
            }
        } else if (!mAppConfiguration.getSdkSettings().getDisableSuggestInstallPressReader()) {
            // The install button opens the market without reporting completion; only Cancel or
            // back ends this order.
            builder.setPositiveButton(R.string.install_fullversion,
                    (dialog, which) -> {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        dialog.dismiss();
                        mNavigationController.openMarket(mActivity);
                    });

            builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                if (isDialogHandled.value) {
                    return;
                }
                isDialogHandled.value = true;

                dialog.dismiss();
                callOnOrderComplete(false);
            });
        } else {
            builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                if (isDialogHandled.value) {
                    return;
                }
                isDialogHandled.value = true;

                dialog.dismiss();
                callOnOrderComplete(false);
            });
        }

        if (!mActivity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Subscribes to OrderCompleteEvent before navigating, so a completion posted on the bus
     * reaches onOrderCompletedEvent. Each call adds one more subscription, but callOnOrderComplete
     * still notifies the listener at most once.
     */
    private void startPaymentFlow(GetIssuesResponse getIssuesResponse,
            Boolean arg_not_allow_to_buy_single_issue) {
        subscribeForOrderCompletedEvent();

        Bundle args = new Bundle();

        args.putParcelable("get_issues_result", getIssuesResponse);
        args.putBoolean("is_long", isLongPaymentFlow);
        args.putParcelable("newspaper_info", mNewspaperInfo);
        args.putBoolean("process_after_sign_in", processAfterSignIn);
        args.putBoolean("show_single_issue_as_latest",
                isFromSubscribeToRead);
        // True only on the subscribe-to-read path when the server result was "0"; every other
        // caller passes false.
        args.putBoolean("not_allow_buying_single_issue",
                arg_not_allow_to_buy_single_issue);
        // Premium confirmation is requested only when the order did not come from radio, an
        // article or the smart-popup page view, and the app is not a smart edition.
        args.putBoolean("PaymentViewModelPremiumConfirmationKey",
                !isFromRadio && !isFromArticle && !isFromSmartPopupPageView
                        && !mAppConfiguration.getAppMode().isSmartEdition());

        mNavigationController.startPaymentFlow(getDialogRouter(), args);
    }

    /**
     * Events are delivered on the main thread, and the subscription lives until clear().
     */
    private void subscribeForOrderCompletedEvent() {
        mCompositeDisposable.add(RxBus.getDefault().observerFor(OrderCompleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrderCompletedEvent));
    }

    /**
     * Rebuilds the combined issue id as the cid followed by the date in yyyyMMdd, the format
     * setIssue(String, Service) parses. For example, cid "abcd" yields "abcd" plus eight digits.
     * Nothing is tracked without a selected date.
     */
    private void trackDownload() {
        if (mResult.getSelectedDate() != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String issueId = mResult.mCid + formatter.format(mResult.getSelectedDate().date);
            Issue issue = new Issue(issueId, "");
            mCustomAnalytics.get().download(issue);
        }
    }

    /**
     * A null error means a failure that comes with its own text, which is shown as is. Any
     * throwable gets the generic retry text instead of its own message. Neither dialog reports
     * completion.
     */
    protected void handleAdditionalPurchaseError(Throwable error, String errorMessage) {
        if (error == null) {
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.error_dialog_title)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.btn_ok, null)
                    .show();
        } else {
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.error_dialog_title)
                    .setMessage(R.string.error_contacting_server_retry)
                    .setPositiveButton(R.string.btn_ok, null)
                    .show();
        }

    }

    /**
     * Main-thread end of processOrder. Branches that return take over the UI themselves. Branches
     * that break with mProcessing cleared fall through to the single error dialog at the end,
     * showing systemError, which some branches replace with a specific message.
     */
    protected void onProcessOrderComplete(@Nullable GetIssuesResponse result,
            @Nullable ResponseException errorFromServer) {
        HashMap<String, String> responseInfoMap = result != null ? result.getResponseInfo() : null;
        Service selectedService = mResult.getService();
        String systemError = mActivity.getString(R.string.error_ordering_issue);
        // No response at all: the server exception's message is shown if there is one; otherwise
        // the issue is logged and the generic error is shown.
        if (responseInfoMap == null) {
            String error = systemError;
            if (errorFromServer != null) {
                error = errorFromServer.getMessage();
            } else {
                Timber.tag(TAG).e("Unable to retrieve issue " + mResult.getCid()
                        + " " + mResult.getSelectedDate());
            }
            mProcessing = false;
            if (!mProcessing && !mActivity.isFinishing()) {
                orderCompleteError(error);
            }
            return;
        }
        boolean showTimeLimitedAlert = false;
        String result1 = responseInfoMap.get("result");
        // A response without a "result" entry is treated like a failed request.
        if (result1 == null) {
            Timber.tag(TAG).e("Unable to retrieve issue " + mResult.getCid()
                    + " " + mResult.getSelectedDate());
            mProcessing = false;
            if (!mProcessing && !mActivity.isFinishing()) {
                orderCompleteError(systemError);
            }
            return;
        }
        String message = "";
        switch (result1) {
            // With bundles support, the payment flow takes over. Without a "price" entry, the
            // generic error is shown. With a price, the payment flow opens if accounts can be
            // added and in-app purchases are allowed; otherwise the end-of-trial flow runs.
            case "3":
                if (isBundlesSupport()) {
                    updateSubscriptions(result);
                    return;
                } else if (responseInfoMap.get("price") == null) {
                    mProcessing = false;
                } else {
                    mProcessing = false;
                    if (mAppConfiguration.getSdkSettings().getAllowAddAccount() &&
                            mAppConfiguration.getFeatures().isIapAllowed()) {
                        startPaymentFlow(result, false);
                    } else {
                        showEndOfTrialDialog(result);
                    }
                    return;
                }
                break;
            case "6":
            case "7":
                // Codes "6" and "7" on a device account go straight to the end-of-trial flow;
                // otherwise the "request-access-result" sub-code decides.
                if (mResult.getService().isDeviceAccount()) {
                    showEndOfTrialDialog(result);
                    return;
                }
                String request_access_result = responseInfoMap.get("request-access-result");
                // With no sub-code, bundles support plus a "SubscriptionNotValid" description
                // opens the payment flow; otherwise the generic error is shown.
                if (request_access_result == null) {
                    Timber.tag(TAG).e("Unable to get request-access-result for "
                            + mResult.getCid() + " " + mResult.getSelectedDate());
                    mProcessing = false;
                    String description = responseInfoMap.get("result-description");
                    if (isBundlesSupport() && description != null && description.equals("SubscriptionNotValid")) {
                        updateSubscriptions(result);
                        return;
                    }
                } else if (request_access_result.equals("102")) {
                    // Sub-code "102" keeps the order failed but shows its own message.
                    systemError = mActivity.getString(R.string.error_request_access_result_102);
                    mProcessing = false;

                } else if (request_access_result.equals("202") && isBundlesSupport()) {
                    // Sub-code "202" opens the payment flow only with bundles support. Without it,
                    // "202" falls to the final else and its unlisted-code handling.
                    updateSubscriptions(result);
                    return;

                } else if (request_access_result.equals("103")) {
                    // Sub-code "103" asks the user to confirm a priced purchase; without "price"
                    // the generic error is shown. When only the raw price is sent, it is formatted
                    // with two decimals in the default locale, so "4.5" becomes "4.50", or "4,50"
                    // where a comma is the decimal separator.
                    if (responseInfoMap.get("price") == null) {
                        mProcessing = false;
                    } else {
                        String priceFormatted = responseInfoMap.get("price-formatted");
                        String priceString = responseInfoMap.get("price");
                        if (priceFormatted == null && priceString != null) {
                            float priceFloat = Float.parseFloat(priceString);
                            priceFormatted = String.format(Locale.getDefault(), "%.2f", priceFloat);
                        }
                        showPurchaseConfirmationRequiredDialog(
                                mActivity.getString(R.string.dlg_confirm_archived_issue_purchase,
                                        priceFormatted), result);
                        return;
                    }
                } else {
                    // For any other sub-code, the server's full description replaces the generic
                    // message, and the switch below may replace it again with a local string.
                    Timber.tag(TAG).e("Request-access-result " + request_access_result +
                            " when retrieving " + mResult.getCid() + " "
                            + mResult.getSelectedDate());
                    mProcessing = false;
                    if (responseInfoMap.containsKey("result-full-description")) {
                        systemError = responseInfoMap.get("result-full-description");
                    }

                    // Unlisted codes keep the server description or the default error
                    switch (request_access_result) {
                        case "203":
                            systemError = mActivity.getString(R.string.dlg_inactive_subscription);
                            break;
                        case "401":
                            systemError = mActivity.getString(R.string.error_request_access_result_401);
                            break;
                        case "410":
                            systemError = mActivity.getString(R.string.error_request_access_result_410);
                            break;
                        case "411":
                            systemError = mActivity.getString(R.string.error_request_access_result_411);
                            break;
                        case "420":
                            systemError = mActivity.getString(R.string.error_request_access_result_420);
                            break;
                        case "450":
                            systemError = mActivity.getString(R.string.error_request_access_result_450);
                            break;
                        case "451":
                            systemError = mActivity.getString(R.string.error_request_access_result_451);
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Code "10" always returns, so the final error dialog never appears for it. An
            // external service message is shown first, and its OK opens the payment flow. A
            // signed-in, non-trial account follows the subscription branches. Otherwise a payment
            // flow opens if there are in-app products and purchases are allowed in a non-free app;
            // failing that, the end-of-trial flow runs.
            case "10":
                final String externalError = responseInfoMap.get("external-service-response");
                // TextUtils.isEmpty treats a missing key (null) the same as an empty message.
                if (!TextUtils.isEmpty(externalError)) {
                    new AlertDialog.Builder(mActivity)
                            .setTitle(mActivity.getString(R.string.account_status))
                            .setMessage(externalError)
                            .setPositiveButton(R.string.btn_ok,
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        updateSubscriptions(result);
                                    })
                            .show();
                } else if (selectedService != null
                        && selectedService.getSubscriptionStatus() != null
                        && !selectedService.isDeviceAccount()
                        && !selectedService.getSubscriptionStatus().isTrial()) {
                    if (mAppConfiguration.getAppMode().isSmartEdition()) {
                        if (isBundlesSupport()) {
                            updateSubscriptions(result);
                        } else {
                            String priceFormatted = responseInfoMap.get("price-formatted");
                            // Without a formatted price there is nothing to confirm, so an
                            // inactive-subscription dialog ends the order.
                            if (priceFormatted == null) {
                                new AlertDialog.Builder(mActivity)
                                        .setTitle(mActivity.getString(R.string.account_status))
                                        .setMessage(mActivity.getString(R.string.dlg_inactive_subscription))
                                        .setPositiveButton(mActivity.getString(R.string.btn_ok),
                                                (dialog, which) -> {
                                                    if (!mActivity.isFinishing()) {
                                                        dialog.dismiss();
                                                        mProcessing = false;

                                                        callOnOrderComplete(false);
                                                    }
                                                }
                                        ).show();
                            } else {
                                showPurchaseConfirmationRequiredDialog(
                                        mActivity.getString(R.string.dlg_confirm_issue_purchase,
                                                priceFormatted), result);
                            }
                        }
                    } else {
                        // Outside smart edition: a behaviour profile in the response shows its
                        // popup. A stored library profile triggers re-login while no hotzone is
                        // active. Otherwise the payment flow opens with the account's plan id, or
                        // an empty one when there is no status.
                        if (!TextUtils.isEmpty(responseInfoMap.get("subscription-behaviour"))) {
                            handleInvalidSubscriptionBehaviourProfileId(
                                    responseInfoMap.get("subscription-behaviour"));
                        } else if (mResult.getLibraryProfile() != null
                                && !mResult.getLibraryProfile().isEmpty()
                                && !mHotzoneController.getLastStatus().isActive()) {
                            // Library id is already filled; let the user change it
                            handleInvalidSubscriptionLibraryProfile(mResult.getLibraryProfile());
                        } else {
                            result.setSubscriptionPlanId(
                                    mResult.getStatus() != null ? mResult.getStatus()
                                            .getSubscriptionPlanId() : "");

                            mProcessing = false;
                            startPaymentFlow(result, false);
                            return;
                        }
                    }
                } else if (!result.getIapProducts().isEmpty()
                        && !mAppConfiguration.getOemParams().isFreeApp()
                        && mAppConfiguration.getFeatures().isIapAllowed()) {
                    startPaymentFlow(result, false);
                } else {
                    showEndOfTrialDialog(result);
                }
                return;

            // Every other code, including "0", counts as success.
            default:
                // On the subscribe-to-read path, for a signed-in smart edition with bundles, the
                // payment flow opens instead. Single-issue purchase is disallowed there exactly
                // when the result is "0".
                if (isFromSubscribeToRead && selectedService != null && !selectedService.isDeviceAccount()
                        && mAppConfiguration.getAppMode().isSmartEdition() && isBundlesSupport()) {
                    startPaymentFlow(result, result1.equals("0"));
                    return;
                }

                // Recorded before any alert is shown, so tracking does not wait for the user to
                // dismiss it.
                trackDownload();

                //Parse alert data
                if (HttpRequestHelper.hasCommand(HttpRequestHelper.NDCommand.Type.Alert)) {
                    for (HttpRequestHelper.NDCommand command : HttpRequestHelper.getCommands()) {
                        if (HttpRequestHelper.NDCommand.Type.Alert.equals(command.getName())) {

                            if (!mActivity.isFinishing()) {
                                message = command.getData();
                            }
                            HttpRequestHelper.removeCommand(command);
                            showTimeLimitedAlert = true;
                            break;
                        }
                    }
                }

                MyLibraryItem myLibraryItem = null;
                if (mResult.mSelectedDate != null) {
                    myLibraryItem = mMyLibraryCatalog
                            .findItem(mResult.getCid(), mResult.mSelectedDate.date);
                }

                // Add to message time limited detail
                if (myLibraryItem != null && myLibraryItem.isLimitedPublication()
                        && !mResult.getService().isOffline() && ServiceLocator.getInstance()
                        .getAppConfiguration().getSettingsOptions()
                        .getShowTimeLimitedLicenseDialog()) {
                    SimpleDateFormat expirationFormatter = new SimpleDateFormat(
                            "MMM dd yyyy HH:mm", Locale.US);
                    if (message != null && !message.isEmpty()) {
                        message += "\n\n";
                    }
                    message += String.format(
                            mActivity.getString(R.string.limited_publications_dialog_message),
                            expirationFormatter.format(myLibraryItem.getExpirationDate()));

                    showTimeLimitedAlert = true;
                }

                // When an alert is shown, success is reported once it is dismissed by OK or back;
                // otherwise success is reported right away.
                if (showTimeLimitedAlert && message != null && !message.isEmpty()) {
                    new AlertDialog.Builder(mActivity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                            .setMessage(message)
                            .setCancelable(true)
                            .setOnCancelListener(dialog -> callOnOrderComplete(true))
                            .setPositiveButton(mActivity.getString(R.string.btn_ok),
                                    (dialog, which) -> callOnOrderComplete(true)
                            ).show();
                }
                if (!showTimeLimitedAlert) {
                    callOnOrderComplete(true);
                }
                break;
        }
        // Reached only by branches that break. The default branch leaves mProcessing unchanged,
        // while the failure branches have cleared it, so only failures show systemError.
        if (!mProcessing && !mActivity.isFinishing()) {
            orderCompleteError(systemError);
        }
    }

    /**
     * Read from the OEM parameters; it selects the payment-flow branches in onProcessOrderComplete
     * and showEndOfTrialDialog.
     */
    private boolean isBundlesSupport() {
        return mAppConfiguration.getOemParams().getBundlesSupported();
    }

    /**
     * Overridable hook. The base version opens the payment flow with single-issue purchase
     * allowed.
     */
    protected void updateSubscriptions(GetIssuesResponse info) {
        startPaymentFlow(info, false);
    }

    public void processAdditionalPurchase() {

    }

    /**
     * Same effect as setIncludeSupplements, without chaining.
     */
    public void includeSupplements(boolean includeSupplements) {
        mResult.setIncludeSupplements(includeSupplements);
    }

    public Result getResult() {
        return mResult;
    }

    /**
     * CompositeDisposable.clear disposes the current subscriptions but keeps the container usable
     * for later additions. The listener is dropped so that nothing is notified afterwards.
     */
    public void clear() {
        mCompositeDisposable.clear();
        if (mOnOrderCompleteListener != null) {
            mOnOrderCompleteListener = null;
        }

    }

    public void setSkipDownload(boolean skipDownload) {
        mResult.setSkipDownload(skipDownload);
    }

    /**
     * Called at most once per registered listener. True comes from the default success branch or
     * from a matching OrderCompleteEvent.
     */
    public interface OnOrderCompleteListener {

        void onOrderComplete(boolean success);
    }

    /**
     * Receives the issue response from the sign-in and sign-up buttons of the account-status
     * dialog, after failure has already been reported.
     */
    public interface OnAuthorizationListener {

        void onAuthorize(GetIssuesResponse getIssuesResponse);

        void onRegister(GetIssuesResponse getIssuesResponse);
    }

    /**
     * Handles OrderCompleteEvent from the bus on the main thread. A different service in the event
     * is forwarded to the service-changed listener. Success is reported only when the event's cid
     * equals this order's cid, so events for other issues are ignored.
     */
    public synchronized void onOrderCompletedEvent(OrderHelper.OrderCompleteEvent event) {
        if (mServiceChangedListener != null && !event.service.equals(mResult.mService)) {
            mServiceChangedListener.onChanged(event.service);
        }
        if (mResult.getCid().equals(event.cid)) {
            callOnOrderComplete(true);
        }
    }

    /**
     * Shows the smart popup for an invalid subscription with the given profile id, bound to the
     * order's service.
     */
    private void handleInvalidSubscriptionBehaviourProfileId(final String profileId) {
        new SmartPopupBuilder(mActivity).useHtml(true)
                .setService(mResult.mService).build().showInvalidSubscriptionDialog(profileId);
    }

    /**
     * Re-runs sign-in through the "library" client-config provider, prefilled with the stored
     * external id. Dismissing or authorizing both clear the library profile before calling
     * processOrder again, which keeps the retry out of this branch. An error only shows an alert.
     * The login disposable, if any, is tracked for clear().
     */
    private void handleInvalidSubscriptionLibraryProfile(SubscriptionService.LibraryProfile checked) {
        final SocialSingInProvider clientConfigProvider = mClientConfigRepository.get("library");
        final String providerId = clientConfigProvider.getId();
        Service currentService = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        Disposable disposable = clientConfigProvider.requestLogin(mActivity, currentService, true, checked.externalId,
                new SocialSingInProvider.ExtendedSocialSingInProviderCallback() {
                    @Override
                    public void onDialogDismissed() {
                        mResult.setLibraryProfile(null);
                        processOrder();
                    }

                    @Override
                    public void onAuthorized(String userAccountId, boolean deviceCreated) {
                        // Read again after login rather than reusing the value captured before it.
                        // Analytics records the provider id with this service.
                        Service currentService = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
                        if (currentService != null) {
                            mAnalyticsTracker.login(providerId, currentService);
                        }
                        mResult.setLibraryProfile(null);
                        processOrder();
                    }

                    @Override
                    public void onError(String message) {
                        if (!mActivity.isFinishing()) {
                            mUserNotification.createAlertDialog(mActivity,
                                    mActivity.getString(R.string.error_dialog_title)
                                    , TextUtils.isEmpty(message) ? mActivity.getString(R.string.error_user_authorization) : message)
                                    .show();
                        }
                    }
                });
        if (disposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    public void setOnServiceChanged(OnOnServiceChangedListener listener) {
        mServiceChangedListener = listener;
    }

    /**
     * Router derived from the current activity; used for the payment flow and the hotspot map.
     */
    private RouterFragment getDialogRouter() {
        return NavigationController.getDialogRouter(mActivity);
    }

    /**
     * Told about the service carried by an OrderCompleteEvent when it differs from the order's
     * service.
     */
    public interface OnOnServiceChangedListener {

        void onChanged(Service service);

    }

    /**
     * Mutable state of one order, filled partly by the setters and partly by the background steps.
     * The subscription status is stored in mAccount.
     */
    public static class Result {

        private UserSubscriptionStatus mAccount;
        private Service mService;
        private String mCid;
        /**
         * Null until a setIssue overload runs. Without it, getGetIssuesResponse returns null and
         * trackDownload records nothing.
         */
        private IssueDateInfo mSelectedDate;
        private boolean mIsSubscription;
        private boolean mIncludeSupplements;
        /**
         * Passed to IssueService.requestIssue.
         */
        private boolean mSkipDownload;
        /**
         * Set only for primary, non-offline services, and cleared again after a library re-login.
         */
        private SubscriptionService.LibraryProfile mLibraryProfile;

        public Result() {
        }

        public String getCid() {
            return mCid;
        }

        public void setCid(String cid) {
            mCid = cid;
        }

        public IssueDateInfo getSelectedDate() {
            return mSelectedDate;
        }

        public void setSelectedDate(IssueDateInfo selectedDate) {
            mSelectedDate = selectedDate;
        }

        public boolean isSubscription() {
            return mIsSubscription;
        }

        public void setSubscription(boolean isSubscription) {
            mIsSubscription = isSubscription;
        }

        public boolean isIncludeSupplements() {
            return mIncludeSupplements;
        }

        public void setIncludeSupplements(boolean includeSupplements) {
            mIncludeSupplements = includeSupplements;
        }

        public Service getService() {
            return mService;
        }

        public void setService(Service service) {
            mService = service;
        }

        public UserSubscriptionStatus getStatus() {
            return mAccount;
        }

        public void setStatus(UserSubscriptionStatus account) {
            mAccount = account;
        }

        public boolean isSkipDownload() {
            return mSkipDownload;
        }

        public void setSkipDownload(boolean skipDownload) {
            this.mSkipDownload = skipDownload;
        }

        public void setLibraryProfile(SubscriptionService.LibraryProfile libraryProfile) {
            this.mLibraryProfile = libraryProfile;
        }

        public SubscriptionService.LibraryProfile getLibraryProfile() {
            return mLibraryProfile;
        }
    }

    /**
     * Bus event matched against the order by cid. A differing service triggers the service-changed
     * listener.
     */
    public static class OrderCompleteEvent {

        public String cid;
        public boolean result;
        public Service service;

        public OrderCompleteEvent(Service service, String cid, boolean result) {
            this.cid = cid;
            this.result = result;
            this.service = service;
        }
    }
}
