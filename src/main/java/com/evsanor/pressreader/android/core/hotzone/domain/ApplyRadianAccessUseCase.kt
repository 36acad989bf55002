/*
 * Sends a gifted-access token to GiftService, waits one second, then refreshes hotzone state
 * synchronously; errors complete instead of propagating.
 */
package com.evsanor.pressreader.android.core.hotzone.domain

import com.evsanor.pressreader.android.core.net.GiftService
import com.evsanor.pressreader.android.di.ServiceLocator
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ApplyRadianAccessUseCase @Inject constructor() {

    /**
     * andThen skips the state refresh when the gift call fails, and onErrorComplete then turns
     * that failure into normal completion.
     */
    operator fun invoke(radiantAccessToken: String): Completable = Completable.fromSingle(GiftService.manageGiftedAccess("jwt", radiantAccessToken))
        .delay(1, TimeUnit.SECONDS)
        .andThen(Completable.fromAction { ServiceLocator.getInstance().hotzoneController.getStateSync(false) })
        .onErrorComplete()
}
