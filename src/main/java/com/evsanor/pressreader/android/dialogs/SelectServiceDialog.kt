package com.evsanor.pressreader.android.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.evsanor.pressreader.android.core.Service

/**
 * Lets the user pick which of the signed-in services (accounts) to use; the picked one goes to
 * [callback]. Dismissing the list picks nothing.
 */
object SelectServiceDialog {

    @JvmStatic
    fun show(context: Context, services: List<Service>, callback: (Service) -> Unit): AlertDialog {
        // The label falls back from display name to user name to name. The order matches services,
        // so the list index picks the same service.
        val names = services.map { it.displayName ?: it.userName ?: it.name }.toTypedArray<CharSequence>()
        return AlertDialog.Builder(context)
            .setItems(names) { dialog, which ->
                dialog.dismiss()
                // The dialog is closed before the callback runs, so the callback runs after the
                // list is gone.
                callback(services[which])
            }
            .show()
    }
}
