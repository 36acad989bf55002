/*
 * Runs an OpenID Connect sign-in with PKCE in a Chrome tab, then trades the provider's access
 * token for this app's auth key. createUrl makes a fresh code verifier, state and callback URI,
 * and returns a Single. When that Single is subscribed, it loads the provider's discovery metadata
 * and emits the authorization URL. processSocialSignInResult then reads the redirect and checks
 * the state. On an IO thread it exchanges the code at the discovered token endpoint, sends the
 * access token to the backend, and reports the returned authKey on the main thread. createUrl's
 * Single must have run first, because the token exchange reads the four fields it sets.
 */
package com.evsanor.pressreader.android.accounts.thirdparty.providers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evsanor.pressreader.android.accounts.thirdparty.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.net.ExternalSystemsService
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import com.evsanor.pressreader.android.di.ServiceLocator
import com.nimbusds.oauth2.sdk.AuthorizationCode
import com.nimbusds.oauth2.sdk.AuthorizationCodeGrant
import com.nimbusds.oauth2.sdk.AuthorizationGrant
import com.nimbusds.oauth2.sdk.ResponseType
import com.nimbusds.oauth2.sdk.Scope
import com.nimbusds.oauth2.sdk.TokenRequest
import com.nimbusds.oauth2.sdk.id.ClientID
import com.nimbusds.oauth2.sdk.id.Issuer
import com.nimbusds.oauth2.sdk.id.State
import com.nimbusds.oauth2.sdk.pkce.CodeChallengeMethod
import com.nimbusds.oauth2.sdk.pkce.CodeVerifier
import com.nimbusds.openid.connect.sdk.AuthenticationRequest
import com.nimbusds.openid.connect.sdk.Nonce
import com.nimbusds.openid.connect.sdk.OIDCTokenResponseParser
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URI
import timber.log.Timber

@Suppress("unused")
class Guardian : ChromeTabGenericSocialSignIn("theguardian", "Guardian", "Guardian", true) {
    /**
     * Read once, when the object is constructed, and used by both the URL building and the token
     * exchange.
     */
    private val appConfiguration: AppConfiguration = ServiceLocator.getInstance().appConfiguration

    /**
     * Set when createUrl's Single runs; the token exchange takes its token endpoint from here.
     */
    private var discovery: OIDCProviderMetadata? = null
    private var codeVerifier: CodeVerifier? = null
    /**
     * Holds the state for one sign-in attempt; fetchAccessToken clears it after a match, so each
     * state can be used only once.
     */
    private var authState: State? = null
    private var callbackUri: URI? = null

    /**
     * Uses the same drawables and colors as the Library provider.
     */
    override val iconResource = R.drawable.ic_library
    override val onboardingIconResource = R.drawable.ic_library_id_icon
    override val colorResource = R.color.library_login_bg
    override val borderColorResource = R.color.library_login_bg
    override val textColorResource = R.color.colorOnPrimary
    override val onboardingColorResource = R.color.library_color
    override fun getContentDescription(context: Context) = "Guardian"

    override fun createUrl(
            context: Context,
            service: Service,
            token: String?,
            key: String,
            authType: ClientConfigRepository.AuthType,
            linkToAccount: Boolean,
            command: String?
    ): Single<Pair<Uri, String>> {
        // A new verifier each call. The S256 challenge sent here must match the verifier sent
        // later in the token request.
        codeVerifier = CodeVerifier()
        val state = State()
        authState = state
        // Built from the app's deep link scheme and host. The token request reuses this exact URI,
        // because the redirect URI there has to match.
        callbackUri = URI("${context.getString(R.string.scheme)}://${context.getString(R.string.deeplink_host)}")
        // The discovery lookup, a network call, runs only on subscription and on the subscriber's
        // thread. Under RxJava 2, an exception thrown inside create reaches the subscriber as
        // onError.
        return Single.create { emitter ->
            discovery = OIDCProviderMetadata.resolve(Issuer(appConfiguration.oemParams.oAuthIssuerUrl))

            val clientId = ClientID(appConfiguration.oemParams.oAuthClientId)
            val nonce = Nonce()

            val authenticationRequest = AuthenticationRequest.Builder(
                    ResponseType("code"),
                    Scope(*appConfiguration.oemParams.oAuthScope.split(" ").toTypedArray()),
                    clientId,
                    callbackUri
            )
                    .endpointURI(discovery?.authorizationEndpointURI)
                    .state(state)
                    .codeChallenge(codeVerifier, CodeChallengeMethod.S256)
                    .nonce(nonce)
                    .build()

            // prompt=login makes the provider always show its login screen
            emitter.onSuccess(
                    Pair(Uri.parse(authenticationRequest.toURI().toString()).buildUpon().appendQueryParameter("prompt", "login").build(), key)
            )
        }
    }

    override fun processSocialSignInResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Single.fromCallable {
            // Runs on the IO thread set by subscribeOn, so the blocking token request stays off
            // the main thread.
            fetchAccessToken(data, this)
        }
                .subscribeOn(Schedulers.io())
                .flatMap {
                    ExternalSystemsService.authorizeToken(
                            ServiceLocator.getInstance().serviceManager.primaryService, "theguardian", it, "signup", false, false
                    )
                }
                .map {
                    // A backend response without authKey throws here and is reported through the
                    // error handler.
                    it.asJsonObject.get("authKey").asString
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A token was exchanged, but an error_code in the redirect still turns the
                    // result into an error.
                    if (it != null) {
                        // the redirect carries error_code when the provider rejected the sign-in
                        if (data?.data?.queryParameterNames?.contains("error_code") == true) {
                            callback?.onError("An unexpected error occurred")
                        } else {
                            callback?.onAuthorized(it, false)
                        }
                    }

                    // Logs only whether a key arrived, never its value.
                    Timber.d("accessToken received: ${it != null}")
                }, {
                    Timber.e(it)
                    // Every failure in the chain ends here with one generic message: a state
                    // mismatch, a token error, a backend failure or a missing authKey.
                    callback?.onError("An unexpected error occurred")
                })
    }

    private fun fetchAccessToken(intent: Intent?, guardian: Guardian): String? {
        val expectedState = guardian.authState?.value
        val returnedState = intent?.data?.getQueryParameter("state")
        if (expectedState == null || returnedState != expectedState) {
            throw RuntimeException("State parameter does not match the authorization request")
        }
        guardian.authState = null

        val code = AuthorizationCode(intent?.data?.getQueryParameter("code"))
        val codeGrant: AuthorizationGrant = AuthorizationCodeGrant(code, guardian.callbackUri, guardian.codeVerifier)

        val clientAuth = ClientID(
                guardian.appConfiguration.oemParams.oAuthClientId
        )

        // A synchronous HTTP call to the token endpoint found during discovery.
        val tokenResponse = OIDCTokenResponseParser.parse(
                TokenRequest(
                        guardian.discovery?.tokenEndpointURI,
                        clientAuth,
                        codeGrant
                ).toHTTPRequest().send()
        )

        if (!tokenResponse.indicatesSuccess()) {
            // The provider's error response becomes the exception message, which the error handler
            // then logs.
            throw RuntimeException(tokenResponse.toErrorResponse().toJSONObject().toString())
        } else {
            return tokenResponse.toSuccessResponse().tokens.toOIDCTokens().accessToken.value
        }
    }
}
