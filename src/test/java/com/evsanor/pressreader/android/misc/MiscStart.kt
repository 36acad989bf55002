package com.evsanor.pressreader.android.misc

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainStart
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** What the misc tests add to ReaderStart's start: Main as presentReader opens it, a plain host, a screen's texts. */
object MiscStart {
    /**
     * presentReader as JS calls it, the permission prompts answered before (as MainStartTest has it), after [configure]
     * has set the started SDK as a deployment would; then the reader's Main it starts.
     */
    fun main(configure: (ServiceLocator) -> Unit = {}): Main = MainStart.buildMain(configure).get()

    /** The texts a screen shows (every visible TextView under [view]). */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Shows a screen's fragment in a plain activity. */
    fun <F : Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }
}
