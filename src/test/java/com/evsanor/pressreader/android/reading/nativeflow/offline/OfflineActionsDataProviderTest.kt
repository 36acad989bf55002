/*
 * Queues comment posts as offline actions for the primary service, then brings the connection back
 * and checks which actions remain queued. reconnect creates a fresh OfflineActionsDataProvider
 * while the computation scheduler is a test clock and io is the trampoline. It then pushes a
 * connected value into NetworkConnectionManager, advances the clock so the replay runs on this
 * thread, and shuts the provider down. queued reads the stored post-comment actions back as their
 * texts, so each test can check membership after the replay.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.OfflineAction
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.PostCommentAction
import com.evsanor.pressreader.android.reading.nativeflow.offline.trx.OfflineActionDbAdapter
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** Comments queued while offline, replayed when the connection comes back. */
@RunWith(RobolectricTestRunner::class)
class OfflineActionsDataProviderTest {
    /**
     * Passed together with the title into each PostCommentAction, so both tests comment on the
     * same article.
     */
    private val bridge = "281474990000101"
    private val title = "City council approves new river bridge"

    /** The connection comes back: the five-second settle passes on a test clock, and the requests run at once on this thread. */
    private fun reconnect() {
        val clock = TestScheduler()
        // Both handlers are set before the provider is created and the connection value sent, so
        // the work that follows uses the test clock and the current thread.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            val provider = OfflineActionsDataProvider()
            // A true value on the connection subject is the reconnect the provider reacts to.
            NetworkConnectionManager.get().onNext(true)
            // Advancing the test clock five seconds ends the wait at once, and the io work then
            // runs inline on the trampoline, so the posts have finished when this returns.
            clock.advanceTimeBy(5, TimeUnit.SECONDS)
            provider.shutdown()
        } finally {
            // Resetting to null in finally restores the default schedulers even if the replay
            // throws, so later code is not left on the test clock.
            RxJavaPlugins.setComputationSchedulerHandler(null)
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    /**
     * Every post-comment action is expected to be a PostCommentAction, so the cast holds and only
     * the texts are kept for the checks.
     */
    private fun queued() = OfflineActionsDataProvider.loadActions(ServiceLocator.getInstance().serviceManager.primaryService, OfflineAction.TYPE_POST_COMMENT)
        .map { (it as PostCommentAction).text }

    @Test
    fun aCommentWhosePostFailsStaysQueued() {
        ReaderStart.registered() // no one signed in on the device: the server refuses its comment (403)
        val service = ServiceLocator.getInstance().serviceManager.primaryService
        // The parent argument is null, so this is a top-level comment.
        OfflineActionsDataProvider.insertAndTrack(service, PostCommentAction("PostComment", "1001", null, bridge, title, "Good news for the east bank", null))

        reconnect()

        // The queue's texts are passed as the message, so a failure lists what was left.
        assertTrue(queued().toString(), queued().contains("Good news for the east bank"))
    }

    @Test
    fun aReplyToAnOfflineCommentNoLongerQueuedStaysQueued() {
        ReaderStart.registered()
        val service = ServiceLocator.getInstance().serviceManager.primaryService
        // A comment and a reply to it queued offline, as CommentDataService queues them; then the comment is deleted offline
        val parentId = OfflineActionsDataProvider.insertAndTrack(service, PostCommentAction("PostComment", "1001", null, bridge, title, "Finally a bridge", null))
        // A local comment for the queued parent; setting offlineId to the parent's queued row id
        // ties the reply below to that row.
        val parent = Comment.createLocalComment(service, null, null, "Finally a bridge", null).apply { offlineId = parentId }
        OfflineActionsDataProvider.insertAndTrack(service, PostCommentAction("PostComment", "1001", parent, bridge, title, "And a lane for bikes", null))
        // Deleting the parent's row leaves the reply pointing at an offline id that is no longer
        // in the queue.
        OfflineActionDbAdapter.delete(service, parentId)

        reconnect()

        // The reply must stay queued even though its parent's row is gone.
        assertTrue(queued().toString(), queued().contains("And a lane for bikes"))
    }
}
