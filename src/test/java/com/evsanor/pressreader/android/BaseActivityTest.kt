/*
 * Builds a minimal subclass of BaseActivity under a bare Application. One test posts an exit event
 * on the RxBus and expects the activity to finish. The other expects the large-file download
 * question to run its action at once when no item is given.
 */
package com.evsanor.pressreader.android

import android.app.Application
import com.evsanor.pressreader.android.rx.RxBus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseActivityTest {

    /**
     * A concrete activity for Robolectric to build; it answers false so no portrait orientation is
     * forced.
     */
    class ReaderActivity : BaseActivity() {
        override fun forcePortraitMode(): Boolean = false
    }

    @Test
    fun exitEventFinishesOpenActivities() {
        val activity = Robolectric.buildActivity(ReaderActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)

        RxBus.getDefault().postEvent(BaseActivity.ExitEvent())
        // The event's handling is queued on the paused main looper, so it is idled before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
    }

    @Test
    fun largeFileQuestionIsSkippedWithoutAnItem() {
        val activity = Robolectric.buildActivity(ReaderActivity::class.java).setup().get()
        var ran = false

        // With a null item no dialog is shown and the action runs synchronously, which is why ran
        // is checked straight after.
        activity.showLargeFileDownloadDialog({ ran = true }, null)

        assertTrue(ran)
    }
}
