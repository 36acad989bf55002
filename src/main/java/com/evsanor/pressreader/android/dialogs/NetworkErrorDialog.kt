package com.evsanor.pressreader.android.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.evsanor.pressreader.android.R

/**
 * "Network error" question of the payment screens: retry runs [confirmCallback], cancel (button
 * or back) runs [cancelCallback].
 */
object NetworkErrorDialog {

    /**
     * A back press or outside touch reaches cancelCallback through the cancel listener. Button
     * clicks dismiss without cancelling, so one tap runs only one callback.
     */
    @JvmStatic
    fun show(context: Context, confirmCallback: () -> Unit, cancelCallback: () -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(R.string.error_dialog_title)
            .setMessage(R.string.error_network_error)
            .setPositiveButton(R.string.btn_retry) { _, _ -> confirmCallback() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> cancelCallback() }
            .setOnCancelListener { cancelCallback() }
            .show()
}
