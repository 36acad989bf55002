/*
 * Keeps a static registry of creators keyed by id; get builds a new provider from the matching
 * creator on every call, or returns null for an unregistered id.
 */
package com.evsanor.pressreader.android.campaigns.providers;

import java.util.HashMap;

public class VideoProviderFactory {
    private static HashMap<String, VideoProvider.VideoProviderCreator> mList = new HashMap<>();

    public static void add(String id, VideoProvider.VideoProviderCreator creator) {
        mList.put(id, creator);
    }

    public static VideoProvider get(String id) {
        VideoProvider provider = null;
        if (mList.containsKey(id)) {
            provider = mList.get(id).create();
        }

        return provider;
    }
}
