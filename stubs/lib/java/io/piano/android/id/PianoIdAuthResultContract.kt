/*
 * Stand-in for Piano ID's io.piano.android.id.PianoIdAuthResultContract, which no registry here
 * serves. createIntent names the Piano sign-in screen (an activity this app does not hold, so
 * nothing answers it by itself); parseResult reads what that screen returns: RESULT_OK with
 * EXTRA_ACCESS_TOKEN is a success, EXTRA_ERROR a failure, anything else (a cancel) no result.
 */
package io.piano.android.id

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.piano.android.id.models.PianoIdAuthFailureResult
import io.piano.android.id.models.PianoIdAuthResult
import io.piano.android.id.models.PianoIdAuthSuccessResult
import io.piano.android.id.models.PianoIdToken

class PianoIdAuthResultContract : ActivityResultContract<PianoId.SignInContext, PianoIdAuthResult?>() {

    override fun createIntent(context: Context, input: PianoId.SignInContext): Intent =
        Intent(ACTION_SIGN_IN)
            .setPackage(context.packageName)
            .putExtra(EXTRA_ENDPOINT, input.client.endpoint)
            .putExtra(EXTRA_AID, input.client.aid)

    override fun parseResult(resultCode: Int, intent: Intent?): PianoIdAuthResult? {
        val error = intent?.getStringExtra(EXTRA_ERROR)
        if (error != null) {
            return PianoIdAuthFailureResult(PianoIdException(error))
        }
        val accessToken = intent?.getStringExtra(EXTRA_ACCESS_TOKEN)
        if (resultCode != Activity.RESULT_OK || accessToken == null) {
            return null
        }
        return PianoIdAuthSuccessResult(PianoIdToken(accessToken))
    }

    companion object {
        const val ACTION_SIGN_IN = "io.piano.android.id.SIGN_IN"
        const val EXTRA_ENDPOINT = "io.piano.android.id.ENDPOINT"
        const val EXTRA_AID = "io.piano.android.id.AID"
        const val EXTRA_ACCESS_TOKEN = "io.piano.android.id.ACCESS_TOKEN"
        const val EXTRA_ERROR = "io.piano.android.id.ERROR"
    }
}
