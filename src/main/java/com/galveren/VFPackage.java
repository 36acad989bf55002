package com.galveren;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers the Galveren native modules and view managers with React Native. Each call builds new
 * instances, so the managers hold no state shared across packages.
 */
public class VFPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new VFAuthServiceModule(reactContext));
        modules.add(new VFCommentsServiceModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The JS side finds these managers by the names their getName methods return.
        return Arrays.asList(
                new VFPreviewCommentsViewManager(reactContext),
                new VFNewCommentsViewManager(reactContext),
                new VFUserProfileViewManager(reactContext)
        );
    }
}
