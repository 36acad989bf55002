package com.common;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * React Native's native maps (WritableNativeMap) need its native libraries, which can't load under Robolectric:
 * the modules' Arguments.createMap/createArray give the Java-only maps that JS's side of the bridge would read.
 */
@Implements(Arguments.class)
public class ShadowArguments {

    /**
     * Without this, createMap would build a WritableNativeMap, whose native library fails to load
     * under Robolectric.
     */
    @Implementation
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /**
     * The same holds for arrays: a JavaOnlyArray is returned instead of the native array.
     */
    @Implementation
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
