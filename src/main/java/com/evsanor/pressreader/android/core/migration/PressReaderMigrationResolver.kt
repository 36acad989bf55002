/*
 * Runs each registered settings migration in list order, applying one only when its needMigration
 * check returns true.
 */
package com.evsanor.pressreader.android.core.migration

import com.evsanor.pressreader.android.core.configuration.UserSettings

class PressReaderMigrationResolver(userSettings: UserSettings){

    /**
     * Holds a single migration, built on the same settings instance given to the constructor.
     */
    private val migrations: List<MigrationForStartScreen> = listOf(MigrationForStartScreen(userSettings))

    fun migrate() {
        migrations.forEach {
            // After the start screen reset the value has no pipe, so a repeated call skips it.
            if (it.needMigration()) {
                it.migrate()
            }
        }
    }

}
