/*
 * Runs for each push notification received through the OneSignal service-extension hook. It
 * appends a JSON record with id, title, body, launchUrl and timestamp to a JSON array. That array
 * is stored as a string in SharedPreferences, and both the file and the entry inside it are named
 * SiriusPNStoreKey. PushNotificationStoreModule reads and clears that same entry when JavaScript
 * passes this name as its key. Nothing here removes records, so the array only grows.
 */
package com.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationServiceExtension implements INotificationServiceExtension {
    static final String PUSH_NOTIFICATION_STORAGE_KEY = "SiriusPNStoreKey";

     @Override
     public void onNotificationReceived(INotificationReceivedEvent event) {
          IDisplayableMutableNotification notification = event.getNotification();

          // A null or empty field becomes "", so every record holds all four text keys.
          String id = TextUtils.isEmpty(notification.getNotificationId()) ? "" : notification.getNotificationId();
          String launchUrl = TextUtils.isEmpty(notification.getLaunchURL()) ? "" : notification.getLaunchURL();
          String title = TextUtils.isEmpty(notification.getTitle()) ? "" : notification.getTitle();
          String body = TextUtils.isEmpty(notification.getBody()) ? "" : notification.getBody();

          // Milliseconds since the epoch; the UTC zone does not change this value.
          long timestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();


          SharedPreferences preferences = event.getContext().getSharedPreferences(PUSH_NOTIFICATION_STORAGE_KEY, Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = preferences.edit();

          JSONObject message = new JSONObject();
          try {
               message.put("id", id);
               message.put("title", title);
               message.put("body", body);
               message.put("launchUrl", launchUrl);
               message.put("timestamp", timestamp);
               
               String json = preferences.getString(PUSH_NOTIFICATION_STORAGE_KEY, null);

			    // A missing or empty stored value starts a new array, so the first notification
			    // produces a one-element array.
			    if(json == null || json.isEmpty()){
				    json = "[]";
				}

               JSONArray array = new JSONArray(json);
               array.put(message);

               editor.putString(PUSH_NOTIFICATION_STORAGE_KEY, array.toString());
               editor.apply();

          } catch (JSONException e) {
              // Stored text that does not parse as a JSON array makes the JSONArray constructor
              // throw. That exception leaves this callback as a RuntimeException.
              throw new RuntimeException(e);
          }
     }
}
