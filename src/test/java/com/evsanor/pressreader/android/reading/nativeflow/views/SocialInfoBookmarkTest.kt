/*
 * Builds a SocialInfoBookmark on the reader's activity after starting the SDK and checks that its
 * username and text fields are the very views inflated under R.id.username and R.id.text.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.widget.TextView
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SocialInfoBookmarkTest {

    @Test
    fun theBookmarkShowsTheViewsItFills() {
        // The avatar loads through the reader's context: start the SDK as presentReader does.
        ReaderStart.startSdk()
        val bookmark = SocialInfoBookmark(ReaderStart.activity())

        assertSame(bookmark.txtUsername, bookmark.findViewById<TextView>(R.id.username))
        assertSame(bookmark.txtText, bookmark.findViewById<TextView>(R.id.text))
    }
}
