/*
 * Acts as the SDK's static entry point. It holds the app context, site identifiers and one shared
 * instance of each service. initialize() must run once before the services are used: it records
 * the time, stores the lowercased site values, and initializes each service in a fixed order. It
 * then registers a network callback that retries the bootstrap config and broadcasts connection
 * changes, and finally requests the location. The accessor methods return the shared service
 * fields.
 */
package com.dorvolia.src;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvolia.src.services.analytics.ABTestingService;
import com.dorvolia.src.services.analytics.AnalyticsService;
import com.dorvolia.src.services.analytics.AnalyticsServiceImplementation;
import com.dorvolia.src.services.auth.VFAuthService;
import com.dorvolia.src.services.auth.VFAuthServiceImplementation;
import com.dorvolia.src.services.bootstrap.BootstrapService;
import com.dorvolia.src.services.bootstrap.BootstrapServiceImplementation;
import com.dorvolia.src.services.liveChat.LiveChatService;
import com.dorvolia.src.services.liveChat.LiveChatServiceImplementation;
import com.dorvolia.src.services.liveComments.VFLiveCommentsService;
import com.dorvolia.src.services.liveComments.VFLiveCommentsServiceImplementation;
import com.dorvolia.src.services.location.LocationService;
import com.dorvolia.src.services.location.LocationServiceImplementation;
import com.dorvolia.src.services.logging.LoggingService;
import com.dorvolia.src.services.logging.LoggingServiceImplementation;
import com.dorvolia.src.services.notifications.NotificationsService;
import com.dorvolia.src.services.notifications.NotificationsServiceImplementation;
import com.dorvolia.src.services.persistence.PersistenceService;
import com.dorvolia.src.services.persistence.PersistenceServiceImplementation;
import com.dorvolia.src.services.polls.PollsService;
import com.dorvolia.src.services.polls.PollsServiceImplementation;
import com.dorvolia.src.services.reviews.LiveReviewsService;
import com.dorvolia.src.services.reviews.LiveReviewsServiceImplementation;
import com.dorvolia.src.services.translations.TranslationsService;
import com.dorvolia.src.services.translations.TranslationsServiceImplementation;
import com.dorvolia.src.services.users.VFUsersService;
import com.dorvolia.src.services.users.VFUsersServiceImplementation;

public final class DorvoLia {
    /**
     * Holds the application context rather than the caller's, so a long-lived static does not keep
     * an Activity alive.
     */
    public static Context context;
    public static String siteUUID;
    public static String siteDomain;
    /**
     * Null until initialize() runs; it doubles as the guard that makes later initialize() calls
     * return early.
     */
    public static Long initializedAt;
    public static String advertisingIdentifier;

    /**
     * These fields are filled when the class loads, through each getInstance(), so the instances
     * exist before initialize() runs; they are public and not final, so any code can replace them.
     */
    public static LocationService locationService = LocationServiceImplementation.getInstance();
    public static VFUsersService usersService = VFUsersServiceImplementation.getInstance();
    public static BootstrapService bootstrapService = BootstrapServiceImplementation.getInstance();
    public static PersistenceService persistenceService = PersistenceServiceImplementation.getInstance();
    public static AnalyticsService analyticsService = AnalyticsServiceImplementation.getInstance();
    public static LoggingService loggingService = LoggingServiceImplementation.getInstance();
    public static VFLiveCommentsService liveCommentsService = VFLiveCommentsServiceImplementation.getInstance();
    public static LiveReviewsService liveReviewsService = LiveReviewsServiceImplementation.getInstance();
    public static ABTestingService abTestingService = ABTestingService.getInstance();
    public static LiveChatService liveChatService = LiveChatServiceImplementation.getInstance();
    public static VFAuthService authService = VFAuthServiceImplementation.getInstance();
    public static NotificationsService notificationsService = NotificationsServiceImplementation.getInstance();
    public static PollsService pollsService = PollsServiceImplementation.getInstance();
    public static TranslationsService translationsService = TranslationsServiceImplementation.getInstance();

    // If logging is enabled, the SDK will log some of the actions
    public static boolean isLoggingEnabled = false;

    public static void initialize(Context context, String siteUUID, String siteDomain){

        // A second call only logs and returns, so it cannot change the context or site values
        // stored by the first.
        if (initializedAt != null) {
            loggingService.log("SDK it's already initialized. You can't call the initialize() method twice.");
            return;
        }

        // Set before any other step, so if a later step throws (for example a null siteUUID in
        // toLowerCase), later calls still see the SDK as initialized and return early.
        initializedAt = System.currentTimeMillis();

        DorvoLia.context = context.getApplicationContext();
        // Lowercased once here, so "AbC-Def" is stored as "abc-def" and every later reader sees
        // one casing.
        DorvoLia.siteUUID = siteUUID.toLowerCase();
        DorvoLia.siteDomain = siteDomain.toLowerCase();

        // The services are initialized only after the context and site values are stored, so their
        // initialize methods can read them from this class.
        usersService.initialize();
        liveCommentsService.initialize();
        persistenceService.initialize();
        locationService.initialize();
        abTestingService.initialize();
        liveChatService.initialize();
        authService.initialize();
        bootstrapService.initializeConfig();
        notificationsService.initialize();
        liveReviewsService.initialize();
        pollsService.initialize();
        analyticsService.initialize();

        // The callback is registered for the default network. Android calls onAvailable when a
        // default network appears, including right after registration if one already exists, and
        // onLost when it goes away.
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback()
        {
            @Override
            public void onAvailable(Network network)
            {
                // If the bootstrap config hasn't been loaded yet (for example, no connection was
                // available when initializeConfig was called), send the Bootstrap request now.
                if (bootstrapService.getBootstrapResponse() == null)
                    bootstrapService.initializeConfig();

                // LocalBroadcastManager delivers only within this process. Receivers listen for
                // the NOTIFICATION_CONNECTION_CHANGE action and read the boolean "STATUS" extra,
                // which is true here.
                Intent intent = new Intent(Constants.NOTIFICATION_CONNECTION_CHANGE);
                intent.putExtra("STATUS", true);
                LocalBroadcastManager.getInstance(DorvoLia.context).sendBroadcast(intent);
            }
            @Override
            public void onLost(Network network)
            {
                // Same action as onAvailable, but with "STATUS" false, so receivers can tell the
                // two apart only by the extra.
                Intent intent = new Intent(Constants.NOTIFICATION_CONNECTION_CHANGE);
                intent.putExtra("STATUS", false);
                LocalBroadcastManager.getInstance(DorvoLia.context).sendBroadcast(intent);
            }
        };
        ConnectivityManager connectivityManager = (ConnectivityManager) DorvoLia.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // registerDefaultNetworkCallback needs API level 24 and the ACCESS_NETWORK_STATE
        // permission.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);

        // The location is requested last, after every service, including the location service, has
        // been initialized.
        locationService.requestLocation();
    }

    /**
     * Because the fields are public and mutable, each accessor returns whatever instance the field
     * holds at the time of the call.
     */
    public static VFAuthService auth() {
        return authService;
    }

    public static VFUsersService users() {
        return usersService;
    }

    public static VFLiveCommentsService liveComments() {
        return liveCommentsService;
    }
}
