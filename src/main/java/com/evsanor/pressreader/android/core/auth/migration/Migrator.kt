/*
 * Runs every registered migration from the user in from to the service in to, and blocks until all
 * of them finish.
 */
package com.evsanor.pressreader.android.core.auth.migration

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class Migrator @Inject constructor() {
    private val migrations: List<Migration> = ServiceLocator.getInstance().accountSettingsMigrations

    /**
     * Must be assigned before migrate is called, because migrate reads it whenever from is
     * non-null.
     */
    lateinit var to: Service
    var from: String? = null

    fun migrate() {
        val fromUserVal = from
        if (fromUserVal != null && to.isPrimary && to.isRegisteredUser) {
            // Migrations run concurrently, and each one's error is swallowed so the others still
            // complete.
            Observable.fromIterable(migrations).flatMapCompletable {
                it.migrate(fromUserVal, to)
                    .onErrorComplete()
            }.observeOn(Schedulers.io()).blockingAwait()
        }
    }
}
