/*
 * Keeps auto-delivery subscriptions consistent across the server, the local table and a
 * BehaviorSubject that observers read. getSubscriptions refreshes every service from the server,
 * replaces each service's stored rows and then publishes the stored list. manageSubscriptions
 * removes any existing order for a CID and can create a new one on a background thread, then
 * reports to a listener on the main thread. Subject updates are posted through HandlerHolder's
 * handler. Both refresh paths also switch the user's auto-delivery setting when the list becomes
 * empty or goes from empty to non-empty. All state is static and shared.
 */
package com.evsanor.pressreader.android.core.autodelivery.repository;

import android.database.Cursor;
import android.os.AsyncTask;

import com.evsanor.pressreader.android.core.HandlerHolder;
import com.evsanor.pressreader.android.core.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.autodelivery.model.AutoDeliverySubscription;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.di.ServiceLocator;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AutoDeliverySubscriptionRepository {
    /**
     * These are resolved once, when the class loads, so ServiceLocator must be ready before first
     * use.
     */
    private static AutoDeliverySubscriptionDbAdapter dbStorage = new AutoDeliverySubscriptionDbAdapter(ServiceLocator.getInstance().getDatabaseHelper());
    private static AutoDeliveryService apiService = new AutoDeliveryService();
    private static ServiceManager serviceManager = ServiceLocator.getInstance().getServiceManager();
    private static UserSettings mUserSettings = ServiceLocator.getInstance().getUserSettings();

    /**
     * Starts Uninitialized. Each refresh moves it to its loading form via toLoading() and then to
     * Loaded with the new list.
     */
    public static BehaviorSubject<Resource<List<AutoDeliverySubscription>>> autoDeliverySubscriptions = BehaviorSubject.createDefault(new Resource.Uninitialized<>());

    /**
     * Nothing runs until subscribed, and the work then runs on the io scheduler. Each service is
     * handled on its own: if its fetch throws, the error is logged and its stored rows stay as
     * they were, because the delete and insert run only after a successful fetch.
     */
    public static Single<List<AutoDeliverySubscription>> getSubscriptions() {
        return Single.fromCallable(() -> {
            setAutoDeliverySubscriptionsToLoading();
            List<AutoDeliverySubscription> oldSubscriptions = loadSubscriptionsFromDb();
            for (Service service : serviceManager.getServices()) {
                try {
                    ArrayList<AutoDeliverySubscription> allAutoDeliverySubscriptions = new ArrayList<>();
                    apiService.loadSubscriptionFromServer(service, allAutoDeliverySubscriptions);

                    // Delete and insert are separate steps, so if the insert transaction is rolled
                    // back, that service is left with no stored rows.
                    dbStorage.deleteByService(service);
                    dbStorage.insert(allAutoDeliverySubscriptions);
                } catch (Exception e) {
                    Timber.tag("AutoDelivery").e(e);
                }
            }
            List<AutoDeliverySubscription> subscriptions = loadSubscriptionsFromDb();
            syncAutoDelivery(oldSubscriptions, subscriptions);
            setAutoDeliverySubscriptionsToLoaded(subscriptions);

            return subscriptions;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the first matching row, or null when nothing matches or the service is null.
     */
    public static AutoDeliverySubscription getByCid(String cid, Service service) {
        List<AutoDeliverySubscription> subscriptions = loadCursor(dbStorage.getByCid(cid, service));
        return subscriptions == null || subscriptions.isEmpty() ? null : subscriptions.get(0);
    }

    static List<AutoDeliverySubscription> loadSubscriptionsFromDb() {
        return loadCursor(dbStorage.getSubscriptions());
    }

    /**
     * Column indices are looked up once by name, then every row is read. The cursor is always
     * closed, even on failure. A null cursor gives null rather than an empty list.
     */
    private static List<AutoDeliverySubscription> loadCursor(final Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            int index_id = cursor.getColumnIndex("id");
            int index_service = cursor.getColumnIndex("service_name");
            int index_cid = cursor.getColumnIndex("cid");
            int index_title = cursor.getColumnIndex("title");
            int index_country = cursor.getColumnIndex("country");
            int index_language = cursor.getColumnIndex("language");

            List<AutoDeliverySubscription> subscriptions = new ArrayList<>();
            while (cursor.moveToNext()) {
                subscriptions.add(new AutoDeliverySubscription(
                                cursor.getLong(index_id),
                                cursor.getString(index_service),
                                cursor.getString(index_cid),
                                cursor.getString(index_title),
                                cursor.getString(index_country),
                                cursor.getString(index_language)
                        )
                );
            }
            return subscriptions;
        } finally {
            cursor.close();
        }
    }

    /**
     * @param createSupplements - whether supplements are included in the newly created subscription.
     */
    public static void manageSubscriptions(String cid, boolean deleteSupplements, boolean doCreate, boolean createSupplements, Service service, OnSubscriptionProcessedListener listener) {
        // The existing order is deleted first, with keepParent false, and only then is a new one
        // created. The delete's boolean result is ignored, so a failed delete does not stop the
        // create. onPostExecute runs on the main thread, where a null result means success.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                setAutoDeliverySubscriptionsToLoading();
                // Emits the loading state at once on this worker thread, in addition to the
                // emission posted to the handler by the call above.
                AutoDeliverySubscriptionRepository.autoDeliverySubscriptions.onNext(autoDeliverySubscriptions.getValue().toLoading());
                List<AutoDeliverySubscription> oldSubscriptions = loadSubscriptionsFromDb();

                AutoDeliverySubscription existingAd = getByCid(cid, service);
                if (existingAd != null) {
                    // When deleteSupplements is true, this delete itself blocks on a full server
                    // reload.
                    delete(existingAd, deleteSupplements, false);
                }

                if (doCreate) {
                    try {
                        // On success, create already reloads the list from the server, so the
                        // table read below includes the new order.
                        apiService.create(cid, createSupplements, service);
                    } catch (final ResponseException e) {
                        Timber.e(e);
                        // Only a ResponseException ends the task early, and its message is shown
                        // to the listener. In that case the stored list is published as loaded.
                        setAutoDeliverySubscriptionsToLoaded(loadSubscriptionsFromDb());
                        return e.getMessage();
                    }
                }

                List<AutoDeliverySubscription> subscriptions = loadSubscriptionsFromDb();
                syncAutoDelivery(oldSubscriptions, subscriptions);
                setAutoDeliverySubscriptionsToLoaded(subscriptions);

                return null;
            }

            @Override
            protected void onPostExecute(String errorText) {
                if (errorText == null) {
                    listener.onSubscriptionProcessed();
                } else {
                    listener.onError(errorText);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cases: old empty and new holding one row gives setAutoDelivery(true, false). Old holding one
     * row and new empty gives setAutoDelivery(false, false). Both non-empty, or both empty after
     * the first branch, leave the setting alone. The second test of newSubscriptions is already
     * guaranteed by the first branch.
     */
    static void syncAutoDelivery(List<AutoDeliverySubscription> oldSubscriptions, List<AutoDeliverySubscription> newSubscriptions) {
        if (newSubscriptions.isEmpty()) {
            getUserSettings().setAutoDelivery(false, false);
        } else if (oldSubscriptions.isEmpty() && !newSubscriptions.isEmpty()) {
            getUserSettings().setAutoDelivery(true, false);
        }
    }

    private static UserSettings getUserSettings() {
        return mUserSettings;
    }

    /**
     * The server delete runs first, and the local row is removed only if it succeeds, so a thrown
     * error leaves the stored row in place and returns false. With deleteSupplements, the reload
     * blocks the calling thread until it ends.
     */
    public static boolean delete(AutoDeliverySubscription subscription, boolean deleteSupplements,
                                 boolean keepParent) {
        try {
            apiService.delete(serviceManager.getByName(subscription.getServiceName()), subscription.getId(), subscription.getCid(), deleteSupplements, keepParent);

            dbStorage.delete(subscription);

            if (deleteSupplements) {
                // Blocks until the server list is reloaded and stored.
                getSubscriptions().blockingGet();
            }
            return true;
        } catch (final Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * Local table only; nothing is sent to the server.
     */
    public static void deleteByService(Service service) {
        dbStorage.deleteByService(service);
    }

    /**
     * Posting to the handler means subject emissions follow the handler's queue order, not the
     * order of the worker-thread calls.
     */
    private static void setAutoDeliverySubscriptionsToLoading() {
        HandlerHolder.getHandler().post(() -> autoDeliverySubscriptions.onNext(autoDeliverySubscriptions.getValue().toLoading()));
    }

    private static void setAutoDeliverySubscriptionsToLoaded(List<AutoDeliverySubscription> subscriptions) {
        HandlerHolder.getHandler().post(() -> autoDeliverySubscriptions.onNext(new Resource.Loaded<>(subscriptions, false)));
    }

    public interface OnSubscriptionProcessedListener {
        void onSubscriptionProcessed();

        void onError(String errorText);
    }
}
