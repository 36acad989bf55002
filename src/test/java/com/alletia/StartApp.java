package com.alletia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evsanor.pressreader.android.di.ServiceLocator;
import com.common.Bridge;
import com.facebook.react.BaseReactPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): it starts the reader's stand-in server; Robolectric creates the app from the manifest; this does JS's part. It takes the packages of
 * MainApplication's ReactNativeHost (less React Native's own), creates their native modules, calls them as JS would and prints what each call
 * returned, then opens what presentReader() starts and prints which screen is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("reader stand-in server: " + ReaderStart.server().baseUrl());
        ReaderStart.server().setVerbose(true);
        ReaderStart.androidStartup();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        ReactNativeHost host = ((ReactApplication) app).getReactNativeHost();
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<ReactPackage> packages = (List<ReactPackage>) getPackages.invoke(host);

        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeReactContext context = new Bridge.Context(app);
        context.onHostResume(launcher);
        for (ReactPackage reactPackage : packages) {
            System.out.println("package " + reactPackage.getClass().getName());
            if (reactPackage instanceof BaseReactPackage) {
                continue; // React Native's own modules (PackageList), which need its native runtime
            }
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                System.out.println("  module " + module.getName());
                call(module, "getReferrer");
                call(module, "getInstallReferrer");
                call(module, "presentReader");
            }
        }
        ShadowLooper.idleMainLooper();
        if (ServiceLocator.getInstance() != null) {
            ReaderStart.pointReaderAtServer();
        }
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        if (started == null) {
            System.out.println("screen: none started");
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        // The reader's start runs its requests on background threads and posts their results to the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        System.out.println("screen: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            print(((FragmentActivity) activity).getSupportFragmentManager(), "  ");
        }
    }

    private static void print(FragmentManager manager, String indent) {
        for (Fragment fragment : manager.getFragments()) {
            System.out.println(indent + "fragment " + fragment.getClass().getName());
            print(fragment.getChildFragmentManager(), indent + "  ");
        }
    }

    /** Calls a @ReactMethod the module has by this name, as JS would, and prints what it resolved or rejected. */
    private static void call(NativeModule module, String name) throws Exception {
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(name)) continue;
            Object[] args = method.getParameterCount() == 0 ? new Object[0] : new Object[] {
                    new PromiseImpl(values -> System.out.println("  " + name + " -> " + Arrays.toString(values)),
                            values -> System.out.println("  " + name + " rejected " + Arrays.toString(values)))};
            method.invoke(module, args);
            System.out.println("  " + name + "() called");
        }
    }
}
