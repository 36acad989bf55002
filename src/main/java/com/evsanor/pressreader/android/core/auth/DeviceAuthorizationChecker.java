/*
 * Runs device and user authorization for the app and reports the resulting Service to listeners.
 * check() reuses a known service if one exists; otherwise it runs an anonymous pre-authorization,
 * either straight through the manager or via the server info of mServerUrl. The authorize(user,
 * password, token) overloads run a sign-in flow instead: they fetch the available services, pick
 * or ask for one, and authorize against it. Work runs on Schedulers.io() with results observed on
 * the main thread, and every step stores its subscription in mTask so cancel() can dispose it.
 * Success ends in authorized(), which clears isChecking and calls OnAuthorization; failures go to
 * OnAuthorizationError in silent mode, or otherwise to dialogs offering retry, cancel, sign-in,
 * feedback or device management.
 */
package com.evsanor.pressreader.android.core.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.BaseChecker;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.NetworkConnectionChecker;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.net.HttpResponseCodes;
import com.evsanor.pressreader.android.core.net.InfoService;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.settings.SendFeedBack;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * mContext, mOnNegativeResult, mNegativeResultMessage and mOnDialogDisplayed used below are
 * inherited from BaseChecker.
 */
public class DeviceAuthorizationChecker extends BaseChecker {
    /**
     * The injected fields stay null until ServiceLocator injection runs at the end of the
     * constructor.
     */
    @Inject
    DeviceAuthorizationManager manager;
    @Inject
    ServiceManager mServiceManager;
    @Inject
    GeneralInfo mGeneralInfo;
    @Inject
    UserSettings mUserSettings;
    @Inject
    NavigationController navigationController;

    /**
     * Optional; showProgressDialog and hideProgressDialog do nothing while it is null.
     */
    private ProgressDialogPresenter mProgressListener;
    /**
     * Only the subscription of the most recent step is kept; each new step overwrites it without
     * disposing the previous one, so cancel() reaches only the latest.
     */
    private Disposable mTask;
    /**
     * Null or empty means the primary service and manager.authorize() are used; a non-empty value
     * makes lookup and authorization target this server URL. Callables read it when they run, not
     * when they are created.
     */
    private String mServerUrl;
    /**
     * Guards check() against re-entry; it is cleared by authorized(), handlePreAuthError, the
     * network checker's negative result and the redirect branch of authorize().
     */
    private boolean isChecking = false;
    /**
     * When true and there is no network, check() only notifies mOnDialogDisplayed and stops,
     * unless onNetworkCheckFailed already handled it.
     */
    private boolean showWebDialogOnFailed;
    /**
     * Silent mode routes every error to OnAuthorizationError instead of a dialog and skips the
     * internal-storage prompt in defineStoragePolicy.
     */
    private boolean isSilent;

    /**
     * Defaults to the list dialog of showChooseServiceDialog; if it is set to null, handleServices
     * reports a "serviceChooser is null" error instead of asking.
     */
    private ServiceChooser serviceChooser;

    /**
     * Service from the latest successful step; it is handed to authorized() and read again after
     * the storage prompt.
     */
    private Service mResult = null;

    /**
     * Non-silent, with the normal network-checker path when offline.
     */
    public DeviceAuthorizationChecker(Context context) {
        this(context, false, false);
    }

    public DeviceAuthorizationChecker(Context context, boolean showWebDialogOnFailed, boolean isSilent) {
        super(context);
        // The lambda reads mContext when it is invoked, so it always uses the checker's current
        // context.
        this.serviceChooser = (names, callback) -> showChooseServiceDialog(mContext, names, callback);
        this.showWebDialogOnFailed = showWebDialogOnFailed;
        this.isSilent = isSilent;

        // Injection runs last, so code in this constructor before this point must not touch the
        // injected fields.
        ServiceLocator.getInstance().getServiceComponent().inject(this);
    }

    private OnAuthorization mOnAuthorization;
    private OnAuthorizationError mOnAuthorizationError;

    /**
     * Returns this so setters can be chained before check() is called.
     */
    public DeviceAuthorizationChecker setAuthorization(OnAuthorization onAuthorization) {
        mOnAuthorization = onAuthorization;
        return this;
    }

    public DeviceAuthorizationChecker setAuthorizationError(OnAuthorizationError onAuthorizationError) {
        mOnAuthorizationError = onAuthorizationError;
        return this;
    }

    public void setServiceChooser(ServiceChooser serviceChooser) {
        this.serviceChooser = serviceChooser;
    }

    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    /**
     * Disposes the running step only; isChecking, the progress indicator and any open dialog are
     * left as they are.
     */
    @Override
    public void cancel() {
        if (mTask != null) {
            mTask.dispose();
            mTask = null;
        }
    }

    @Override
    public void check() {
        if (isChecking) {
            return;
        }

        // An empty URL selects the primary service; a non-empty one looks the service up by that
        // URL.
        Service service = TextUtils.isEmpty(mServerUrl) ? mServiceManager.getPrimaryService() : mServiceManager.getByUrl(mServerUrl);
        // A known service skips the network entirely; passing false makes authorized() receive
        // showDialog=false.
        if (service != null) { //already has authorized service
            isChecking = true;
            mResult = service;
            defineStoragePolicy(false);
            return;
        }

        // With no network, a subclass may take over by overriding onNetworkCheckFailed to return
        // true.
        if (!NetworkConnectionManager.isNetworkAvailable()) {
            if (onNetworkCheckFailed()) {
                return;
            } else if (showWebDialogOnFailed) {
                if (mOnDialogDisplayed != null) {
                    mOnDialogDisplayed.onDialogDisplayed();
                }

                return;
            }
            // isChecking is set before delegating because the checker's positive result calls the
            // private authorize() later, possibly after a reconnect.
            isChecking = true;
            //check connection and try authorize
            ((NetworkConnectionChecker) new NetworkConnectionChecker(mContext)
                    .setPositiveResult(this::authorize)
                    .setNegativeResult(() -> {
                        // Resetting here lets check() be called again after the user declines the
                        // network prompt.
                        isChecking = false;
                        if (mOnNegativeResult != null) {
                            mOnNegativeResult.onNegativeResult();
                        }
                    })
                    .setNegativeResultMessage(mNegativeResultMessage))
                    .onCheckFailed();
            return;
        }

        isChecking = true;
        authorize();
    }

    /**
     * Pre-authorization: with a server URL it asks the server for its info first; without one it
     * asks the manager for a device authorization directly.
     */
    private void authorize() {
        showProgressDialog();

        if (!TextUtils.isEmpty(mServerUrl)) {
            // If the server reports a service name already known locally, that service is
            // re-pointed at mServerUrl and marked valid. authorization is then forced to false so
            // the subscriber takes the offline path instead of the redirect.
            mTask = InfoService.getServiceInfo(null, mServerUrl)
                    .map(serviceInfoResponse -> {
                        Service service = mServiceManager.getByName(serviceInfoResponse.serviceName);
                        if (service != null) {
                            service.setServerUrl(mServerUrl);
                            service.setValid(true);
                            serviceInfoResponse.authorization = false;
                        }

                        return serviceInfoResponse;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(serviceInfoResponse -> {
                        // authorization=true means the server wants an interactive sign-in, so
                        // control leaves through the onAuthorizationRedirect hook with the URL.
                        if (serviceInfoResponse.authorization) {
                            isChecking = false;
                            hideProgressDialog();
                            onAuthorizationRedirect(mServerUrl);
                        } else {
                            authorizeOffline(serviceInfoResponse);
                        }
                    }, this::handlePreAuthError);
        } else {
            // The result is cast to Service; defineStoragePolicy(true) then passes showDialog=true
            // to the listener.
            mTask = Single.fromCallable(() -> manager.authorize())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        mResult = (Service) res;
                        defineStoragePolicy(true);
                    }, this::handlePreAuthError);
        }
    }

    /**
     * Authorizes against the URL with the service name the server reported, on the io thread, and
     * finishes the same way as the URL-less path.
     */
    private void authorizeOffline(InfoService.ServiceInfoResponse response) {
        mTask = Single.fromCallable(() -> manager.authorize(mServerUrl, response.serviceName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    mResult = (Service) res;
                    defineStoragePolicy(true);
                }, this::handlePreAuthError);
    }

    /**
     * Shared error sink for both pre-authorization paths and authorizeOffline; it always ends the
     * check and hides progress before reporting.
     */
    private void handlePreAuthError(Throwable throwable) {
        isChecking = false;
        hideProgressDialog();
        Timber.tag("DeviceAuthorization").e(throwable);

        final String error = getPreAuthErrorMessage(throwable);

        if (isSilent()) {
            onAuthorizationError(new AuthorizationException(error, throwable));
        } else {
            showPreAuthError(error, throwable);
        }
    }

    /**
     * An IOException gets a dialog with a feedback button, and any other Exception gets one with a
     * sign-in button. Throwables that are not Exceptions show nothing.
     */
    private void showPreAuthError(@NonNull String error, Throwable throwable) {
        if (throwable instanceof IOException) {
            showDeviceAuthorizationErrorDialog(false, error);
        } else if (throwable instanceof Exception) {
            showDeviceAuthorizationErrorDialog(true, error);
        }
    }

    /**
     * Tests are in order and the first match wins. For example, a ResponseException with code 403
     * and an empty message yields "403: " followed by the device-authorization error text, while
     * an Error that is not an Exception yields an empty string.
     */
    @NonNull
    private String getPreAuthErrorMessage(Throwable throwable) {
        if (throwable instanceof IOException) {
            return mContext.getString(R.string.error_connection);
        } else if (throwable instanceof ResponseException) {
            String error = throwable.getMessage();
            if (TextUtils.isEmpty(error)) {
                error = mContext.getString(R.string.error_device_authorization);
            }

            return ((ResponseException) throwable).getResponseErrorCode() + ": " + error;
        } else if (throwable instanceof Exception){
            return mContext.getString(R.string.error_device_authorization);
        } else {
            return "";
        }
    }

    /**
     * dismissedWrapper lets only the first of cancel, retry, cancel-button, sign-in or feedback
     * act. Without it, a double tap could start authorize() twice or cancel a retry just started.
     * Any exception thrown while building or showing the dialog is logged and swallowed.
     */
    protected void showDeviceAuthorizationErrorDialog(final boolean withSignIn, final String exceptionMessage) {
        final NDWrapper<Boolean> dismissedWrapper = new NDWrapper<>(false);

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.error_device_authorization)
                    .setOnCancelListener(dialog -> {
                        if (dismissedWrapper.value) return;
                        dismissedWrapper.value = true;
                        dialog.dismiss();
                        cancel();
                    })
                    .setPositiveButton(mContext.getString(R.string.btn_retry), (dialog, which) -> {
                        if (dismissedWrapper.value) return;
                        dismissedWrapper.value = true;
                        dialog.dismiss();
                        // Retry re-runs the pre-authorization chosen by mServerUrl and overwrites
                        // mTask.
                        authorize();
                    })
                    .setNegativeButton(mContext.getString(R.string.btn_cancel), (dialog, which) -> {
                        if (dismissedWrapper.value) return;
                        dismissedWrapper.value = true;
                        dialog.dismiss();
                        cancel();
                    });

            if (withSignIn) {
                builder.setNeutralButton(R.string.sing_in, (dialog, which) -> {
                    if (dismissedWrapper.value) return;
                    dismissedWrapper.value = true;
                    dialog.dismiss();

                    // A null URI asks the subclass hook for a plain sign-in instead of a
                    // server-specific redirect.
                    onAuthorizationRedirect(null);
                });
                // The sign-in prompt comes first, followed by the specific error on a new line.
                builder.setMessage(mContext.getString(R.string.error_device_authorization_signin) + "\n" + exceptionMessage);
            } else {
                builder.setNeutralButton(R.string.pref_feedback, (dialog, which) -> {
                    if (dismissedWrapper.value) return;
                    dismissedWrapper.value = true;
                    dialog.dismiss();

                    SendFeedBack.INSTANCE.sendFeedback(mContext, null);
                });
                builder.setMessage(exceptionMessage);
            }

            builder.show();
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Used for device-limit errors (code 201). It replaces createAlertBuilder's OK button with
     * "manage devices", which opens device management with the exception's data. Cancel and back
     * both report a negative result.
     */
    private void showManageDevicesDialog(String exceptionMessage, Bundle data) {
        createAlertBuilder(exceptionMessage, R.string.error_access_not_available)
                .setPositiveButton(R.string.manage_devices,
                        (dialog, whichButton) -> {
                            navigationController.openDeviceManagement(NavigationController.getDialogRouter(mContext), data, true);
                            dialog.dismiss();
                        }
                )
                .setNegativeButton(R.string.btn_cancel,
                        (dialog, whichButton) -> {
                            dialog.dismiss();
                            if (mOnNegativeResult != null) {
                                mOnNegativeResult.onNegativeResult();
                            }
                        }
                )
                .setOnCancelListener((dialog) -> {
                    dialog.dismiss();
                    if (mOnNegativeResult != null) {
                        mOnNegativeResult.onNegativeResult();
                    }
                })
                .show();
    }

    /**
     * Informational only: the single OK button just dismisses, and no listener is notified.
     */
    private void showAlertDialog(String exceptionMessage) {
        createAlertBuilder(exceptionMessage, R.string.error_dialog_title)
                .show();
    }

    @NonNull
    private AlertDialog.Builder createAlertBuilder(String exceptionMessage, int title) {
        return new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(exceptionMessage)
                .setPositiveButton(mContext.getString(R.string.btn_ok), (dialog, id) -> dialog.dismiss());
    }

    /**
     * Extension point with no default behaviour; it receives mServerUrl from the redirect branch
     * or null from the sign-in button.
     */
    protected void onAuthorizationRedirect(String uri) {
    }

    /**
     * Final success step for every flow; the third argument carries needMail from the credential
     * flow and false elsewhere.
     */
    protected void authorized(boolean showDialog, Service service, boolean hop) {
        isChecking = false;

        if (mOnAuthorization != null) {
            mOnAuthorization.onAuthorization(showDialog, service, hop);
        }
    }

    /**
     * Disposes the running step before notifying, so no late result follows the error callback; it
     * does not reset isChecking itself.
     */
    protected void onAuthorizationError(Throwable throwable) {
        cancel();

        if (mOnAuthorizationError != null) {
            mOnAuthorizationError.onAuthorizationError(throwable);
        }
    }

    /**
     * Default false lets check() continue with its own offline handling; overriding to return true
     * ends check() silently.
     */
    protected boolean onNetworkCheckFailed() {
        return false;
    }

    /**
     * First step of the credential flow: it fetches the services available to these credentials
     * off the main thread and passes them, with the email-permission flag, to handleServices.
     */
    public void authorize(final String userName, final String password, final String token) {
        showProgressDialog();
        mTask = Single.fromCallable(() -> manager.getAvailableServices(mServerUrl, userName, password, token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> handleServices(userName, password, token, res.getServices(), res.getNeedEmailPermissions()),
                        err -> handleAuthorizeError(userName, password, token, err));
    }

    /**
     * Failures fetching services are reported without touching isChecking.
     */
    private void handleAuthorizeError(String userName, String password, String token, Throwable throwable) {
        Timber.e(throwable);
        hideProgressDialog();

        final String error = getAuthorizeError(throwable);

        if (isSilent()) {
            onAuthorizationError(new AuthorizationException(error, throwable));
        } else {
            showAuthorizeDialog(error, userName, password, token, throwable);
        }
    }

    /**
     * Only connection failures are distinguished; every other failure maps to the generic
     * user-authorization text.
     */
    private String getAuthorizeError(Throwable throwable) {
        return throwable instanceof IOException
                ? mContext.getString(R.string.error_connection)
                : mContext.getString(R.string.error_user_authorization);
    }

    /**
     * A connection failure gets a non-cancelable retry dialog that restarts the whole credential
     * flow; any other failure gets a plain OK alert.
     */
    private void showAuthorizeDialog(@NonNull String error, String userName, String password, String token, Throwable throwable) {
        if (throwable instanceof IOException) {
            new AlertDialog.Builder(mContext)
                    .setMessage(error)
                    .setCancelable(false)
                    .setPositiveButton(mContext.getString(R.string.btn_retry),
                            (dialog, which) -> {
                                dialog.cancel();
                                authorize(userName, password, token);
                            })
                    .setNegativeButton(mContext.getString(R.string.btn_cancel), (dialog, which) -> {
                        dialog.cancel();
                        cancel();
                    }).show();
        } else {
            showAlertDialog(error);
        }
    }

    /**
     * Null-safe so checkers without a progress presenter work unchanged.
     */
    private void showProgressDialog() {
        if (mProgressListener != null) {
            mProgressListener.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressListener != null) {
            mProgressListener.hide();
        }
    }

    /**
     * Static so it can serve as a ServiceChooser anywhere. The index passed to the callback is the
     * position in serviceName, and the dismissed flag stops a second tap from choosing twice.
     */
    public static void showChooseServiceDialog(Context context, String[] serviceName, ServiceChooserCallback callback) {
        final NDWrapper<Boolean> dismissedWrapper = new NDWrapper<>(false);

        new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(context.getString(R.string.authorization_select_service))
                .setItems(serviceName, (dialog, which) -> {
                    if (dismissedWrapper.value) return;
                    dismissedWrapper.value = true;
                    dialog.dismiss();

                    callback.onChosen(which);
                }).show();
    }

    /**
     * A service needs activation if it is unknown locally, not registered, registered under
     * another user name (compared ignoring case) or invalid. Example: for {A: "Alpha", B: "Beta"},
     * where A is registered, valid and belongs to this user, only B remains, so B is authorized
     * directly without a chooser.
     */
    public void handleServices(String userName, String password, String token, HashMap<String, String> serviceInfo, boolean needEmailPermissions) {
        // A null map ends the flow with a "No Services" error and no dialog.
        if (serviceInfo == null) {
            hideProgressDialog();
            onAuthorizationError(new AuthorizationException("No Services"));
            return;
        }

        List<String> servicesToActivate = new ArrayList<>();

        for (String serviceId : serviceInfo.keySet()) {
            Service s = mServiceManager.getByName(serviceId);
            // The null and isRegisteredUser checks come first, so getUserName() is only read on a
            // registered local service.
            if (s == null || !s.isRegisteredUser() || !s.getUserName().equalsIgnoreCase(userName) || !s.isValid()) {
                servicesToActivate.add(serviceId);
            }
        }
        hideProgressDialog();
        // Every returned service is already active for this user. An empty map skips this branch
        // and the next, reaching the chooser with an empty array.
        if (serviceInfo.size() > 0 && servicesToActivate.isEmpty()) {
            handleServiceAlreadyActivatedError();
        }
        else if (servicesToActivate.size() == 1) {
            authorize(userName, password, token, servicesToActivate.get(0), needEmailPermissions);
        } else {
            // Names are built in the same order as servicesToActivate, so the chooser's index maps
            // straight back to a service id; that order follows HashMap iteration and is not
            // sorted.
            String[] serviceName = new String[servicesToActivate.size()];
            for (int i = 0; i < servicesToActivate.size(); i++) {
                serviceName[i] = serviceInfo.get(servicesToActivate.get(i));
            }

            if (serviceChooser != null) {
                serviceChooser.choose(serviceName, which -> authorize(userName, password, token, servicesToActivate.get(which), needEmailPermissions));
            } else {
                onAuthorizationError(new AuthorizationException("serviceChooser is null"));
            }
        }
    }

    private void handleServiceAlreadyActivatedError() {
        final String error = mContext.getString(R.string.error_user_name_is_already_activated);

        if (isSilent()) {
            onAuthorizationError(new AuthorizationException(error));
        } else {
            showAlertDialog(error);
        }
    }

    /**
     * Runs synchronously on the caller's thread against the primary service and propagates the
     * manager's exceptions.
     */
    public List<AccountDevice> getActivations() throws Exception {
        return manager.getActivations(mServiceManager.getPrimaryService());
    }

    /**
     * Synchronous as well; the log lines record the primary service (or "Service is null.") and
     * the stored service count before the manager call.
     */
    public void deactivateDevice(String username, String password, String deviceId) throws Exception {
        Timber.tag("AuthorizationChecker").d(mServiceManager.getPrimaryService() != null ? mServiceManager.getPrimaryService().toString() : "Service is null.");
        Timber.tag("AuthorizationChecker").d("mServiceManager.getServicesCount() == " + mServiceManager.getServicesCount());
        manager.deactivateDevice(mServiceManager.getPrimaryService(), username, password, deviceId);
    }

    /**
     * The plain credential overload; number, referrer, accessToken and uuid are passed as null.
     */
    public void authorize(final String userName, final String password, final String token, String serviceId, boolean needMail) {
        authorize(userName, password, token, serviceId, null, null, null, null, needMail);
    }

    /**
     * Final credential step: any local service with this id is deauthorized before authorizing
     * again with the given credentials and optional extras.
     */
    public void authorize(final String userName, final String password, final String token, String serviceId,
                             String number, String referrer, String accessToken, String uuid, boolean needMail) {
        showProgressDialog();

        // Looked up once when the call is made; the callable later deauthorizes that same
        // instance.
        Service service = mServiceManager.getByName(serviceId);
        mTask = Single.fromCallable(() -> {
            if (service != null) {
                manager.deauthorize(service, false);
            }
            return manager.authorize(mServerUrl, serviceId, userName, password, token, number, referrer, accessToken, uuid);
        })
                .doOnError(e -> checkNoActivation(mServerUrl, serviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseService -> {
                    // Only a registered-user result reaches authorized(); otherwise the progress
                    // indicator is hidden and no listener is called.
                    mResult = (Service) responseService;
                    hideProgressDialog();
                    if (mResult.isRegisteredUser()) {
                        authorized(true, mResult, needMail);
                    }
                },
                        err -> {
                            // Attaches the user name to the exception before the error is handled.
                            if (err instanceof DeviceLimitException) {
                                ((DeviceLimitException) err).setUsername(userName);
                            }
                            // The retry re-enters through the five-argument overload, so number,
                            // referrer, accessToken and uuid are null on retry.
                            handleAuthErrorWithRetry(err,
                                    () -> authorize(userName, password, token, serviceId, needMail)
                            );
                        });
    }

    /**
     * Shared error handling for the credential and auth-key flows; the retry action is run only
     * from the connection-failure dialog.
     */
    private void handleAuthErrorWithRetry(Throwable throwable, Action action) {
        Timber.tag("Authorization").e(throwable);
        hideProgressDialog();

        final String error = getHandleAuthErrorWithRetryMessage(throwable);

        if (isSilent()) {
            onAuthorizationError(new AuthorizationException(error, throwable));
        } else {
            showAuthErrorWithRetry(error, throwable, action);
        }
    }

    /**
     * Connection failures, server responses and everything else each get their own text; server
     * codes are resolved in getAuthResponseExceptionMessage.
     */
    private String getHandleAuthErrorWithRetryMessage(Throwable throwable) {
        if (throwable instanceof IOException) {
            return mContext.getString(R.string.error_connection);
        } else if (throwable instanceof ResponseException) {
            ResponseException e = (ResponseException) throwable;
            return getAuthResponseExceptionMessage(e.getResponseErrorCode(), e);
        } else {
            return mContext.getString(R.string.error_user_authorization);
        }
    }

    /**
     * Codes 200 and 201 have fixed texts. For other codes, the server message is kept only if it
     * is non-empty and HttpResponseCodes.isUnknownError accepts the code; otherwise the generic
     * user-authorization text is used.
     */
    private String getAuthResponseExceptionMessage(int responseErrorCode, ResponseException e) {
        String error;

        switch (responseErrorCode) {
            case 200:
                error = mContext.getString(R.string.error_response_200);
                break;

            case 201:
                error = mContext.getString(R.string.error_response_201);
                break;

            default:
                error = e.getMessage();
                if (TextUtils.isEmpty(error) || !HttpResponseCodes.isUnknownError(responseErrorCode)) {
                    error = mContext.getString(R.string.error_user_authorization);
                }
                break;
        }
        return error;
    }

    /**
     * The retry button runs the action directly; the AlertDialog dismisses itself on a button
     * press. Action.run may throw, so exceptions are logged there.
     */
    private void showAuthErrorWithRetry(@NonNull String error, Throwable throwable, Action action) {
        if (throwable instanceof IOException) {
            new AlertDialog.Builder(mContext)
                    .setMessage(error)
                    .setCancelable(false)
                    .setPositiveButton(mContext.getString(R.string.btn_retry),
                            (dialog, which) -> {
                                try {
                                    action.run();
                                } catch (Exception ex) {
                                    Timber.tag("Authorization").e(ex);
                                }
                            })
                    .setNegativeButton(mContext.getString(R.string.btn_cancel), (dialog, which) -> {
                        dialog.cancel();
                        cancel();
                    }).show();
        } else if (throwable instanceof ResponseException) {
            ResponseException e = (ResponseException) throwable;
            showAuthResponseException(error, e);
        } else {
            // For unexpected throwables, the retry button only closes the dialog and nothing is
            // re-run.
            Timber.e(throwable);
            new AlertDialog.Builder(mContext)
                    .setMessage(mContext.getString(R.string.error_user_authorization))
                    .setCancelable(false)
                    .setPositiveButton(mContext.getString(R.string.btn_retry),
                            (dialog, which) -> dialog.dismiss())
                    .setNegativeButton(mContext.getString(R.string.btn_cancel), (dialog, which) -> {
                        dialog.cancel();
                        cancel();
                    }).show();
        }
    }

    /**
     * Code 200 shows a plain alert. Code 201 opens device management only for a
     * DeviceLimitException and shows nothing otherwise. Other codes show a dialog whose retry
     * button just dismisses.
     */
    private void showAuthResponseException(@NonNull String error, final ResponseException e) {
        switch (e.getResponseErrorCode()) {
            case 200:
                showAlertDialog(error);
                break;

            case 201:
                if (e instanceof DeviceLimitException) {
                    showManageDevicesDialog(error, ((DeviceLimitException) e).getData());
                }
                break;

            default:
                new AlertDialog.Builder(mContext)
                        .setMessage(error)
                        .setCancelable(false)
                        .setPositiveButton(mContext.getString(R.string.btn_retry),
                                (dialog, which) -> dialog.dismiss())
                        .setNegativeButton(mContext.getString(R.string.btn_cancel), (dialog, which) -> {
                            dialog.cancel();
                            cancel();
                        }).show();
                break;
        }
    }

    /**
     * Runs on the io thread after a failed authorization. Only when no services are stored locally
     * does it try a device authorization for the same URL and service id; errors are only logged.
     */
    private void checkNoActivation(String serverUrl, String serviceId) {
        if (mServiceManager.getServices().isEmpty()) {
            try {
                manager.authorize(serverUrl, serviceId);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Subscribes with empty handlers because results and errors are handled inside the Single; the
     * empty error consumer keeps RxJava from raising OnErrorNotImplementedException.
     */
    public void authorizeByAuthKey(String userToken, String authKey) {
        showProgressDialog();
        mTask = authorizeByAuthKeySingle(userToken, authKey)
                .subscribe(s -> {
                }, e -> {
                });
    }

    /**
     * The primary service is captured when this method is called, not at subscription time.
     * Callers who subscribe themselves also trigger the success and error side effects below.
     */
    public Single<Service> authorizeByAuthKeySingle(final String userToken, final String authKey) {
        final Service service = mServiceManager.getPrimaryService();
        return Single.fromCallable(() -> {
            if (service != null) {
                manager.deauthorize(service, false);
            }
            // The service name comes from GeneralInfo rather than from the captured service.
            return manager.authorizeByKey(mServerUrl, mGeneralInfo.getServiceName(),
                    userToken, authKey);
        })
                .doOnError(e -> {
                    if (service != null) {
                        checkNoActivation(service.getServerUrl(), service.getName());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(responseService -> {
                    mResult = (Service) responseService;
                    if (mResult.isRegisteredUser()) {
                        authorized(true, mResult, false);
                    }
                })
                .doOnError(e -> handleAuthErrorWithRetry(e,
                        () -> authorizeByAuthKey(userToken, authKey)));
    }


    /**
     * The executed flag becomes showDialog for the listener. The prompt is skipped when silent,
     * when external storage is writable, or when internal storage was already allowed.
     */
    private void defineStoragePolicy(boolean executed) {
        hideProgressDialog();

        if (isSilent() || DataStorageHelper.isExternalStorageWriteable() || mUserSettings.isInternalStorageAvailable()) {
            authorized(executed, mResult, false);
            return;
        }

        // Free space is shown in whole megabytes by integer division; for example, 157286400 bytes
        // gives "150", and 1572863 bytes gives "1".
        long availableBytes = DataStorageHelper.getAvailableSpaceBytes(DataStorageHelper.getInternalDir(mContext));
        String message = mContext.getString(R.string.dlg_confirm_use_internal_memory, Long.toString(availableBytes / (1024 * 1024)));

        final NDWrapper<Boolean> dismissedWrapper = new NDWrapper<>(false);

        new AlertDialog.Builder(mContext, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.btn_yes, (dialog, which) -> {

                    if (dismissedWrapper.value) return;
                    dismissedWrapper.value = true;
                    dialog.cancel();
                    // Either answer stores the choice and continues the authorization. After "no"
                    // the stored flag stays false, so the prompt appears again on the next
                    // authorization that reaches this point.
                    mUserSettings.setInternalStorageAvailable(true);

                    authorized(executed, mResult, false);
                })
                .setNegativeButton(R.string.btn_no, (dialog, which) -> {
                    if (dismissedWrapper.value) return;
                    dismissedWrapper.value = true;
                    dialog.cancel();
                    mUserSettings.setInternalStorageAvailable(false);

                    authorized(executed, mResult, false);
                })
                .show();
    }

    /**
     * Must be set before the first step starts, or that step's show and hide calls are skipped.
     */
    public DeviceAuthorizationChecker setProgressListener(ProgressDialogPresenter progressListener) {
        mProgressListener = progressListener;
        return this;
    }

    private boolean isSilent() {
        return isSilent;
    }

    /**
     * Implemented by callers to display and remove a progress indicator around network steps.
     */
    public interface ProgressDialogPresenter {
        void show();

        void hide();
    }

    /**
     * Called on success with the service; showDialog and hop are passed through as authorized()
     * receives them.
     */
    public interface OnAuthorization {
        void onAuthorization(boolean showDialog, Service service, boolean hop);
    }

    /**
     * Called in silent mode or for internal errors, after the running step has been disposed.
     */
    public interface OnAuthorizationError {
        void onAuthorizationError(Throwable throwable);
    }

    /**
     * Implementations must eventually call the callback with an index into services; if they never
     * do, the credential flow stops there.
     */
    public interface ServiceChooser {
        void choose(String[] services, ServiceChooserCallback callback);
    }

    public interface ServiceChooserCallback {
        void onChosen(int position);
    }
}
