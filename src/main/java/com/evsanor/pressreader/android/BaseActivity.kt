package com.evsanor.pressreader.android

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.view.ListPopupWindowEx
import com.evsanor.pressreader.android.view.listview.CommonListItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Parent of the reader's activities (Main, NewspaperView, BookReaderActivity). Subclasses inject
 * themselves from their own Dagger component (DependencyLocator / NewspaperViewComponent); this
 * class holds what they share: the theme, the orientation rule, the exit request of the SDK and
 * the large-download confirmation.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Posted on RxBus by the SDK exit buttons; every open BaseActivity finishes, which closes the
     * reader and returns to the host.
     */
    class ExitEvent

    /**
     * Holds the exit-event subscription. It is cleared in onDestroy so the subscription does not
     * outlive the activity.
     */
    private val baseSubscription = CompositeDisposable()
    private var isOrientationLocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate. A subclass whose forcePortraitMode returns false keeps
        // whatever orientation was already requested.
        if (forcePortraitMode()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        baseSubscription.add(
            RxBus.getDefault().observerFor(ExitEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() }
        )
    }

    override fun onDestroy() {
        baseSubscription.clear()
        super.onDestroy()
    }

    /**
     * Applies the night mode chosen in the settings (UserSettings.ThemeValues ordinal), the same
     * mapping the settings screen uses when the user changes it.
     */
    fun applyTheme() {
        // A missing UserSettings falls back to SYSTEM, so the mode follows the device.
        val selected = ServiceLocator.getInstance().userSettings?.themeSelected
            ?: UserSettings.ThemeValues.SYSTEM.ordinal
        val mode = when (selected) {
            UserSettings.ThemeValues.LIGHT.ordinal -> AppCompatDelegate.MODE_NIGHT_NO
            UserSettings.ThemeValues.DARK.ordinal -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        // AppCompat recreates started activities when the default night mode changes, so the call
        // is skipped if the mode is already in effect.
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode)
        }
    }

    /**
     * Phones keep the portrait orientation unless the screen opts out (the readers do).
     */
    protected open fun forcePortraitMode(): Boolean = !GlobalConfiguration.isTablet()

    /**
     * Screens that allow locking the current orientation get that item in their settings popup.
     */
    protected open fun isSupportsLockScreen(): Boolean = false

    /**
     * Adds the items every screen shares to the settings popup list; subclasses add theirs and
     * call through.
     */
    open fun addSettingsPopup(popup: ListPopupWindowEx, list: MutableList<CommonListItem>) {
        // Screens without lock support add nothing to the list.
        if (!isSupportsLockScreen()) {
            return
        }
        val item = CommonListItem(
            CommonListItem.TYPE_ITEM, 0, getString(R.string.lock_screen_orientation),
            getString(if (isOrientationLocked) R.string.on else R.string.off), false
        ) { _, _, _ ->
            popup.dismiss()
            // Unlocking goes back to the default rule: portrait where forcePortraitMode says so,
            // otherwise UNSPECIFIED lets the system choose.
            isOrientationLocked = !isOrientationLocked
            requestedOrientation = if (isOrientationLocked) {
                // LOCKED keeps whichever orientation the screen has when the item is tapped.
                ActivityInfo.SCREEN_ORIENTATION_LOCKED
            } else if (forcePortraitMode()) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
        list.add(item)
    }

    /**
     * Runs [job] once the user has said whether the item may download over mobile data. The
     * question is asked only when the network settings would pause the download (Wi-Fi only on a
     * mobile network) and the item is not yet allowed; otherwise the job runs at once. Either
     * answer runs the job, which reads the item's flag.
     */
    fun showLargeFileDownloadDialog(job: Runnable, item: MyLibraryItem?) {
        // No question is asked for a null item or a finishing activity. The job runs at once, as
        // it does when the item is already allowed or the network would not pause it.
        if (item == null || isFinishing || item.isAllowMobileInternetDownload
            || !NetworkConnectionManager.needPauseItemDueNetworkSettings()
        ) {
            job.run()
            return
        }
        // setCancelable(false) means the dialog can only close through one of the two buttons, and
        // both run the job. So back cannot leave the job unrun.
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.large_file_download_message, item.sizeFormatted))
            .setCancelable(false)
            .setPositiveButton(R.string.btn_download) { _, _ ->
                item.isAllowMobileInternetDownload = true
                job.run()
            }
            .setNegativeButton(R.string.large_file_download_wait_wifi) { _, _ ->
                item.isAllowMobileInternetDownload = false
                job.run()
            }
            .show()
    }

    /**
     * Called when the popups shown over the splash (onboarding and its intro) are done. The
     * onboarding finishes itself; the intro stays while the splash's listener takes its result
     * (Main), so it is closed here.
     */
    open fun splashPopupsFinished(isSkipped: Boolean) {
        // Only a NavigationActivity has a dialog router; in any other activity this does nothing.
        // isSkipped is not read here.
        val router = (this as? NavigationActivity)?.dialogRouter ?: return
        // Every intro fragment in the backstack is removed, not just the top one.
        router.backstack.filterIsInstance<OnboardingIntroFragment>().forEach { router.remove(it) }
    }
}
