/*
 * Gates opening a library issue on a valid download license. It keeps a last-used timestamp in
 * shared preferences to detect a clock moved backwards, and treats that the same as an expired
 * license. When the license is expired it renews it over the network, falls back to ordering the
 * issue, or shows an offline dialog. It calls the caller's callback only when access is allowed.
 */
package com.evsanor.pressreader.android.core

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.net.DownloadLicenseService
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.view.rx.RxProgressDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlin.jvm.JvmStatic
import timber.log.Timber

object CheckLicenseHelper {
    /**
     * With nothing stored yet, the default is the current time, so a fresh install never looks
     * compromised.
     */
    private fun lastTimeUsed(context: Context): Long {
        return context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
            .getLong("_", System.currentTimeMillis())
    }

    @JvmStatic
    fun snapshotlastTimeUsed(context: Context) {
        val pref = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
        val ed = pref.edit()
        // Taking the max means the stored time only moves forward, even if the clock was set back.
        ed.putLong("_", Math.max(lastTimeUsed(context), System.currentTimeMillis()))
        ed.apply()
    }

    @JvmStatic
    fun isClockCompromised(context: Context): Boolean {
        // True when the saved time is later than now, which means the device clock was moved back
        // since the last snapshot.
        return lastTimeUsed(context) > System.currentTimeMillis()
    }

    private fun isExpired(item: MyLibraryItem, context: Context): Boolean {
        // A null expiration date expires only through the clock check.
        return (item.expirationDate != null
                && item.expirationDate.before(Calendar.getInstance().time)) || isClockCompromised(context)
    }

    @JvmStatic
    fun checkDownloadLicense(
            activity: Activity,
            subscription: CompositeDisposable?,
            newspaper: NewspaperIssueDescription,
            onPermissionGranted: () -> Unit) {
        val item = newspaper as? MyLibraryItem

        // Issues that are not MyLibraryItem return here without calling onPermissionGranted.
        item ?: return //check only for MyLibraryItem
        // When the OEM flag is off or the license is still valid, control skips to the grant at
        // the end.
        if (ServiceLocator.getInstance().appConfiguration.oemParams.checkDownloadLicense && isExpired(item, activity)) {
            if (NetworkConnectionManager.isNetworkAvailable()) {
                // Renewal runs on the io scheduler while a progress dialog shows, and the result
                // arrives on the main thread.
                val disposable = Single.fromCallable { DownloadLicenseService.renewDownloadLicense(item) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxProgressDialog(activity))
                    .doOnError { e -> Timber.tag("checkAccessPermission").e(e) }
                    .subscribe(
                            { myLibraryItem, e ->
                                if (myLibraryItem != null) {
                                    // If the renewed license is still expired, the issue is
                                    // ordered instead, and the grant waits for a successful order.
                                    if (isExpired(myLibraryItem, activity)) {
                                        // This cast requires the activity to be a BaseActivity.
                                        ServiceLocator.getInstance().getOrderService(activity as BaseActivity)
                                            .setCid(newspaper.cid)
                                            .setDate(newspaper.issueDate)
                                            .setService(ServiceLocator.getInstance().serviceManager.getByName(myLibraryItem.serviceName))
                                            .setOnOrderCompleteListener { success ->
                                                if (success) {
                                                    onPermissionGranted()
                                                }
                                            }.orderNewspaper()
                                    } else {
                                        onPermissionGranted()
                                    }
                                }
                                if (e != null) {
                                    Timber.tag("checkAccessPermission").e(e)
                                    // Only a ResponseException with a non-empty message is shown
                                    // to the user. Other errors are just logged.
                                    if (e is ResponseException) {
                                        if (!e.message.isNullOrEmpty()) {
                                            val builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                                                .setMessage(e.message)
                                                .setPositiveButton(R.string.btn_ok) { dialog, _ -> dialog.dismiss() }
                                            builder.show()
                                        }
                                    }
                                }
                            })
                // With a null subscription the disposable is not tracked, so nothing cancels it.
                subscription?.add(disposable)
            } else {
                // Offline with an expired license, the user sees only a notice and the callback is
                // not called.
                val builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setTitle(R.string.read_expired_offline)
                    .setPositiveButton(R.string.btn_ok) { dialog, _ -> dialog.dismiss() }
                builder.show()
            }
            return
        }

        onPermissionGranted()
    }
}
