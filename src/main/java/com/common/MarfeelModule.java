/*
 * Passes analytics calls from JavaScript to the CompassTracking and MultimediaTracking singletons.
 * initialize receives the account id and runs directly on the bridge thread. Every other method
 * fetches a singleton with getInstance inside a Runnable posted through
 * UiThreadUtil.runOnUiThread. JavaScript strings are mapped to library types in different ways. An
 * unknown user type falls back to anonymous. An unknown media type or event name throws
 * IllegalArgumentException, which the two multimedia methods catch and drop.
 */
package com.common;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.marfeel.compass.core.model.compass.UserType;
import com.marfeel.compass.core.model.multimedia.Event;
import com.marfeel.compass.core.model.multimedia.MultimediaMetadata;
import com.marfeel.compass.core.model.multimedia.Type;
import com.marfeel.compass.tracker.CompassTracking;
import com.marfeel.compass.tracker.multimedia.MultimediaTracking;

class MarfeelModule extends ReactContextBaseJavaModule {
    /**
     * Application context saved by the constructor and passed to
     * CompassTracking.Companion.initialize.
     */
    private Context context;

    public MarfeelModule(ReactApplicationContext context) {
        super(context);

        this.context = context;
    }

    @Override
    public String getName() {
        return "MarfeelModule";
    }

    @ReactMethod
   public void initialize(String marfeelAccountId) {
       CompassTracking.Companion.initialize(this.context, marfeelAccountId, 4);
   }

    @ReactMethod
    public void trackNewPage(String url, String referrer) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CompassTracking.Companion.getInstance().trackNewPage(url, referrer);
            }
         });
    }

    @ReactMethod
    public void setSiteUserId(String siteUserId) {
        UiThreadUtil.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 // A null id from JavaScript is sent as an empty string instead.
                 CompassTracking.Companion.getInstance().setSiteUserId((siteUserId == null) ? "" : siteUserId);
            }
        });
    }

    @ReactMethod
    public void setUserType(String userType) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CompassTracking tracking = CompassTracking.Companion.getInstance();
                // Matching is case-sensitive: "Paid" or any other string falls to the default and
                // sets Anonymous. A null userType throws NullPointerException inside the posted
                // Runnable, on the UI thread, where nothing catches it.
                switch (userType) {
                    case "paid":
                        tracking.setUserType(UserType.Paid.INSTANCE);
                        break;
                    case "logged":
                        tracking.setUserType(UserType.Logged.INSTANCE);
                        break;
                    default:
                        tracking.setUserType(UserType.Anonymous.INSTANCE);
                }
            }
        });
    }

    @ReactMethod
    public void trackConversion(String conversion) {
        UiThreadUtil.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               CompassTracking.Companion.getInstance().trackConversion(conversion);
           }
        });
    }

    @ReactMethod
    public void setPageVar(String name, String value) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CompassTracking.Companion.getInstance().setPageVar(name, value);
            }
        });
    }

    @ReactMethod
    public void setSessionVar(String name, String value) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CompassTracking.Companion.getInstance().setSessionVar(name, value);
            }
        });
    }

    @ReactMethod
    public void initializeMultimediaItem(String playerInstanceId, String playerType, String playerIdentifier, String type, Boolean isLive, String title, String description, String thumbnailUrl, String mediaUrl, String authorName, Double creationTime, Double duration) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // creationTime is truncated to a long and duration to an int, so 12.9 becomes
                    // 12. A null Double, an unknown type or any exception from the library is
                    // caught below, and the item is not initialized.
                    MultimediaTracking.Companion.getInstance().initializeItem(playerInstanceId, playerType, playerIdentifier, typeFromStringIgnoreCase(type), new MultimediaMetadata(isLive, title, description, thumbnailUrl, mediaUrl, authorName, creationTime.longValue(), duration.intValue()));
                } catch(Exception e) {
                   // Tracking failures are ignored
               }
            }
        });
    }

    /**
     * Compares the input with each constant's name while ignoring case, so "foo", "Foo" and "FOO"
     * all match a constant named FOO. A null input matches nothing.
     */
    private static Type typeFromStringIgnoreCase(String input) {
        for (Type type : Type.values()) {
            if (type.name().equalsIgnoreCase(input)) {
                return type;
            }
        }
        // Inside initializeMultimediaItem this exception is caught and the call is dropped.
        throw new IllegalArgumentException("No matching Type found for '" + input + "'");
    }

    @ReactMethod
    public void registerMultimediaEvent(String playerInstanceId, String eventType, Double timestamp) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The timestamp's fractional part is dropped by intValue, so 41.7 becomes 41.
                    // A null timestamp or an unrecognized event name is caught below.
                    MultimediaTracking.Companion.getInstance().registerEvent(playerInstanceId, eventFromString(eventType), timestamp.intValue());
                } catch(Exception e) {
                    // Tracking failures are ignored
                }
            }
        });
    }

    /**
     * Unlike typeFromStringIgnoreCase, this matching is exact and case-sensitive: "Play" throws,
     * and a null input throws NullPointerException from the switch.
     */
    private static Event eventFromString(String input) {
        switch (input) {
            case "play":
                return Event.PLAY;
            case "pause":
                return Event.PAUSE;
            case "fullscreen":
                return Event.FULL_SCREEN;
            case "backscreen":
                return Event.BACK_SCREEN;
            case "unmute":
                return Event.UNMUTE;
            case "mute":
                return Event.MUTE;
            case "updateCurrentTime":
                return Event.UPDATE_CURRENT_TIME;
            case "adPlay":
                return Event.AD_PLAY;
            case "end":
                return Event.END;
            case "enterViewport":
                return Event.ENTER_VIEWPORT;
            case "leaveViewport":
                return Event.LEAVE_VIEWPORT;
            default:
                throw new IllegalArgumentException("No Event constant found for input: " + input);
        }
    }
}
