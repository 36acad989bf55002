/*
 * Lets JavaScript get, set and clear one string value. The key names both the SharedPreferences
 * file and the entry inside it, so get("SiriusPNStoreKey") returns the JSON array text written by
 * NotificationServiceExtension. Every failure is turned into a rejection with a fixed message.
 */
package com.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class PushNotificationStoreModule extends ReactContextBaseJavaModule {
    private  final ReactApplicationContext reactContext;

     public PushNotificationStoreModule(ReactApplicationContext reactContext) {
          super(reactContext);
          this.reactContext = reactContext;
     }

     @Override
      public String getName() {
          return "PushNotificationStoreModule";
     }

   @ReactMethod
     public void get(String key, Promise promise) {
          try {
               // Resolves null when the entry does not exist.
               promise.resolve(getPreferences(key).getString(key, null));
          } catch (Exception e) {
              promise.reject(new RuntimeException("[PushNotificationStoreModule] Failed to get"));
          }
     }

     @ReactMethod
     public void set(String key, String value, Promise promise) {
          try {
               // commit writes synchronously before the promise resolves, so a get issued after it
               // returns the new value.
               getEditor(key).putString(key, value).commit();
               promise.resolve(true);
          } catch (Exception e) {
              promise.reject(new RuntimeException("[PushNotificationStoreModule] Failed to set"));
          }
     }

     @ReactMethod
     public void clear(String key, Promise promise) {
          try {
               // Removes only the entry; the preferences file named by key remains.
               getEditor(key).remove(key).commit();
               promise.resolve(true);
          } catch (Exception e) {
              promise.reject(new RuntimeException("[PushNotificationStoreModule] Failed to clear"));
          }
     }

     /**
      * Each key gets its own preferences file with the same name as the key.
      */
     private SharedPreferences getPreferences(String key) {
          return getReactApplicationContext()
               .getSharedPreferences(key, Context.MODE_PRIVATE);
     }

     private SharedPreferences.Editor getEditor(String key){
          return getPreferences(key).edit();
     }
}
