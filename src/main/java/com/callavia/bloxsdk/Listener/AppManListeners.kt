package com.callavia.bloxsdk.Listener

import com.google.gson.JsonObject

/**
 * Callbacks of the BLOX AppMan calls of [com.callavia.bloxsdk.BLOXAppMan].
 *
 * onSuccess - Called with the answer of the server
 * onFailure - Called with the reason when the request fails or the server refuses it
 */

/** Push token register, token update and topic subscribe / unsubscribe. */
interface AppManNotificationListener {
    fun onSuccess(response: JsonObject)
    /**
     * From BLOXAppManCallback the message is the server's "msg", "Request refused", an HTTP status
     * line or the network error's text.
     */
    fun onFailure(message: String)
}

/** Topic subscription data of a device token, for the profile it was asked for. */
interface AppmanNotificationSubsDataListener {
    /**
     * profileId is the one passed when the call was made and may be null.
     */
    fun onSuccess(profileId: String?, response: JsonObject)
    fun onFailure(message: String)
}

/** Items of one published version of an app profile. */
interface AppManProfileListener {
    fun onSuccess(profile: JsonObject)
    fun onFailure(message: String)
}

/** List of the app profiles of the site. */
interface AppManProfileListListener {
    fun onSuccess(profiles: JsonObject)
    fun onFailure(message: String)
}

/** Published versions of an app profile. */
interface AppManProfileVersionListener {
    fun onSuccess(versions: JsonObject)
    fun onFailure(message: String)
}

/** Verification of an in-app purchase. */
interface InAppPurchaseListener {
    fun onSuccess(response: JsonObject)
    fun onFailure(message: String)
}
