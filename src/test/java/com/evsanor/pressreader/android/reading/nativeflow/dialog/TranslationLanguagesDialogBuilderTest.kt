package com.evsanor.pressreader.android.reading.nativeflow.dialog

import androidx.fragment.app.FragmentActivity
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The translate button's language list. */
@RunWith(RobolectricTestRunner::class)
class TranslationLanguagesDialogBuilderTest {

    @Test
    fun aScreenClosedWhileTheLanguagesLoadShowsNothing() {
        ReaderStart.registered()
        // The first list of the run: the languages come from the client config, loaded now, and the user's are not known yet
        TranslationLanguagesDialogBuilder::class.java.getDeclaredField("translationLanguages").apply { isAccessible = true }.set(null, null)
        TranslationLanguagesDialogBuilder.usedLanguages = null
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()

        // The config answers on this thread; its result waits on the main looper
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            TranslationLanguagesDialogBuilder(screen.get(), null).build()
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        screen.pause().stop().destroy()
        ShadowLooper.idleMainLooper()

        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.language_not_supported)))
    }
}
