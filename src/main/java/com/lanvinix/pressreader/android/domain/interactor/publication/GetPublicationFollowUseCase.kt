/*
 * Reports whether the publication with the given cid is a favorite, as a Flow passed straight
 * through from the favorites repository without extra mapping.
 */
package com.lanvinix.pressreader.android.domain.interactor.publication

import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetPublicationFollowUseCase @Inject constructor(val repository: CatalogFavoriteRepository) {
    operator fun invoke(params: Params): Flow<Boolean> {
        return repository.isFavorite(params.cid)
    }

    data class Params(val cid: String)
}
