package com.evsanor.pressreader.android.mylibrary;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.oem.PressReaderOem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/** The reader started as presentReader starts it, pointed at the stand-in server, its device registered. */
public final class LibraryStart {
    private LibraryStart() {
    }

    public static Service start() throws Exception {
        ReaderStart.androidStartup();
        Application app = RuntimeEnvironment.getApplication();
        PressReaderOem.init(app);
        ReaderStart.pointReaderAtServer();
        // Android's part: the device is on Wi-Fi (downloads are Wi-Fi only by default), and the bound DownloadService that DownloadServiceHelper binds to.
        Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadService download = Robolectric.buildService(DownloadService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), download.onBind(null));
        return ServiceLocator.getInstance().getDeviceAuthorizationManager().authorize();
    }

    /** Runs the main looper until the condition holds (background work of the app meanwhile), at most 20 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
