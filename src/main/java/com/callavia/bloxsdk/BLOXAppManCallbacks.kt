/*
 * Turns the Retrofit answers of the AppMan web-service calls into listener calls. The base class
 * BLOXAppManCallback decides whether an answer counts as a success or a failure, and each subclass
 * only forwards the body or the message to the one listener it was built with. The access control
 * callbacks work differently. The rules callback feeds AccessControl directly. The user and
 * user-services callbacks resume a suspended coroutine with the answer, with null, or with a
 * network AccessControlException. No callback keeps any state beyond its listener, profile id or
 * continuation.
 */
package com.callavia.bloxsdk

import com.callavia.bloxsdk.AccessControl.AccessControlException
import com.callavia.bloxsdk.Listener.AppManNotificationListener
import com.callavia.bloxsdk.Listener.AppManProfileListListener
import com.callavia.bloxsdk.Listener.AppManProfileListener
import com.callavia.bloxsdk.Listener.AppManProfileVersionListener
import com.callavia.bloxsdk.Listener.AppmanNotificationSubsDataListener
import com.callavia.bloxsdk.Listener.InAppPurchaseListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
 * Retrofit callbacks of BLOXAppMan: each one hands the answer of one AppMan API call to its listener,
 * or to AccessControl for the access control calls.
 */

/**
 * Base of the AppMan callbacks: a JSON answer is a success unless its "success" is false; an HTTP
 * error, an empty body or a network failure is a failure.
 */
abstract class BLOXAppManCallback : Callback<JsonObject> {

    /**
     * The HTTP status and the null body are checked first, so the later branches can read body
     * without a null check. For example, HTTP 200 with {"success": false, "msg": "No token"} gives
     * failure("No token"). The same answer with "msg" missing or not a primitive gives "Request
     * refused". An answer with no "success" key at all, such as {"data": …}, counts as a success.
     */
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        when {
            !response.isSuccessful || body == null -> failure(httpError(response))
            body.has("success") && !body.get("success").asBoolean ->
                failure(body.get("msg")?.takeIf { it.isJsonPrimitive }?.asString ?: "Request refused")
            else -> success(body)
        }
    }

    /**
     * Retrofit calls this for network errors, timeouts and body conversion errors. When the
     * exception carries no message, its toString (class name) is used so the listener never gets
     * null.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        failure(t.message ?: t.toString())
    }

    protected abstract fun success(body: JsonObject)

    protected abstract fun failure(message: String)
}

/**
 * For example, a 404 whose reason phrase is "Not Found" gives "HTTP 404 Not Found". An empty
 * reason phrase would leave a trailing space, and trim removes it, giving "HTTP 404".
 */
private fun httpError(response: Response<*>): String = "HTTP ${response.code()} ${response.message()}".trim()

/**
 * This class and the two after it take the same listener type but are separate classes, one per
 * notification call, each with the same forwarding.
 */
class BLOXAppManGetAppManNotificationTokenRegister(private val listener: AppManNotificationListener) : BLOXAppManCallback() {
    override fun success(body: JsonObject) = listener.onSuccess(body)
    override fun failure(message: String) = listener.onFailure(message)
}

class BLOXAppManGetAppManNotificationUpdateToken(private val listener: AppManNotificationListener) : BLOXAppManCallback() {
    override fun success(body: JsonObject) = listener.onSuccess(body)
    override fun failure(message: String) = listener.onFailure(message)
}

class BLOXAppManGetAppManNotificationSubsOrUnsubs(private val listener: AppManNotificationListener) : BLOXAppManCallback() {
    override fun success(body: JsonObject) = listener.onSuccess(body)
    override fun failure(message: String) = listener.onFailure(message)
}

/**
 * The profile id is captured when the call is made and passed back unchanged, so the listener
 * knows which profile the subscription data belongs to; it is not read from the response.
 */
class BLOXAppManGetAppManNotificationSubsData(
    private val listener: AppmanNotificationSubsDataListener,
    private val profileId: String?
) : BLOXAppManCallback() {
    override fun success(body: JsonObject) = listener.onSuccess(profileId, body)
    override fun failure(message: String) = listener.onFailure(message)
}

class BLOXAppManGetAppManProfile(private val listener: AppManProfileListener) : BLOXAppManCallback() {
    override fun success(body: JsonObject) = listener.onSuccess(body)
    override fun failure(message: String) = listener.onFailure(message)
}

class BLOXAppManGetAppManProfileList(private val listener: AppManProfileListListener) : BLOXAppManCallback() {
    override fun success(body: JsonObject) = listener.onSuccess(body)
    override fun failure(message: String) = listener.onFailure(message)
}

class BLOXAppManGetAppManProfileVersion(private val listener: AppManProfileVersionListener) : BLOXAppManCallback() {
    override fun success(body: JsonObject) = listener.onSuccess(body)
    override fun failure(message: String) = listener.onFailure(message)
}

class BLOXAppManGetVerifyPurchase(private val listener: InAppPurchaseListener) : BLOXAppManCallback() {
    override fun success(body: JsonObject) = listener.onSuccess(body)
    override fun failure(message: String) = listener.onFailure(message)
}

/**
 * Access control rules: builds the rules and meters of [AccessControl], or reports the failure to
 * its rules listener.
 */
class BLOXAppManGetAccessControlRules : Callback<JsonObject> {

    /**
     * Unlike BLOXAppManCallback, any 2xx answer with a body goes whole to
     * AccessControl.createRules, whatever its "success" field holds. A non-2xx status or an empty
     * body is reported through AccessControl.returnError as a network exception.
     */
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            AccessControl.createRules(body)
        } else {
            AccessControl.returnError(
                AccessControlException(AccessControl.ACCESS_CONTROL_EXCEPTION_NETWORK, httpError(response))
            )
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        AccessControl.returnError(
            AccessControlException(AccessControl.ACCESS_CONTROL_EXCEPTION_NETWORK, t.message ?: t.toString())
        )
    }
}

/**
 * Access control user: resumes with the user's answer ("success", "access_ids" or "msg"), or with
 * null when none was received.
 */
class BLOXAppManGetAccessControlUser(continuation: Continuation<JsonObject>) : Callback<JsonObject> {

    /**
     * The continuation is viewed as accepting null so that both failure paths below can resume it
     * with null. Generic arguments are erased at run time, so the cast performs no check of its
     * own.
     */
    @Suppress("UNCHECKED_CAST")
    private val continuation = continuation as Continuation<JsonObject?>

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // A non-2xx status resumes with null, the same as a network failure. A 2xx answer with an
        // empty body also resumes with null.
        continuation.resume(if (response.isSuccessful) response.body() else null)
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        continuation.resume(null)
    }
}

/**
 * Access control user services: resumes with null when the services were received, else with the
 * network error.
 */
class BLOXAppManGetAccessControlUserServices(continuation: Continuation<AccessControlException>) : Callback<JsonArray> {

    @Suppress("UNCHECKED_CAST")
    private val continuation = continuation as Continuation<AccessControlException?>

    /**
     * Resuming with null means success; the services body itself is not kept by this callback. Any
     * non-2xx status or empty body becomes a network AccessControlException carrying the HTTP
     * status text.
     */
    override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
        continuation.resume(
            if (response.isSuccessful && response.body() != null) null
            else AccessControlException(AccessControl.ACCESS_CONTROL_EXCEPTION_NETWORK, httpError(response))
        )
    }

    override fun onFailure(call: Call<JsonArray>, t: Throwable) {
        continuation.resume(
            AccessControlException(AccessControl.ACCESS_CONTROL_EXCEPTION_NETWORK, t.message ?: t.toString())
        )
    }
}
