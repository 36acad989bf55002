/*
 * Handles a tap on a catalog thumbnail. An issue that is already in the local library opens at
 * once. When online, the user may first be offered automatic delivery for the title before the tap
 * continues. When offline, a no-connection alert is shown instead. After any dialog choice,
 * control ends in onClicked, which opens the issue directly or routes to a document viewer or an
 * order screen. Auto-delivery setup goes through AutoDeliverySubscriptionRepository, with a retry
 * or cancel dialog on error.
 */
package com.evsanor.pressreader.android.v2.thumbnail.vm

import android.content.Context
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper

import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.NewspaperIssueDescriptionLight
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.autodelivery.repository.AutoDeliverySubscriptionRepository
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import com.evsanor.pressreader.android.publications.R

import io.reactivex.disposables.CompositeDisposable

/**
 * The three flags shape click handling: isIssue allows a direct open, isAskingForAutoDownload
 * allows the auto-delivery prompt, and isLinkedService adds the service name to order requests.
 */
open class CatalogNewspaperViewVM(
    newspaper: NewspaperIssueDescription,
    subscription: CompositeDisposable,
    baseUrl: String,
    pageWidth: Int,
    pageHeight: Int,
    private val isIssue: Boolean = false,
    private val isAskingForAutoDownload: Boolean = false,
    private val isLinkedService: Boolean = false,
    mode: NewspaperFilter.Mode
) :
    ThumbnailViewVM(
        newspaper,
        subscription,
        baseUrl,
        pageWidth,
        pageHeight, mode
    ) {

    override fun handleClick(context: Context, view: View, allowDirectOpen: Boolean) {
        // Every dialog in this class uses this themed wrapper, and it is passed to autoDownload so
        // that its error dialogs get the same style.
        val themeWrapper = ContextThemeWrapper(
            context,
            R.style.Theme_Pressreader_Info_Dialog_Alert
        )
        // The local check comes first, so an issue whose library item is ready opens even without
        // a network connection.
        if (isDownloaded()) {
            onClicked(context, allowDirectOpen)
        } else if (NetworkConnectionManager.isNetworkAvailable()) {
            val primaryService = ServiceLocator.getInstance().serviceManager.primaryService
            // The prompt appears only when the caller asked for it, a primary service exists, the
            // title has no subscription yet and the settings allow it. Otherwise the tap falls
            // through to onClicked below.
            if (isAskingForAutoDownload && primaryService != null && canAutoDownload(
                    primaryService
                )
            ) {
                // With supplements, two buttons map to the supplements flag: the negative button
                // passes true (title and supplements) and the positive button passes false (title
                // only).
                val hasSupplements = newspaper.hasSupplements()
                // This setting only changes the neutral button, which offers either a permanent
                // opt-out or "maybe later". Both choices still continue to onClicked.
                val withDontShowItAgainOption =
                    ServiceLocator.getInstance().userSettings.isShowingAutoDownloadPromptLastTime
                AlertDialog.Builder(themeWrapper)
                    .setTitle(R.string.auto_download_new_issues_question)
                    .setMessage(R.string.new_issues_will_be_automatically_downloaded).also {
                        if (hasSupplements) {
                            it.setNegativeButton(R.string.main_title_and_supplements) { dialog, _ ->
                                dialog.dismiss()
                                autoDownload(themeWrapper, primaryService, true) {
                                    onClicked(context, allowDirectOpen)
                                }
                            }
                                .setPositiveButton(R.string.main_title_only) { dialog, _ ->
                                    dialog.dismiss()
                                    autoDownload(themeWrapper, primaryService, false) {
                                        onClicked(context, allowDirectOpen)
                                    }
                                }
                        } else {
                            it.setPositiveButton(R.string.auto_download) { dialog, _ ->
                                dialog.dismiss()
                                autoDownload(themeWrapper, primaryService, false) {
                                    onClicked(context, allowDirectOpen)
                                }
                            }
                        }
                    }.also {
                        if (withDontShowItAgainOption) {
                            it.setNeutralButton(R.string.dont_show_this_again) { dialog, _ ->
                                dialog.dismiss()
                                ServiceLocator.getInstance().userSettings
                                    .setAutodownloadPromptDontShow()
                                // Declining still opens the item right away. Only an auto-download
                                // choice delays onClicked until the subscription request reports
                                // back.
                                onClicked(context, allowDirectOpen)
                            }
                        } else {
                            it.setNeutralButton(R.string.maybe_later) { dialog, _ ->
                                dialog.dismiss()
                                onClicked(context, allowDirectOpen)
                            }
                        }
                    }
                    .show()
            } else {
                onClicked(context, allowDirectOpen)
            }
        } else {
            AlertDialog.Builder(themeWrapper)
                .setTitle(R.string.error_no_internet_connection)
                .setMessage(R.string.offline_item_click_promt)
                .setPositiveButton(R.string.btn_ok) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    /**
     * Returns true only when the repository has no auto-delivery subscription for this cid on the
     * given service and the user settings still permit the prompt.
     */
    private fun canAutoDownload(service: Service): Boolean {
        return AutoDeliverySubscriptionRepository.getByCid(newspaper.cid, service) == null &&
                ServiceLocator.getInstance().userSettings.canShowAutoDownloadPrompt()
    }

    private fun autoDownload(
        context: Context,
        service: Service,
        isWithSuplements: Boolean,
        completion: () -> Unit
    ) {
        // Asks the repository to change the subscription for this title. The listener below either
        // continues the click or shows an error dialog.
        AutoDeliverySubscriptionRepository.manageSubscriptions(
            newspaper.cid, false, true, isWithSuplements, service,
            object :
                AutoDeliverySubscriptionRepository.OnSubscriptionProcessedListener {
                override fun onSubscriptionProcessed() {
                    completion()
                }

                override fun onError(message: String) {
                    val builder = AlertDialog.Builder(context)
                        .setTitle(R.string.error_network_error)
                        .setMessage(message)
                    // Retry calls autoDownload again with the same arguments, so failures can
                    // repeat until one succeeds or the user cancels. Cancel still runs completion,
                    // so the original tap is not dropped.
                    builder.setPositiveButton(R.string.btn_retry) { dialog, _ ->
                        dialog.dismiss()
                        autoDownload(context, service, isWithSuplements, completion)
                    }
                        .setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                            dialog.dismiss()
                            completion()
                        }
                        .show()
                }
            })
    }

    /**
     * An item counts as downloaded only if the library holds an entry for this cid and issue date
     * and that entry is ready. An entry that is present but not ready takes the network path.
     */
    private fun isDownloaded(): Boolean {
        val myLibraryItem =
            ServiceLocator.getInstance().myLibraryCatalog.findItem(
                newspaper.cid,
                newspaper.issueDate
            )
        return myLibraryItem != null && myLibraryItem.isReady
    }

    open fun onClicked(context: Context, allowDirectOpen: Boolean) {
        // A direct open needs both an issue-level view model and the caller's permission. Every
        // other case treats the description as a catalog Newspaper and branches on its type.
        if (isIssue && allowDirectOpen) {
            openNewspaper(context)
        } else {
            val newspaper = newspaper as Newspaper
            if (newspaper.type == Newspaper.NewspaperType.Document) {
                OpenNewspaperHelper.openDocument(
                    context as BaseActivity,
                    newspaper.document ?: FeaturedContentEntity.Document(
                        newspaper.cid,
                        newspaper.title ?: "",
                        null,
                        newspaper.readingDirection,
                        null,
                        null,
                        null
                    )
                )
            } else {
                openOrderView(context)
            }
        }
    }

    private fun openNewspaper(context: Context) {
        // If no navigation activity can be resolved from the context, nothing happens. The options
        // ask for the long payment flow and for waiting until the issue is ready.
        NavigationController.getNavigationActivity(context)?.let {
            OpenNewspaperHelper.openNewspaper(
                it as BaseActivity,
                OrderHelperBuilder.Options(
                    NewspaperInfo.fromNewspaperIssueDescriptionLight(newspaper as NewspaperIssueDescriptionLight)
                )
                    .setLongPaymentFlow(true)
                    .setWaitForReady(true)
            )
        }
    }

    private fun openOrderView(context: Context) {
        // Without a dialog router the tap is ignored. The service name is sent only for linked
        // services and is null otherwise.
        NavigationController.getDialogRouter(context)?.let {
            ServiceLocator.getInstance().navigationController.openNewOrder(
                it, newspaper.cid,
                if (isLinkedService) newspaper.serviceName else null,
                newspaper.issueDate
            )
        }
    }
}
