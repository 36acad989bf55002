/*
 * Builds the settings screen, showing either every section or just the one named by the
 * SettingsMode in the fragment arguments. newInstance stores the mode, onAttach injects the
 * dependencies, and initViews subscribes to the view model's flows before setting up the chosen
 * section and sending a tracking event. Each setUp method shows or hides rows by view model flags
 * and binds checkbox listeners that write straight back to the view model. Clickable rows open
 * AlertDialogs whose choice updates the view model, then re-reads the stored value into the row
 * description. Injection must finish before initViews, because the view model factory and helpers
 * are lateinit.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.utils.openAppSettings
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.collectWhenResumed
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.permissions.PermissionHelper
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper
import com.evsanor.pressreader.android.settings.SendFeedBack
import com.evsanor.pressreader.android.settings.databinding.FragmentSettinsAllBinding
import com.evsanor.pressreader.android.settings.di.SettingsComponent
import com.evsanor.pressreader.android.settings.model.StorageFileInfo
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsMenuFragment
import com.evsanor.pressreader.android.settings.ui.fragment.all.adapter.DataAccessAdapter
import com.evsanor.pressreader.android.settings.ui.fragment.all.helper.DebugCommandHelper
import com.evsanor.pressreader.android.settings.ui.fragment.all.helper.SettingsStorageHelper
import java.io.Serializable
import javax.inject.Inject
import timber.log.Timber

/**
 * The base class inflates the layout through bindingInflater and then calls initViews with the
 * binding as receiver.
 */
class SettingsAllFragment : BaseBindingFragment<FragmentSettinsAllBinding>() {

    companion object {
        /**
         * Bundle key under which newInstance stores the mode and from which the lazy mode property
         * reads it back.
         */
        private const val SETTING_MODE = "settings_mode"
        /**
         * Enum constants are Serializable, so bundleOf stores the mode as a Serializable, and the
         * mode property reads it back with getSerializable.
         */
        fun newInstance(mode: SettingsMode): SettingsAllFragment =
            SettingsAllFragment().apply {
                arguments = bundleOf(SETTING_MODE to mode)
            }
    }

    /**
     * Implemented by the target fragment, not by the host activity; the translation row casts
     * targetBaseFragment to it, and the click does nothing if the cast fails or there is no
     * target.
     */
    interface Listener {
        fun navigateToAutoTranslation()
    }

    /**
     * All sets up every section with its header; any other value sets up one section and hides
     * that section's title, and for most sections also its divider.
     */
    enum class SettingsMode {
        All, General, Reading, HotSpot, Information, ForPublisher, Debug
    }

    /**
     * Passes the generated inflate reference so the base class can create the binding without
     * knowing the layout.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettinsAllBinding
        get() = FragmentSettinsAllBinding::inflate

    /**
     * This and the other injected fields are filled by SettingsComponent in onAttach; reading any
     * of them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var debugCommandHelper: DebugCommandHelper

    @Inject
    lateinit var hotzoneController: HotzoneController

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var permissionHelper: PermissionHelperWrapper

    @Inject
    lateinit var settingsStorageHelper: SettingsStorageHelper

    /**
     * Created on first access with the injected factory, so it can only be touched after onAttach
     * has run the injection.
     */
    internal val viewModel: SettingsAllViewModel by viewModels { viewModelProvider }

    /**
     * Resolved once, on first read; if there are no arguments or the key is absent, the screen
     * falls back to showing all sections.
     */
    private val mode: Serializable by lazy { arguments?.getSerializable(SETTING_MODE) ?: SettingsMode.All }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs after super.onAttach and before any view creation, so the lateinit fields and the
        // view model factory are ready by the time initViews runs.
        SettingsComponent.getComponent().inject(this)
    }

    override fun FragmentSettinsAllBinding.initViews() {
        // Subscriptions come first so the progress dialog and hotspot state are observed before
        // any section listener can start work.
        initViewModel()

        when (mode) {
            SettingsMode.All -> {
                setUpAllSections()
                // All mode is tracked with an empty section name; each single-section branch sends
                // its own enum name as a literal.
                viewModel.trackSettingsEvent("")
            }
            SettingsMode.General -> {
                // The General and Debug sections hide only their title here, while the other
                // single-section modes also hide the divider.
                binding.sectionGeneral.tvTitle.toGone()
                setUpGeneralSection()
                viewModel.trackSettingsEvent("General")
            }
            SettingsMode.Reading -> {
                binding.sectionReading.apply {
                    tvTitle.toGone()
                    divider.toGone()
                }
                setUpReadingSection()
                viewModel.trackSettingsEvent("Reading")
            }
            SettingsMode.HotSpot -> {
                binding.sectionHotspot.apply {
                    tvTitle.toGone()
                    divider.toGone()
                }
                setUpHotspotSection()
                viewModel.trackSettingsEvent("HotSpot")
            }
            SettingsMode.Information -> {
                binding.sectionInfo.apply {
                    tvTitle.toGone()
                    divider.toGone()
                }
                setUpInfoSection()
                viewModel.trackSettingsEvent("Information")
            }
            SettingsMode.ForPublisher -> {
                binding.sectionPublishers.apply {
                    tvTitle.toGone()
                    divider.toGone()
                }
                setUpPublishersSection()
                viewModel.trackSettingsEvent("ForPublisher")
            }
            SettingsMode.Debug -> {
                binding.sectionDebug.tvTitle.toGone()
                setUpDebugSection()
                viewModel.trackSettingsEvent("Debug")
            }
        }
    }

    /**
     * Handles the result of the location permission request that the hotspot location flow can
     * start. The code checks the live permission state rather than grantResults.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Fencing is requested again only when fine location was part of this request and is now
        // held; the request passes a null callback here.
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) && PermissionHelper.hasPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            ServiceLocator.getInstance().hotzoneController.requestFencing(
                requireActivity(),
                HotzoneController.REQUEST_CODE_ENABLE_LOCATION,
                null
            )
        } else {
            // In any other case, such as a denial or an unrelated request, the location switch is
            // put back to the view model's stored add-on state, so it does not stay on after a
            // refused request.
            binding.sectionHotspot.itemLocation.setCheckedSilently(
                viewModel.isLocationAddOnEnabled
            )
        }
    }

    /**
     * Subscribe on view model states and update user interface accordingly to the changed state.
     */
    private fun initViewModel() {
        // collectWhenResumed ties collection to the view lifecycle. The dialog is non-cancelable,
        // so the user cannot dismiss it while the view model reports work in progress.
        viewModel.progressState.collectWhenResumed(viewLifecycleOwner) { isInProgress ->
            if (isInProgress) showProgressDialog(cancelable = false) else hideProgressDialog()
        }

        // Pushes every hotzone state change into the hotspot switch, so a change made by
        // updateHotspot or elsewhere is shown without rebuilding the section.
        viewModel.hotzoneState.collectWhenResumed(viewLifecycleOwner) { isHotzoneEnabled ->
            binding.sectionHotspot.itemHotSpot.setCheckedSilently(isHotzoneEnabled)
        }
    }

    /**
     * Set up debug settings section.
     */
    private fun setUpDebugSection() {
        binding.sectionDebug.run {
            // The whole debug block, including its listeners, is bound only when the view model
            // enables debug; otherwise the container is hidden and nothing is wired.
            if (viewModel.isDebugEnabled) {
                container.visibility = View.VISIBLE

                itemServiceName.run {
                    // The service picker is usable only while debug mode is on; toggling debug
                    // mode below updates it.
                    setSettingEnabled(viewModel.isDebugMode)

                    description = viewModel.currentService
                    setItemClickListener {
                        handleDebugService()
                    }
                }

                itemDebugMode.run {
                    isChecked = viewModel.isDebugMode
                    setCheckBoxChangedListener { isChecked ->
                        viewModel.enableDebugMode(isChecked)
                        // Re-reads isDebugMode after enableDebugMode instead of using isChecked,
                        // so both dependent rows follow whatever value the view model actually
                        // stored.
                        itemServiceName.setSettingEnabled(viewModel.isDebugMode)
                        itemResetHotspot.setSettingEnabled(viewModel.isDebugMode)
                    }
                }

                itemResetHotspot.setItemClickListener {
                    viewModel.resetHotspotTimer()
                    // The toast appears straight after resetHotspotTimer returns and does not wait
                    // for any result.
                    Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show()
                }

                itemOnboardingFullReset.setItemClickListener {
                    viewModel.resetOnboardingFull()
                }

                itemOnboardingSkipReset.setItemClickListener {
                    viewModel.resetOnboardingSkip()
                }

                itemInternalCommand.setItemClickListener {
                    handleCommandDialog()
                }

                // The mock e-ink row is made visible only on tablets outside SDK mode; in every
                // other case it keeps the visibility the layout gives it.
                if (GlobalConfiguration.isTablet() && !ServiceLocator.getInstance().appConfiguration.appMode.isSdkMode) {
                    itemMockEink.toVisible()
                    itemMockEink.isChecked = viewModel.isEinkMode
                    itemMockEink.setCheckBoxChangedListener { isChecked ->
                        viewModel.enableEinkMode(isChecked)
                    }
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Shows a free-text command prompt. On OK the trimmed text goes to debugCommandHelper, and its
     * callback re-reads currentService into the service row so the row matches the service the
     * helper left in place.
     */
    private fun handleCommandDialog() {
        activity?.also { fragmentActivity ->
            val commandEditText = EditText(context)
            AlertDialog.Builder(fragmentActivity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle("Command")
                .setView(commandEditText)
                .setPositiveButton(R.string.btn_ok) { dialog, _ ->
                    val command = commandEditText.text.trim().toString()
                    debugCommandHelper.handleCommand(command) {
                        binding.sectionDebug.itemServiceName.description = viewModel.currentService
                    }
                    dialog.dismiss()
                }.create().show()
        }
    }

    /**
     * Handle DEBUG - choose debug service
     */
    private fun handleDebugService() {
        // Lists availableServicesList with currentServicePosition preselected. Choosing an entry
        // stores it through updateService and writes the chosen string straight into the row,
        // without reading it back from the view model.
        activity?.also { fragmentActivity ->
            val services = viewModel.availableServicesList.toTypedArray()
            AlertDialog.Builder(fragmentActivity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.service_name)
                .setSingleChoiceItems(services, viewModel.currentServicePosition) { dialog, which ->
                    val service = services[which]
                    viewModel.updateService(service)
                    binding.sectionDebug.itemServiceName.description = service
                    dialog.dismiss()
                }.setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create().show()
        }
    }

    /**
     * Set up Publishers section.
     */
    private fun setUpPublishersSection() {
        // The section is bound only when the publishers flag is on. The description embeds an HTML
        // mailto link built from the publishing e-mail resource.
        binding.sectionPublishers.run {
            if (viewModel.isPublishersEnabled) {
                container.visibility = View.VISIBLE
                val publishingEmail = getString(R.string.publishing_email)
                // Wraps the address in an anchor tag with a mailto href and the address as link
                // text; the result goes in as the second format argument of the body, after the
                // app name.
                val emailTo = String.format("<a href=\"mailto:%s\">", publishingEmail) + publishingEmail + "</a>"
                val body = getString(R.string.for_publishers_body, getString(R.string.app_name), emailTo)
                // Flag 0 is the legacy HTML mode, which turns the anchor into a link span inside
                // the description.
                itemPublishers.description = HtmlCompat.fromHtml(body, 0)
                itemPublishers.setItemClickListener {
                    sendEmail(publishingEmail)
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Set up Info section.
     */
    private fun setUpInfoSection() {
        // Info rows are bound only when isInfoEnabled; otherwise the whole container is hidden.
        binding.sectionInfo.run {
            if (viewModel.isInfoEnabled) {
                container.visibility = View.VISIBLE
                itemFeedback.setItemClickListener {
                    // Feedback is sent only while the fragment is attached to an activity.
                    activity?.let { SendFeedBack.sendFeedback(it) }
                }

                itemVersion.run {
                    // The caption is formatted from the app name and currentVersion, and the same
                    // formatting is repeated inside the click callback.
                    description = getString(R.string.pref_version_caption, getString(R.string.app_name), viewModel.currentVersion)
                    setItemClickListener {
                        // onVersionClick receives a callback that rebuilds the caption from
                        // currentVersion, so the row picks up any version text the view model
                        // changes on click.
                        viewModel.onVersionClick {
                            itemVersion.description = getString(
                                R.string.pref_version_caption,
                                getString(R.string.app_name),
                                viewModel.currentVersion
                            )
                        }
                    }
                }

                itemLicenses.setItemClickListener {
                    // The title is set before the activity starts, so the licenses screen opens
                    // with that title.
                    OssLicensesMenuActivity.setActivityTitle(getString(R.string.pref_license))
                    startActivity(Intent(requireContext(), OssLicensesMenuActivity::class.java))
                }

                itemTermsOfUse.setItemClickListener {
                    context?.let {
                        // The terms link opens only when a context is present, while the privacy
                        // link below uses requireActivity, which throws if the fragment is
                        // detached.
                        ServiceLocator.getInstance().navigationController.launchExternalWebViewer(
                            it,
                            getString(R.string.terms_of_use_url)
                        )
                    }
                }

                itemPrivacyPolicy.setItemClickListener {
                    ServiceLocator.getInstance().navigationController
                        .launchExternalWebViewer(
                            requireActivity(),
                            requireActivity().getString(R.string.privacy_policy_url)
                        )
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Set up Hotspot section.
     */
    private fun setUpHotspotSection() {
        // Hotspot rows are bound only when isHotspotEnabled. The switch's initial value comes from
        // isHotzoneEnabled, and later changes arrive through the hotzoneState collector.
        binding.sectionHotspot.apply {
            if (viewModel.isHotspotEnabled) {
                container.visibility = View.VISIBLE
                itemHotSpot.run {
                    isChecked = viewModel.isHotzoneEnabled
                    setCheckBoxChangedListener { isChecked ->
                        viewModel.updateHotspot(isChecked)
                    }
                }

                // The location add-on row exists only where the view model reports geofence
                // scanning support; otherwise it is hidden.
                if (viewModel.isGeofenceScannerSupported) {
                    itemLocation.run {
                        isChecked = viewModel.isLocationAddOnEnabled
                        setCheckBoxChangedListener { isChecked ->
                            viewModel.setLocationFencingOptout(!isChecked)
                            if (isChecked) {
                                // Turning the switch on also requests fencing. The callback puts
                                // the switch back to isLocationAddOnEnabled, so the row reverts if
                                // fencing did not end up enabled. A permission prompt from this
                                // call returns through onRequestPermissionsResult.
                                hotzoneController.requestFencing(activity, HotzoneController.REQUEST_CODE_ENABLE_LOCATION) {
                                    itemLocation.setCheckedSilently(viewModel.isLocationAddOnEnabled)
                                }
                            }
                        }
                    }
                } else {
                    itemLocation.visibility = View.GONE
                }

                val hotspotEmail = getString(R.string.hotspot_email)
                val emailTo = String.format("<a href=\"mailto:%s\">", hotspotEmail) + hotspotEmail + "</a>"
                // The sponsor body is the plain text, a space and the mailto anchor; unlike the
                // publishers text, the link is appended rather than formatted in.
                val body = getString(R.string.for_hotspot_sponsors_body) + " " + emailTo
                itemSponsor.description = HtmlCompat.fromHtml(body, 0)
                itemSponsor.setItemClickListener {
                    sendEmail(hotspotEmail)
                }
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Open an e-mail chooser addressed to [emailAddress].
     */
    private fun sendEmail(emailAddress: String) {
        // Does nothing when detached. The message/rfc822 type asks the chooser for e-mail capable
        // apps. Any exception from building or starting the chooser is logged and not rethrown.
        activity?.let {
            try {
                ShareCompat.IntentBuilder.from(it)
                    .setEmailTo(arrayOf(emailAddress))
                    .setType("message/rfc822")
                    .startChooser()
            } catch (exception: Exception) {
                Timber.e(exception)
            }
        }
    }

    /**
     * Set up Reading section.
     */
    private fun setUpReadingSection() {
        binding.sectionReading.apply {
            // The reading container is always shown when this runs; each row below is shown only
            // when its own view model flag allows it.
            container.visibility = View.VISIBLE
            if (viewModel.isSmartZoomAvailable) {
                itemSmartZoom.run {
                    isChecked = viewModel.isSmartZoomEnabled
                    setCheckBoxChangedListener { isChecked ->
                        viewModel.setSmartZoomEnabled(isChecked)
                    }
                }
            } else {
                itemSmartZoom.visibility = View.GONE
            }

            // Smart Flow => New Article View
            if (viewModel.isSmartFlowEnabled) {
                // The switch reads and writes isNewArticleView through setNewArticleView.
                itemSmartFlow.run {
                    isChecked = viewModel.isNewArticleView
                    setCheckBoxChangedListener { isChecked ->
                        viewModel.setNewArticleView(isChecked)
                    }
                }
            } else {
                itemSmartFlow.visibility = View.GONE
            }

            if (viewModel.isTtsSettingsEnabled) {
                itemTts.run {
                    // The switch reflects isLocalTTsEngine, so checked means the local engine is
                    // selected.
                    isChecked = viewModel.isLocalTTsEngine
                    setCheckBoxChangedListener { isChecked ->
                        viewModel.setLocalTTsEngine(isChecked)
                    }
                }
            } else {
                itemTts.visibility = View.GONE
            }

            if (viewModel.isFullscreenEnabled) {
                itemFullScreen.run {
                    // The full-screen row is bound to the single-tap zoom toggle setting, not to a
                    // separate full-screen flag.
                    isChecked = viewModel.isSingleTapToggleZoom
                    setCheckBoxChangedListener { isChecked ->
                        viewModel.setSingleTapToggleZoom(isChecked)
                    }
                }
            } else {
                itemFullScreen.visibility = View.GONE
            }

            if (viewModel.isFullscreenHighlightsEnabled) {
                itemFullScreenHighlight.run {
                    // Written directly through the view model property, without a setter method.
                    isChecked = viewModel.showHighlightFullScreen
                    setCheckBoxChangedListener { isChecked ->
                        viewModel.showHighlightFullScreen = isChecked
                    }
                }
            } else {
                itemFullScreenHighlight.visibility = View.GONE
            }

            // Postpone Sleep
            if (viewModel.isPostponeSleepEnabled) {
                // Postpone Sleep dialog
                itemSleep.run {
                    // Shows the current postpone choice; the dialog below updates this same
                    // description after a selection.
                    description = viewModel.currentPostponeOption
                    setItemClickListener {
                        handlePostponeSleepDialog()
                    }
                }
            } else {
                itemSleep.visibility = View.GONE
            }

            // Translation option
            if (viewModel.isAutoTranslateEnabled) {
                // Only the click is wired; the row has no description or checked state to keep in
                // sync.
                itemTranslation.run {
                    setItemClickListener {
                        (targetBaseFragment as? Listener)?.navigateToAutoTranslation()
                    }
                }
            } else {
                itemTranslation.visibility = View.GONE
            }
        }
    }

    /**
     * Handle postpone sleep dialog.
     */
    private fun handlePostponeSleepDialog() {
        // Preselects postponeSleepIndex and stores the tapped index. The description is then
        // re-read from currentPostponeOption, so it shows the label the view model derives for
        // that index.
        activity?.also { fragmentActivity ->
            val postponeOptions = viewModel.postponeOptions.toTypedArray()
            val postponeDialog = AlertDialog.Builder(fragmentActivity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.postpone_sleep)
                .setSingleChoiceItems(postponeOptions, viewModel.postponeSleepIndex) { dialog, which ->
                    viewModel.setPostponeSleep(which)
                    binding.sectionReading.itemSleep.description = viewModel.currentPostponeOption
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                    dialog.dismiss()
                }.create()
            postponeDialog.show()
        }
    }

    /**
     * Set up General section.
     */
    private fun setUpGeneralSection() {
        binding.sectionGeneral.apply {
            // Like reading, the general container is always shown; the rows inside are filtered
            // one by one.
            container.visibility = View.VISIBLE

            // Smart editions hide the start-screen choice entirely, so handleScreenSelection can
            // only be reached in other editions.
            if (viewModel.isSmartEdition) {
                itemStartScreen.visibility = View.GONE
            } else {
                // currentScreenOption is a string resource id, resolved here with getString.
                itemStartScreen.description = getString(viewModel.currentScreenOption)
                itemStartScreen.setItemClickListener {
                    handleScreenSelection()
                }
            }

            if (viewModel.isTipsEnabled) {
                itemTips.setItemClickListener {
                    handleTips()
                }
            } else {
                itemTips.visibility = View.GONE
            }

            if (viewModel.isAutoCleanEnabled) {
                // Any value below 1 means no cleanup. For example, 0 or -1 shows cleanup_never,
                // and 3 shows keep_back_issues formatted with 3; handleCleanUp saves -1 for never,
                // so both paths agree.
                val autoCleanUpDescription = viewModel.autoCleanApp.let { app ->
                    if (app < 1) getString(R.string.cleanup_never)
                    else getString(R.string.keep_back_issues, app)
                }
                itemRemoveIssues.run {
                    description = autoCleanUpDescription
                    setItemClickListener {
                        handleCleanUp()
                    }
                }
            } else {
                itemRemoveIssues.visibility = View.GONE
            }

            if (viewModel.isDataStoragePathEnabled) {
                // The description is set from the stored directory before the click listener is
                // attached, so the row shows the current path on entry.
                updateDataAccessDescription()
                itemStoragePath.setItemClickListener {
                    handleDataAccessDialog()
                }
            } else {
                itemStoragePath.visibility = View.GONE
            }

            itemDataAccess.run {
                // Shown in every edition; the checkbox writes through updateWifiDataAccess.
                isChecked = viewModel.isWifiDataAccess
                setCheckBoxChangedListener { isChecked ->
                    viewModel.updateWifiDataAccess(isChecked)
                }
            }

            if (viewModel.isBackgroundUpdatesEnabled) {
                itemDelivery.run {
                    isChecked = viewModel.autoDelivery
                    setCheckBoxChangedListener { isChecked ->
                        viewModel.saveAutoDelivery(isChecked)
                    }
                }
            } else {
                itemDelivery.visibility = View.GONE
            }

            // The internal-storage choice is offered only when external storage is not writeable;
            // otherwise the row is hidden.
            if (viewModel.isExternalStorageWriteable.not()) {
                itemInternalStorage.run {
                    isChecked = viewModel.internalStorage
                    setCheckBoxChangedListener { isChecked ->
                        viewModel.saveInternalStorage(isChecked)
                    }
                }
            } else {
                itemInternalStorage.visibility = View.GONE
            }

            // Searches only the activity's top-level fragments, so a SettingsMenuFragment nested
            // as a child fragment would not be found.
            val settingsMenuFragment: Fragment? = activity?.supportFragmentManager?.fragments?.find { it is SettingsMenuFragment }
            // The accordion option appears only on tablets that also host the settings menu
            // fragment.
            if (GlobalConfiguration.isTablet() && settingsMenuFragment != null) {
                itemAccordion.run {
                    isChecked = viewModel.isShowAccordionAutomatically
                    setCheckBoxChangedListener { isChecked ->
                        viewModel.isShowAccordionAutomatically = isChecked
                    }
                }
            } else {
                itemAccordion.visibility = View.GONE
            }

            // The data management row is bound under the isKyoskoymas flag and is hidden
            // otherwise.
            if (viewModel.isKyoskoymas) {
                itemDataManagement.apply {
                    setItemClickListener {
                        handleDataManagementDialog()
                    }
                }
            } else {
                itemDataManagement.visibility = View.GONE
            }

            // Notifications
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33), so
                // older versions hide the row. The checkbox starts from the actual permission
                // state, not from a stored preference.
                itemNotifications.run {
                    isChecked = permissionHelper.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
                    setCheckBoxChangedListener { isChecked ->
                        if (isChecked) {
                            // Checking asks for the permission if it is missing. When the helper
                            // reports the permission was already asked, the app settings screen
                            // opens instead of a new prompt.
                            if (permissionHelper.hasPermission(Manifest.permission.POST_NOTIFICATIONS).not()) {
                                if (permissionHelper.isPermissionAsked(requireActivity(), Manifest.permission.POST_NOTIFICATIONS)) {
                                    requireActivity().openAppSettings()
                                } else {
                                    permissionHelper.askPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS)
                                }
                            }
                        } else {
                            // An app cannot revoke its own notification permission, so unchecking
                            // sends the user to the app settings screen to turn it off there.
                            requireActivity().openAppSettings()
                        }
                    }
                }
            } else {
                itemNotifications.toGone()
            }

            // Theme switching
            if (viewModel.isThemeSwitchingEnabled) {
                itemTheme.run {
                    // Shows the selected theme name; handleThemeDialog updates it after a change.
                    description = viewModel.selectedTheme
                    setItemClickListener {
                        handleThemeDialog()
                    }
                }
            } else {
                itemTheme.visibility = View.GONE
            }
        }
    }

    /**
     * Handle theme dialog.
     */
    private fun handleThemeDialog() {
        // Lists themeList with the stored position preselected. After saving the choice and
        // refreshing the description, it dismisses the dialog and then applies the night mode.
        activity?.also { fragmentActivity ->
            val themes = viewModel.themeList.toTypedArray()
            val currentTheme = viewModel.selectedThemePosition
            AlertDialog.Builder(fragmentActivity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.theme)
                .setSingleChoiceItems(themes, currentTheme) { dialog, which ->
                    viewModel.setSelectedTheme(which)
                    binding.sectionGeneral.itemTheme.description = viewModel.selectedTheme
                    dialog.dismiss()
                    updateReadingTheme()
                }
                .setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create().show()
        }
    }

    /**
     * Update reading theme settings.
     */
    private fun updateReadingTheme() {
        val selectedMode = viewModel.selectedThemePosition
        // The stored position is compared with ThemeValues ordinals. LIGHT gives MODE_NIGHT_NO,
        // DARK gives MODE_NIGHT_YES, and any other position follows the system. For example, a
        // position equal to DARK.ordinal forces night mode.
        val theme = if (selectedMode == UserSettings.ThemeValues.LIGHT.ordinal) {
            AppCompatDelegate.MODE_NIGHT_NO
        } else if (selectedMode == UserSettings.ThemeValues.DARK.ordinal) {
            AppCompatDelegate.MODE_NIGHT_YES
        } else {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }

        // setDefaultNightMode applies to the whole process, and AppCompat may recreate running
        // activities, including this one, to apply it.
        AppCompatDelegate.setDefaultNightMode(theme)
    }

    /**
     * Handle data management dialog.
     */
    private fun handleDataManagementDialog() {
        activity?.also {
            // The order of these three labels sets the indexes the positive button maps to the
            // clear actions.
            val options = listOf(
                R.string.pref_clear_data_cache,
                R.string.pref_clear_data_cache_and_downloads,
                R.string.pref_clear_data_full
            ).map { getString(it) }.toTypedArray()
            // The dialog is non-cancelable, so only the two buttons close it. The list starts with
            // no checked item (-1), and its null listener means tapping only marks an entry.
            AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.pref_application_data_management)
                .setCancelable(false)
                .setSingleChoiceItems(options, -1, null)
                .setPositiveButton(R.string.btn_delete) { dialog, _ ->
                    // The chosen option is the checked one, not the focused one
                    val index = (dialog as AlertDialog).listView.checkedItemPosition
                    // With nothing checked, checkedItemPosition is -1 and falls into the empty
                    // branch, so Delete then just closes the dialog.
                    when (index) {
                        0 -> viewModel.clearCache()
                        1 -> viewModel.clearAllData()
                        // Full clearing goes through ActivityManager.clearApplicationUserData,
                        // which erases the app's own data and stops the app.
                        2 -> clearApplicationUserData()
                        else -> {}
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create().show()
        }
    }

    /**
     * getSystemService can return null, so the safe call skips the clear in that case.
     */
    private fun clearApplicationUserData() {
        (ContextCompat.getSystemService(requireContext(), ActivityManager::class.java)?.clearApplicationUserData())
    }

    /**
     * Handle data access dialog.
     */
    private fun handleDataAccessDialog() {
        // Builds the storage choices from settingsStorageHelper into a DataAccessAdapter. A tap
        // dismisses the dialog first and continues only when the tapped item's tag is a
        // StorageFileInfo; other items are ignored.
        activity?.also { fragmentActivity ->
            val adapterItems = settingsStorageHelper.generateData()
            val adapter = DataAccessAdapter(fragmentActivity)
            adapter.setItems(adapterItems)
            val selectionDialog = AlertDialog.Builder(fragmentActivity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.data_storage_path)
                .setAdapter(adapter) { dialog, which ->
                    dialog.dismiss()
                    val tag = adapter.getItem(which).tag
                    if (tag is StorageFileInfo) {
                        handleDataAccessSelection(tag)
                    }
                }
                .setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
            selectionDialog.show()
        }
    }

    /**
     * Handle data access selection. Confirm files moving to selected directory.
     */
    private fun handleDataAccessSelection(fileInfo: StorageFileInfo) {
        // The system disk maps to a null directory. updateDataAccessDescription shows the
        // default-storage label whenever selectedFileDir is null.
        val selectedDir = if (fileInfo.systemDisk) null else fileInfo.file
        // With an empty storage catalog there is nothing to move, so the directory is switched
        // right away without asking.
        if (viewModel.isStorageCatalogEmpty) {
            viewModel.setSelectedDir(selectedDir)
            updateDataAccessDescription()
            return
        }
        // Otherwise the user confirms a move. Both Yes and No switch the directory and refresh the
        // row, but only Yes also calls moveNewspaper, after the directory has been set.
        activity?.let {
            AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.data_storage_path)
                .setMessage(getString(R.string.do_you_want_move_files) + "\n" + fileInfo.title)
                .setPositiveButton(R.string.btn_yes) { dialog, _ ->
                    viewModel.setSelectedDir(selectedDir)
                    updateDataAccessDescription()
                    viewModel.moveNewspaper(selectedDir)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.btn_no) { dialog, _ ->
                    viewModel.setSelectedDir(selectedDir)
                    updateDataAccessDescription()
                    dialog.dismiss()
                }.create().show()
        }
    }

    /**
     * Handle auto clean up (remove downloaded issues) dialog.
     */
    private fun handleCleanUp() {
        // Index 0 is always never, followed by one entry per autoCleanUpPeriods value, so the list
        // is one item longer than the periods.
        activity?.also { it ->
            val cleaningUpItems = mutableListOf<String>().apply {
                add(getString(R.string.cleanup_never))
                addAll(viewModel.autoCleanUpPeriods.map { getString(R.string.keep_back_issues, it) })
            }.toTypedArray()
            AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.pref_cleanup)
                .setSingleChoiceItems(cleaningUpItems, viewModel.autoCleanUpPosition) { dialog, which ->
                    val autoCleanUpValue = if (which == 0) -1
                    else viewModel.autoCleanUpPeriods[which - 1]
                    viewModel.saveAutoCleanUp(autoCleanUpValue)
                    // The description rule matches the one in setUpGeneralSection, so the -1 saved
                    // for never shows cleanup_never.
                    binding.sectionGeneral.itemRemoveIssues.description =
                        if (autoCleanUpValue < 1) getString(R.string.cleanup_never)
                        else getString(R.string.keep_back_issues, autoCleanUpValue)
                    dialog.dismiss()
                }.create().show()
        }
    }

    /**
     * Handle tips reset dialog.
     */
    private fun handleTips() {
        activity?.also {
            // Smart editions format the title with the view model's appName; other editions use
            // the fixed tips title.
            val title = if (viewModel.isSmartEdition) {
                getString(R.string.pref_tips_formatted, viewModel.appName)
            } else {
                getString(R.string.pref_tips)
            }
            AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(title)
                .setMessage(R.string.dlg_show_tips)
                .setPositiveButton(R.string.btn_yes) { dialog, _ ->
                    viewModel.resetTips()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.btn_no) { dialog, _ ->
                    dialog.dismiss()
                }.create().show()
        }
    }

    /**
     * Handle start screen option selection.
     */
    private fun handleScreenSelection() {
        activity?.also {
            AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.select_start_screen)
                .setSingleChoiceItems(
                    viewModel.startScreenTitles.map { item -> getString(item) }.toTypedArray(),
                    viewModel.selectedScreenPosition
                ) { dialog, which ->
                    viewModel.saveStartScreenSetting(which)
                    // The description is re-read from the view model after saving, not taken from
                    // the tapped title.
                    binding.sectionGeneral.itemStartScreen.description = getString(viewModel.currentScreenOption)
                    dialog.dismiss()
                }.create().show()
        }
    }

    /**
     * Set up all settings sections.
     */
    private fun setUpAllSections() {
        // The General and Reading sections are always shown; the other four hide their own
        // containers when their view model flag is off.
        setUpGeneralSection()
        setUpReadingSection()
        setUpHotspotSection()
        setUpInfoSection()
        setUpPublishersSection()
        setUpDebugSection()
    }

    /**
     * Update data access description.
     */
    private fun updateDataAccessDescription() {
        // A null selected directory, as stored for the system disk, shows the default_storage
        // label instead of a path.
        val path = viewModel.selectedFileDir?.absolutePath ?: getString(R.string.default_storage)
        binding.sectionGeneral.itemStoragePath.description = path
    }
}
