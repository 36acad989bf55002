/*
 * Handles linked external sign-in accounts: listing linked profiles, unlinking one, and the
 * ExternalAuth token, person and request-key exchanges. Each call builds one JsonRequestHelper
 * request. The list call maps a JSON array into a map keyed by provider and turns errors into an
 * empty map. getRequestKey and authorizeExtAuth work as a pair: the key from the first is sent
 * with the token to the second, which emits that same key on success.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.socialSignIn.LinkedSocialProfile;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class ExternalSystemsService {

    /**
     * Each array element is read by Gson into LinkedSocialProfile and keyed by its provider field,
     * so a later element with the same provider replaces an earlier one. Any failure, including a
     * non-array response, yields an empty map.
     */
    public static Single<Map<String, LinkedSocialProfile>> externalSystems() {
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "profile/ExternalSystems")
                .get()
                .map(result -> {
                    Map<String, LinkedSocialProfile> linkedSocialProfiles = new HashMap<>();
                    LinkedSocialProfile linkedSocialProfile;
                    for(JsonElement jsonElement : result.getAsJsonArray()) {
                        linkedSocialProfile = (new Gson()).fromJson(jsonElement.toString(), LinkedSocialProfile.class);
                        linkedSocialProfiles.put(linkedSocialProfile.provider, linkedSocialProfile);
                    }
                    return linkedSocialProfiles;
                })
                .onErrorReturn(error -> new HashMap<>());
    }

    public static Completable unlinkAccount(String provider) {
        // provider is appended to the path without encoding.
        return Completable.fromSingle(new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "profile/ExternalSystems/" + provider)
                .delete());
    }

    public static Single<JsonElement> authorizeToken(Service service, String provider, String token, String type, boolean current, boolean synhronize) {
        // current is sent as linkToCurrentAccount and synhronize as syncOnly.
        JsonObject tokenInfo = new JsonObject();
        tokenInfo.addProperty("provider", provider);
        tokenInfo.addProperty("token", token);
        tokenInfo.addProperty("linkToCurrentAccount", current);
        tokenInfo.addProperty("authType", type);
        tokenInfo.addProperty("syncOnly", synhronize);

        return new JsonRequestHelper(service, "ExternalAuth/AuthorizeToken")
                .setRequestBody(tokenInfo)
                .post();
    }

    public static Single<JsonElement> authorizePerson(Service service, JsonObject person) {
        return new JsonRequestHelper(service, "ExternalAuth/AuthPerson")
                .setRequestBody(person)
                .post();
    }

    public static Single<String> getRequestKey(Service service) {
        return new JsonRequestHelper(service, "ExternalAuth/GetRequestKey")
                .get()
                .map(jsonElement -> jsonElement.getAsJsonObject().get("Key").getAsString());
    }

    public static Single<String> authorizeExtAuth(Service service, String token, String source, String key) {
        JsonObject person = new JsonObject();
        person.addProperty("token", token);
        person.addProperty("source", source);
        // Adding null stores a JSON null, so "user" is sent explicitly as null.
        person.add("user", null);

        JsonObject obj = new JsonObject();
        obj.addProperty("Key", key);
        obj.add("Data", person);

        // The response body is ignored; the Single emits the key that was passed in.
        return new JsonRequestHelper(service, "ExternalAuth/AuthorizeExtAuth")
                .setRequestBody(obj)
                .post()
                .map(s -> key);
    }
}
