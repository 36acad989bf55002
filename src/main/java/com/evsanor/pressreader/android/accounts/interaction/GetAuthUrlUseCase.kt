/*
 * Builds a subscription-management URL from two asynchronous requests. Single.zip subscribes to
 * both, waits for both results and then combines them. If either request fails, or the response
 * lacks params.url, the returned Single errors.
 */
package com.evsanor.pressreader.android.accounts.interaction

import android.net.Uri

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.core.net.BehaviourProfilesService

import io.reactivex.Single
import io.reactivex.functions.BiFunction

import javax.inject.Inject

class GetAuthUrlUseCase @Inject constructor() {

    /**
     * The token is added as the accessToken query parameter and encoded by Uri.Builder. For
     * example, a url with query a=1 becomes a=1&accessToken=token.
     */
    fun getAuthUrl(profileId: String, service: Service?): Single<String> =
        Single.zip(
            BehaviourProfilesService.manageSubscription(profileId),
            AuthService.getOnlineTokenAsync(service),
            BiFunction<JsonObject, String, String> { profileObject, onlineToken ->
                Uri.parse(profileObject.getAsJsonObject("params")["url"].asString)
                    .buildUpon()
                    .appendQueryParameter("accessToken", onlineToken)
                    .build().toString()
            }
        )
}
