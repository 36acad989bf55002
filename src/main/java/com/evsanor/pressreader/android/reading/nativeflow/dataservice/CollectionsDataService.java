/*
 * Reads and changes the user's article collections, using the remote collections API when the
 * network is up and a local path when it is not. Successful list fetches are written as JSON text
 * into private app files: one main cache, plus per-id temporary caches that expire by age. Offline
 * create, edit, delete and add-to-collection calls are recorded as offline actions in a database.
 * Create, edit and delete are also mirrored into the main cache, so a reload shows them. Those
 * three offline paths read the main cache back, so it must already exist.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dataservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.events.ServiceAdded;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.net.CollectionsService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.offline.OfflineActionsDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.AddArticleToCollectionAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.CreateCollectionAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.DeleteCollectionAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.EditCollectionAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.OfflineAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.trx.OfflineActionDbAdapter;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@SuppressLint("CheckResult")
@Singleton
public class CollectionsDataService {

	private static final String COLLECTIONS_DATA_CACHE = "collections_cache";
	/**
	 * The serviceId is appended to this prefix, so each id passed to the age-limited
	 * getCollections gets its own file.
	 */
	private static final String COLLECTIONS_TEMPORARY_DATA_CACHE = "collections_temporary_cache_";

	@Inject
	public CollectionsDataService() {
		// Whenever a primary service is announced, its collections are fetched on the io scheduler
		// and overwrite the main cache. Errors are only logged.
		RxBus.getDefault().observerFor(ServiceAdded.class)
				.filter(event -> event.getService().isPrimary())
				.observeOn(Schedulers.io())
				.subscribe(event -> CollectionsService.getCollections(event.getService())
										   .doAfterSuccess(this::saveCollections)
										   .subscribe(res -> {
                                           },e -> Timber.e(e)));
	}

	/**
	 * There is no offline branch here, unlike adding, so the request always goes to the server.
	 */
	public Completable removeFromCollections(@NonNull Service service, @NonNull Article article) {
		return CollectionsService.deleteArticleCollections(service, article.getBaseLongArticleId());
	}

	public Completable addToCollections(@NonNull Service service, @NonNull Article article, @NonNull Set<Collection> collections) {
		if (NetworkConnectionManager.isNetworkAvailable()) {
			return CollectionsService.addToCollections(service, article.getBaseLongArticleId(), Collection.extractIds(collections));
		} else {
			// Offline, only the pending action is stored. The cache file is not changed, so cached
			// collections do not yet show the article.
			return storeOfflineAction(service, new AddArticleToCollectionAction(article.getBaseLongArticleId(), collections)).toCompletable();
		}
	}

	public Single<JsonElement> deleteCollection(@NonNull Service service, @NonNull Collection collection) {
		if (NetworkConnectionManager.isNetworkAvailable()) {
			return CollectionsService.deleteCollection(service, collection.getId());
		} else {
			// An offline id other than -1 marks a collection created offline. Deleting its pending
			// row is enough, because the server never saw it.
			return Single.fromCallable(() -> {
				// A collection created offline only needs its pending action dropped
				if (collection.getOfflineId() != -1) {
					OfflineActionDbAdapter.delete(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), collection.getOfflineId());
				} else {
					OfflineActionsDataProvider.insertAndTrack(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), new DeleteCollectionAction(collection.getId()));
				}
				// Drops the matching entry from the cached array and returns the array whether or
				// not a match was found.
				return doActionOnCollection(collection, JsonArray::remove);
			});
		}
	}

	public Single<JsonElement> getCollections(@NonNull Service service, @NonNull String serviceId, long cacheAge, boolean expand) {
		String cacheName = COLLECTIONS_TEMPORARY_DATA_CACHE + serviceId;
		// A cacheAge of 0 turns caching off completely: the file is neither read nor written. With
		// cacheAge 60000 and a file written 30 s ago, the file is served. At 90 s, isCacheValid
		// deletes it and the network result is saved anew.
		boolean cache = cacheAge != 0;
		if (cache && isCacheValid(cacheName, cacheAge))
			return loadCollectionsFromCache(cacheName);
		return CollectionsService.getCollections(service, serviceId, expand)
				.doAfterSuccess(element -> {
					if (cache)
						saveCollections(element, cacheName);
				});
	}

	public Single<JsonElement> getCurrentUserCollections(@NonNull Service service, @NonNull String userId) {
		if (NetworkConnectionManager.isNetworkAvailable()) {
			return CollectionsService.getCollections(service, userId, false)
					.doAfterSuccess(this::saveCollections);
		} else return loadCollectionsFromCache(COLLECTIONS_DATA_CACHE);
	}

	public Single<JsonElement> getCollections(@NonNull Service service) {
		if (NetworkConnectionManager.isNetworkAvailable()) {
			return CollectionsService.getCollections(service)
					.doAfterSuccess(this::saveCollections);
		} else if (isCacheExists()) {
			return loadCollectionsFromCache(COLLECTIONS_DATA_CACHE);
		} else {
			// Offline with no cache file, an empty JSON array is emitted instead of an error.
			return Single.just(new JsonHelper.JsonArrayBuilder(new ArrayList<Collection>()).build());
		}
	}

	public Single<JsonElement> getArticleCollections(Service service, @NonNull String articleId) {
		return CollectionsService.getArticleCollections(service, articleId);
	}

	public Single<JsonElement> createCollection(@NonNull Service service, @NonNull String name, boolean isPublic) {
		if (NetworkConnectionManager.isNetworkAvailable()) {
			return CollectionsService.createCollection(service, name, isPublic);
		} else {
			// The stored action's id becomes the local collection's offline id. The collection is
			// then appended to the cached array, and the whole updated array is emitted.
			return storeOfflineAction(service, new CreateCollectionAction(name, isPublic))
					.map(offlineId -> Collection.createLocalCollection(offlineId, name, isPublic))
					.map(collection -> {
						Context context = ServiceLocator.getInstance().getContext();
						JsonElement array = new JsonParser().parse(FileUtil.readStream(context.openFileInput(COLLECTIONS_DATA_CACHE)).toString());
						array.getAsJsonArray().add(collection.toJson());
						saveCollections(array);
						return array;
					});
		}
	}

	public Single<JsonElement> editCollection(@NonNull Service service, @NonNull Collection collection, String name, boolean isPublic) {
		if (NetworkConnectionManager.isNetworkAvailable()) {
			return CollectionsService.editCollection(service, collection.getId(), name, isPublic);
		} else {
			EditCollectionAction action = new EditCollectionAction(collection.getId(), name, isPublic);
			// -1 means the collection exists on the server, so a new edit action is stored.
			// Otherwise the collection's own pending create action has its data updated in place.
			Completable completable = collection.getOfflineId() == -1
					? storeOfflineAction(service, action).toCompletable()
					: Completable.fromAction(() -> OfflineActionsDataProvider.updateDataAndTrack(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), action, collection.getOfflineId()));

			// The cached entry's name and isPublic are changed only after the action is persisted,
			// since andThen subscribes in order.
			return completable.andThen(Single.fromCallable(() -> doActionOnCollection(collection, (jsonArray, element) -> {
												JsonObject jsonObject = element.getAsJsonObject();
												jsonObject.addProperty("name", name);
												jsonObject.addProperty("isPublic", isPublic);
											}
			)));
		}
	}

	/**
	 * Finds the first cached entry matching the collection, applies the action to it, and rewrites
	 * the file. When nothing matches, the file is left untouched and the unchanged array is
	 * returned.
	 */
	private JsonArray doActionOnCollection(Collection collection, BiConsumer<JsonArray, JsonElement> action) throws Exception {
		Context context = ServiceLocator.getInstance().getContext();
		JsonElement array = new JsonParser().parse(FileUtil.readStream(context.openFileInput(COLLECTIONS_DATA_CACHE)).toString());
		JsonElement element = null;
		// Collections created offline have no server id yet and are matched by their offline id
		boolean offline = TextUtils.isEmpty(collection.getId());
		JsonArray jsonArray = array.getAsJsonArray();
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonElement item = jsonArray.get(i);
			if (offline
					? collection.getOfflineId() == JsonHelper.getAsLong(item.getAsJsonObject(), "offline_id")
					: collection.getId().equals(JsonHelper.getAsString(item.getAsJsonObject(), "id"))) {
				element = item;
				break;
			}
		}
		if (element != null) {
			action.accept(jsonArray, element);
			saveCollections(array);
		}
		return jsonArray;
	}

	private Single<Long> storeOfflineAction(@NonNull Service service, @NonNull OfflineAction action) {
		// The database lookup runs when this method is called, not at subscription. Only the first
		// matching row's action_id is used.
		Cursor cursor = OfflineActionDbAdapter.load(service, action);
		Long offlineId = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("action_id");
				// A missing action_id column is treated like no existing row, which leads to an
				// insert.
				if (index >= 0) offlineId = cursor.getLong(index);
			}
			cursor.close();
		}
		Long finalOfflineId = offlineId;
		// An existing pending row for the same action is updated rather than duplicated. Either
		// branch emits the id returned by the offline provider.
		return Single.fromCallable(() -> finalOfflineId == null
												 ? OfflineActionsDataProvider.insertAndTrack(service, action)
												 : OfflineActionsDataProvider.updateAndTrack(service, action, finalOfflineId));
	}

	private Single<JsonElement> loadCollectionsFromCache(String name) {
		// The file is read only on subscription, so a missing file surfaces as an error from the
		// Single rather than from this call.
		return Single.fromCallable(() -> {
			Context context = ServiceLocator.getInstance().getContext();
			return new JsonParser().parse(FileUtil.readStream(context.openFileInput(name)).toString());
		});
	}

	private void saveCollections(JsonElement collectionJsonArray) throws IOException {
		saveCollections(collectionJsonArray, COLLECTIONS_DATA_CACHE);
	}

	/**
	 * Replaces the whole file with the JSON text. getBytes uses the platform default charset.
	 */
	private void saveCollections(JsonElement collectionJsonArray, String name) throws IOException {
		Context context = ServiceLocator.getInstance().getContext();
		FileOutputStream outputStream = context.openFileOutput(name, Context.MODE_PRIVATE);
		outputStream.write(collectionJsonArray.toString().getBytes());
		outputStream.close();
	}

	public static boolean isCacheExists() {
		// An age of 0 makes isCacheValid only test that the file exists, so this never deletes the
		// main cache.
		return isCacheValid(COLLECTIONS_DATA_CACHE, 0);
	}

	public static boolean isCacheValid(String name, long age) {
		Context context = ServiceLocator.getInstance().getContext();
		File file = context.getFileStreamPath(name);
		if (file.exists()) {
			// lastModified and the current time are both in milliseconds. Example: a file written
			// at t=1000 with age 500 counts as expired from t=1500 on, and is deleted as a side
			// effect.
			if (age != 0 && file.lastModified() + age <= new Date().getTime()) {
				file.delete();
				return false;
			}
			return true;
		}
		return false;
	}
}
