/*
 * Connects the Facebook SDK's login flow to the app's social sign-in contract. requestLogin
 * refreshes an existing access token or starts an interactive login asking for the email
 * permission. Either way, the resulting token goes to GenericSocialSignIn.authorizeTokenInServices
 * as a signup. requestPermission runs a similar flow for publish permission and authorizes it for
 * sharing. Activity results reach the SDK only through processSocialSignInResult, which forwards
 * them to the CallbackManager created by the latest request while that field is non-null.
 */
package com.evsanor.pressreader.android.accounts.thirdparty.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evsanor.pressreader.android.accounts.thirdparty.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Facebook implements SocialSingInProvider {
    /**
     * Replaced on each request and cleared by the login callbacks, so it decides whether
     * processSocialSignInResult forwards a result.
     */
    private CallbackManager mCallbackManager;
    /**
     * Starts as true until setPrimary changes it.
     */
    private boolean mPrimary = true;

    @Override
    public String getId() {
        return "facebook";
    }

    @Override
    public String getTitle() {
        return ServiceLocator.getInstance().getContext().getString(R.string.auth_facebook);
    }

    @Override
    public String getOnboardingTitle() {
        return ServiceLocator.getInstance().getContext().getString(R.string.onboarding_authorization_facebook);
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
    public Disposable requestLogin(@NonNull final Activity activity, @NonNull final Service service, final boolean linkToAccount, final String autoLoginData, @NonNull final SocialSingInProviderCallback callback) {
        // SDK debug logging follows the user's debug-mode setting on every request.
        FacebookSdk.setIsDebugEnabled(ServiceLocator.getInstance().getUserSettings().isDebugMode());

        // A fresh CallbackManager is created even when the token-refresh path below ends up not
        // using it, so a later login fallback has one to register with.
        mCallbackManager = CallbackManager.Factory.create();

        // An existing token is refreshed instead of showing the login UI; if the refresh fails,
        // the user is logged out and the interactive login runs instead.
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    GenericSocialSignIn.authorizeTokenInServices(service, getId(),
                            accessToken.getToken(), ClientConfigRepository.AuthType.signup, linkToAccount, callback);
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {
                    LoginManager.getInstance().logOut();
                    login(activity, service, linkToAccount, autoLoginData, callback);
                }
            });

        } else {
            login(activity, service, linkToAccount, autoLoginData, callback);
        }

        // The work is asynchronous and driven by callbacks, so no Disposable is returned.
        return null;
    }

    /**
     * Registers the result callback before starting the login, so the result that comes back
     * through processSocialSignInResult has a handler.
     */
    private void login(@NonNull final Activity activity, @NonNull final Service service, final boolean linkToAccount, final String autoLoginData, @NonNull final SocialSingInProviderCallback callback) {
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Each outcome clears the manager, so later activity results are no longer
                // forwarded to the SDK.
                mCallbackManager = null;
                GenericSocialSignIn.authorizeTokenInServices(service, getId(),
                        loginResult.getAccessToken().getToken(), ClientConfigRepository.AuthType.signup, linkToAccount, callback);
            }

            @Override
            public void onCancel() {
                // Cancelling ends the flow without calling the callback.
                mCallbackManager = null;
            }

            @Override
            public void onError(FacebookException exception) {
                mCallbackManager = null;
                Timber.tag("Facebook SDK").w(exception);

                // An authorization error while a token is still held logs out and restarts
                // requestLogin; with the token cleared by logOut, that retry goes straight to the
                // interactive login.
                if (exception instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    requestLogin(activity, service, linkToAccount, autoLoginData, callback);
                } else {
                    callback.onError(exception.getMessage());
                }
            }
        });

        List<String> permissions = new ArrayList<>();
        permissions.add("email");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    /**
     * Requests publish permission and authorizes the resulting token as AuthType.sharing with
     * linking forced on. Unlike login, its callbacks never clear mCallbackManager.
     */
    @Override
    public Disposable requestPermission(@NonNull final Activity activity, @NonNull final Service service, @NonNull final SocialSingInProviderCallback callback) {
        FacebookSdk.setIsDebugEnabled(ServiceLocator.getInstance().getUserSettings().isDebugMode());

        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GenericSocialSignIn.authorizeTokenInServices(service, getId(),
                        loginResult.getAccessToken().getToken(), ClientConfigRepository.AuthType.sharing, true, callback);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                Timber.tag("Facebook SDK").w(exception);

                // The same logout-and-retry rule as login, restarting this permission request.
                if (exception instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    requestPermission(activity, service, callback);
                } else {
                    callback.onError(exception.getMessage());
                }
            }
        });

        List<String> permissions = new ArrayList<>();
        permissions.add("publish_actions");
        LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);

        return null;
    }

    /**
     * Results arriving when no flow is pending, or after a login flow has finished, are dropped.
     */
    @Override
    public void processSocialSignInResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @DrawableRes
    @Override
    public int getIconResource() {
        return R.drawable.ic_facebook;
    }

    @DrawableRes
    @Override
    public int getOnboardingIconResource() {
        return R.drawable.ic_facebook_icon;
    }

    @ColorRes
    @Override
    public int getColorResource() {
        return R.color.fb_color_blue;
    }

    /**
     * The border uses the same color as the button fill.
     */
    @ColorRes
    @Override
    public int getBorderColorResource() {
        return R.color.fb_color_blue;
    }

    @ColorRes
    @Override
    public int getTextColorResource() {
        return R.color.white;
    }

    @ColorRes
    @Override
    public int getOnboardingColorResource() {
        return R.color.facebook_color;
    }

    @Override
    public String getContentDescription(Context context) {
        return context.getString(R.string.onboarding_authorization_facebook_content_description);
    }

    /**
     * Facebook needs no action on runtime permission results, so this callback does nothing.
     */
    @Override
    public void onRequestPermissionsResult() {

    }

}
