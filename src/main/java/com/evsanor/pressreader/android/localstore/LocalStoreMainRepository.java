/*
 * Caches three kinds of lookup result for the local store, each in its own LRU cache keyed by a
 * NewspaperFilter: filter-button items from LocalStoreBannerDataBuilder, newspaper lists from the
 * database adapter, and the full category list. Every read and eviction on a cache runs inside a
 * lock on that cache object. A read that finds nothing, or finds an empty list, rebuilds the data
 * and stores it, and callers always receive a fresh ArrayList rather than the cached one. A
 * subscription made in the constructor drops the favorites entries whenever a favorite changes.
 */
package com.evsanor.pressreader.android.localstore;

import androidx.collection.LruCache;

import com.evsanor.pressreader.android.core.catalog.Category;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterKt;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.events.PublicationFavoriteChanged;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class LocalStoreMainRepository  {
    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static LocalStoreMainRepository mInstance;

    private final NewspaperDbAdapter mNewspaperProvider;
    private final UserProfileRepository mUserProfileRepository;

    /**
     * LruCache counts entries here because sizeOf is not overridden, so this cache holds the
     * buttons for one filter only and the newspaper and category caches hold up to 30 each.
     */
    private final LruCache<NewspaperFilter, List<LocalStoreFilterAdapter.Item>> mFilterButtonsCache;
    private final LruCache<NewspaperFilter, List<Newspaper>> mNewspapersCache;
    private final LruCache<NewspaperFilter, List<Category>> mCategoriesCache;
    private BooksRepository booksRepository = null;

    /**
     * Fixed key for the category cache, so every getAllCategories call shares a single entry.
     */
    private static final NewspaperFilter EMPTY = NewspaperFilterKt.createEmptyFilter();


    public static LocalStoreMainRepository getInstance() {
        if (mInstance == null) {
            mInstance = new LocalStoreMainRepository(
                    ServiceLocator.getInstance().getNewspaperProvider(),
                    ServiceLocator.getInstance().getUserProfileRepository());
        }
        return mInstance;
    }

    public LocalStoreMainRepository(NewspaperDbAdapter newspaperProvider, UserProfileRepository userProfileRepository) {
        mNewspaperProvider = newspaperProvider;
        mUserProfileRepository = userProfileRepository;

        mFilterButtonsCache = new LruCache<>(1);
        mNewspapersCache = new LruCache<>(30);
        mCategoriesCache = new LruCache<>(30);

        // Each favorite change removes the favorites filter's entries from the button and
        // newspaper caches, so the next request for that filter reads fresh data.
        RxBus.getDefault().observerFor(PublicationFavoriteChanged.class)
                .subscribe((PublicationFavoriteChanged publicationFavoriteChanged) -> {
                    // Let's evict Favorites
                    evict(NewspaperFilterKt.createFavoritesFilter(ServiceLocator.getInstance().getServiceManager().getServices()));
                });
    }

    /**
     * Each cache is cleared under its own lock, and errors are logged and swallowed so a failure
     * in one cache does not stop the others from being cleared.
     */
    public void evictAll() {
        synchronized (mFilterButtonsCache) {
            try {
                mFilterButtonsCache.evictAll();
            } catch (Throwable e) {
                Timber.e(e);
            }
        }

        synchronized (mNewspapersCache) {
            try {
                mNewspapersCache.evictAll();
            } catch (Throwable e) {
                Timber.e(e);
            }
        }

        synchronized (mCategoriesCache) {
            try {
                mCategoriesCache.evictAll();
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
    }

    /**
     * The category cache is not touched here, so only evictAll clears it.
     */
    public void evict(NewspaperFilter filter) {
        synchronized (mFilterButtonsCache) {
            try {
                mFilterButtonsCache.remove(filter);
            } catch (Throwable e) {
                Timber.e(e);
            }
        }

        synchronized (mNewspapersCache) {
            try {
                mNewspapersCache.remove(filter);
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
    }

    public List<LocalStoreFilterAdapter.Item> getFilterButtons(boolean showAllNewspapersForHubLocation, NewspaperFilter filter, boolean openFilterToCheckAvailability) {
        synchronized (mFilterButtonsCache) {
            List<LocalStoreFilterAdapter.Item> filterButtons = null;
            filterButtons = mFilterButtonsCache.get(filter);
            // An empty cached list counts as a miss, so a filter that yields no buttons is rebuilt
            // on every call.
            if (filterButtons == null || filterButtons.isEmpty()) {
                filterButtons = LocalStoreBannerDataBuilder.buildData(
                        showAllNewspapersForHubLocation,
                        filter,
                        mUserProfileRepository,
                        openFilterToCheckAvailability
                );
                // If the put throws IllegalStateException, the key is removed and the freshly
                // built list is still returned, just without being cached.
                try {
                    mFilterButtonsCache.put(filter, filterButtons);
                } catch (IllegalStateException e) {
                    Timber.e(e);
                    mFilterButtonsCache.remove(filter);
                }
            }

            return new ArrayList<>(filterButtons);
        }
    }

    public List<Newspaper> loadNewspapers(NewspaperFilter filter) {
        synchronized (mNewspapersCache) {
            List<Newspaper> newspapers = null;
            // These setters change the caller's filter before the lookup, so the cache key
            // includes these settings and the caller sees the changes. For example, a Featured
            // filter gets skipSupplements and the column set but not groupData.
            filter.setSkipSupplements(true);
            filter.setColumns(NewspaperDbAdapter.LOCALSTORE_COLUMNS);
            if (!filter.getMode().equals(NewspaperFilter.Mode.Featured)) {
                filter.setGroupData(true);
            }
            if (filter.getMode() != NewspaperFilter.Mode.LinkedService) {
                filter.setServices(filter.getServices());
            }

            // Lookup happens after the adjustments so that an entry stored under an adjusted key
            // can be found again.
            newspapers = mNewspapersCache.get(filter);
            if (newspapers == null || newspapers.isEmpty()) {
                newspapers = mNewspaperProvider.filter(filter);
                try {
                    mNewspapersCache.put(filter, newspapers);
                } catch (IllegalStateException e) {
                    Timber.e(e);
                    mNewspapersCache.remove(filter);
                }
            }

            // A null result from the provider comes back as null; any list is copied so callers
            // cannot change the cached entry.
            return newspapers != null ? new ArrayList<>(newspapers) : null;
        }
    }

    public List<Category> getAllCategories() {
        synchronized (mCategoriesCache) {
            List<Category> categories = mCategoriesCache.get(EMPTY);
            // As with the other caches, an empty list is treated as a miss and queried again.
            if (categories == null || categories.isEmpty()) {
                categories = mNewspaperProvider.getCategories(EMPTY);
                try {
                    mCategoriesCache.put(EMPTY, categories);
                } catch (IllegalStateException e) {
                    Timber.e(e);
                    mCategoriesCache.remove(EMPTY);
                }
            }
            return categories != null ? new ArrayList<>(categories) : null;
        }
    }

    public void setBooksRepository(BooksRepository repo){
        booksRepository = repo;
    }

}
