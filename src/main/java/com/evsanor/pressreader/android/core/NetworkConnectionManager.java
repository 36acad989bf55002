/*
 * Tracks whether the device has a usable network and publishes availability as Boolean values
 * through one static PublishSubject. init must run first, because every other method reads the
 * statics it sets: it creates the subject, reads the offline-mode resource flag, keeps the context
 * and registers a connectivity broadcast receiver. Availability comes from getState. getState also
 * compares the active network's state with the last one seen and emits on a change, so both
 * broadcasts and ordinary polling calls can notify subscribers. Other helpers read Wi-Fi details
 * (SSID, router BSSID, scan results) and turn a colon-separated MAC string into a number.
 */
package com.evsanor.pressreader.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.permissions.PermissionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Manages network connections
 */
public class NetworkConnectionManager {
    /**
     * The receiver, getState, sendReconnect and subscribers all share this subject. A
     * PublishSubject gives a subscriber only the values emitted after it subscribed, so the
     * current state is not replayed.
     */
    private static PublishSubject<Boolean> mObservable;
    /**
     * Last non-null active network seen by getState. It stays null until the first one arrives, so
     * the first call records it without emitting.
     */
    private static NetworkInfo sLastState;
    private static Context mContext;
    /**
     * When true, isNetworkAvailable returns false whatever the connection is.
     */
    private static boolean mIsOfflineMode;

    public static void init(Context context) {
        mObservable = PublishSubject.create();
        mIsOfflineMode = context.getResources().getBoolean(R.bool.offline_mode);
        mContext = context;
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Emits on every connectivity broadcast, even when availability has not changed.
                mObservable.onNext(isNetworkAvailable());
            }
        }, intentFilter);
    }

    /**
     * Checks whether WiFi network is currently available
     *
     * @return true if network is available. If not returns false
     */

    public static boolean isWifiAvailable() {
        ConnectivityManager oManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == oManager) {
            return false;
        }
        try {
            NetworkInfo net = oManager.getActiveNetworkInfo();
            // True only when the active network is Wi-Fi and connected, so a connected mobile
            // network gives false. Any exception is logged and also gives false.
            return (null != net && (net.getType() == ConnectivityManager.TYPE_WIFI) && net.isConnected());
        } catch (Throwable ex) {
            Timber.e(ex);
        }
        return false;
    }
    /**
     * Check wether is any network available
     *
     * @return true If network is available. If not returns false
     */

    public static boolean isNetworkAvailable() {
        // Calling getState here may emit to subscribers as a side effect.
        return !mIsOfflineMode && NetworkInfo.State.CONNECTED == getState();
    }
    /**
     * Returns the state of the active network and notifies subscribers when it has changed
     */

    public static NetworkInfo.State getState() {
        ConnectivityManager oManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != oManager) {
            try {
                NetworkInfo net = oManager.getActiveNetworkInfo();

                if (null != net) {
                    // sLastState is replaced before emitting because isNetworkAvailable calls
                    // getState again. That nested call then sees no change and does not emit a
                    // second time.
                    boolean isChanged = sLastState != null && sLastState.getState() != net.getState();
                    sLastState = net;
                    if (isChanged) {
                        mObservable.onNext(isNetworkAvailable());
                    }
                    return net.getState();
                }
            } catch (SecurityException exc) {
                Timber.e(exc);
            }
        }

        // Reached when there is no connectivity service, no active network, or the call throws a
        // SecurityException. In these cases sLastState is left as it was.
        return NetworkInfo.State.UNKNOWN;
    }

    /**
     * Fetches network SSID
     */

    public static String getNetworkId() {
        // Returns null unless Wi-Fi is the active connected network and the SSID is non-empty.
        if (isWifiAvailable()) {
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (null != wifiManager) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (null != wifiInfo && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                    return wifiInfo.getSSID();
                }
            }
        }
        return null;
    }

    /**
     * Fetches network SSIDs sorted by signal level
     */

    public static List<ScanResult> getWifiAvailableFiltered() {
        try {
            // Without location permission the result is an empty list, not scan data.
            if (!PermissionHelper.INSTANCE.checkLocationPermission(mContext)) {
                return new ArrayList<ScanResult>();
            }

            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (null != wifiManager) {
                List<ScanResult> wifiList = wifiManager.getScanResults();
                if (wifiList != null && !wifiList.isEmpty()) {
                    // compareSignalLevel is negative when the first level is weaker, so the list
                    // is sorted in place with the weakest signal first.
                    Collections.sort(wifiList, (lhs, rhs) ->
                            WifiManager.compareSignalLevel(lhs.level, rhs.level));
                    return wifiList;
                }
            }

        } catch (Throwable ignored) {
            Timber.e(ignored);
        }
        return new ArrayList<>();
    }

    /**
     * Fetches router MAC address, to which mobile device is connected
     */

    public static String getWifiMacRouterAddress() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (null != connectionInfo) {
                return connectionInfo.getBSSID();
            }
        } catch (Throwable ignored) {
            Timber.e(ignored);
        }
        // Returns an empty string, not null, when no connection info comes back or a call throws.
        return "";
    }

    public static boolean needPauseItemDueNetworkSettings() {
        // True only when the user allows Wi-Fi only, Wi-Fi is not active, and another network is
        // connected, so the work would otherwise go over that other network.
        return ServiceLocator.getInstance().getUserSettings().isWifiOnly() && !isWifiAvailable() && isNetworkAvailable();
    }

    public static BigInteger convertMacToBigInteger(String macId) {
        if (TextUtils.isEmpty(macId)) {
            return null;
        }

        // A 17-character string is taken as having two digits per byte with colons. Shorter forms
        // get single-digit bytes padded, so "a:b:c:d:e:f" becomes "0a0b0c0d0e0f", parsed as hex
        // 0x0a0b0c0d0e0f.
        if (macId.length() != 17) {
            String[] parts = macId.split(":");
            for (int pos = 0; pos < parts.length; ++pos) {
                if (parts[pos].length() == 1) {
                    parts[pos] = "0" + parts[pos];
                }
            }
            macId = TextUtils.join("", parts);
        }
        try {
            // Non-hex characters make BigInteger throw; this is logged and null is returned, the
            // same as for empty input.
            return new BigInteger(macId.replace(":", ""), 16);
        } catch (Throwable e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Hands out the subject itself, so a caller can both observe and emit.
     */
    public static PublishSubject<Boolean> get() {
        return mObservable;
    }

    public static void sendReconnect() {
        // Pushes the current availability even when nothing has changed.
        mObservable.onNext(isNetworkAvailable());
    }

    public static Disposable subscribe(Consumer<? super Boolean> onNext) {
        return subscribe(onNext, Timber::e);
    }

    public static Disposable subscribe(Consumer<? super Boolean> onNext, Consumer<? super Throwable> onError) {
        // Values are delivered on the Android main thread. The single-argument overload logs
        // errors through Timber.
        return mObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
