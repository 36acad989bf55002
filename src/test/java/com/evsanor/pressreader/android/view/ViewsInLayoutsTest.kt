/*
 * Uses one FragmentActivity whose inflater carries the app theme. For each layout it inflates the
 * layout, snapshots the root and all its descendants, makes it the content view, and idles the
 * main looper so a layout pass gives it a size. It then draws the root into a bitmap of that size
 * and checks that each listed class has at least one instance, every one of them shown and wider
 * than zero. The SDK startup and OEM init have to run before the loop, because the layouts are
 * inflated afterwards.
 */
package com.evsanor.pressreader.android.view

import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.descendants
import androidx.fragment.app.FragmentActivity
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout
import com.evsanor.pressreader.android.oem.PressReaderOem
import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.publications.view.ServiceSelectionFrameLayout
import com.evsanor.pressreader.android.reading.nativeflow.views.NestedScrollableHost
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each custom view inflates, lays out and draws inside one of the app's own layouts that use it. */
@RunWith(RobolectricTestRunner::class)
class ViewsInLayoutsTest {

    @Test
    fun customViewsRenderInTheirLayouts() {
        // The publications toolbar's filters reach the reader's Dagger graph: start the SDK as presentReader does.
        ReaderStart.androidStartup()
        PressReaderOem.init(RuntimeEnvironment.getApplication())
        // Maps each layout resource to the custom view classes expected somewhere inside it.
        val layouts = mapOf(
            R.layout.fragment_publications to listOf(LoadingStatusView::class, PublicationsToolbar::class, HotSpotFloatingButton::class),
            R.layout.newspaper_view to listOf(PRDrawerLayout::class),
            R.layout.article_image to listOf(TouchImageView::class),
            R.layout.order to listOf(ParallaxScrollView::class, OrderScrollView::class, OrderImageTitleLayout::class),
            R.layout.viewpager2_nested_books to listOf(NestedScrollableHost::class),
            R.layout.publication_details_service_selection to listOf(ServiceSelectionFrameLayout::class),
            R.layout.billing_info_cvv_date to listOf(LabeledEditTextLayout::class),
            R.layout.accounts_list_item to listOf(BezelImageView::class),
            R.layout.filter_edit_text to listOf(FilterEditText::class),
            R.layout.fragment_search to listOf(FrameLayoutInterceptingTouches::class),
            R.layout.pr_adblock to listOf(AnimatedImageSwitcher::class),
            R.layout.oem_payment_options_single_issue_cell to listOf(PRImageView::class),
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The cloned inflater resolves theme attributes from the app theme rather than from the
        // activity's default theme.
        val inflater = activity.layoutInflater.cloneInContext(ContextThemeWrapper(activity, R.style.Theme_Pressreader))
        for ((layout, classes) in layouts) {
            val name = activity.resources.getResourceEntryName(layout)
            // The FrameLayout is used only to supply layout params for the root's attributes;
            // attachToRoot is false, so the root itself is returned.
            val root = inflater.inflate(layout, FrameLayout(activity), false)
            // Combining the list with the lazy descendants sequence gives a List, so the views are
            // collected once, before the root goes on screen.
            val views = listOf(root) + (root as ViewGroup).descendants
            // The hotspot button starts hidden and shows while the device is in an active hotspot.
            views.filterIsInstance<HotSpotFloatingButton>().forEach { it.initResource(Status(Status.ACTIVE)) }
            // Each call replaces the previous layout's root, so each layout is laid out and drawn
            // on its own.
            activity.setContentView(root)
            shadowOf(Looper.getMainLooper()).idle()
            // Bitmap.createBitmap throws for a zero width or height, so a layout that measured to
            // nothing fails here.
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))

            for (type in classes) {
                val found = views.filter { type.isInstance(it) }
                // isNotEmpty is needed because all is true for an empty list; isShown also
                // requires every ancestor to be visible and attached, and the message names the
                // class and the layout, for example PRImageView in
                // oem_payment_options_single_issue_cell.
                assertTrue("${type.simpleName} in $name", found.isNotEmpty() && found.all { it.isShown && it.width > 0 })
            }
        }
    }
}
