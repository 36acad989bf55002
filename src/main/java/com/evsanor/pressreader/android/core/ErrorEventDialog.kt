package com.evsanor.pressreader.android.core

import android.app.Activity
import android.app.AlertDialog

/**
 * Shows the error as an alert with its two actions; each button runs its action's callback (if
 * any) and closes the alert. Nothing is shown without a running activity.
 */
fun ErrorEvent.showDialog(activity: Activity?) {
    // A finishing activity can no longer add a dialog window, so the alert is dropped.
    if (activity == null || activity.isFinishing) return
    AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveAction.name) { dialog, _ ->
            dialog.dismiss()
            positiveAction.callback?.run()
        }
        .setNegativeButton(negativeAction.name) { dialog, _ ->
            dialog.dismiss()
            negativeAction.callback?.run()
        }
        .show()
}

/**
 * The extension above compiles to the same static showDialog(ErrorEvent, Activity); this JVM name
 * keeps the two apart.
 */
@JvmName("showErrorDialog")
fun showDialog(event: ErrorEvent, activity: Activity?) = event.showDialog(activity)
