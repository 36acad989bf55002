/*
 * Twitter sign-in provider built on GenericSocialSignIn. The constructor passes the id "twitter",
 * two localized titles and true to the base class, and the resource getters return fixed drawables
 * and colors. requestLogin gets a Twitter token through TwitterAuthHelper and hands the token and
 * secret to GenericSocialSignIn.authorizeTokenInServices as a signup, or reports an error through
 * the callback.
 */
package com.evsanor.pressreader.android.accounts.thirdparty.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evsanor.pressreader.android.accounts.thirdparty.R;
import com.evsanor.pressreader.android.accounts.thirdparty.helper.TwitterAuthHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class Twitter extends GenericSocialSignIn {

    /**
     * One helper per provider instance; requestLogin passes it the activity on each call.
     */
    private TwitterAuthHelper authHelper = new TwitterAuthHelper();

    public Twitter(Context context) {
        super("twitter", context.getString(R.string.auth_twitter),
                context.getString(R.string.onboarding_authorization_twitter), true);
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_twitter;
    }

    public int getOnboardingIconResource() {
        return R.drawable.ic_twitter;
    }

    @Override
    public int getColorResource() {
        return R.color.black;
    }

    @Override
    public int getBorderColorResource() {
        return R.color.black;
    }

    @Override
    public int getTextColorResource() {
        return R.color.white;
    }

    @Override
    public int getOnboardingColorResource() {
        return R.color.black;
    }

    @Override
    public Disposable requestLogin(Activity activity, final Service service, boolean linkToAccount,
                                   String scopes, final SocialSingInProvider.SocialSingInProviderCallback callback) {
        // The activity cast and any exception thrown by requestToken are caught here and reported
        // through callback.onError with the exception message.
        try {
            authHelper.requestToken((FragmentActivity) activity, authToken -> {
                if (authToken != null) {
                    // Token and secret are joined with a dollar sign, for example token "abc" and
                    // secret "xyz" become "abc$xyz".
                    GenericSocialSignIn.authorizeTokenInServices(service, getId(), String.format("%s$%s",
                            authToken.getToken(), authToken.getTokenSecret()), ClientConfigRepository.AuthType.signup,
                            linkToAccount, callback);
                } else {
                    // A null token is treated as a failed authorization and reported with a
                    // localized error string.
                    callback.onError(activity.getString(R.string.error_user_authorization));
                }
                return null;
            });
        } catch (Exception e) {
            Timber.e(e);
            callback.onError(e.getMessage());
        }
        // No Disposable is returned, so the caller cannot cancel the request.
        return null;
    }

    @Override
    public void processSocialSignInResult(int requestCode, int responseCode, Intent intent) {

    }

    @Override
    public String getContentDescription(Context context) {
        return context.getString(R.string.onboarding_authorization_twitter_content_description);
    }
}
