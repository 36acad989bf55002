/*
 * Records a user's vote on an article. It sends the vote to the social service when the network is
 * up and offline access is unavailable, and otherwise stores it as an offline action. On the
 * offline path it also updates the article's vote counts and posts an ArticleVoteEvent on the
 * RxBus with the new values. The online call always uses the primary service, while the offline
 * path uses the service argument.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dataservice

import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.net.SocialService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.events.ArticleVoteEvent
import com.evsanor.pressreader.android.reading.nativeflow.offline.OfflineActionsDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.VoteArticleAction
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SocialDataService @Inject constructor() {

    /**
     * The offline branch runs only when the vote differs from article.voteUser; repeating the same
     * vote gives a Completable that does nothing. Example: with 10 likes, 3 hates, voteUser 1, no
     * pending action and vote -1, likes fall to 9 and hates rise to 4.
     */
    fun articleVote(article: Article, vote: Int, service: Service?): Completable {
        val isNetworkAvailable = NetworkConnectionManager.isNetworkAvailable()
        // Being connected is not enough: if the reachability check reports offline access
        // available, the vote still takes the offline path.
        return if (isNetworkAvailable &&
            !ServiceLocator.getInstance().serviceReachability.isOfflineAvailable()
        ) {
            SocialService.articleVote(
                article,
                vote,
                ServiceLocator.getInstance().serviceManager.primaryService
            )
        } else if (article.voteUser != vote) {
            Completable.fromAction {
                val offlineAction = VoteArticleAction(article.baseLongArticleId, vote)
                // The safe cast gives null for an action of another type, which is then handled as
                // if none were pending, so a new action is inserted.
                val action = OfflineActionsDataProvider.loadOfflineAction(offlineAction, service) as? VoteArticleAction
                if (action == null) {
                    OfflineActionsDataProvider.insertAndTrack(service, offlineAction)
                } else {
                    OfflineActionsDataProvider.updateAndTrack(service, offlineAction, action.id)
                }
                // Take back the previous vote (pending offline or current) before counting the new one
                var likeVotesAmount = article.voteLikeCount
                var hateVotesAmount = article.voteHateCount
                if (action != null) {
                    if (action.vote != 1) {
                        hateVotesAmount--
                    } else {
                        likeVotesAmount--
                    }
                } else if (article.voteUser != 0) {
                    if (article.voteUser != 1) {
                        hateVotesAmount--
                    } else {
                        likeVotesAmount--
                    }
                }
                if (vote == 1) {
                    likeVotesAmount++
                } else {
                    hateVotesAmount++
                }
                article.updateVoteData(vote, likeVotesAmount, hateVotesAmount)
                // The event reads the article's fields after updateVoteData, so it carries
                // whatever that call stored rather than the local totals.
                val info = intArrayOf(article.voteUser, article.voteLikeCount, article.voteHateCount)
                RxBus.getDefault().postEvent(ArticleVoteEvent(article.baseLongArticleId, info))
            }
        } else {
            Completable.fromAction { }
        }
    }
}
