/*
 * Holds the service credentials that DqRequest writes into auth info; isValid is what
 * DqRequest.check tests.
 */
package com.evsanor.pressreader.android.network.request

data class DqActivation(
        val serviceName: String,
        val userName: String?,
        val activationNumber: String?,
        val serverUrl: String?,
        val isValid: Boolean
)
