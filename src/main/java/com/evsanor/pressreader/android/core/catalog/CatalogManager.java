/*
 * Keeps one Catalog per service id in a static LongSparseArray, creating it on the first get for a
 * service and updating it on every later get. init subscribes to the bus so that an added service
 * gets a catalog and a removed one has its catalog deleted, both on the computation scheduler;
 * each call to init adds another pair of subscriptions. remove deletes the catalog, drops it from
 * the registry and posts CatalogRemoved.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.util.Log;
import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.events.CatalogRemoved;
import com.evsanor.pressreader.android.core.events.ServiceAdded;
import com.evsanor.pressreader.android.core.events.ServiceRemoved;
import com.evsanor.pressreader.android.rx.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class CatalogManager {

    private static final String TAG = "CatalogManager";
    /**
     * Keyed by service id; has, get and remove touch it only while holding the class lock.
     */
    private static final LongSparseArray<Catalog> mCatalogs = new LongSparseArray<>();
    /**
     * Holds the two bus subscriptions made by init.
     */
    private static CompositeDisposable mDisposable = new CompositeDisposable();

    public static void init() {
        mDisposable.add(RxBus.getDefault()
                .observerFor(ServiceAdded.class)
                .observeOn(Schedulers.computation())
                .subscribe(event -> get(event.getService()))
        );

        mDisposable.add(RxBus.getDefault()
                .observerFor(ServiceRemoved.class)
                .observeOn(Schedulers.computation())
                .subscribe(event -> CatalogManager.remove(event.getService())));
    }

    public static Catalog get(Service service) {
        return get(service, false);
    }

    /**
     * Pure lookup: returns the existing catalog or null and never creates or updates one.
     */
    public static synchronized Catalog has(Service service) {
        if (service == null) {
            return null;
        } else {
            return mCatalogs.get(service.getId());
        }
    }

    /**
     * Holding the class lock for the whole check-then-put stops two threads from creating two
     * catalogs for the same id. An existing catalog is updated with the flag; a new one is
     * constructed with it.
     */
    public static synchronized Catalog get(Service service, boolean updateDetails) {
        Log.v(TAG, "Update");

        if (service == null) {
            return null;
        } else {

            if (mCatalogs.indexOfKey(service.getId()) >= 0) {
                Catalog catalog = mCatalogs.get(service.getId());
                catalog.update(updateDetails);
                return catalog;
            } else {
                Catalog catalog = new Catalog(service, updateDetails);
                mCatalogs.put(service.getId(), catalog);
                return catalog;
            }
        }
    }

    /**
     * Not synchronized as a whole: get creates or updates the catalog under the lock, and removal
     * from the registry takes the lock, but delete runs outside it. A service never seen before is
     * created and then deleted here.
     */
    public static void remove(Service service) {
        Catalog catalog = get(service);
        catalog.delete();
        synchronized (CatalogManager.class) {
            mCatalogs.remove(service.getId());
        }
        // Posted only after the catalog is deleted and removed from the registry, carrying that
        // catalog.
        RxBus.getDefault().postEvent(new CatalogRemoved(catalog));
    }
}
