/*
 * Adds or removes the publication with the given cid in the favorites repository, depending on the
 * follow flag, and returns the repository's Boolean result.
 */
package com.lanvinix.pressreader.android.domain.interactor.publication

import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository
import javax.inject.Inject

class FollowPublicationUseCase @Inject constructor(val repository: CatalogFavoriteRepository) {
    suspend operator fun invoke(params: Params): Boolean {
        return if (params.follow) {
            repository.addFavorite(params.cid)
        } else {
            repository.removeFavorite(params.cid)
        }
    }

    data class Params(val cid: String, val follow: Boolean)
}
