package com.evsanor.pressreader.android.view

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evsanor.pressreader.android.R

/**
 * Tells the user a book has to be bought before it can be read. From the catalog it only
 * informs; from the reader, OK leaves the reader for the book's details ([Listener.onOkClicked]).
 */
object BookPurchasePopup {

    enum class Content(val messageRes: Int) {
        Catalog(R.string.book_purchase_required_catalog),
        Reader(R.string.book_purchase_required_reader)
    }

    interface Listener {
        fun onOkClicked()
    }

    @JvmStatic
    @JvmOverloads
    fun show(view: View, content: Content, listener: Listener? = null): AlertDialog =
        AlertDialog.Builder(view.context)
            .setMessage(content.messageRes)
            .setCancelable(listener == null)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                listener?.onOkClicked()
            }
            .show()
}
