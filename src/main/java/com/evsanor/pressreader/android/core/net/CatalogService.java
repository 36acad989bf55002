package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;
import com.lanvinix.pressreader.android.data.api.model.publication.RecentlyReadDto;
import com.evsanor.pressreader.android.core.usermodel.SimpleUserProfile;
import com.evsanor.pressreader.android.core.utils.Serializer;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collections;

import io.reactivex.Single;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Publication catalog requests to the OnlineServices API; each call returns a cold Single, so
 * nothing is sent until it is subscribed.
 */
public class CatalogService {

    /**
     * The publication named in a web address by its country and name; JsonNull when there is none.
     */
    public static Single<JsonElement> resolveByCountryAndPublicationName(Service service, String country, String publicationName) {
        // Uri.Builder encodes both values. A null country or name is appended as given.
        return new JsonRequestHelper(service, "catalog/publications/resolve")
                .appendQueryParameter("country", country)
                .appendQueryParameter("name", publicationName)
                .get();
    }

    /**
     * The catalog items a web catalog path stands for, from the root down (an array).
     */
    public static Single<JsonElement> navigationPath(Service service, String urlPath) {
        return new JsonRequestHelper(service, "catalog/navigationpath")
                .appendQueryParameter("path", urlPath)
                .get();
    }

    public static Single<MastheadInfo> publicationMasthead(Service service, String cid) {
        // The cid is URL-encoded so it stays one path segment; a null cid becomes the text "null".
        return new JsonRequestHelper(service, "catalog/publications/" + URLEncoder.encode(String.valueOf(cid)) + "/masthead")
                .get()
                .map(json -> Serializer.getGson().fromJson(json, MastheadInfo.class));
    }

    public static Single<List<RecentlyReadDto>> getLatestReadIssue(Service service) {
        return new JsonRequestHelper(service, "user/getlatestreadissues")
                .get()
                .map(json -> {
                    List<RecentlyReadDto> items = Serializer.getGson().fromJson(json, new TypeToken<List<RecentlyReadDto>>() {}.getType());
                    // A JSON null body deserializes to null and is turned into an empty list.
                    return items != null ? items : new ArrayList<>();
                });
    }

    /**
     * The profile (channel) that publishes the publication's collections.
     */
    public static Single<SimpleUserProfile> getPublicationChannel(Service service, String cid) {
        return new JsonRequestHelper(service, "catalog/publications/" + URLEncoder.encode(String.valueOf(cid)) + "/channel")
                .get()
                .map(SimpleUserProfile::new);
    }

    /**
     * The cids of the publications that have a channel.
     */
    public static Single<List<String>> getPublicationsWithChannel(Service service) {
        return new JsonRequestHelper(service, "catalog/publications/channels")
                .get()
                .map(json -> {
                    List<String> cids = new ArrayList<>();
                    // The body must be an array. Anything else, including JsonNull from an empty
                    // body, throws and fails the Single.
                    for (JsonElement element : json.getAsJsonArray()) {
                        cids.add(element.getAsString());
                    }
                    return cids;
                });
    }

    /**
     * The collections of the publication's channel, with the channel's profile id.
     */
    public static Single<Collections> getPublicationCollections(Service service, String cid) {
        // Two requests in sequence: the channel first, then its collections by profileId. A
        // failure of either fails the result.
        return getPublicationChannel(service, cid)
                .flatMap(profile -> CollectionsService.getCollections(service, profile.profileId, true)
                        .map(items -> {
                            // A non-array answer is passed to Collections.parse as null.
                            Collections collections = Collections.parse(items.isJsonArray() ? items.getAsJsonArray() : null, false);
                            collections.setProfileId(profile.profileId);
                            return collections;
                        }));
    }
}
