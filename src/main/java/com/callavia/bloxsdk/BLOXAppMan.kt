package com.callavia.bloxsdk

import com.google.gson.JsonObject
import com.callavia.bloxsdk.Constants.BLOXSDK
import com.callavia.bloxsdk.Listener.AppManNotificationListener
import com.callavia.bloxsdk.Listener.AppManProfileListListener
import com.callavia.bloxsdk.Listener.AppManProfileListener
import com.callavia.bloxsdk.Listener.AppManProfileVersionListener
import com.callavia.bloxsdk.Listener.AppmanNotificationSubsDataListener
import com.callavia.bloxsdk.Listener.InAppPurchaseListener
import kotlin.coroutines.suspendCoroutine

/**
 * Class to handle interaction with the blox appman api
 */
object BLOXAppMan {

    // region - Interface methods -------------------------------------------------------------
    /**
     * This method sends a register token to BLOX.
     * @param action Action type to perform
     * @param token String value representing device fcm
     * @param profile_id String id representing profile registered with BLOX
     * @param notificationListener Interface object for callbacks
     */
    fun getAppManNotificationTokenRegister(
        action: String?, token: String?, profile_id: String?,
        notificationListener: AppManNotificationListener
    ) {
        // A new service proxy is built on every call. All requests go through the shared
        // API.retrofit instance.
        val service = API.retrofit.create(AppDataService::class.java)
        // The current time in milliseconds is sent as the timestamp, so each register request is
        // distinct.
        val call = service.getAppManNotificationTokenGenerate(action, token, profile_id, System.currentTimeMillis())
        // The service method returns a nullable Call, and !! turns a null into a
        // NullPointerException right here.
        call!!.enqueue(BLOXAppManGetAppManNotificationTokenRegister(notificationListener))
    }


    /**
     * This method updates the old token to a new one for the given profile
     * @param action Action type to perform
     * @param old_token Old device token string
     * @param new_token New device token string
     * @param profile_id String representing the app profile id
     * @param notificationListener Interface object for callbacks
     */
    fun getAppManNotificationUpdateToken(
        action: String?, old_token: String?, new_token: String?, profile_id: String?,
        notificationListener: AppManNotificationListener
    ) {

        val service = API.retrofit.create(AppDataService::class.java)
        // Unlike register and subscribe, no timestamp is sent with the token update.
        val call = service.getAppManNotificationTokenUpdate(action, old_token, new_token, profile_id)
        call!!.enqueue(BLOXAppManGetAppManNotificationUpdateToken(notificationListener))
    }

    /**
     * This method used to subscribe and unsubscribe to profile topics
     * @param action Action type to perform
     * @param profile_id String value representing the app id
     * @param topic_id String value representing the topic
     * @param token String value representing the device fcm token
     * @param notificationListener Interface object for callbacks
     */
    fun getAppManNotificationSubsOrUnsubs(
        action: String?, profile_id: String?, topic_id: String?, token: String?,
        notificationListener: AppManNotificationListener
    ) {

        val service = API.retrofit.create(AppDataService::class.java)
        // Subscribing and unsubscribing use the same request. Only the action string differs.
        val call = service.getAppManNotificationSubsOrUnsub(action, profile_id, topic_id, token, System.currentTimeMillis())
        call!!.enqueue(BLOXAppManGetAppManNotificationSubsOrUnsubs(notificationListener))

    }

    /**
     * This method requests the topic subscription data for a token (device)
     * @param action Action type to perform
     * @param profile_id String value representing the app id
     * @param topic_id String linked to a topic
     * @param token String value representing the device fcm token
     * @param notificationSubsDataListener Interface object for callbacks
     */
    fun getAppManNotificationSubsData(
        action: String?, profile_id: String?, topic_id: String?, token: String?,
        notificationSubsDataListener: AppmanNotificationSubsDataListener
    ) {

        val service = API.retrofit.create(AppDataService::class.java)
        val call = service.getAppManNotificationSubsData(action, profile_id, topic_id, token, System.currentTimeMillis())
        // profile_id is passed to the callback as well, so the response handler knows which
        // profile it belongs to.
        call!!.enqueue(BLOXAppManGetAppManNotificationSubsData(notificationSubsDataListener, profile_id))
    }

    /**
     * This method downloads the profile items
     * @param id String linked to a profile
     * @param version Int representing a profile publish version
     * @param platform String value representing the platform
     * @param profileListener Listener interface object for callbacks
     */
    fun getAppManProfile(
        id: String?, version: Int, platform: String?,
        profileListener: AppManProfileListener
    ) {
        val service = API.retrofit.create(AppDataService::class.java)
        // version is non-null here, so the version query parameter is always sent, even where the
        // service allows null.
        val call = service.getAppManProfile(id, version, platform)
        call!!.enqueue(BLOXAppManGetAppManProfile(profileListener))
    }

    /**
     * This method requests the list of profiles (apps)
     * @param appManProfileListListener Listener interface object for callbacks
     */
    fun getAppManProfileList(appManProfileListListener: AppManProfileListListener) {
        val service = API.retrofit.create(AppDataService::class.java)
        val call = service.getAppManProfileList()
        // This takes no parameters, so the profile list depends only on what API.retrofit is
        // configured with.
        call!!.enqueue(BLOXAppManGetAppManProfileList(appManProfileListListener))
    }

    /**
     * This method requests the list of published versions for a profile
     * @param id profile id
     * @param profileVersionListener Listener interface object for callbacks
     */
    fun getAppManProfileVersion(id: String?, profileVersionListener: AppManProfileVersionListener) {
        val service = API.retrofit.create(AppDataService::class.java)
        val call = service.getAppManProfileVersion(id)
        call!!.enqueue(BLOXAppManGetAppManProfileVersion(profileVersionListener))
    }

    /**
     * This method validates in app purchases
     * @param action Action type to perform
     * @param profile_id profile id
     * @param platform String value representing platform
     * @param payload String value of the purchase payload
     * @param product_id String value of in app product id
     * @param user_email String value of user
     * @param inAppPurchaseListener Listener interface object for callbacks
     */
    fun getVerifyPurchase(
        action: String?,
        profile_id: String?,
        platform: String?,
        payload: String?,
        product_id: String?,
        user_email: String?,
        inAppPurchaseListener: InAppPurchaseListener
    ) {
        val service = API.retrofit.create(AppDataService::class.java)
        val call = service.getVerifyPurchase(action, profile_id, platform, payload, product_id, user_email)
        // The result reaches the listener only through the callback, and this method returns
        // before the server replies.
        call!!.enqueue(BLOXAppManGetVerifyPurchase(inAppPurchaseListener))
    }

    /**
     * This method will get the access control rules for the app
     */
    fun getAccessControlRules() {
        // Both values must be non-empty. An empty one is reported through
        // AccessControl.returnError and no request is made.
        if(BLOXSDK.API_KEY.isEmpty() || BLOXSDK.PROFILE_ID.isEmpty()) {
            AccessControl.returnError(
                AccessControl.AccessControlException(
                    -1,
                    "API key is empty. Possibly BLOXSDK was not initialized"
                )
            )
        } else {
            val service = API.retrofit.create(AppDataService::class.java)
            // The rule type is fixed to "app".
            val call = service.getAccessControlRules("app")
            // Safe-call: if the service returns no Call, nothing is enqueued and no error is
            // reported.
            call?.enqueue(BLOXAppManGetAccessControlRules())
        }
    }

    /**
     * This method will get the user data from access control
     * @param token user validation token
     */
    suspend fun getAccessControlUser(token: String?): JsonObject = suspendCoroutine { continuation ->
            val service = API.retrofit.create(AppDataService::class.java)
            // The token may be null, in which case the authtoken field is left out of the form.
            val call = service.getAccessControlUser(token)
            // If call is null nothing is enqueued, so the continuation is never resumed and the
            // coroutine stays suspended.
            call?.enqueue(BLOXAppManGetAccessControlUser(continuation))
        }


    /**
     * This method will get the user services for access control
     * @param token user validation token
     */
    suspend fun getAccessControlUserServices(token: String?): AccessControl.AccessControlException = suspendCoroutine { continuation ->
            val service = API.retrofit.create(AppDataService::class.java)
            // The result is an AccessControlException rather than the service list, so callers
            // read the outcome from it.
            val call = service.getAccessControlUserServices(token)
            // As with getAccessControlUser, a null Call leaves this coroutine suspended with no
            // timeout.
            call?.enqueue(BLOXAppManGetAccessControlUserServices(continuation))
        }
}
