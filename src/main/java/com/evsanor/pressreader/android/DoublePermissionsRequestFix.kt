package com.evsanor.pressreader.android

/**
 * Remembers whether permissions have already been requested.
 */
class DoublePermissionsRequestFix {
    companion object {
        /**
         * Lives in the companion, so the flag is shared process-wide and resets only when the
         * process restarts.
         */
        var permissionsWasRequested: Boolean = false
    }
}
