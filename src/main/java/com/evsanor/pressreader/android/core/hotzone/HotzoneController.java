/*
 * Tracks whether the device is at a hotspot by posting a "get-hotspot-status" request to the
 * preferred online service and publishing each changed Status to subscribers. The request carries
 * the connected router MAC, nearby filtered Wi-Fi MACs and any stored geofence id. Reloads go
 * through a main-looper Handler RELOAD message, queued by observer registration, reachability
 * changes, network changes and the server's call-interval; getState then runs getStateSync on the
 * io scheduler. Geofence callbacks persist the current hotspot in the "Hotspot" preferences before
 * fetching. Welcome dialogs and notifications are throttled by per-id timestamps in the same
 * preferences.
 */
package com.evsanor.pressreader.android.core.hotzone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.UserNotification;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.AppConfigurationRCURepository;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.hotzone.model.HotspotLocation;
import com.evsanor.pressreader.android.core.hotzone.model.Status;
import com.evsanor.pressreader.android.core.hotzone.scanners.GeoHotzoneScanner;
import com.evsanor.pressreader.android.core.hotzone.scanners.HotzoneScanner;
import com.evsanor.pressreader.android.core.hotzone.scanners.WifiScanner;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.PRRequestCache;
import com.evsanor.pressreader.android.permissions.PermissionHelper;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * One shared instance owns both subjects, the handler and the cached statuses, so every caller
 * sees the same polling state.
 */
@Singleton
public class HotzoneController {

    /**
     * Keys for the last approached hotspot, written by saveCurrentHotspot and read back by
     * getCurrentHotspot; latitude and longitude are kept as floats.
     */
    public static final String CURRENT_HOTSPOT_ID_KEY = "HS.CURRENT.ID";
    public static final String CURRENT_HOTSPOT_LAT_KEY = "HS.CURRENT.LAT";
    public static final String CURRENT_HOTSPOT_LNG_KEY = "HS.CURRENT.LNG";
    public static final String CURRENT_HOTSPOT_RADIUS_KEY = "HS.CURRENT.RADIUS";
    /**
     * Every hotspot notification uses this one id, so a new notification replaces the previous one
     * and removeNotification clears whichever is shown.
     */
    public static final int START_SCREEN_NOTIFICATION = 11044;

    /**
     * Both request codes end the fencing setup flow when they come back through onActivityResult.
     */
    public static final int REQUEST_CODE_ENABLE_LOCATION = 22001;
    public static final int REQUEST_CODE_ENABLE_BLUETOOTH = 22002;

    /**
     * The only message code the handler acts on.
     */
    private static final int RELOAD = 1;

    private final Context mContext;
    private final ServiceReachability mReachabilityService;
    private final AppConfiguration mAppConfiguration;
    private final Lazy<AppConfigurationRCURepository> mAppConfigurationRepository;
    private final UserSettings mUserSettings;
    private final UserNotification mNotification;
    private final SharedPreferences mStorage;
    /**
     * Main status stream. Its observer count gates every reload and decides between a system
     * notification and in-app display; getStateSync emits on it only when the status changed.
     */
    private final PublishSubject<Pair<Status, Boolean>> mObservable;
    /**
     * Fed only when getStateSync runs with silentUpdate true, and then on every response, whether
     * or not the status changed.
     */
    private final PublishSubject<Pair<Status, Boolean>> mUiObservable;
    /**
     * Holds the reachability listener and in-flight fetches; cleared when the last observer leaves
     * and disposed by shutdown.
     */
    private CompositeDisposable mCompositeDisposable;
    private GeoHotzoneScanner mGeofencingScanner;
    private WifiScanner mWifiScanner;
    /**
     * Network id at the last fetch, compared in registerObserver to decide whether the cached
     * status is still fresh.
     */
    private String mLastNetwork;
    /**
     * mLastCall starts at 0, so the first registration always sees the interval as elapsed.
     */
    private volatile long mLastCall;
    /**
     * Server call-interval in milliseconds; 0 until a response supplies one.
     */
    private volatile int mLastDelay;
    /**
     * Set from the hotzone-enabled attribute of each response; false until then.
     */
    private volatile boolean mIsEnabled;
    /**
     * Status(0) placeholders let comparisons and getters run before the first response arrives.
     */
    private volatile Status mLastStatus = new Status(0);
    private volatile Status mPreviousStatus = new Status(0);
    /**
     * Callback for the permission flow; requestLocationFencingDone runs it at most once, then
     * clears it.
     */
    private Runnable mDone;
    /**
     * Mirrors HS.NOTIF.LAST and HS.WELCOME.LAST so the show-on-switch checks need no storage read.
     */
    private String mLastShownNotification;
    private String mLastShownWelcome;
    private boolean mIsLoaded;

    /**
     * Callers remove any pending RELOAD before sending a new one, so a burst of triggers within
     * 250 ms collapses into one fetch.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RELOAD) {
                String key = "RELOAD hasObservers: " + mObservable.hasObservers();
                Timber.tag("HOTZONE").d(key);

                // Without observers the reload is dropped, which also ends the call-interval chain
                // until something queues a reload again.
                if (mObservable.hasObservers()) {
                    // A non-silent fetch, so mUiObservable is not fed by handler reloads.
                    getState(false);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Inject
    public HotzoneController(
            Context context,
            ServiceReachability serviceReachability,
            AppConfiguration appConfiguration,
            UserSettings userSettings,
            UserNotification userNotification,
            Lazy<AppConfigurationRCURepository> appConfigurationRepository
    ) {
        mContext = context;
        mReachabilityService = serviceReachability;
        mAppConfiguration = appConfiguration;
        mAppConfigurationRepository = appConfigurationRepository;
        mUserSettings = userSettings;
        mNotification = userNotification;
        // Hotspot bookkeeping uses the custom preferences named "Hotspot"; the opt-out flags are
        // read through getCustom() with no name.
        mStorage = mUserSettings.getCustom("Hotspot");
        // Restoring the last shown ids lets the show-on-switch throttling survive restarts.
        mLastShownNotification = mStorage.getString("HS.NOTIF.LAST", null);
        mLastShownWelcome = mStorage.getString("HS.WELCOME.LAST", null);
        mObservable = PublishSubject.create();
        mUiObservable = PublishSubject.create();
        mCompositeDisposable = new CompositeDisposable();

        // With the feature off, the constructor stops after creating the subjects: no scanner, no
        // listeners and no initial reload.
        if (disableHotSpots()) {
            return;
        }

        if (mIsEnabled) {
            mWifiScanner = new WifiScanner();
        }

        // mObservable was just created here, so the handler finds no observers for this RELOAD and
        // only logs.
        onApplicationStart();

        initFencingScanners();
        listenForServiceReachability();
        initNetworkChangeSubscription();
    }

    /**
     * Subscribes the observer, then either replays the cached status or schedules a fetch.
     * distinctUntilChanged drops a pair equal to the previous one this subscription received.
     */
    public Disposable registerObserver(final HotzoneObserver observer) {
        try {
            // Locking the subject keeps hadObservers consistent with the subscription made just
            // after it.
            synchronized (mObservable) {
                boolean hadObservers = mObservable.hasObservers();
                //noinspection CheckResult
                Disposable disposable = mObservable.observeOn(AndroidSchedulers.mainThread())
                        .distinctUntilChanged()
                        .subscribe(observer);

                // Compares status codes of the last two accepted statuses, so a replayed status
                // still reports whether the latest change altered the code.
                boolean changed = mLastStatus.status != mPreviousStatus.status;

                if (disableHotSpots()) {
                    // Feature off: only the cached status is replayed and nothing is fetched.
                    mObservable.onNext(new Pair<>(mLastStatus, changed));
                } else {
                    // The first observer re-adds the reachability listener, because
                    // onUnregisterObserver cleared the composite when the last observer left.
                    if (!hadObservers) {
                        listenForServiceReachability();
                    }

                    // Stale when the network changed or the server interval elapsed. Example:
                    // call-interval 60 gives mLastDelay 60000; registering 30 s after the last
                    // call on the same network replays the cache, while 61 s later a reload is
                    // queued for 250 ms.
                    if (!Extensions.areEqual(mLastNetwork, NetworkConnectionManager.getNetworkId()) ||
                            System.currentTimeMillis() - mLastCall > mLastDelay) {
                        mHandler.removeMessages(RELOAD);
                        mHandler.sendEmptyMessageDelayed(RELOAD, 250);
                    } else {
                        mObservable.onNext(new Pair<>(mLastStatus, changed));
                        // An observer now shows the status in-app, so the system notification is
                        // withdrawn.
                        mNotification.removeNotification(mContext, START_SCREEN_NOTIFICATION);
                    }
                }
                return disposable;
            }
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
        // Returning a disposable on failure lets callers dispose unconditionally.
        return EmptyDisposable.INSTANCE;
    }

    private boolean disableHotSpots() {
        return !mAppConfiguration.getFeatures().isHotspotsEnable();
    }

    public Disposable registerUiObserver(final HotzoneObserver observer) {
        try {
            synchronized (mUiObservable) {
                //noinspection CheckResult
                return mUiObservable.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
        return EmptyDisposable.INSTANCE;
    }

    /**
     * Clears only once no observers remain, so callers must dispose their own subscription before
     * calling this.
     */
    public final void onUnregisterObserver() {
        try {
            synchronized (mObservable) {
                if (!mObservable.hasObservers()) {
                    // clear rather than dispose keeps the composite usable for a later
                    // listenForServiceReachability.
                    mCompositeDisposable.clear();
                }
            }
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
    }

    public Status getLastStatus() {
        return mLastStatus;
    }

    public String getCurrentCountry() {
        return mLastStatus.currentCountry;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * SDK mode or an empty id always shows. Otherwise it shows when the interval (hours from
     * config, default 1, which is 3,600,000 ms) has passed, when no welcome was recorded since
     * start, or, with show-on-switch, when the id differs from the last one. An id never shown
     * reads 0, so the elapsed time is always larger than the interval.
     */
    public boolean shouldShowWelcomeDialog(String id) {
        boolean nottif = mAppConfiguration.getAppMode().isSdkMode() || TextUtils.isEmpty(id);
        if (nottif) {
            return true;
        }

        long lastTimeShown = mStorage.getLong("HS.WELCOME." + id, 0);
        long welcomeInterval = 3600000L *
                mAppConfigurationRepository.get().get("HOTSPOT_WELCOME_POPUP_INTERVAL", 1);

        boolean showOnSwitch = mAppConfigurationRepository.get().get("HOTSPOT_WELCOME_POPUP_SHOW_ON_SWITCH", true);

        boolean show = System.currentTimeMillis() - lastTimeShown > welcomeInterval
                || TextUtils.isEmpty(mLastShownWelcome) || (showOnSwitch && !id.equals(mLastShownWelcome));

        Timber.tag("HOTZONE").d(id + " shouldShowWelcomeDialog " + show + ": "
                + (System.currentTimeMillis() - lastTimeShown > welcomeInterval) +
                " || " + (TextUtils.isEmpty(mLastShownWelcome)) +
                " || (" + showOnSwitch + " && " + !id.equals(mLastShownWelcome) + ")");

        return show;
    }

    /**
     * Unlike the welcome check, SDK mode or an empty id never notifies. The default interval of 3
     * hours is 10,800,000 ms, and show-on-switch defaults to false here.
     */
    public boolean shouldShowNotification(String id) {
        boolean nottif = mAppConfiguration.getAppMode().isSdkMode() || TextUtils.isEmpty(id);
        if (nottif) {
            return false;
        }

        long lastTimeShown = mStorage.getLong("HS.NOTIF." + id, 0);
        long welcomeInterval = 3600000L *
                mAppConfigurationRepository.get().get("HOTSPOT_NOTIFICATION_INTERVAL", 3);

        boolean showOnSwitch = mAppConfigurationRepository.get().get("NOTIFICATION_SHOW_ON_SWITCH", false);

        boolean show = System.currentTimeMillis() - lastTimeShown > welcomeInterval
                || (showOnSwitch && !id.equals(mLastShownNotification));

        Timber.tag("HOTZONE").d(id + " shouldShowNotification " + show + ": "
                + (System.currentTimeMillis() - lastTimeShown > welcomeInterval) +
                " || " + (showOnSwitch && !id.equals(mLastShownNotification)));

        return show;
    }

    /**
     * Stores the timestamp and last id that shouldShowNotification reads back.
     */
    public void onNotificationShown(String id) {
        mStorage.edit()
                .putLong("HS.NOTIF." + id, System.currentTimeMillis())
                .putString("HS.NOTIF.LAST", id)
                .apply();
        mLastShownNotification = id;
    }

    /**
     * Also stamps the notification keys, so a welcome dialog suppresses the notification for the
     * same id for the whole notification interval.
     */
    public void onWelcomeDialogShown(String id) {
        mStorage.edit()
                .putLong("HS.WELCOME." + id, System.currentTimeMillis())
                .putLong("HS.NOTIF." + id, System.currentTimeMillis())
                .putString("HS.WELCOME.LAST", id)
                .putString("HS.NOTIF.LAST", id)
                .apply();
        mLastShownWelcome = id;
    }

    /**
     * With show-on-start, forgetting the last welcome makes the next shouldShowWelcomeDialog true
     * through its empty-last-welcome branch.
     */
    public void onApplicationStart() {
        if (mAppConfigurationRepository.get().get("HOTSPOT_WELCOME_POPUP_SHOW_ON_START", true)) {
            mLastShownWelcome = null;
            mStorage.edit().remove("HS.WELCOME.LAST").apply();
        }

        // Replaces any delayed reload with an immediate one.
        mHandler.removeMessages(RELOAD);
        mHandler.sendEmptyMessage(RELOAD);
    }

    /**
     * Without fine location the stored hotspot is dropped and the status refreshed; with it, the
     * stored hotspot is checked against the scanner.
     */
    public void onApplicationResume(Activity activity) {
        if (!PermissionHelper.INSTANCE.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            clearHotspotWithState();
        } else {
            checkForCurrentHotspot();
        }
    }

    public void clearHotspotWithState() {
        clearCurrentHotspot();
        getState(null, false);
    }

    /**
     * With a fence id and a scanner, the scanner checks the hotspot; otherwise the status is
     * refreshed without a notification id.
     */
    public void onHotspotApproachedWithCheck(String fenceId, double latitude, double longitude, long range) {
        if (fenceId != null && mGeofencingScanner != null){
            mGeofencingScanner.checkHotspot(fenceId, latitude, longitude, range);
        } else {
            getState(null, false);
        }
    }

    /**
     * Persists the hotspot first so getStateSync sends it as geo-fence-id; the id is used for a
     * notification only when offline.
     */
    public void onHotspotApproached(String hotspotId, double latitude, double longitude, long range, boolean silentNotification) {
        saveCurrentHotspot(hotspotId, latitude, longitude, range);
        getState(hotspotId, silentNotification);
    }

    public boolean isLocationFencingOptout() {
        return mUserSettings.getCustom().getBoolean("HS.LOCFENC.OPTOUT", false);
    }

    public boolean isBeaconFencingOptout() {
        return mUserSettings.getCustom().getBoolean("HS.BEACONFENC.OPTOUT", false);

    }

    /**
     * Persists the flag, then attaches the scanner listener only when hotzone is enabled and the
     * scanner exists and is enabled; opting out always detaches it.
     */
    public void setLocationFencingOptout(boolean optout, boolean beforeLogin) {
        mUserSettings.getCustom().edit().putBoolean("HS.LOCFENC.OPTOUT", optout).apply();
        if (!optout) {
            if (mIsEnabled && mGeofencingScanner != null && mGeofencingScanner.isEnabled()) {
                mGeofencingScanner.addListener(this, beforeLogin);
            }
        } else if (mGeofencingScanner != null) {
            mGeofencingScanner.removeListener(this);
        }
    }

    public void setBeaconFencingOptout(boolean optout) {
        mUserSettings.getCustom().edit().putBoolean("HS.BEACONFENC.OPTOUT", optout).apply();
    }

    /**
     * False while no GeoHotzoneScanner was added through addScanner.
     */
    public boolean checkLocationFencing() {
        return mGeofencingScanner != null && mGeofencingScanner.isEnabled();
    }

    public boolean checkBeaconFencing() {
        return true;
    }

    /**
     * Returns true while a dialog or permission prompt is pending and the flow continues later;
     * false when nothing was started. A null done keeps any callback stored by an earlier call.
     */
    public boolean requestFencing(Activity activity, int permissionRequestCode, Runnable done) {
        if (done != null) {
            mDone = done;
        }

        if (!PermissionHelper.INSTANCE.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // When isPermissionAsked reports true, the dialog sends the user to this app's details
            // settings instead of prompting again.
            if (PermissionHelper.INSTANCE.isPermissionAsked(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.hotspot_enable_gifts)
                        .setMessage(R.string.hotspot_enable_location_application)
                        .setPositiveButton(R.string.btn_allow, (dialog, which) -> {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            // The result comes back through onActivityResult with
                            // REQUEST_CODE_ENABLE_LOCATION, which finishes the flow.
                            activity.startActivityForResult(intent, REQUEST_CODE_ENABLE_LOCATION);
                        })
                        .setNegativeButton(R.string.btn_cancel, (dialog, which) -> requestLocationFencingDone())
                        .setOnCancelListener(dialog -> requestLocationFencingDone())
                        .setCancelable(true)
                        .show();
                return true;
            }

            // The geofencing request code selects the geofencing permission request before the
            // plain fine-location request.
            if (permissionRequestCode == PermissionHelper.REQUEST_CODE_ASK_GEOFENCING_PERMISSIONS) {
                if (PermissionHelper.INSTANCE.askGeofencingPermission(activity)) {
                    return true;
                }
            }

            if (PermissionHelper.INSTANCE.askPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                return true;
            }
        }

        // The location-services check runs only for the enable-location request code and once the
        // scanner reports the permission granted.
        if (permissionRequestCode == REQUEST_CODE_ENABLE_LOCATION &&
                mGeofencingScanner != null && mGeofencingScanner.isPermissionGranted()) {
            if (!mGeofencingScanner.isLocationOn()) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.hotspot_enable_gifts)
                        .setMessage(R.string.hotspot_enable_location)
                        .setPositiveButton(R.string.btn_allow, (dialog, which) ->
                                activity.startActivityForResult(new Intent(Settings
                                        .ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ENABLE_LOCATION))
                        .setNegativeButton(R.string.btn_cancel, (dialog, which) -> requestLocationFencingDone())
                        .setOnCancelListener(dialog -> requestLocationFencingDone())
                        .setCancelable(true)
                        .show();
                return true;
            } else {
                // Location is already on, so the flow finishes at once.
                requestLocationFencingDone();
            }
        }
        // Also reached when the permission is missing and neither ask call returned true.
        return false;
    }

    /**
     * Re-attaches the scanner, then runs the callback. Clearing mDone before running it means a
     * requestFencing call made inside the callback keeps its new callback.
     */
    private void requestLocationFencingDone() {
        initFencingScanners();
        Runnable done = mDone;
        if (done != null) {
            mDone = null;
            done.run();
        }
    }

    /**
     * Both fencing request codes finish the flow; the method returns false on every path.
     */
    public boolean onActivityResult(int requestCode) {
        if (requestCode == REQUEST_CODE_ENABLE_LOCATION || requestCode == REQUEST_CODE_ENABLE_BLUETOOTH) {
            requestLocationFencingDone();
            return false;
        }
        return false;
    }

    /**
     * Codes 4 and 5 tint restricted, 1 tints active and any other code tints inactive. mutate
     * keeps the tint from reaching other drawables loaded from the same resource.
     */
    public Drawable getHotzoneResource(Status status) {
        int black = mContext.getResources().getColor(R.color.hotspot_inactive);

        if (status.status == 4 || status.status == 5) {
            black = mContext.getResources().getColor(R.color.hotspot_restricted);
        } else if (status.status == 1) {
            black = mContext.getResources().getColor(R.color.hotspot_active);
        }

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.i_hotspot);
        drawable = DrawableCompat.wrap(drawable.mutate());

        DrawableCompat.setTint(drawable, black);
        return drawable;
    }

    /**
     * After dispose, CompositeDisposable disposes anything added later, so later reachability
     * listeners and fetches end at once.
     */
    public void shutdown() {
        mCompositeDisposable.dispose();
    }

    /**
     * Only a GeoHotzoneScanner is kept; other scanners are ignored. Unlike initFencingScanners,
     * attaching here does not check mIsEnabled.
     */
    public void addScanner(HotzoneScanner scanner) {
        if (scanner instanceof GeoHotzoneScanner) {
            mGeofencingScanner = (GeoHotzoneScanner) scanner;
            if (!isLocationFencingOptout()) {
                scanner.addListener(this, false);
            }
        }
    }

    public boolean isGeofenceScannerSupported(){
        return mGeofencingScanner != null;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Null means no reachable service; getState then skips the fetch.
     */
    private Service getService() {
        return mReachabilityService.getPreferredOnlineService(null);
    }

    /**
     * Any reachability change queues a debounced reload.
     */
    private void listenForServiceReachability() {
        //noinspection CheckResult
        mCompositeDisposable.add(mReachabilityService.listen(serviceStatuses -> {
            queueReload();
        }));
    }

    /**
     * The subscription is not added to the composite, so clearing or disposing it leaves network
     * events flowing.
     */
    private void initNetworkChangeSubscription() {
        NetworkConnectionManager.subscribe(networkStatus -> {
            queueReload();
        });
    }

    /**
     * Reloads queue only while observers exist, 250 ms ahead so triggers arriving together
     * coalesce.
     */
    private void queueReload() {
        if (mObservable.hasObservers()) {
            mHandler.removeMessages(RELOAD);
            mHandler.sendEmptyMessageDelayed(RELOAD, 250);
        }
    }

    /**
     * Attaches the scanner listener only when hotzone is enabled, the user has not opted out and
     * the scanner exists and is enabled.
     */
    private void initFencingScanners() {
        if (mIsEnabled && !isLocationFencingOptout() && mGeofencingScanner != null && mGeofencingScanner.isEnabled()) {
            mGeofencingScanner.addListener(this, false);
        }
    }

    /**
     * Runs the blocking fetch on the io scheduler; errors complete silently. Skipped when the
     * feature is off or no service is reachable.
     */
    public void getState(boolean silentupdate) {
        if (!disableHotSpots() && getService() != null) {
            //noinspection CheckResult
            mCompositeDisposable.add(Completable.fromAction(() -> getStateSync(silentupdate))
                    .subscribeOn(Schedulers.io())
                    .onErrorComplete()
                    .subscribe());
        }
    }

    /**
     * Offline there is no fetch; a non-empty fence id that passes the throttle gets an offline
     * notification, which is then recorded.
     */
    public void getState(String fenceId, boolean silentupdate) {
        if (!NetworkConnectionManager.isNetworkAvailable()) {
            if (!TextUtils.isEmpty(fenceId) && shouldShowNotification(fenceId)) {
                mNotification.createNotification(
                        mContext,
                        mContext.getString(R.string.app_label),
                        mContext.getString(R.string.hotspot_nearby_offline),
                        START_SCREEN_NOTIFICATION);
                onNotificationShown(fenceId);
            }
            return;
        }

        getState(silentupdate);
    }

    /**
     * Clears the stored hotspot when there is none, no scanner exists or the device is outside it,
     * then re-applies the opt-out to attach or detach the listener.
     */
    private void checkForCurrentHotspot() {
        HotspotLocation hotspotLocation = getCurrentHotspot();
        if (hotspotLocation == null || mGeofencingScanner == null || !mGeofencingScanner.isInsideLocation(hotspotLocation)) {
            clearCurrentHotspot();
            setLocationFencingOptout(isLocationFencingOptout(), false);
        }
    }

    /**
     * Blocking: the parse listeners fill ndWrapper and locations while sendRequest runs, and the
     * result is compared with the cached status afterwards.
     */
    public void getStateSync(boolean silentUpdate) {
        // Starting from the cached status means a response without account-status leaves the value
        // equal, so isNew stays false.
        final NDWrapper<Status> ndWrapper = new NDWrapper<>(mLastStatus);

        Service service = getService();

        // Recorded before sending, so a failed request still counts as a call for
        // registerObserver's freshness check.
        mLastNetwork = NetworkConnectionManager.getNetworkId();
        mLastCall = System.currentTimeMillis();
        StringBuilder xml = new StringBuilder();

        xml.append("<CurrentMACAddress>");
        xml.append(NetworkConnectionManager.convertMacToBigInteger(NetworkConnectionManager.getWifiMacRouterAddress()));
        xml.append("</CurrentMACAddress>");

        if (mWifiScanner != null) {
            StringBuilder macs = new StringBuilder();
            // Comma-separated list; the element is omitted when no filtered MAC is found.
            for (BigInteger bigInteger : mWifiScanner.getWifiAvailableFiltered()) {
                if (macs.length() != 0) {
                    macs.append(",");
                }
                macs.append(bigInteger);
            }
            if (macs.length() != 0) {
                xml.append("<HotSpotMACAddresses>").append(macs).append("</HotSpotMACAddresses>");
            }
        }

        HotspotLocation location = getCurrentHotspot();
        if (location != null) {
            xml.append("<geo-fence-id>").append(location.getId()).append("</geo-fence-id>");
        }

        HttpRequestHelper request = new HttpRequestHelper("get-hotspot-status")
                .setRequestBody(xml.toString());

        // Runs during parsing on the io thread, so mIsEnabled and the Wi-Fi scanner change before
        // the post-request checks below.
        request.getResponseElement().getChild("account-status")
                .setStartElementListener(attrs -> {
                    mIsEnabled = "1".equals(attrs.getValue("hotzone-enabled"));
                    // the Wi-Fi scanner starts once a status enables the hotzone (mIsEnabled is false in the constructor)
                    if (mIsEnabled && mWifiScanner == null) mWifiScanner = new WifiScanner();
                    ndWrapper.value = new Status(attrs);
                });

        request.getResponseElement()
                .getChild("call-interval")
                .setEndTextElementListener(text -> {
                    // Seconds to milliseconds: 300 becomes 300000. Scheduling the next RELOAD here
                    // keeps polling going while the server sends an interval and observers exist.
                    mLastDelay = Integer.parseInt(text) * 1000;

                    mHandler.removeMessages(RELOAD);
                    mHandler.sendEmptyMessageDelayed(RELOAD, mLastDelay);
                });

        final List<HotspotLocation> locations = new ArrayList<>();
        request.getResponseElement()
                .getChild("account-status")
                .getChild("hotzone-locations")
                .getChild("location")
                .setStartElementListener(attrs -> {
                    // A malformed location is logged and skipped; the rest are still collected.
                    try {
                        locations.add(new HotspotLocation(
                                attrs.getValue("id"),
                                Double.parseDouble(attrs.getValue("lat")),
                                Double.parseDouble(attrs.getValue("lng")),
                                Long.parseLong(attrs.getValue("radius"))
                        ));
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                });

        try {
            request.sendRequest(service);

            // Compared with equals against the cached status before the cache is replaced.
            boolean isNew = !mLastStatus.equals(ndWrapper.value);

            if (!locations.isEmpty() && mGeofencingScanner != null) {
                mGeofencingScanner.checkForHotspotLocation(locations);
            }

            // Re-syncs the scanner listener with the enabled and opt-out state this response just
            // set.
            if (mIsEnabled && !isLocationFencingOptout() && mGeofencingScanner != null && mGeofencingScanner.isEnabled()) {
                mGeofencingScanner.addListener(this, false);
            } else if (mGeofencingScanner != null && (!mIsEnabled || isLocationFencingOptout() || !mGeofencingScanner.isEnabled())) {
                mGeofencingScanner.removeListener(this);
            }

            if (silentUpdate) {
                mUiObservable.onNext(new Pair<>(ndWrapper.value, isNew));
            }

            // A change clears the request cache and shifts the statuses, so registerObserver's
            // changed flag describes this transition.
            if (isNew) {
                PRRequestCache.clearCache();
                mPreviousStatus = mLastStatus;
                mLastStatus = ndWrapper.value;

                mObservable.onNext(new Pair<>(ndWrapper.value, isNew));

                // With nobody observing, an active status shows a throttled system notification
                // preferring the welcome message over the title; an inactive one removes it.
                if (!mObservable.hasObservers()) {
                    if (mLastStatus.isActive()) {
                        String id = mLastStatus.id;
                        if (shouldShowNotification(id)) {
                            mNotification.createNotification(
                                    mContext,
                                    mContext.getString(R.string.app_label),
                                    TextUtils.isEmpty(mLastStatus.welcomeMessage) ?
                                            mLastStatus.title : mLastStatus.welcomeMessage,
                                    START_SCREEN_NOTIFICATION);
                            onNotificationShown(id);
                        }
                    } else {
                        mNotification.removeNotification(mContext, START_SCREEN_NOTIFICATION);
                    }
                } else {
                    // An observer displays the status in-app, so any notification is removed.
                    mNotification.removeNotification(mContext, START_SCREEN_NOTIFICATION);
                }
            }

            // Set after the first attempt whether it succeeded or failed.
            mIsLoaded = true;
        } catch (Exception e) {
            mIsLoaded = true;
            Timber.e(e);
        }
    }

    /**
     * Removes all four keys, so getCurrentHotspot returns null afterwards.
     */
    private void clearCurrentHotspot() {
        mStorage.edit().remove(CURRENT_HOTSPOT_ID_KEY)
                .remove(CURRENT_HOTSPOT_LAT_KEY)
                .remove(CURRENT_HOTSPOT_LNG_KEY)
                .remove(CURRENT_HOTSPOT_RADIUS_KEY)
                .apply();
    }

    /**
     * Coordinates are narrowed to float, keeping about seven significant digits.
     */
    private void saveCurrentHotspot(String hotspotId, double latitude, double longitude, long range) {
        mStorage.edit()
                .putString(CURRENT_HOTSPOT_ID_KEY, hotspotId)
                .putFloat(CURRENT_HOTSPOT_LAT_KEY, (float) latitude)
                .putFloat(CURRENT_HOTSPOT_LNG_KEY, (float) longitude)
                .putLong(CURRENT_HOTSPOT_RADIUS_KEY, range)
                .apply();
    }

    /**
     * Null when no id is stored; missing coordinates or radius read back as 0.
     */
    private HotspotLocation getCurrentHotspot() {
        HotspotLocation hotspotLocation = null;
        String hotspotId = mStorage.getString(CURRENT_HOTSPOT_ID_KEY, null);
        if (hotspotId != null) {
            float lat = mStorage.getFloat(CURRENT_HOTSPOT_LAT_KEY, 0f);
            float lng = mStorage.getFloat(CURRENT_HOTSPOT_LNG_KEY, 0f);
            long range = mStorage.getLong(CURRENT_HOTSPOT_RADIUS_KEY, 0);
            hotspotLocation = new HotspotLocation(hotspotId, lat, lng, range);
        }
        return hotspotLocation;
    }

    /**
     * Subscribing here bypasses registerObserver, so no fetch or cached replay is triggered.
     */
    public PublishSubject<Pair<Status, Boolean>> getObservable() {
        return mObservable;
    }

    public PublishSubject<Pair<Status, Boolean>> getUiObservable() {
        return mUiObservable;
    }

    /**
     * Receives the Status with a flag saying whether it differs from the previous one.
     */
    public interface HotzoneObserver extends Consumer<Pair<Status, Boolean>> {
    }

}
