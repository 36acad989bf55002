/*
 * Contract for a settings upgrade: callers check needMigration, then call migrate when it returns
 * true.
 */
package com.evsanor.pressreader.android.core.migration

interface Migration {
    fun migrate()
    fun needMigration(): Boolean
}
