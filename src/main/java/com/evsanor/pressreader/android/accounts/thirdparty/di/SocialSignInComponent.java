/*
 * Registers the sign-in providers for the app with a ClientConfigRepository at startup. Google is
 * added only when Play services report success, and Facebook and Twitter only when their app id
 * strings are non-empty. Library, FinancialTimes and Guardian are always added, after the
 * conditional ones.
 */
package com.evsanor.pressreader.android.accounts.thirdparty.di;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.evsanor.pressreader.android.accounts.thirdparty.R;
import com.evsanor.pressreader.android.accounts.thirdparty.providers.Facebook;
import com.evsanor.pressreader.android.accounts.thirdparty.providers.FinancialTimes;
import com.evsanor.pressreader.android.accounts.thirdparty.providers.Google;
import com.evsanor.pressreader.android.accounts.thirdparty.providers.Guardian;
import com.evsanor.pressreader.android.accounts.thirdparty.providers.Library;
import com.evsanor.pressreader.android.accounts.thirdparty.providers.Twitter;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;

public class SocialSignInComponent {
    public static void init(Context context, ClientConfigRepository clientConfigRepository) {
        // Any result other than ConnectionResult.SUCCESS, such as a missing or outdated Play
        // services install, leaves Google out.
        if(GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context)== ConnectionResult.SUCCESS) {
            clientConfigRepository.registerNativeNetwork(new Google());
        }
        // An empty facebook_app_id string resource turns Facebook sign-in off for the build.
        if(!TextUtils.isEmpty(context.getString(R.string.facebook_app_id))) {
            clientConfigRepository.registerNativeNetwork(new Facebook());
        }
        if(!TextUtils.isEmpty(context.getString(R.string.twitter_app_id))) {
            clientConfigRepository.registerNativeNetwork(new Twitter(context));
        }

        clientConfigRepository.registerNativeNetwork(new Library(context));
        clientConfigRepository.registerNativeNetwork(new FinancialTimes());
        clientConfigRepository.registerNativeNetwork(new Guardian());
    }
}
