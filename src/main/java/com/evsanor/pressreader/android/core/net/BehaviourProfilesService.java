/*
 * Reads the behaviour profile of a subscription from the primary service and returns the action
 * named manage from its ManageSubscription case.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.di.ServiceLocator;

import io.reactivex.Single;

public class BehaviourProfilesService {

    public static Single<JsonObject> manageSubscription(String subscriptionId) {
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "subscriptions/behaviourprofiles/" + subscriptionId + "/cases/ManageSubscription")
                .get()
                .map(root -> {
                    JsonArray actions = root.getAsJsonObject().getAsJsonArray("actions");

                    // Actions are scanned in order and the first one named manage wins; every
                    // entry must be an object with a string name.
                    for (JsonElement actionElem : actions) {
                        JsonObject action = actionElem.getAsJsonObject();
                        String name = action.get("name").getAsString();
                        if ("manage".equals(name)) {
                            return action;
                        }
                    }

                    return null;
                });

    }
}
