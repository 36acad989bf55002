/*
 * Holds a list of Collection objects together with the owning profile id. It is built either from
 * an existing collection or by parsing a JSON array, which can drop system collections and is then
 * sorted with CollectionsPresenter.CollectionComparator.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.views.presenter.CollectionsPresenter;

public class Collections extends PartialCollection<Collection> {

    /**
     * Starts as an empty string, so getProfileId returns null only if setProfileId was given null.
     */
    private String profileId = "";

    public Collections(int capacity, int page) {
        super(capacity);
    }

    public Collections(java.util.Collection<Collection> collections) {
        super(collections.size());
        addAll(collections);
    }

    public static Collections parse(JsonArray collectionsList, boolean skipSystemCollections) {
        Collections collections = new Collections(collectionsList != null ? collectionsList.size() : 0,
                collectionsList != null ? collectionsList.size() : 0);
        if (collectionsList != null) {
            for (JsonElement element : collectionsList) {
                Collection collection = Collection.parse(element.getAsJsonObject());
                // When skipSystemCollections is set, every TYPE_SYSTEM entry is dropped, including
                // all and read later; otherwise every element is kept. Each element must be a JSON
                // object.
                if (!skipSystemCollections || !collection.isAllCollection()) {
                    collections.add(collection);
                }
            }

        }
        java.util.Collections.sort(collections, new CollectionsPresenter.CollectionComparator());
        return collections;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
