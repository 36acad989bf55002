/*
 * Stand-in for Piano ID (io.piano.android.id.PianoId, the Piano sign-in service client), which no
 * registry here serves. Only the members the app calls: PianoId.init(...).with(provider) from
 * DependencyLocator and PianoId.instance.signIn() from PianoAuthFragment. It never signs anyone in
 * by itself: the sign-in screen is a separate activity whose result is parsed by
 * PianoIdAuthResultContract.
 */
package io.piano.android.id

class PianoId private constructor(
    val endpoint: String,
    val aid: String
) {
    /** The providers add social buttons to Piano's own sign-in screen, which this app does not hold. */
    fun with(provider: PianoIdOAuthProvider): PianoId = this

    fun signIn(): SignInContext = SignInContext(this)

    /** What the sign-in screen is started with. */
    class SignInContext internal constructor(val client: PianoId)

    companion object {
        private var current: PianoId? = null

        @JvmStatic
        val instance: PianoId
            get() = checkNotNull(current) { "Piano ID SDK is not initialized! Make sure that you initialize it" }

        @JvmStatic
        fun init(endpoint: String, aid: String): PianoId = PianoId(endpoint, aid).also { current = it }
    }
}
