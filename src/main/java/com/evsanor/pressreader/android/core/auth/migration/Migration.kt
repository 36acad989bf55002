/*
 * Contract for moving data from a source user id into a target service.
 */
package com.evsanor.pressreader.android.core.auth.migration

import com.evsanor.pressreader.android.core.Service

import io.reactivex.Completable

interface Migration {
    fun migrate(from: String, to: Service): Completable
}
