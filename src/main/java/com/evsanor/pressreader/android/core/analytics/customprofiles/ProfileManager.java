/*
 * Resolves analytics profiles and wraps them in AnalyticProfileTracker objects, with caches in
 * front of the network service. Profile lists come from getProfiles, either per issue or as the
 * default list, and are kept in a cache backed by SharedPreferences. Full profiles are fetched by
 * id through getProfile, which reuses a cached copy whose version is at least the one requested.
 * getProfileTrackerForCid uses the persistent profile cache and getProfileTracker(List) uses an
 * in-memory one; trackers are first looked up by id in an in-memory tracker cache.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.net.AnalyticProfilesService;
import com.evsanor.pressreader.android.di.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class ProfileManager {

    /**
     * In memory only, so profiles fetched through getProfileTracker(List) are lost when the
     * process ends.
     */
    private final Caching<String, AnalyticProfile> mTempProfileCache = new LRUCaching<>();
    private final Caching<String, AnalyticProfileTracker> mProfileTrackerCache = new LRUCaching<>();
    /**
     * Holds profile lists under cid/date keys and under the _default key, mirrored into
     * SharedPreferences.
     */
    private final Caching<String, List<AnalyticProfile>> mIssueProfileCache;
    private final Caching<String, AnalyticProfile> mProfileCache;

    public ProfileManager(Context context) {
        // A TypeToken lets Gson rebuild the generic ArrayList with AnalyticProfile elements. A
        // plain class literal would lose the element type.
        Type type = new TypeToken<ArrayList<AnalyticProfile>>(){}.getType();
        mIssueProfileCache = new PersistentCaching<>(context, type);
        mProfileCache = new PersistentCaching<>(context, AnalyticProfile.class);
    }

    /**
     * Builds trackers for the given profiles.
     * @param profiles - profiles with id and version
     */
    public Observable<AnalyticProfileTracker> getProfileTracker(List<AnalyticProfile> profiles) {
        // flatMap subscribes to the lookups as they come, so trackers may be emitted in a
        // different order than the input list.
        return Observable.fromIterable(profiles)
                // get full profile config then wrap it with tracker
                .flatMap(it -> getProfileTracker(it.id, it.version, mTempProfileCache).toObservable());
    }

    /**
     * Builds trackers for the profiles of a specific issue.
     * @param issue - issue whose profiles are requested
     */
    public Observable<AnalyticProfileTracker> getProfileTrackerForCid(Issue issue) {
        // If an issue's list fails to load it becomes an empty list, so this stream completes with
        // no trackers. A failed full-profile fetch with no cached copy still ends the stream with
        // an error.
        return getProfiles(issue).toObservable()
                .flatMap(Observable::fromIterable)
                // get full profile config then wrap it with tracker
                .flatMap(profile -> getProfileTracker(profile.id, profile.version, mProfileCache).toObservable());
    }

    /**
     * Get full profile by id and wrap it with {@link AnalyticProfileTracker}
     * @param id - profile id
     * @param version - minimum required profile version
     * @param cache - cache instance
     */
    private Single<AnalyticProfileTracker> getProfileTracker(String id, long version, Caching<String, AnalyticProfile> cache) {
        final AnalyticProfileTracker tracker = mProfileTrackerCache.get(id);
        // A cached tracker is reused only if it meets the minimum version. For example, a cached
        // version 3 serves a request for 2, but a request for 4 falls through to getProfile.
        if (tracker != null && tracker.version() >= version) {
            return Single.just(tracker);
        }
        return getProfile(id, version, cache).map(AnalyticProfileTracker::new);
    }

    private Single<AnalyticProfile> getProfile(String id, long version, Caching<String, AnalyticProfile> cache) {
        final AnalyticProfile profile = cache.get(id);
        // Same rule for profiles: a cached version 5 answers a request for 5 without any network
        // call, while a request for 6 triggers a fetch.
        if (profile != null && profile.version >= version) {
            return Single.just(profile);
        }
        Single<AnalyticProfile> single = AnalyticProfilesService.get(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), id)
                .doOnSuccess(result -> {
                    // The result is written to whichever cache was passed in, so the persistent
                    // cache and the temporary cache fill independently.
                    cache.put(id, result);
                });
        // When a stale copy exists, a failed fetch falls back to it. With no copy, the error
        // reaches the subscriber.
        if (profile != null) {
            single = single.onErrorReturnItem(profile);
        }
        return single;
    }

    /**
     * Get list of profile for issue by issue's date.
     * Loaded lists are cached per issue.
     * @param issue
     */
    public Single<List<AnalyticProfile>> getProfiles(Issue issue) {
        // For example, cid X with date string Y gives the key X/Y, so each issue date has its own
        // list.
        final String cacheKey = issue.getCid() + "/" + issue.getDateString();
        final List<AnalyticProfile> storedIssueProfiles = mIssueProfileCache.get(cacheKey);
        // Only a missing entry triggers a network call. A stored list, even an empty one, is
        // returned as is and never refreshed here.
        if (storedIssueProfiles == null) {
            Single<List<AnalyticProfile>> single = AnalyticProfilesService
                    .getIssueProfiles(ServiceLocator.getInstance().getServiceManager().getPrimaryService(),
                                      issue.getCid(), issue.getDate())
                    .doOnSuccess((result) -> mIssueProfileCache.put(cacheKey, result));
            if (storedIssueProfiles != null) {
                single = single.onErrorReturnItem(storedIssueProfiles);
            } else {
                // A failed load resolves to a new empty list. doOnSuccess runs only on success, so
                // this fallback is not cached and the next call tries the network again.
                single = single.onErrorReturnItem(new ArrayList<>());
            }
            return single;
        } else {
            return Single.just(storedIssueProfiles);
        }
    }

    /**
     * Get default profiles.
     */
    public Single<List<AnalyticProfile>> getProfiles() {
        // The default list shares the issue-list cache under a fixed key. As with
        // getProfiles(Issue), it fetches only when nothing is stored and returns an uncached empty
        // list on failure.
        final String cacheKey = "_default";
        final List<AnalyticProfile> storedIssueProfiles = mIssueProfileCache.get(cacheKey);
        if (storedIssueProfiles == null) {
            Single<List<AnalyticProfile>> single = AnalyticProfilesService
                    .getDefaultProfiles(ServiceLocator.getInstance().getServiceManager().getPrimaryService())
                    .doOnSuccess((result) -> mIssueProfileCache.put(cacheKey, result));
            if (storedIssueProfiles != null) {
                single = single.onErrorReturnItem(storedIssueProfiles);
            } else {
                single = single.onErrorReturnItem(new ArrayList<>());
            }
            return single;
        } else {
            return Single.just(storedIssueProfiles);
        }
    }

    /**
     * A small key-value interface that lets the lookup code work the same way over memory-only and
     * persisted caches.
     */
    private interface Caching<K,V> {
        V get(K k);
        void put(K k, V v);
    }

    /**
     * A two-level cache: an LruCache of 50 entries in front of the AnalyticProfiles
     * SharedPreferences file. Values are stored there as Gson JSON, and the key string is used
     * directly as the preference key.
     */
    private static class PersistentCaching<K extends String, V> implements Caching<K,V> {

        private final LruCache<K, V> mCache = new LruCache<>(50);
        private final Context mContext;
        private final Type mClazz;

        PersistentCaching(Context context, Type clazz) {
            mContext = context;
            mClazz = clazz;
        }

        @Override
        public V get(K k) {
            // On a memory miss the value is read from preferences and moved into the LruCache, so
            // JSON is parsed only on the first read after eviction or a restart.
            V value = mCache.get(k);
            if (value == null) {
                value = loadFromPersistentStorage(k);
                if (value != null) {
                    mCache.put(k, value);
                }
            }
            return value;
        }

        private V loadFromPersistentStorage(K k) {
            String json = mContext.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE)
                    .getString(k, null);
            // A missing or empty string, or JSON that Gson cannot parse, gives null, which callers
            // treat as a miss and fetch again.
            if (!TextUtils.isEmpty(json)) {
                try {
                    return new Gson().fromJson(json, mClazz);
                } catch (Exception e) {
                    Timber.tag("Analytic").w(e);
                }
            }
            return null;
        }

        @Override
        public void put(K k, V v) {
            // Writes go to both levels. apply() saves to disk in the background, so the memory
            // copy is visible at once.
            mCache.put(k, v);
            saveToPersistentStorage(k, v);
        }

        private void saveToPersistentStorage(K k, V value) {
            String val = new Gson().toJson(value);
            mContext.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE)
                    .edit()
                    .putString(k, val)
                    .apply();
        }
    }

    private static class LRUCaching<K,V> implements Caching<K,V> {

        /**
         * Once it holds 50 entries, each new key evicts the least recently used one. Nothing here
         * is persisted.
         */
        LruCache<K,V> mCache = new LruCache<>(50);

        @Override
        public V get(K k) {
            return mCache.get(k);
        }

        @Override
        public void put(K k, V v) {
            mCache.put(k, v);
        }
    }
}
