/*
 * Lists the two permission kinds used here: PUSH and LOCATION.
 */
package com.evsanor.pressreader.android.permissions

enum class Permission {
    PUSH, LOCATION
}
