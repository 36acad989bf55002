/*
 * Declares the Retrofit endpoints for the BLOX user, subscription, access-control, editorial and
 * app-management calls, with each path resolved against the base URL of the Retrofit instance that
 * builds it. BLOXAppMan creates this service from API.retrofit for each request and enqueues the
 * returned Call with a callback object. Methods whose Call is nullable are called with `!!` or
 * `?.` there.
 */
package com.callavia.bloxsdk

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Interface for AppData service (user, subscriptions, access control, editorial, app management)
 */
interface AppDataService {

    /**
     * Screen name, email and password all travel as URL query parameters of this POST, not in a
     * request body.
     */
    @POST("user/create/")
    fun createUser(
        @Query("screen_name") screenName: String,
        @Query("email") email: String,
        @Query("password") password: String
    ): Call<JsonObject>

    /**
     * The parameter named user carries the auth token, sent under the key authtoken.
     */
    @POST("user/change_screen_name/")
    fun changeScreenName(
        @Query("authtoken") user: String,
        @Query("screen_name") screenName: String
    ): Call<JsonObject>

    /**
     * The response body is converted straight to a Boolean instead of a JsonObject.
     */
    @POST("user/change_password/")
    fun changePassword(
        @Query("authtoken") user: String,
        @Query("password") password: String
    ): Call<Boolean>

    @POST("user/authenticate/")
    fun getAuthenticateUser(
        @Query("user") user: String,
        @Query("password") password: String
    ): Call<JsonObject>

    /**
     * The caller supplies the timestamp, which Retrofit writes into the query as a decimal number
     * next to the token.
     */
    @GET("user/get/")
    fun getUserInfo(
        @Query("authtoken") user: String,
        @Query("timestamp") timeStamp: Long
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("access/user/")
    fun getAccessControlUser(
        @Field("authtoken") user: String?
    ): Call<JsonObject>?

    @GET("access/rules/")
    fun getAccessControlRules(
        @Query("type") type: String
    ): Call<JsonObject>?

    @GET("subscription/get_services/")
    fun getServices(
        @Query("serviceID") serviceID: String
    ): Call<JsonObject>

    /**
     * This shares its path with getAccessControlUserServices but requires a token and a timestamp.
     */
    @GET("subscription/get_user_services/")
    fun getUserServices(
        @Query("authtoken") user: String,
        @Query("timestamp") timeStamp: Long
    ): Call<JsonArray>

    /**
     * Nullable variant used by BLOXAppMan's suspending access-control lookup; a null token drops
     * the authtoken query.
     */
    @GET("subscription/get_user_services/")
    fun getAccessControlUserServices(
        @Query("authtoken") user: String?
    ): Call<JsonArray>?

    @POST("subscription/cancel_subscription/")
    fun cancelSubscription(
        @Query("user") user: String,
        @Query("id") id: String
    ): Call<JsonObject>

    /**
     * The user here is sent under the key user rather than authtoken.
     */
    @POST("subscription/create_subscription/")
    fun createSubscription(
        @Query("user") user: String,
        @Query("service_id") serviceid: String
    ): Call<JsonObject>

    /**
     * A null appContent leaves the app_content parameter out of the query.
     */
    @GET("editorial/get/")
    fun getEditorialGet(
        @Query("id") id: String,
        @Query("app_content") appContent: Boolean?
    ): Call<JsonObject>

    @GET
    fun getEditorialSearch(
        @Url url: String
    ): Call<JsonObject>

    /**
     * Three POSTs and one GET share app/notification/, and the action query value tells them
     * apart; BLOXAppMan passes System.currentTimeMillis() as the timestamp.
     */
    @POST("app/notification/")
    fun getAppManNotificationTokenGenerate(
        @Query("action") action: String?,
        @Query("token") token: String?,
        @Query("profile") profile: String?,
        @Query("timestamp") timestamp: Long
    ): Call<JsonObject>?

    @POST("app/notification/")
    fun getAppManNotificationTokenUpdate(
        @Query("action") action: String?,
        @Query("old_token") old_token: String?,
        @Query("new_token") new_token: String?,
        @Query("profile") profile: String?
    ): Call<JsonObject>?

    @POST("app/notification/")
    fun getAppManNotificationSubsOrUnsub(
        @Query("action") action: String?,
        @Query("profile") profile: String?,
        @Query("topic") topic: String?,
        @Query("token") token: String?,
        @Query("timestamp") timestamp: Long
    ): Call<JsonObject>?

    @GET("app/notification/")
    fun getAppManNotificationSubsData(
        @Query("action") action: String?,
        @Query("profile") profile: String?,
        @Query("topic") topic: String?,
        @Query("token") token: String?,
        @Query("timestamp") timestamp: Long
    ): Call<JsonObject>?

    @GET("app/profile/")
    fun getAppManProfile(
        @Query("id") id: String?,
        @Query("version") version: Int?,
        @Query("platform") platform: String?
    ): Call<JsonObject>?

    @GET("app/profile_list/")
    fun getAppManProfileList(): Call<JsonObject>?

    @GET("app/profile_versions/")
    fun getAppManProfileVersion(
        @Query("id") id: String?
    ): Call<JsonObject>?

    @POST("app/purchase/")
    fun getVerifyPurchase(
        @Query("action") action: String?,
        @Query("profile_id") profileId: String?,
        @Query("platform") platform: String?,
        @Query("payload") payload: String?,
        @Query("product_id") productId: String?,
        @Query("user_email") userEmail: String?
    ): Call<JsonObject>?
}
