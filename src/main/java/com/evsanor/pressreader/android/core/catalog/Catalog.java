/*
 * Keeps one service's newspaper catalog in the local database current and removes it on request.
 * update(boolean) uses preference timestamps, the locale and the hotzone state to pick a full
 * reload, a dates-only refresh or no work. update() runs the catalog XML, subscriptions, custom
 * catalog and latest-issue requests as one RxJava chain and posts CatalogReady or CatalogUpdated
 * on RxBus. The volatile flags keep loads from overlapping, failures retry after a minute on the
 * shared handler, and delete() waits for a running load through mIsDeletePending.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.evsanor.pressreader.android.core.HandlerHolder;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.autodelivery.repository.AutoDeliverySubscriptionRepository;
import com.evsanor.pressreader.android.core.catalog.bundles.trx.BundleDbAdapter;
import com.evsanor.pressreader.android.core.catalog.bundles.trx.NewspapersToBundlesDbAdapter;
import com.evsanor.pressreader.android.core.catalog.data.db.RecentItemsDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.CategoryDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.CountryDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.LatestDatesDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperGroupDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperSupplementDbAdapter;
import com.evsanor.pressreader.android.core.events.CatalogReady;
import com.evsanor.pressreader.android.core.events.CatalogUpdated;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.net.CatalogService;
import com.evsanor.pressreader.android.core.net.IssueService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.xml.XmlNode;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class Catalog {

    /**
     * Offline services reuse a cached catalog for only two minutes (2 * 60 * 1000 = 120000 ms);
     * update(boolean) uses this in place of the configured interval.
     */
    public static final long CATALOG_UPDATE_INTERVAL_OFFLINE = 2 * 60 * 1000;
    /**
     * While the catalog itself is fresh, latest-issue dates are refreshed at most once an hour
     * (3600000 ms).
     */
    public static final long ITEMS_UPDATE_INTERVAL = 60 * 60 * 1000;
    public static final String ALL_ID = "all";
    private static final String TAG = "Catalog";
    /**
     * Preference key prefixes; each is suffixed with "_" and the service id, so every service
     * keeps its own reload time, dates time and locale.
     */
    private static final String CATALOG_UPDATE_DATE = "CatalogUpdateDate";
    private static final String ITEMS_UPDATE_DATE = "ItemsUpdateDate";
    private static final String ITEMS_UPDATE_DATE_LANGUAGE = "ITEMS_UPDATE_DATE_LANGUAGE";
    /**
     * Delay in ms (one minute) before retrying after a failed load or with no network.
     */
    private static final int CHECK_NETWORK_CONNECTION_INTERVAL = 60 * 1000;
    /**
     * Polling delay in ms used by runUpdateCommand while a load is still running.
     */
    private static final int RUN_UPDATE_COMMAND_DELAY = 100;
    private final Service mService;
    /**
     * Set once by delete(); afterwards updateLater and runUpdateCommand schedule nothing.
     */
    private boolean mIsDeleted;
    /**
     * Records a delete() that arrived during a load; the load's success handler performs it.
     */
    private volatile boolean mIsDeletePending;
    /**
     * Guards against overlapping full loads; volatile because it is read on the caller's thread
     * and cleared in Rx callbacks.
     */
    private volatile boolean mIsUpdating;
    /**
     * Guards against overlapping latest-issue refreshes; set in updateDates, cleared in
     * updateItemsFinished or the error handlers.
     */
    private volatile boolean mIsItemsUpdating;
    /**
     * Cached emptiness: null means unknown and makes isEmpty() query the database; a successful
     * load resets it to null and delete() sets it to true.
     */
    private Boolean mIsEmpty;

    /**
     * Holds every load subscription so delete() can dispose them together; in RxJava, anything
     * added after disposal is disposed at once.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Runs update(isFromTbx) at once, so constructing a Catalog may start network and database
     * work.
     */
    Catalog(Service service, boolean isFromTbx) {
        mService = service;
        update(isFromTbx);
    }

    /**
     * Returns boolean value for showing empty or not
     *
     * @return true if catalog is empty, false - otherwise
     */
    public boolean isEmpty() {
        // The database is queried only while the cached value is null.
        if (mIsEmpty == null) {
            mIsEmpty = ServiceLocator.getInstance().getNewspaperProvider().isEmpty(mService.getId());
        }

        return mIsEmpty;
    }

    /**
     * Prefers the three-letter ISO language code (for example "eng" for English), falls back to
     * the two-letter code and then the full locale string; getISO3Language can throw, which is
     * logged and ignored.
     */
    private String getLocaleKey() {
        String key = "";
        try {
            key = Locale.getDefault().getISO3Language();
        } catch (Throwable e) {
            Timber.e(e);
        }
        if (TextUtils.isEmpty(key)) {
            key = Locale.getDefault().getLanguage();
        }
        if (TextUtils.isEmpty(key)) {
            key = Locale.getDefault().toString();
        }
        return key;
    }

    public void update(boolean isFromTbx) {
        SharedPreferences prefs = ServiceLocator.getInstance().getUserSettings().getCustom();
        final String currentCatalogDateKey = CATALOG_UPDATE_DATE + "_" + mService.getId();
        final String currentItemsDateKey = ITEMS_UPDATE_DATE + "_" + mService.getId();
        final String dateLanguageKey = ITEMS_UPDATE_DATE_LANGUAGE + "_" + mService.getId();

        final String localeKey = getLocaleKey();
        // A locale that differs from the one stored at the last reload forces the same reset as
        // isFromTbx; a key never stored also counts as changed.
        boolean isLanguageChanged = !localeKey.equals(prefs.getString(dateLanguageKey, ""));
        if (isLanguageChanged) {
            isFromTbx = true;
        }
        if (isFromTbx) {
            // Removing both timestamps makes lastUpdate read as 0 below, so the interval check
            // fails and a full reload runs; the current locale is stored right away.
            prefs.edit()
                    .remove(currentCatalogDateKey)
                    .remove(currentItemsDateKey)
                    .remove(dateLanguageKey)
                    .apply();
            ServiceLocator.getInstance().getUserSettings().getCustom()
                    .edit().putString(dateLanguageKey, localeKey).apply();
        }

        long lastUpdate = prefs.getLong(currentCatalogDateKey, 0);
        long updateInterval = ServiceLocator.getInstance().getAppConfiguration().getCatalogSettings().getUpdateInterval();
        // Offline services use the fixed two-minute interval regardless of configuration.
        if (mService.isOffline())
            updateInterval = CATALOG_UPDATE_INTERVAL_OFFLINE;

        boolean isSdkMode = ServiceLocator.getInstance().getAppConfiguration().getAppMode().isSdkMode();
        HotzoneController hotzoneController = ServiceLocator.getInstance().getHotzoneController();

        // In SDK mode an active hotzone suppresses catalog updates
        boolean isUpdateAllowed = isFromTbx || !isSdkMode || !hotzoneController.isEnabled() || hotzoneController.getLastStatus().radiantExpiration <= System.currentTimeMillis() / 1000;

        // radiantExpiration is compared in seconds, hence the division by 1000; for example an
        // expiration of 500 s with the clock at 600 s allows the update, while 700 s against 600 s
        // blocks it.
        if (isUpdateAllowed) {
            // A full reload is skipped only when the last one is within the interval and the
            // service is offline or the catalog has rows; Math.abs makes a timestamp in the future
            // count by its distance too. Example: interval 120000 ms, last reload 60000 ms ago,
            // offline service, so only dates are considered.
            if (Math.abs(System.currentTimeMillis() - lastUpdate) < updateInterval && (mService.isOffline() || !isEmpty())) {
                lastUpdate = prefs.getLong(currentItemsDateKey, 0);
                // Dates refresh once an hour has passed since the last non-empty dates result; an
                // error only clears the dates flag.
                if (Math.abs(System.currentTimeMillis() - lastUpdate) >= ITEMS_UPDATE_INTERVAL) {
                    mCompositeDisposable.add(updateDates()
                            .observeOn(Schedulers.computation())
                            .subscribe(this::updateItemsFinished, err -> mIsItemsUpdating = false));
                }
            } else {
                update();
            }
        }
    }

    public boolean isUpdating() {
        return mIsUpdating;
    }

    public void update() {
        // When online services supply the catalog and the primary service is online, loading is
        // skipped and the flags are set so the catalog reads as idle and non-empty.
        if (ServiceLocator.getInstance().getAppConfiguration().getFeatures().isOnlineServicesCatalogEnabled()
                && !ServiceLocator.getInstance().getServiceManager().getPrimaryService().isOffline()) {
            Log.v(TAG, "Skip Catalog loading");
            mIsUpdating = false;
            mIsEmpty = false;
            mIsItemsUpdating = false;
            return;
        }
        // A second call during a load is dropped, not queued; runUpdateCommand waits instead.
        if (mIsUpdating)
            return;
        if (NetworkConnectionManager.isNetworkAvailable()) {
            mIsUpdating = true;
            // The subscription fetch is zipped in only so both must succeed, and its result is
            // discarded; the custom catalog's publications are posted as an event before the
            // newspaper list passes on.
            Single<List<Newspaper>> updateSingle = new CatalogXmlLoader(this)
                    .load()
                    .zipWith(AutoDeliverySubscriptionRepository.getSubscriptions(), (catalogNewspapers, automaticSubscriptions) -> catalogNewspapers)
                    .flatMap(newspapers -> loadCustomCatalog().map(publications -> {
                        RxBus.getDefault().postEvent(new CustomCatalogXmlLoader.CustomCatalogLoadedEvent(this, publications));
                        return newspapers;
                    }))
                    .observeOn(Schedulers.computation());

            // Offline services refresh issue info for exactly the newspapers just loaded; online
            // ones run updateDates alongside, which gives an empty list without a request if a
            // dates refresh is already running.
            Disposable disposable = (mService.isOffline()
                    ? updateSingle.flatMap(catalogNewspapers ->
                            Single.just(catalogNewspapers)
                                    .zipWith(updateLatestIssueInfo(catalogNewspapers), (catalogNewspapers2, updatedIssuesList) -> {
                                        updateItemsFinished(updatedIssuesList);
                                        return catalogNewspapers2;
                                    }))
                    : updateSingle.zipWith(updateDates(), (catalogNewspapers, updatedIssuesList) -> {
                        updateItemsFinished(updatedIssuesList);
                        return catalogNewspapers;
                    })).subscribe(catalogNewspapers -> {
                // A delete requested mid-load runs now instead of saving timestamps; otherwise
                // emptiness is re-read on the next isEmpty(), reload time and locale are stored,
                // and CatalogReady is posted.
                mIsUpdating = false;
                if (mIsDeletePending)
                    delete();
                else {
                    mIsEmpty = null;
                    ServiceLocator.getInstance()
                            .getUserSettings()
                            .getCustom()
                            .edit()
                            .putLong(CATALOG_UPDATE_DATE + "_" + mService.getId(), new Date().getTime())
                            .putString(ITEMS_UPDATE_DATE_LANGUAGE + "_" + mService.getId(), getLocaleKey())
                            .apply();
                    notifyCatalogLoaded(catalogNewspapers);
                }
            }, err -> {
                // Any error in the chain, including the dates refresh, clears both flags and
                // schedules a retry one minute later.
                Timber.tag(TAG).e(err);
                updateLater();
                mIsUpdating = false;
                mIsItemsUpdating = false;
            });

            mCompositeDisposable.add(disposable);
        } else {
            updateLater();
        }
    }

    /**
     * Only that app build loads a custom catalog; others get an empty list so the chain in
     * update() keeps the same shape.
     */
    private Single<List<CustomCatalogXmlLoader.Publication>> loadCustomCatalog() {
        if (ServiceLocator.getInstance().getAppConfiguration().getAppBuild().isKyoskoymas()) {
            return new CustomCatalogXmlLoader(this).load();
        }

        return Single.just(Collections.emptyList());

    }


    /**
     * Clears the dates flag first; an empty list leaves the dates timestamp untouched, so the next
     * update(boolean) call tries dates again instead of waiting an hour.
     */
    private void updateItemsFinished(List<Newspaper> updatedIssuesList) {
        mIsItemsUpdating = false;
        if (!updatedIssuesList.isEmpty()) {
            ServiceLocator.getInstance()
                    .getUserSettings()
                    .getCustom()
                    .edit()
                    .putLong(ITEMS_UPDATE_DATE + "_" + mService.getId(), new Date().getTime())
                    .apply();
            ServiceLocator.getInstance()
                    .getNewspaperProvider()
                    .updateLatestIssueInfo(mService.getId(), updatedIssuesList);

            notifyDatesLoaded(updatedIssuesList);
        }
    }

    /**
     * Retries through the shared handler; nothing is posted after delete(), so a removed catalog
     * stops polling.
     */
    private void updateLater() {
        if (!mIsDeleted) {
            HandlerHolder.getHandler().postDelayed(this::update, CHECK_NETWORK_CONNECTION_INTERVAL);
        }
    }

    /**
     * Unlike update(), a call during a load is not dropped: it re-posts itself every 100 ms until
     * the load ends, then runs.
     */
    public void runUpdateCommand() {
        if (!mIsDeleted) {
            if (mIsUpdating) {
                HandlerHolder.getHandler().postDelayed(this::runUpdateCommand, RUN_UPDATE_COMMAND_DELAY);
            } else {
                update();
            }
        }
    }

    /**
     * Returns an empty list when a refresh is already running, which callers treat as no changes;
     * otherwise sets the flag, which updateItemsFinished or an error handler clears.
     */
    private Single<List<Newspaper>> updateDates() {
        if (mIsItemsUpdating) {
            return Single.just(new ArrayList<>());
        }

        mIsItemsUpdating = true;

        // Offline services send their stored newspapers as the request; online ones send an empty
        // list.
        if (mService.isOffline()) {
            return updateLatestIssueInfoOfflineBackwardCompat();
        }

        return updateLatestIssueInfo(new ArrayList<>());
    }

    private void notifyDatesLoaded(List<Newspaper> newspapers) {
        RxBus.getDefault().postEvent(new CatalogUpdated(this, newspapers));
    }

    private void notifyCatalogLoaded(List<Newspaper> newspapers) {
        RxBus.getDefault().postEvent(new CatalogReady(this, newspapers));
    }

    /**
     * Removes this service's catalog rows from a database the caller passes in, leaving bundles,
     * latest dates and recent items in place; no transaction is opened here.
     */
    void clear(final SQLiteDatabase db) {
        ServiceLocator.getInstance().getNewspapersToCountriesDbAdapter().deleteAll(db, mService.getId());
        ServiceLocator.getInstance().getNewspapersToCategoriesDbAdapter().deleteAll(db, mService.getId());
        ServiceLocator.getInstance().getNewspaperProvider().deleteAll(db, mService.getId());
        NewspaperGroupDbAdapter.deleteAll(db, mService.getId());
        CountryDbAdapter.deleteAll(db, mService.getId());
        NewspaperSupplementDbAdapter.deleteAll(db, mService.getId());
        CategoryDbAdapter.deleteAll(db, mService.getId());
    }

    /**
     * If a load was flagged, only the deferred delete is recorded and the load is left to run;
     * its success handler calls delete() again. Otherwise subscriptions are disposed first, so a
     * pending refresh never delivers.
     */
    public void delete() {
        if (mIsUpdating) {
            mIsDeletePending = true;
            return;
        }
        // Disposing first stops any refresh subscribed before this point from delivering into a
        // deleted catalog.
        mCompositeDisposable.dispose();

        mIsDeleted = true;
        mIsDeletePending = false;
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        // All deletes share one transaction; setTransactionSuccessful is reached only if every
        // delete succeeds, so an earlier exception rolls them all back at endTransaction and
        // mIsEmpty stays unchanged.
        if (db != null) {
            try {
                db.beginTransaction();
                ServiceLocator.getInstance().getNewspaperProvider().deleteAll(db, mService.getId());
                ServiceLocator.getInstance().getNewspapersToCountriesDbAdapter().deleteAll(db, mService.getId());
                CountryDbAdapter.deleteAll(db, mService.getId());
                NewspaperSupplementDbAdapter.deleteAll(db, mService.getId());
                CategoryDbAdapter.deleteAll(db, mService.getId());
                BundleDbAdapter.deleteAll(db, mService.getId());
                NewspapersToBundlesDbAdapter.deleteAll(db, mService.getId());
                NewspaperGroupDbAdapter.deleteAll(db, mService.getId());
                ServiceLocator.getInstance().getNewspapersToCategoriesDbAdapter().deleteAll(db, mService.getId());
                LatestDatesDbAdapter.deleteAll(db, mService.getId());
                RecentItemsDbAdapter.deleteAll(db, mService.getId());
                db.setTransactionSuccessful();
                ServiceLocator.getInstance().getDatabaseHelper().cleanupDatabase();
                mIsEmpty = true;
            } catch (Exception e) {
                Timber.tag(TAG).e(e);
            } finally {
                db.endTransaction();
            }
        }
        // The reload timestamp is removed even when no database is available, so a new catalog for
        // this service reloads fully.
        ServiceLocator.getInstance().getUserSettings().getCustom().edit().remove(CATALOG_UPDATE_DATE + "_" + mService.getId()).apply();
    }


    /**
     * Reads only the listed columns of this service's stored newspapers on the computation
     * scheduler and sends them as the latest-issue request.
     */
    private Single<List<Newspaper>> updateLatestIssueInfoOfflineBackwardCompat() {
        return Single.fromCallable(() -> {
                    NewspaperFilter fltr = NewspaperFilterKt.createEmptyFilter();
                    fltr.setService(mService);
                    fltr.setColumns(new String[]{"cid",
                            "date_activated",
                            "date_latest",
                            "expunge_version",
                            "layout_version",
                            "radio_disabled",
                            "issue_version"
                    });

                    return ServiceLocator.getInstance().getNewspaperProvider().filter(fltr);
                }).subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .flatMap(this::updateLatestIssueInfo);
    }

    /**
     * Maps each cid node to a new Newspaper holding the parsed values; because that object starts
     * without a date, every node with a parsable date is reported as changed.
     */
    private Single<List<Newspaper>> updateLatestIssueInfo(List<Newspaper> lstRes) {
        return IssueService.getLatestIssueInfo(mService, lstRes)
                .observeOn(Schedulers.computation())
                .flatMap(rootNode ->
                        Single.fromCallable(() -> {
                            List<Newspaper> lstResultRes = new ArrayList<>();
                            final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            final SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            Date newspaperIssueDate;
                            Date activationDate;
                            if (rootNode != null) {
                                for (XmlNode cidNode : rootNode.getChild("cids").getChildren()) {
                                    Newspaper newspaper = new Newspaper();
                                    // Lower-cased with Locale.US so the result does not depend on
                                    // the device locale, for example a Turkish dotless i.
                                    newspaper.setCid(cidNode.getAttribute("cid").toLowerCase(Locale.US));
                                    try {
                                        // Nodes with an empty or unparsable date are skipped
                                        // entirely.
                                        final String newspaperDate = cidNode.getAttribute("date");
                                        if (TextUtils.isEmpty(newspaperDate)) {
                                            continue;
                                        }
                                        newspaperIssueDate = sdfDate.parse(newspaperDate);
                                    } catch (ParseException e) {
                                        Timber.e(e);
                                        continue;
                                    }
                                    boolean hasChanges = false;
                                    if (!newspaperIssueDate.equals(newspaper.latestIssueDate)) {
                                        hasChanges = true;
                                        newspaper.latestIssueDate = newspaperIssueDate;
                                    }
                                    try {
                                        String attrValue = cidNode.getAttribute("activated");
                                        // A missing or malformed activation time falls back to the
                                        // current time.
                                        if (TextUtils.isEmpty(attrValue)) {
                                            activationDate = new Date();
                                        } else {
                                            activationDate = sdfDateTime.parse(attrValue);
                                        }
                                    } catch (ParseException e) {
                                        activationDate = new Date();
                                        Timber.e(e);
                                    }
                                    if (!activationDate.equals(newspaper.latestIssueActivationDate)) {
                                        hasChanges = true;
                                        newspaper.latestIssueActivationDate = activationDate;
                                    }

                                    // Integer attributes are parsed only when present; a
                                    // non-numeric value throws NumberFormatException and fails the
                                    // whole Single.
                                    if (cidNode.getAttribute("layout-version") != null) {
                                        int layoutVer = Integer.parseInt(cidNode.getAttribute("layout-version"));
                                        hasChanges |= (newspaper.mLayoutVersion != layoutVer);
                                        newspaper.mLayoutVersion = layoutVer;
                                    }

                                    if (cidNode.getAttribute("sound-disabled") != null) {
                                        int soundDisabled = Integer.parseInt(cidNode.getAttribute("sound-disabled"));
                                        hasChanges |= (newspaper.mRadioDisabled != soundDisabled);
                                        newspaper.mRadioDisabled = soundDisabled;
                                    }

                                    // expunge-id takes precedence over expunge-version when both
                                    // are present.
                                    if (cidNode.getAttribute("expunge-id") != null) {
                                        String expungedId = cidNode.getAttribute("expunge-id");
                                        if (!expungedId.equals(newspaper.mExpungeVersion)) {
                                            hasChanges = true;
                                            newspaper.mExpungeVersion = expungedId;
                                        }
                                    } else if (cidNode.getAttribute("expunge-version") != null) {
                                        String expungedVer = cidNode.getAttribute("expunge-version");
                                        if (!expungedVer.equals(newspaper.mExpungeVersion)) {
                                            hasChanges = true;
                                            newspaper.mExpungeVersion = expungedVer;
                                        }
                                    }

                                    if (cidNode.getAttribute("issue-version") != null) {
                                        int issueVersion = Integer.parseInt(cidNode.getAttribute("issue-version"));
                                        hasChanges |= newspaper.mIssueVersion != issueVersion;
                                        newspaper.mIssueVersion = issueVersion;
                                    }
                                    if (cidNode.getAttribute("width") != null) {
                                        int previewWidth = Integer.parseInt(cidNode.getAttribute("width"));
                                        hasChanges |= (newspaper.getPreviewWidth() != previewWidth);
                                        newspaper.setPreviewWidth(previewWidth);
                                    }

                                    if (cidNode.getAttribute("height") != null) {
                                        int previewHeight = Integer.parseInt(cidNode.getAttribute("height"));
                                        hasChanges |= (newspaper.getPreviewHeight() != previewHeight);
                                        newspaper.setPreviewHeight(previewHeight);
                                    }

                                    if (hasChanges)
                                        lstResultRes.add(newspaper);
                                }
                                // Releases the parsed tree once every node has been read.
                                rootNode.clear();
                            }
                            return lstResultRes;
                        })
                                .zipWith(CatalogService.getLatestReadIssue(mService)
                                        .map(readIssueItem -> {
                                            RecentItemsDbAdapter.insert(readIssueItem, mService.getId());

                                            return true;
                                        }), (lstResult, aBoolean) -> lstResult));
    }

    public Service getService() {
        return mService;
    }
}
