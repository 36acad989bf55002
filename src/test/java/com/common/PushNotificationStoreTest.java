/*
 * Finds the app's notification service extension the way OneSignal does, through manifest
 * meta-data. It creates the extension and feeds it two received-notification events built from
 * dynamic proxies. It then reads the stored list through the store module as a JSON string, checks
 * the order and fields, clears the store and expects get to resolve null.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.PackageManager;

import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;

import java.lang.reflect.Proxy;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J08: OneSignal pushes stored by NotificationServiceExtension are read and cleared by JS through the store module. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationStoreTest {

    /**
     * Each proxy answers only the getters listed; every other method returns null. The extension
     * must not call a method that returns a primitive, because a proxy returning null for one
     * throws NullPointerException.
     */
    private static INotificationReceivedEvent push(String id, String title, String body, String launchUrl) {
        Context context = RuntimeEnvironment.getApplication();
        IDisplayableMutableNotification notification = (IDisplayableMutableNotification) Proxy.newProxyInstance(
                IDisplayableMutableNotification.class.getClassLoader(),
                new Class<?>[]{IDisplayableMutableNotification.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getNotificationId": return id;
                        case "getTitle": return title;
                        case "getBody": return body;
                        case "getLaunchURL": return launchUrl;
                        default: return null;
                    }
                });
        // The event proxy supplies only the application context and the notification above; any
        // other call returns null.
        return (INotificationReceivedEvent) Proxy.newProxyInstance(
                INotificationReceivedEvent.class.getClassLoader(), new Class<?>[]{INotificationReceivedEvent.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? context
                        : method.getName().equals("getNotification") ? notification : null);
    }

    @Test
    public void receivedPushesAreListedThenCleared() throws Exception {
        // as OneSignal finds the app's extension: the manifest's meta-data names it
        Context app = RuntimeEnvironment.getApplication();
        // If the manifest lacks this meta-data, getString gives null and Class.forName then
        // throws.
        String name = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.onesignal.NotificationServiceExtension");
        INotificationServiceExtension extension = (INotificationServiceExtension) Class.forName(name)
                .getDeclaredConstructor().newInstance();
        extension.onNotificationReceived(push("n-1", "Storm warning", "Roads closed", "https://news.example/storm"));
        // The second push has no body and no launch URL, which is the null case checked below.
        extension.onNotificationReceived(push("n-2", "Final score", null, null));

        PushNotificationStoreModule store = Bridge.module(PushNotificationStorePackager.class,
                PushNotificationStoreModule.class, new Bridge.Context());
        Bridge.JsPromise got = new Bridge.JsPromise();
        store.get("SiriusPNStoreKey", got);
        // get resolves with a JSON array string in order of receipt, so n-1 is at index 0.
        JSONArray pushes = new JSONArray((String) got.await());
        assertEquals(2, pushes.length());
        assertEquals("Storm warning", pushes.getJSONObject(0).getString("title"));
        assertEquals("https://news.example/storm", pushes.getJSONObject(0).getString("launchUrl"));
        // A null body is stored as an empty string, not omitted.
        assertEquals("", pushes.getJSONObject(1).getString("body"));

        Bridge.JsPromise cleared = new Bridge.JsPromise();
        store.clear("SiriusPNStoreKey", cleared);
        // clear resolves with true, and the following get resolves with null rather than an empty
        // array.
        assertEquals(true, cleared.await());
        Bridge.JsPromise after = new Bridge.JsPromise();
        store.get("SiriusPNStoreKey", after);
        assertNull(after.await());
    }
}
