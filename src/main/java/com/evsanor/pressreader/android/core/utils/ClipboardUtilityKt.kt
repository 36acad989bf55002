/*
 * Copies plain text to the system clipboard under a label, with an optional short toast
 * afterwards. A null context makes either call return without doing anything.
 */
@file:JvmName("ClipboardUtilityKt")

package com.evsanor.pressreader.android.core.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

fun copyTextToClipboard(context: Context?, label: String = "", text: String) {
    context ?: return
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The label travels with the text in the clip, and setting it replaces the current primary
    // clip.
    val clip = ClipData.newPlainText(label, text)
    clipboard.setPrimaryClip(clip)
}

fun copyTextToClipboardWithToast(context: Context?, label: String = "", text: String, toastMessage: String) {
    context ?: return
    copyTextToClipboard(context, label, text)
    Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
}
