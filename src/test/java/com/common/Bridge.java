package com.common;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/**
 * JS's side of the bridge in the tests: the packages that the app's ReactNativeHost hands React Native, the
 * native modules they create, promises, and the device events the modules emit.
 */
public final class Bridge {

    private Bridge() {
    }

    /** The ReactPackages of the running application's ReactNativeHost (MainApplication). */
    public static List<ReactPackage> appPackages() throws Exception {
        // This cast throws ClassCastException if the application is not a ReactApplication;
        // module() checks that before calling this.
        ReactNativeHost host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        // getPackages is not public on ReactNativeHost, so it is reached by reflection with
        // setAccessible.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<ReactPackage> packages = (List<ReactPackage>) getPackages.invoke(host);
        return packages;
    }

    /**
     * The module of the given class, created for the context by the app's own instance of the packager, as React
     * Native asks it. While the application is not a ReactApplication (MainApplication not compiled yet), the
     * packager is created directly.
     */
    public static <T extends NativeModule> T module(Class<? extends ReactPackage> packager, Class<T> moduleClass,
                                                    Context context) throws Exception {
        ReactPackage reactPackage = null;
        if (RuntimeEnvironment.getApplication() instanceof ReactApplication) {
            // If several registered packages match, the last one is kept.
            for (ReactPackage registered : appPackages()) {
                if (packager.isInstance(registered)) {
                    reactPackage = registered;
                }
            }
            if (reactPackage == null) {
                throw new AssertionError(packager.getName() + " is not registered by the app");
            }
        } else {
            // This path needs the packager to have a no-argument constructor.
            reactPackage = packager.getDeclaredConstructor().newInstance();
        }
        for (NativeModule module : reactPackage.createNativeModules(context)) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        // Reached when no module the packager creates is an instance of moduleClass.
        throw new AssertionError(packager.getName() + " creates no " + moduleClass.getName());
    }

    /** A React context whose JS event emitter records what the modules emit. */
    public static final class Context extends BridgeReactContext {
        /**
         * Writes happen under this list's lock inside emit. Tests read it after the calls that
         * emit have returned.
         */
        public final List<Object[]> events = new ArrayList<>();

        public Context() {
            this(RuntimeEnvironment.getApplication());
        }

        public Context(Application application) {
            super(application);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
            // Any other JS module throws, so a module that needs an interface this context doesn't
            // provide fails the test loudly.
            if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
                throw new UnsupportedOperationException(jsInterface.getName());
            }
            // Each call makes a new proxy, but all of them append to the same events list.
            return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                    (proxy, method, args) -> {
                        if (method.getName().equals("emit")) {
                            synchronized (events) {
                                // args are emit's arguments as passed: [0] is the event name and
                                // [1] the payload.
                                events.add(args);
                            }
                        }
                        // Every method returns null; emit returns nothing, so nothing depends on
                        // it.
                        return null;
                    });
        }
    }

    /** A promise as JS holds it: resolved once with a value or rejected with an error. */
    public static final class JsPromise implements Promise {
        /**
         * A count of one means the first resolve or reject settles the promise; later calls are
         * ignored.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile Object value;
        private volatile Throwable error;

        /** The resolved value, waiting up to 10 s; fails if the promise was rejected or never settled. */
        public Object await() throws InterruptedException {
            // A promise never settled within 10 s fails the test instead of hanging it.
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("promise not settled");
            }
            if (error != null) {
                throw new AssertionError("promise rejected", error);
            }
            return value;
        }

        public WritableMap awaitMap() throws InterruptedException {
            // Throws ClassCastException if the value is not a WritableMap; a null value is
            // returned as null.
            return (WritableMap) await();
        }

        public boolean isSettled() {
            return done.getCount() == 0;
        }

        @Override
        public synchronized void resolve(Object value) {
            // This is synchronized with fail, so value or error is set before the latch opens and
            // only the first settlement counts.
            if (!isSettled()) {
                this.value = value;
                done.countDown();
            }
        }

        private synchronized void fail(String code, String message, Throwable throwable) {
            if (!isSettled()) {
                // With no throwable, code and message are joined into one; a null code shows as
                // "null".
                error = throwable != null ? throwable : new Exception(code + ": " + message);
                done.countDown();
            }
        }

        @Override public void reject(String code, String message) { fail(code, message, null); }
        @Override public void reject(String code, Throwable throwable) { fail(code, null, throwable); }
        @Override public void reject(String code, String message, Throwable throwable) { fail(code, message, throwable); }
        @Override public void reject(Throwable throwable) { fail(null, null, throwable); }
        /**
         * userInfo is dropped by this and the other overloads that take it.
         */
        @Override public void reject(Throwable throwable, WritableMap userInfo) { fail(null, null, throwable); }
        @Override public void reject(String code, WritableMap userInfo) { fail(code, null, null); }
        @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { fail(code, null, throwable); }
        @Override public void reject(String code, String message, WritableMap userInfo) { fail(code, message, null); }
        @Override public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
            fail(code, message, throwable);
        }
        @Override public void reject(String message) { fail(null, message, null); }
    }
}
