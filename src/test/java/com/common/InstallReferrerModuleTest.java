/*
 * Fakes a Play Store on the Robolectric device as an installed package, a resolvable bind intent
 * and a service stub returned on binding. The test then calls the module's getInstallReferrer
 * twice through Bridge. The first call must resolve with the referrer string the stub returns; the
 * second resolves null, so the module hands the referrer out only once. The main looper is idled
 * after each call, so connection callbacks queued on it run before the promise is awaited.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J06: the Play install referrer is read from the Play Store's referrer service once per install. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerModuleTest {

    /**
     * One component is used for three things: the installed package, the resolve info and the
     * binder that binding returns.
     */
    private static final ComponentName SERVICE = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");

    /** A device whose Play Store answers the referrer service with the given referrer. */
    private static void playStoreWithReferrer(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = SERVICE.getPackageName();
        store.setLongVersionCode(83_000_000);
        // Registers the store package so that package lookups for it succeed, with the version
        // code set just above.
        shadowOf(app.getPackageManager()).installPackage(store);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = SERVICE.getPackageName();
        resolve.serviceInfo.name = SERVICE.getClassName();
        // Makes an intent query for the bind action aimed at this component resolve to the
        // service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(SERVICE),
                resolve);
        // Binding to SERVICE yields this stub. Its one override ignores the request and answers
        // with the referrer and two click and install timestamps.
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                answer.putLong("referrer_click_timestamp_seconds", 1_760_000_000L);
                answer.putLong("install_begin_timestamp_seconds", 1_760_000_100L);
                return answer;
            }
        });
    }

    @Test
    public void referrerIsResolvedOnFirstCallOnly() throws Exception {
        playStoreWithReferrer("utm_source=newsletter&utm_medium=email");
        InstallReferrerModule module = Bridge.module(InstallReferrerPackager.class, InstallReferrerModule.class,
                new Bridge.Context());

        Bridge.JsPromise first = new Bridge.JsPromise();
        module.getInstallReferrer(first);
        // Runs the main-thread work the call queued, including delivery of the bound service.
        // Without it, await could time out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=newsletter&utm_medium=email", first.await());

        Bridge.JsPromise second = new Bridge.JsPromise();
        module.getInstallReferrer(second);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing new is handed out after the first successful read, so the second promise
        // resolves with null.
        assertNull(second.await());
    }
}
