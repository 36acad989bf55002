package com.evsanor.pressreader.android.reading.nativeflow.views.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CollectionsDataService;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collections;
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.BookmarkCollectionsAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Drives BookmarkCollectionsDialog: loads the user's collections (the list the caller already
 * holds first, when it has one), marks those the bookmark is in, creates, edits and deletes
 * collections, and saves the bookmark to the chosen collections. Subclasses say what is
 * bookmarked: an article or a set of pages.
 */
public abstract class CollectionsPresenter {

    /**
     * Null until the subclass constructor injects it.
     */
    @Inject
    CollectionsDataService mCollectionsService;

    protected final Service mService;
    @Nullable
    private final JsonElement mStaticPanel;
    @NonNull
    protected final Set<String> mBookmarkCollections;

    protected CollectionsPresenter(Service service, @Nullable JsonElement staticPanel, @Nullable Set<String> bookmarkCollections) {
        mService = service;
        mStaticPanel = staticPanel;
        // Without a set, the bookmark counts as in no collection; a given set is kept as is, not
        // copied.
        mBookmarkCollections = bookmarkCollections != null ? bookmarkCollections : new HashSet<>();
    }

    /**
     * Saves the bookmark to exactly these collections; an empty set removes the bookmark.
     */
    public abstract Completable saveToCollections(Set<Collection> collections);

    protected abstract BookmarkCollectionsAdapter createAdapter(List<Collection> collections);

    /**
     * Whether the selection equals the collections the bookmark is saved in now.
     */
    public boolean isTheSameSelection(Set<Collection> selectedCollections) {
        Set<String> ids = Collection.extractIds(selectedCollections);
        // Equal as sets of ids: {a, b} against {a, b, c} differ in size and give false.
        return ids.size() == mBookmarkCollections.size() && mBookmarkCollections.containsAll(ids);
    }

    /**
     * A further condition for saving besides a changed selection.
     */
    public boolean secondarySaveCondition() {
        return true;
    }

    public Single<BookmarkCollectionsAdapter> loadCollectionsAndCreateAdapter() {
        // A static panel is used only when it is a JSON array; otherwise the collections are
        // fetched.
        Single<JsonElement> source = mStaticPanel != null && mStaticPanel.isJsonArray()
                ? Single.just(mStaticPanel)
                : mCollectionsService.getCollections(mService);
        return source.map(this::parseCollections).map(this::createAdapter);
    }

    public Single<List<Collection>> loadCollections() {
        return loadCollections(false);
    }

    /**
     * The user's collections; with includeAll the "All" pseudo collection stays in the list.
     */
    public Single<List<Collection>> loadCollections(boolean includeAll) {
        // Always fetched; the static panel is not used here.
        return mCollectionsService.getCollections(mService).map(json -> parseCollections(json, includeAll));
    }

    /**
     * The same list sorted by CollectionComparator: system collections first, then by name.
     */
    public Single<List<Collection>> sortSystemFirst(Single<List<Collection>> collections) {
        return collections.map(list -> {
            // Sorted on a copy, leaving the source list as it was.
            List<Collection> sorted = new ArrayList<>(list);
            sorted.sort(new CollectionComparator());
            return sorted;
        });
    }

    /**
     * Creates a collection when none is selected, else renames / changes the visibility of the
     * selected one.
     */
    public Single<JsonElement> saveCollection(@Nullable Collection selectedCollection, String name, boolean isPublic) {
        return selectedCollection == null
                ? mCollectionsService.createCollection(mService, name, isPublic)
                : mCollectionsService.editCollection(mService, selectedCollection, name, isPublic);
    }

    public Single<JsonElement> deleteCollection(Collection collection) {
        return mCollectionsService.deleteCollection(mService, collection);
    }

    /**
     * The user's collections, sorted, without the "All" pseudo collection; those the bookmark is
     * in are marked assigned.
     */
    protected List<Collection> parseCollections(JsonElement json) {
        return parseCollections(json, false);
    }

    private List<Collection> parseCollections(JsonElement json, boolean includeAll) {
        List<Collection> result = new ArrayList<>();
        // Null or non-array JSON gives an empty list, not an error.
        if (json == null || !json.isJsonArray()) {
            return result;
        }
        for (Collection collection : Collections.parse(json.getAsJsonArray(), false)) {
            // Channels are always dropped; the "All" collection is kept only with includeAll.
            if ((collection.isAll() && !includeAll) || collection.isChannel()) {
                continue;
            }
            // A collection without an id is never marked assigned.
            collection.setBookmarkAssigned(collection.getId() != null && mBookmarkCollections.contains(collection.getId()));
            result.add(collection);
        }
        return result;
    }

    /**
     * System collections (Read later) first, then the others by name, ignoring case.
     */
    public static class CollectionComparator implements Comparator<Collection> {
        @Override
        public int compare(Collection first, Collection second) {
            boolean firstSystem = first.isAllCollection();
            boolean secondSystem = second.isAllCollection();
            if (firstSystem != secondSystem) {
                // Collections where isAllCollection is true come first.
                return firstSystem ? -1 : 1;
            }
            // A missing name sorts as empty, so it comes before named collections of the same
            // group.
            String firstName = first.getName() != null ? first.getName() : "";
            String secondName = second.getName() != null ? second.getName() : "";
            return firstName.compareToIgnoreCase(secondName);
        }
    }
}
