package com.evsanor.pressreader.android.reading.smartflow

import android.view.ViewGroup
import android.webkit.WebView
import com.alletia.ReaderStart
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmartPopupWindowTest {

    @Test
    fun thePopupPageLoadedFromAFileGetsNoUniversalAccess() {
        ReaderStart.startSdk()
        // As the article search builds it, without a library item (and here without a service).
        val popup = SmartPopupWindow(ReaderStart.activity(), null, null)
        val webView = popup.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView

        assertFalse(webView.settings.allowUniversalAccessFromFileURLs)
    }
}
