/*
 * Builds the "see all" screen for downloaded library items by binding one view model to two custom
 * views and a collapsing app bar. onCreateView injects dependencies first, reads the title
 * dimensions and inflates the layout. It then binds the ToolbarActionsView and DownloadedView to
 * the same view model, whose editMode stream shows or hides the actions toolbar. An overflow menu
 * either switches on edit mode or opens a cleanup dialog, which saves the chosen period to user
 * settings and then runs the library catalog's clean-up. onResume marks the My Library navigation
 * button active.
 */
package com.evsanor.pressreader.android.oem.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseMyLibraryFragment
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.publications.vm.OemDownloadedViewViewModel
import com.evsanor.pressreader.android.settings.model.AutoCleanUpPeriods
import com.evsanor.pressreader.android.view.ListPopupWindowEx
import com.evsanor.pressreader.android.view.listview.CommonListItem
import com.evsanor.pressreader.android.view.listview.RadioListItemBaseAdapter
import javax.inject.Inject
import androidx.appcompat.widget.Toolbar
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView

class OemMyLibrarySeeAllFragment : BaseMyLibraryFragment() {

    @Inject
    lateinit var viewModel: OemDownloadedViewViewModel

    /**
     * These defaults are replaced in onCreateView by dimension resources in pixels, which the app
     * bar offset listener uses to size and shift the title.
     */
    private var titleSmallFontSize: Float = 12f
    private var titleLargeFontSize: Float = 20f
    private var titleOffsetX: Float = 48f

    companion object {
        fun newInstance(args: Bundle?): OemMyLibrarySeeAllFragment = OemMyLibrarySeeAllFragment().apply {
            arguments = args
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        // Injection must come before any use of viewModel below. If the component is null, the
        // lateinit property stays unset and its first read throws
        // UninitializedPropertyAccessException.
        DependencyLocator.getComponent()?.inject(this@OemMyLibrarySeeAllFragment)

        titleSmallFontSize = resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeFontSize = resources.getDimension(R.dimen.publications_title_large_font)
        titleOffsetX = resources.getDimension(com.evsanor.pressreader.android.publications.R.dimen.publications_title_offset_x)

        val layoutRoot = inflater.inflate(R.layout.fragment_mylibrary_see_all, container, false)
        // When edit mode is off, the actions toolbar is GONE, so it takes no space rather than
        // just being hidden.
        subscription.add(viewModel.editMode.subscribe {
            layoutRoot.findViewById<ToolbarActionsView>(R.id.toolbar).visibility = if (it) View.VISIBLE else View.GONE
        })
        layoutRoot.findViewById<ToolbarActionsView>(R.id.toolbar).bind(viewModel)
        val isFragmentLaunchedForLibraryHubPage = ServiceLocator.getInstance().appConfiguration.oemParams.skipLibraryHubPage
        // When the hub page is skipped, no back arrow is shown, so the pop-back listener set below
        // has no icon to respond to.
        layoutRoot.findViewById<Toolbar>(R.id.main_toolbar).navigationIcon = if (isFragmentLaunchedForLibraryHubPage) null else layoutRoot.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp, null)
        layoutRoot.findViewById<Toolbar>(R.id.main_toolbar).setNavigationOnClickListener {
            routerFragment?.popBackStack()
        }

        // Shifts and shrinks the title while the app bar collapses
        layoutRoot.findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appbar, offset ->
            val scrollRange = appbar.totalScrollRange
            // The offset runs from 0 when the bar is expanded to -totalScrollRange when it is
            // collapsed, so offsetPercent goes from 0 to 1. The guard avoids dividing by zero when
            // nothing can scroll. With a range of 200 and an offset of -50, offsetPercent is 0.25.
            val offsetPercent = if (scrollRange != 0) Math.abs(offset / scrollRange.toFloat()) else 0f
            val toolbarTitle: TextView = appbar.findViewById(R.id.toolbar_title)
            if (toolbarTitle.visibility == View.VISIBLE) {
                toolbarTitle.translationX = titleOffsetX * offsetPercent
                // The size is interpolated from large to small. With small 12px, large 20px and
                // percent 0.25, it is 12 + 0.75 × 8 = 18px, and translationX is 48 × 0.25 = 12. A
                // hidden title is left untouched.
                toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSmallFontSize + (1 - offsetPercent) * (titleLargeFontSize - titleSmallFontSize))
            }
        })

        layoutRoot.findViewById<View>(R.id.menu).setOnClickListener {
            val list = ListPopupWindowEx.createThemed(layoutRoot.context)
            val options = arrayListOf<CommonListItem>()
            // The menu is rebuilt on every tap, so the cleanup row always shows the current
            // setting.
            options += CommonListItem(0, R.drawable.i_edit_dark, layoutRoot.context.getString(R.string.edit), null) { _, _, _ ->
                list.dismiss()
                viewModel.setEditMode(true)
            }.apply {
                customLayoutId = R.layout.menu_list_item_light
            }
            options += CommonListItem(0, R.drawable.am_removeissues, layoutRoot.context.getString(R.string.pref_cleanup), null, false) { _, _, _ ->
                list.dismiss()
                showCleanupDialog()
            }.apply {
                val autoCleanUpValue = ServiceLocator.getInstance().userSettings.autoCleanUp
                // -1 is the "never" value; any other value is formatted into the keep-back-issues
                // text shown as the row's counter.
                counter = if (autoCleanUpValue == -1)
                    layoutRoot.context.getString(R.string.cleanup_never)
                else
                    layoutRoot.context.getString(R.string.keep_back_issues, autoCleanUpValue)
                customLayoutId = R.layout.menu_list_item_light
            }

            options.let {
                val adapter = RadioListItemBaseAdapter(layoutRoot.context, it)
                list.setAdapter(adapter)
            }
            list.anchorView = layoutRoot.findViewById<View>(R.id.menu)
            list.verticalOffset = GlobalConfiguration.getDimensionSize(16)
            list.show()
        }

        layoutRoot.findViewById<DownloadedView>(R.id.downloads_view).bind(viewModel)

        return layoutRoot
    }

    private fun showCleanupDialog() {
        activity ?: return

        val builder = AlertDialog.Builder(activity!!, R.style.Theme_Pressreader_Dark_Dialog_Alert).apply {
            setTitle(com.evsanor.pressreader.android.publications.R.string.pref_cleanup)
        }
        val autoCleanUpPeriods = AutoCleanUpPeriods()
        // The preselected row comes from the current autoCleanUp setting, mapped to a list
        // position by getAutoCleanUpIndex.
        builder.setSingleChoiceItems(autoCleanUpPeriods.autoCleanUpStrings, autoCleanUpPeriods.getAutoCleanUpIndex(ServiceLocator.getInstance().userSettings.autoCleanUp), { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            // Row 0 stands for "never" and maps to -1, and the other rows are shifted by one into
            // autoCleanUpPeriods. For example, which = 2 picks autoCleanUpPeriods[1].
            val periodValue = if (which == 0) -1 else autoCleanUpPeriods.autoCleanUpPeriods[which - 1]
            // The new period is stored before the catalog clean-up is started.
            ServiceLocator.getInstance().userSettings.autoCleanUp = periodValue
            ServiceLocator.getInstance().myLibraryCatalog.autoCleanUp()
        })
        builder.setNegativeButton(R.string.btn_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen returns to the foreground, the bottom bar highlights My Library for
        // this fragment.
        ServiceLocator.getInstance().navBarController.setNavigationButtonActive(
                this,
                NavigationBarController.NavigationBarButtonName.MY_LIBRARY)
    }
}
