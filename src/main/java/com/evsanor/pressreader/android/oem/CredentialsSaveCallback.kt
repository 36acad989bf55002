/*
 * Auth0 callback that saves successful credentials through the injected CredentialsManager and
 * logs authentication failures through Timber.
 */
package com.evsanor.pressreader.android.oem

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials

import timber.log.Timber

class CredentialsSaveCallback(private val credentialsManager: CredentialsManager) :
    Callback<Credentials, AuthenticationException> {
    override fun onSuccess(result: Credentials) {
        credentialsManager.saveCredentials(result)
    }

    /**
     * Failures only log, so the credentials manager is not called and stored credentials stay as
     * they were.
     */
    override fun onFailure(error: AuthenticationException) {
        Timber.e(error)
    }
}
