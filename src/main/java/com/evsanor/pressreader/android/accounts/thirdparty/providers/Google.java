/*
 * Signs a user in with a Google account and exchanges the account profile for a service auth key.
 * requestLogin builds a GoogleApiClient that asks for email and tries a silent sign-in. If that is
 * not done at once, it also launches the interactive sign-in activity. Results come back either
 * through the pending-result callback or through processSocialSignInResult, which the host
 * activity must call from its activity-result handling. handleSignInResult then builds a JSON
 * person object and passes it to authPersonInServices, which reports to the stored callback. The
 * weak activity reference, service, callback, link flag and the two progress flags are shared
 * across these calls.
 */
package com.evsanor.pressreader.android.accounts.thirdparty.providers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.accounts.thirdparty.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ExternalSystemsService;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.permissions.PermissionHelper;
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class Google implements SocialSingInProvider {

    /**
     * Request code used both for the connection-resolution intent and for the interactive sign-in
     * activity; processSocialSignInResult acts only on results with this code.
     */
    private static final int RC_SIGN_IN = 3215;

    /**
     * The activity is held weakly so a pending sign-in does not keep it alive; getActivity drops
     * the reference once the activity is finishing.
     */
    private WeakReference<Activity> activityWeakReference;
    private GoogleApiClient googleClient;
    private SocialSingInProviderCallback callback;
    private Service service;
    private boolean linkToAccount;
    /**
     * mSignInClicked blocks a new requestLogin until a result is handled, cleanup runs or a
     * connection failure is reported; mIntentInProgress stops a second resolution intent from
     * starting while one is pending.
     */
    private boolean mIntentInProgress, mSignInClicked;
    private boolean mPrimary;

    /**
     * Returns null when there is no reference, the activity was collected, or it is finishing; in
     * the last case the reference is cleared, so later calls also return null.
     */
    private Activity getActivity() {
        Activity activity = activityWeakReference != null ? activityWeakReference.get() : null;
        if (activity != null && activity.isFinishing()) {
            activityWeakReference = null;
            return null;
        }
        return activity;
    }

    @Override
    public String getId() {
        return "google";
    }

    @Override
    public String getTitle() {
        return ServiceLocator.getInstance().getContext().getString(R.string.auth_google);
    }

    public String getOnboardingTitle() {
        return ServiceLocator.getInstance().getContext().getString(R.string.onboarding_authorization_google);
    }

    @Override
    public boolean isPrimary() {
        return mPrimary;
    }

    @Override
    public void setPrimary(boolean primary) {
        mPrimary = primary;
    }

    @Override
    public Disposable requestLogin(final Activity activity, Service service,
                                   boolean linkToAccount, String scopes, final SocialSingInProviderCallback callback) {

        // These fields are stored before the in-progress check, so even a blocked call replaces
        // the activity, service, callback and link flag that the pending flow will use.
        activityWeakReference = new WeakReference<>(activity);
        this.service = service;
        this.callback = callback;
        this.linkToAccount = linkToAccount;

        // A sign-in is already running, so no new client is built; like every path here, it
        // returns no Disposable.
        if (mSignInClicked) {
            return null;
        }

        // Any previous client is disconnected before it is replaced; failures are only logged.
        if (googleClient != null) {
            try {
                googleClient.disconnect();
            } catch (Throwable ex) {
                Timber.e(ex);
            }

        }

        mSignInClicked = true;

        // DEFAULT_SIGN_IN plus email provides the id, email and name fields that
        // handleSignInResult copies into the person object.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addOnConnectionFailedListener(connectionResult -> {

                    // activity has died?
                    if (getActivity() == null) {
                        // let's cleanup all resourses
                        cleanup();
                        return;
                    }

                    // Starts the resolution only when none is pending and one exists; otherwise
                    // the error is shown and mSignInClicked is reset so the user can try again.
                    if (!mIntentInProgress && connectionResult.hasResolution()) {
                        try {
                            mIntentInProgress = true;

                            // Uses the activity passed to requestLogin, not the weak reference;
                            // the result returns through processSocialSignInResult.
                            activity.startIntentSenderForResult(connectionResult.getResolution().getIntentSender(),
                                    RC_SIGN_IN, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            Timber.e(e);
                            // The intent was canceled before it was sent.  Return to the default
                            // state and attempt to connect to get an updated ConnectionResult.
                            mIntentInProgress = false;
                            // Reconnecting makes the client report a fresh ConnectionResult to
                            // this listener.
                            googleClient.connect();
                        } catch (Throwable e) {
                            mIntentInProgress = false;
                            Timber.e(e);
                        }
                    } else {
                        showError(connectionResult.getErrorMessage());
                        mSignInClicked = false;
                    }
                })
                .build();


        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid then OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            // Otherwise wait for the asynchronous callback
            // and start the interactive sign-in flow.
            opr.setResultCallback(this::handleSignInResult);
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient);
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
        return null;
    }

    /**
     * Returns the provider to idle so a new requestLogin can proceed; googleClient, service and
     * callback stay set.
     */
    private void cleanup() {
        activityWeakReference = null;
        if (googleClient != null) {
            try {
                googleClient.disconnect();
            } catch (Throwable ex) {
                Timber.e(ex);
            }
        }
        mSignInClicked = false;
        mIntentInProgress = false;
    }


    @SuppressWarnings("declaration-shadow")
    private void handleSignInResult(GoogleSignInResult result) {

        // activity has died?
        if (getActivity() == null) {
            // let's cleanup all resourses
            cleanup();
            return;
        }

        // Cleared before the result is inspected, so either success or failure allows a new
        // request.
        mSignInClicked = false;

        if (result.isSuccess()) {
            // Signed in successfully, authorize the person in services.
            GoogleSignInAccount googleSignInAccount = result.getSignInAccount();

            JsonObject googleObj = new JsonObject();
            googleObj.addProperty("Provider", getId());
            // AuthType is always the signup name, whether or not this call links to an existing
            // account.
            googleObj.addProperty("AuthType", ClientConfigRepository.AuthType.signup.name());

            googleObj.addProperty("Id", googleSignInAccount.getId());

            googleObj.addProperty("Email", googleSignInAccount.getEmail());
            googleObj.addProperty("FirstName", googleSignInAccount.getGivenName());
            googleObj.addProperty("LastName", googleSignInAccount.getFamilyName());
            googleObj.addProperty("DisplayName", googleSignInAccount.getDisplayName());
            // ProfileImageUrl is added only when the account has a photo; linkToCurrentAccount is
            // added only when true, never as false.
            if (googleSignInAccount.getPhotoUrl() != null) {
                googleObj.addProperty("ProfileImageUrl", googleSignInAccount.getPhotoUrl().toString());
            }

            if (this.linkToAccount) {
                googleObj.addProperty("linkToCurrentAccount", true);
            }

            // The client is dropped without disconnecting; processSocialSignInResult then ignores
            // sign-in results until the next requestLogin builds a client.
            googleClient = null;

            authPersonInServices(this.service, googleObj, callback);

        } else {
            Status status = result.getStatus();
            // A user cancellation is silent; any other failure shows an error, using the status
            // text or the status itself when there is no message. The callback is not called on
            // failure.
            if (status.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                // ignore
            } else {
                String errorMessage = status.getStatusMessage() != null ? status.getStatusMessage() : status.toString();
                showError(errorMessage);
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected void authPersonInServices(Service service, JsonObject personObj,
                                        final SocialSingInProviderCallback callback) {

        // Reports success only for a non-null response with a non-null, non-JSON-null authKey.
        // isUserNew is read under either spelling and is false when absent. For example,
        // {"authKey":"k","IsUserNew":true} gives onAuthorized("k", true). Any other response calls
        // onError(null), and a stream error calls onError with its message. Callbacks run on the
        // main thread. The subscription returned by subscribe is not kept.
        ExternalSystemsService.authorizePerson(service, personObj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        json -> {
                            if (json != null) {
                                JsonObject obj = json.getAsJsonObject();
                                JsonElement jsAuth = obj.get("authKey");
                                boolean isUserNew = obj.has("isUserNew") && obj.get("isUserNew").getAsBoolean()
                                        || obj.has("IsUserNew") && obj.get("IsUserNew").getAsBoolean();
                                if (jsAuth != null && !jsAuth.isJsonNull()) {
                                    callback.onAuthorized(jsAuth.getAsString(), isUserNew);
                                    return;
                                }
                            }
                            callback.onError(null);
                        },
                        err -> {
                            Timber.e(err);
                            callback.onError(err.getMessage());
                        }
                );
    }

    private void showError(String message) {
        Activity activity = getActivity();
        // Nothing is shown without a live activity or with an empty message; the message is only
        // logged, and the toast shows a generic error string.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }

        Timber.tag(getClass().getSimpleName()).e(message);
        Toast.makeText(activity, activity.getString(R.string.error_unexpected_error), Toast.LENGTH_SHORT).show();
    }

    private void callRequestPermissions() {
        Activity activity = getActivity();
        if (activity != null) {
            // Asks for GET_ACCOUNTS with request code 124; the outcome is handled in
            // onRequestPermissionsResult.
            activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 124);
        }
    }

    @Override
    public Disposable requestPermission(Activity activity, Service service, SocialSingInProviderCallback callback) {
        // A permission request is a login with linkToAccount set and no scopes.
        return requestLogin(activity, service, true, null, callback);
    }

    @Override
    public void processSocialSignInResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            if (googleClient != null) {
                // Clears the pending-resolution flag before the intent result is handled by the
                // same path as silent sign-in.
                mIntentInProgress = false;
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult() {
        Activity activity = getActivity();
        if (activity != null) {
            // Login is retried only when the permission was granted, reusing the service, link
            // flag and callback stored by the last requestLogin.
            boolean hasPermission = PermissionHelper.INSTANCE.hasPermission(activity, Manifest.permission.GET_ACCOUNTS);
            if (hasPermission) {
                // We have permission, do the thing!
                requestLogin(activity, service, linkToAccount, null, callback);
            }
        }
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_logo_googleg_48_dp;
    }

    public int getOnboardingIconResource() {
        return R.drawable.ic_google_icon;
    }

    @Override
    public int getColorResource() {
        return R.color.google_plus_signin_bg;
    }

    public int getBorderColorResource() {
        return R.color.google_plus_signin_border;
    }

    public int getTextColorResource() {
        return R.color.google_plus_signin_text;
    }

    public int getOnboardingColorResource() {
        return R.color.google_color;
    }

    public String getContentDescription(Context context) {
        return context.getString(R.string.onboarding_authorization_google_content_description);
    }
}
