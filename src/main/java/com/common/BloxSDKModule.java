/*
 * Exposes an access-control SDK to JavaScript through the React Native bridge. initSDK must run
 * first: it stores domain, API key, secret and profile id in BLOXSDK and initializes the
 * AccessControl singleton with the context kept by the constructor. getAccessControlInfo converts
 * the JavaScript arrays into string lists and calls verifyAsset on the same singleton. When the
 * SDK's callback fires, it resolves the promise with a map of the result.
 */
package com.common;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.callavia.bloxsdk.AccessControl;
import com.callavia.bloxsdk.Constants.BLOXSDK;

import java.util.ArrayList;
import java.util.List;

class BloxSDKModule extends ReactContextBaseJavaModule {
    /**
     * Application context saved by the constructor and handed to AccessControl.init in initSDK.
     */
    private Context context;

    public BloxSDKModule(ReactApplicationContext context) {
        super(context);

        this.context = context;
    }

    @Override
    public String getName() {
        // JavaScript looks up this module on the bridge by this exact string.
        return "BloxSDKModule";
    }

    @ReactMethod
    public void initSDK(String domain, String apiKey, String secret, String profileId) {
        Log.d("BLOXSDK domain", domain);
        Log.d("BLOXSDK profileId", profileId);
        
        // The configuration is stored before the AccessControl singleton is initialized.
        BLOXSDK.Companion.set(domain, apiKey, secret, profileId);
        
        AccessControl accessControl = AccessControl.INSTANCE;

        accessControl.init(context);
    }
    
    @ReactMethod
    public void getAccessControlInfo(
        String accessToken,
        String refreshToken,
        ReadableArray entitlementTypes,
        ReadableArray keywords,
        String collection,
        String producer,
        String paywall,
        Boolean metered,
        Boolean sendMeterReport,
        String publicationId,
        Promise promise
    ) {
        // Each element is turned into text with toString, so a JavaScript number arrives as a
        // Double and becomes text such as "3.0"; a null element throws NullPointerException here.
        List<String> entitlementTypes1 = new ArrayList<>();
        for (Object obj : entitlementTypes.toArrayList()) {
            entitlementTypes1.add(obj.toString());
        }
        
        List<String> keywords1 = new ArrayList<>();
        for (Object obj : keywords.toArrayList()) {
            keywords1.add(obj.toString());
        }
        
        AccessControl accessControl = AccessControl.INSTANCE;
        // Argument order differs from the JavaScript signature: each value goes to the asset field it
        // describes (publicationId is the asset id, paywall its access type); no asset URL or start time.
        accessControl.verifyAsset(
            accessToken, collection, entitlementTypes1, keywords1, "", "", publicationId, paywall, metered, sendMeterReport,
            (accessGranted, message, offerMessage, ruleMessage, error) -> {
                // The promise is only resolved, never rejected. An SDK error is reported through
                // errorCode and errorDescription, and both keys are set to null on success, so
                // JavaScript always receives the same four or six keys.
                WritableMap map = Arguments.createMap();
                map.putBoolean("accessGranted", accessGranted);
                map.putString("message", message);
                map.putString("offerMessage", offerMessage);
                map.putString("ruleMessage", ruleMessage);
                if (error != null) {
                    map.putInt("errorCode", error.getCode());
                    map.putString("errorDescription", error.getMessage());
                } else {
                    map.putNull("errorCode");
                    map.putNull("errorDescription");
                }
                promise.resolve(map);
            }
        );
    }
}
