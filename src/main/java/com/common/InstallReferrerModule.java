/*
 * Returns the install referrer string to JavaScript, but only until one attempt has finished on
 * this install. A boolean in the "acquisition" preferences file short-circuits later calls with
 * null. Otherwise an InstallReferrerClient is connected, and the anonymous listener handles the
 * result. It resolves with the referrer on OK, resolves null on any other response code, or
 * rejects on RemoteException. In each of these cases it sets the flag and ends the connection. If
 * the service disconnects before that, the listener reconnects itself.
 */
package com.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class InstallReferrerModule extends ReactContextBaseJavaModule {

    private static final String PREF_FILENAME = "acquisition";
    private static final String PREF_HAS_BEEN_PROCESSED_KEY = "referrerHasBeenProcessed";

    public InstallReferrerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "InstallReferrerModule";
    }

    @ReactMethod
    public void getInstallReferrer(final Promise promise) {
        final Context context = getReactApplicationContext();

        SharedPreferences prefs = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        // getBoolean defaults to false, so the first call on a fresh install goes on to query the
        // referrer.
        if (prefs != null && prefs.getBoolean(PREF_HAS_BEEN_PROCESSED_KEY, false)) {
            promise.resolve(null);
            return;
        }

        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            // Separates a disconnect that happens after the result was handled (ignored) from one
            // before it (triggers a reconnect).
            private boolean complete = false;

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                Log.w("InstallReferrerClient", "onInstallReferrerSetupFinished: " + responseCode);
                // A non-OK code still marks the referrer as processed, so later calls resolve null
                // even if the failure was temporary.
                if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                    complete();
                    promise.resolve(null);
                    referrerClient.endConnection();
                } else {
                    try {
                        ReferrerDetails response = referrerClient.getInstallReferrer();
                        promise.resolve(response.getInstallReferrer());
                    } catch (RemoteException e) {
                        promise.reject(e);
                        Log.w("Acquisition - RemoteException while retrieving referrer information (%s)",
                                e.getLocalizedMessage() == null ? "unknown" : e.getLocalizedMessage());
                    } finally {
                        // The finally block runs after both resolve and reject, so a
                        // RemoteException also sets the flag and blocks later attempts.
                        complete();
                        referrerClient.endConnection();
                    }
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                if (!complete) {
                    // Passing this same listener keeps its complete field across reconnects.
                    referrerClient.startConnection(this);
                }
            }

            // Sets the in-memory flag first; the preferences write uses apply, so it is written
            // asynchronously.
            private void complete() {
                complete = true;

                context
                    .getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(PREF_HAS_BEEN_PROCESSED_KEY, true)
                    .apply();
            }
        });
    }
}
