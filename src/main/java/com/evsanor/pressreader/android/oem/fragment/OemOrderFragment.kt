/*
 * Shows an order screen for one newspaper issue, picked by a cid and an issue date from the
 * fragment arguments, and binds its widgets to OemOrderViewViewModel. onCreateView restores cid
 * and date from saved state, starts initModel with sizes taken from the screen, then subscribes
 * each widget to a view-model stream. Every subscription observes on the main thread and goes into
 * the shared subscription container. User input flows back the other way: the switch, order
 * button, download progress view and radio button call view-model methods. Injection in onAttach
 * must come before onCreateView reads viewModel.
 */
package com.evsanor.pressreader.android.oem.fragment

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.oem.publications.vm.OemOrderViewViewModel
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

class OemOrderFragment(bundle: Bundle? = null) : BaseFragment(bundle) {
    /**
     * Keys for this fragment's own saved instance state, kept apart from the argument keys
     * "new_order_cid" and "new_order_date".
     */
    private val stateCidKey = "StateCidKey"
    private val stateIssueDateKey = "StateIssueDateKey"

    /**
     * True only while the switch is being set from the view model, so its change listener does not
     * send that value back as a user choice.
     */
    private var isProgrammaticChange = false

    @Inject
    lateinit var viewModel: OemOrderViewViewModel

    /**
     * Read at construction; onCreateView replaces it with the saved value when there is one.
     */
    private var cid: String = args.getString("new_order_cid", null)
   /**
    * Left uninitialized when the argument is missing or does not parse, so any later read throws
    * UninitializedPropertyAccessException.
    */
   private lateinit var issueDate: Date

    init {
        val dateString = args.getString("new_order_date", null)
       try {
           // Expects eight digits, year then month then day; the radio click formats the date back
           // with the same pattern.
           val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            // A null string or text that does not fit the pattern throws inside parse, and the
            // catch below only logs it.
            issueDate =  dateFormat.parse(dateString) as Date
       }catch (e: Exception){
           Timber.tag("OemOrderFragment").e(e)
       }
    }

    companion object {
        fun newInstance(args: Bundle?): OemOrderFragment {
            // The arguments go through the constructor: cid and issueDate are read from them at construction.
            return OemOrderFragment(args)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(stateCidKey, cid)
        // Stored as epoch milliseconds and rebuilt with Date(long) in onCreateView.
        outState.putLong(stateIssueDateKey, issueDate.time)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View? {
        // Saved values take precedence over the arguments; a missing cid key gives an empty string
        // and a missing date key gives 0, the epoch.
        if (savedViewState != null) {
            cid = savedViewState.getString(stateCidKey, "")
            issueDate = Date(savedViewState.getLong(stateIssueDateKey))
        }

        val root =
            inflater.inflate(R.layout.oem_order_view, container, false)

        // The empty listener makes the root clickable, so it consumes taps instead of letting them
        // through to views beneath it.
        root.setOnClickListener { }

        val toolbar =
            root.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)

        val screenSize = GlobalConfiguration.getRealScreenSize(root.context)
        val vm = viewModel

        // initModel gets half the screen width and the screen height minus getDimensionSize(200);
        // for a 1080 by 2340 screen the width is 540.
        subscription.add(
            vm.initModel(cid, issueDate, screenSize.x / 2, screenSize.y - GlobalConfiguration.getDimensionSize(200) )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Built inside the subscriber, so it runs only after initModel has emitted.
                    val thumbnailViewVM = viewModel.buildThumbnailViewVM(subscription)
                    (root.findViewById<TextView>(R.id.issue_date)).text = viewModel.dateFormatted()
                    (root.findViewById<OrderThumbnailView>(R.id.thumbnailView)).apply {
                        bind(thumbnailViewVM)
                        (findViewById<ImageView>(R.id.thumbnail)).layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, this.height)
                        invalidate()
                    }
                })

        observeRadio(root.findViewById<View>(R.id.toolbar_listen), vm)
        observeAutoDownload(root.findViewById<SwitchCompat>(R.id.order_cb_subscribe), vm)
        observeCalendar(root.findViewById<CalendarView>(R.id.calendar_view), vm)
        observeProgress(vm)
        observeOrderButton(root.findViewById<MaterialButton>(R.id.order_btn_ok), vm)
        observeDownloadProgress(root.findViewById<NewspaperDownloadProgress>(R.id.order_download_progress), vm)
        observeAlertDialog(vm)
        observerDateChanged(vm)

        // Binds the placeholder at once; the initModel subscriber binds the real thumbnail later,
        // because observeOn posts to the main thread.
        root.findViewById<OrderThumbnailView>(R.id.thumbnailView).bindPlaceholder()
        return root
    }

    /**
     * Each selected-date emission refreshes the calendar, binds a newly built thumbnail view model
     * and rewrites the date text. The view lookups are null-safe because the view may already be
     * gone.
     */
    private fun observerDateChanged(vm: OemOrderViewViewModel) {
        subscription.add(vm.getSelectedDate()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view?.findViewById<CalendarView>(R.id.calendar_view)?.updateView()
                val thumbnailViewVM = vm.buildThumbnailViewVM(subscription)
                view?.findViewById<OrderThumbnailView>(R.id.thumbnailView)?.bind(thumbnailViewVM)
                view?.findViewById<TextView>(R.id.issue_date)?.text = vm.dateFormatted()

            })
    }

    private fun setupToolbar(toolbar: Toolbar) {
        val upArrow = ContextCompat.getDrawable(
            toolbar.context,
            R.drawable.ic_arrow_back_black_24dp
        )
        val tv = TypedValue()
        toolbar.context.theme.resolveAttribute(R.attr.colorTintPrimary, tv, true)
        // BlendModeColorFilter needs API 29. Older versions use setColorFilter with a PorterDuff
        // mode, and both tint with the resolved colorTintPrimary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            upArrow?.colorFilter = BlendModeColorFilter(tv.data, BlendMode.SRC_ATOP)
        } else {
            upArrow?.setColorFilter(tv.data, PorterDuff.Mode.SRC_ATOP)
        }
        toolbar.navigationIcon = upArrow
        toolbar.setNavigationOnClickListener {
            // Does nothing when routerFragment is null.
            routerFragment?.handleBack()
        }
    }

    private fun observeRadio(radio: View, vm: OemOrderViewViewModel) {
        subscription.add(vm.isRadioVisible()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isVisible -> radio.visibility = if (isVisible) View.VISIBLE else View.GONE })

        // Opens the radio through the activity's dialog router with the newspaper title, cid, the
        // date in yyyyMMdd form and the primary service name, which may be null.
        radio.setOnClickListener {
            ServiceLocator.getInstance().navigationController.openRadio(
                NavigationController.getDialogRouter(
                    activity
                ), vm.newspaper.title, cid,
                SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate),
                ServiceLocator.getInstance().serviceManager.primaryService?.name,
                    false,
                -1)
        }

    }

    private fun observeCalendar(view: CalendarView, vm: OemOrderViewViewModel) {
        subscription.add(vm.isCalendarVisible()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isVisible ->
                if (isVisible) {
                    // The calendar is updated before it is made visible, so it never shows with
                    // stale content.
                    vm.updateCalendar(view)
                }
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            })

    }

    private fun observeAutoDownload(compat: SwitchCompat, vm: OemOrderViewViewModel) {
        subscription.add(vm.isSubscriptionChecked()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isChecked ->
                isProgrammaticChange = true
                compat.isChecked = isChecked
                isProgrammaticChange = false
            })

        // User toggles reach setSubscription; changes made by the subscriber above are skipped
        // through isProgrammaticChange.
        compat.setOnCheckedChangeListener { _, isChecked ->
            if (!isProgrammaticChange) {
                vm.setSubscription(isChecked)
            }
        }
    }

    private fun observeProgress(vm: OemOrderViewViewModel) {
        subscription.add(vm.isProgressDialogVisible()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isVisible -> if (isVisible)showProgressDialog(null) else hideProgressDialog()})
    }

    private fun observeOrderButton(button: MaterialButton, vm: OemOrderViewViewModel) {
        subscription.add(vm.isReadEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{ isEnabled -> button.isEnabled = isEnabled})

       button.setOnClickListener {
          // The order button and the download progress view both call startDownload, each with its
          // own arguments.
          vm.startDownload(0, true)
       }
    }

    private fun observeDownloadProgress(progress: NewspaperDownloadProgress, vm: OemOrderViewViewModel) {
        // The progress view gets its library group, then its state and redraw requests, from three
        // separate streams.
        subscription.add(vm.getLibraryGroup()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{libraryGroup -> progress.setMylibraryGroup(libraryGroup)})

        subscription.add(vm.getDownloadProgressInvalidation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{ progress.invalidateProgress()})
        subscription.add(vm.getDownloadProgressState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{state ->
                progress.setState(state, -1)
            })

        progress.setOnClickListener {
            vm.startDownload(2, false)
        }
    }

    private fun observeAlertDialog(vm: OemOrderViewViewModel) {
        subscription.add(vm.getAlertMessage()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { message ->
                activity?.run {
                    ServiceLocator.getInstance().userNotification
                        .createAlertDialog(
                            this,
                            getString(R.string.error_dialog_title),
                            message
                        ).show()
                }
            })
    }

    /**
     * The view model is attached in onResume, once onCreateView's initModel has set what its onAttach reads, and
     * detached both in onPause and onDestroy, so detach calls can repeat and are not strictly paired.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to run before viewModel is first used; if the
        // component is null, viewModel stays uninitialized and the first access throws.
        DependencyLocator.component?.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches again even though onPause has already detached.
        viewModel.onDettach()
    }

    override fun onResume() {
        super.onResume()
        // No attach happens while activityAsBase is null.
        activityAsBase?.let {
            viewModel.onAttach(it)
        }
    }

   override fun onPause() {
        super.onPause()
        viewModel.onDettach()
    }
}
