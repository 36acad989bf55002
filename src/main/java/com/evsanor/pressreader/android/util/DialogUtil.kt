/*
 * Builds an AlertDialog whose content is inflated from a layout resource, with a transparent
 * window background and a caller-chosen outside-touch cancellation.
 */
package com.evsanor.pressreader.android.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import com.evsanor.pressreader.android.extenstions.getLayoutInflater

fun getAlertDialog(context: Context, layout: Int, setCancellationOnTouchOutside: Boolean): AlertDialog {
    val builder = AlertDialog.Builder(context)
    // Inflating with a null parent means the layout root's own layout parameters are not applied.
    val view = builder.setView(context.getLayoutInflater().inflate(layout, null)).create()
    view.setCanceledOnTouchOutside(setCancellationOnTouchOutside)
    // The window is nullable, so the background is set only when it is present.
    view.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return view
}
