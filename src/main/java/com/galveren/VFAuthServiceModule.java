/*
 * Bridges JavaScript calls to a shared auth service: openIdLogin hands a token to the service and
 * settles a promise from its callback, while logout is passed straight through with no result.
 */
package com.galveren;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.network.authentication.openId.OpenIdLoginResponse;
import com.dorvolia.src.model.network.error.NetworkError;
import com.dorvolia.src.services.auth.VFAuthService;

/**
 * React Native module exposing the Galveren auth service to JavaScript under the name
 * "VFAuthService".
 */
public class VFAuthServiceModule extends ReactContextBaseJavaModule {

    /**
     * Fetched once, when the module instance is constructed, and reused by every call.
     */
    VFAuthService auth = DorvoLia.auth();

    VFAuthServiceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void openIdLogin(String token, Promise promise) {
        auth.openIdLogin(token, new VFAuthService.OpenIdLoginCallback() {
            @Override
            public void onSuccess(OpenIdLoginResponse response) {
                // Only success is reported, with an empty string; the login response itself is not
                // sent to JavaScript.
                promise.resolve("");
            }

            @Override
            public void onError(NetworkError networkError) {
                // The error message serves as both the rejection code and the rejection message.
                promise.reject(networkError.message, networkError.message);
            }
        });
    }

    @ReactMethod
    public void logout() {
        auth.logout();
    }


    @Override
    public String getName() {
        return "VFAuthService";
    }
}
