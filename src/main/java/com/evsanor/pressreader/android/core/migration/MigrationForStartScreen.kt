/*
 * Rewrites the stored start screen to "MyPublications" whenever the saved value contains a pipe
 * character.
 */
package com.evsanor.pressreader.android.core.migration

import com.evsanor.pressreader.android.core.configuration.UserSettings

class MigrationForStartScreen(private val userSettings: UserSettings) : Migration {

    override fun needMigration(): Boolean {
        // Any pipe anywhere in the value triggers the reset; an empty value does not.
        return userSettings.startScreen.contains("|")
    }

    override fun migrate() {
        userSettings.startScreen = "MyPublications"
    }
}
