package com.alletia;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Catalog;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.oem.PressReaderOem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.reader.ReaderServer;

/** What the start command and the tests that start the reader share: Android's part that Robolectric leaves out, and the reader's stand-in server. */
public final class ReaderStart {
    /**
     * Shared by every test in this JVM. It is read and set only through the synchronized server().
     */
    private static ReaderServer server;

    private ReaderStart() {
    }

    /**
     * The device's part of the start, before presentReader: its external storage is mounted (Robolectric's is not, and
     * the reader would ask to use internal memory instead). The app's manifest starts WorkManager through
     * androidx.startup's provider, which Robolectric does not create: WorkManager's test support stands in, running
     * work synchronously.
     */
    public static void androidStartup() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Nothing else initializes WorkManager here, so this must run before the SDK starts.
        // SynchronousExecutor runs enqueued work on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /**
     * Android's part once the SDK has started: the app's DownloadService, bound by DownloadServiceHelper (Robolectric
     * binds no service by itself), and the device on Wi-Fi (downloads are Wi-Fi only by default).
     */
    public static void androidServices() {
        Application app = RuntimeEnvironment.getApplication();
        // A connected and available Wi-Fi network with subtype 0 becomes the active one.
        Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // One real DownloadService is created, and its binder is what any bindService for that
        // component receives.
        DownloadService download = Robolectric.buildService(DownloadService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), download.onBind(null));
    }

    /** The reader's stand-in server, started once for the test JVM. */
    public static synchronized ReaderServer server() throws Exception {
        if (server == null) {
            server = new ReaderServer();
            server.start();
        }
        return server;
    }

    /** Points the started reader's DQ host setting (read by PRHostResolver) at the stand-in server. */
    public static void pointReaderAtServer() throws Exception {
        ServiceLocator.getInstance().getAppConfiguration().getOemParams().setHostUrl(server().baseUrl());
    }

    /** The reader SDK started as presentReader starts it, pointed at the stand-in server. */
    public static ServiceLocator startSdk() throws Exception {
        // The order matters: storage and WorkManager come before init, and the host is set only
        // after init has built the configuration it writes into.
        androidStartup();
        PressReaderOem.init(RuntimeEnvironment.getApplication());
        pointReaderAtServer();
        return ServiceLocator.getInstance();
    }

    /** The started SDK with Android's services, its device registered with the stand-in (as Main's splash registers it). */
    public static Service registered() throws Exception {
        ServiceLocator locator = startSdk();
        // Android's services are set up after the SDK exists and before authorize() registers the
        // device.
        androidServices();
        return locator.getDeviceAuthorizationManager().authorize();
    }

    /**
     * {@link #registered()} once its catalog has loaded from the stand-in's get-titles into the local catalog database
     * (as it does with the app's default configuration, the online services catalog off).
     */
    public static Service registeredWithLocalCatalog() throws Exception {
        ServiceLocator locator = startSdk();
        androidServices();
        Service device = locator.getDeviceAuthorizationManager().authorize();
        Catalog catalog = CatalogManager.get(device);
        // Both conditions are needed. An empty catalog that is not updating has not loaded yet,
        // and an updating one is not finished.
        await("the catalog", () -> !catalog.isUpdating() && !catalog.isEmpty());
        return device;
    }

    /** An activity of {@code host} (a plain FragmentActivity unless named) in the reader's theme (the manifest's Theme.Pressreader). */
    public static <A extends FragmentActivity> A activity(Class<A> host) {
        ActivityController<A> controller = Robolectric.buildActivity(host);
        // The theme is set on the created but not yet set-up activity, so onCreate and its
        // inflation already use it.
        controller.get().setTheme(R.style.Theme_Pressreader);
        return controller.setup().get();
    }

    public static FragmentActivity activity() {
        return activity(FragmentActivity.class);
    }

    /** Shows a screen's fragment in a new {@link #activity(Class)}. */
    public static <F extends Fragment> F show(Class<? extends FragmentActivity> host, F fragment) {
        // commitNow adds the fragment synchronously, and idling the looper then runs what it
        // posted before the caller looks at it.
        activity(host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    public static <F extends Fragment> F show(F fragment) {
        return show(FragmentActivity.class, fragment);
    }

    /** Runs the main looper, its clock moving as the waits go, until {@code done} holds (answers arrive on other threads), at most a minute. */
    public static void await(String what, Callable<Boolean> done) throws Exception {
        // Polls every 25ms and moves the looper clock 25ms each round, so delayed posts fall due.
        // After 60s of wall time it throws, so a condition that never holds fails the test instead
        // of hanging it.
        for (long end = System.currentTimeMillis() + 60_000; !done.call(); Thread.sleep(25)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
    }
}
