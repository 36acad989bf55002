/*
 * Helpers for the React Native bridge. They send named events to JavaScript listeners and turn SDK
 * action data into the maps and strings those events carry. They also convert incoming JavaScript
 * arrays into Java string lists. The methods share no state, so they can be called in any order.
 */
package com.galveren;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dorvolia.src.model.local.VFActionData;
import com.dorvolia.src.model.local.VFAuthPromptType;
import com.dorvolia.src.model.local.VFTrendingPressedAction;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VFUtils {

    /**
     * Emits through the RCTDeviceEventEmitter JavaScript module, so only JS listeners subscribed
     * to eventName receive params.
     */
    public static void sendDataToJS(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public static void assignTrendingActionEventData(
            VFActionData vfActionData, WritableMap params
    ) {
        // Assumes the action carries a trending press with article metadata whose URL is
        // non-null; a missing thumbnail URL is passed on as null.
        VFTrendingPressedAction trendingPressedAction = vfActionData.getTrendingPressedAction();
        // containerId sits at the top level of params, while the article fields go into the nested
        // "metadata" map added below.
        params.putString("containerId", trendingPressedAction.containerId);

        WritableMap metadata = Arguments.createMap();
        metadata.putString("url", trendingPressedAction.articleMetadata.getUrl().toString());
        metadata.putString("title", trendingPressedAction.articleMetadata.getTitle());
        metadata.putString("subtitle", trendingPressedAction.articleMetadata.getSubtitle());
        URL thumbnailUrl = trendingPressedAction.articleMetadata.getThumbnailUrl();
        metadata.putString("thumbnailUrl", thumbnailUrl == null ? null : thumbnailUrl.toString());
        params.putMap("metadata", metadata);
    }

    public static String getAuthSourceByPromptType(VFActionData vfActionData) {
        VFAuthPromptType vfAuthPromptType = vfActionData.getAuthPromptType();

        // Switching on an enum dereferences it, so a null prompt type throws a
        // NullPointerException. Each listed constant maps to its own name, for example like gives
        // "like", and any other constant gives an empty string.
        switch (vfAuthPromptType) {
            case dislike:
                return "dislike";
            case like:
                return "like";
            case standaloneBellPressed:
                return "standaloneBellPressed";
            case bellPressed:
                return "bellPressed";
            case header:
                return "header";
            case postContent:
                return "postContent";
            case followConversation:
                return "followConversation";
            case followUser:
                return "followUser";
            case muteUser:
                return "muteUser";
            default:
                return "";
        }
    }

    public static List<String> convertReadableArrayToListOfStrings(ReadableArray readableArray) {
        List<String> listOfStrings = new ArrayList<>();

        // A null array gives an empty list rather than null, and entries of any other type are
        // skipped, so ["a", 3, null, "b"] becomes ["a", "b"].
        if (readableArray != null) {
            for (int i = 0; i < readableArray.size(); i++) {
                if (readableArray.getType(i) == ReadableType.String) {
                    listOfStrings.add(readableArray.getString(i));
                }
            }
        }

        return listOfStrings;
    }
}
