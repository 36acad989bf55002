package com.lanvinix.pressreader.android.presentation.ui.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The issue date as the catalog shows it (same pattern as the publication tiles' latest issue date).
 */
fun Date.formatIssueDate(): String = SimpleDateFormat("EEE, d MMM, yyyy", Locale.getDefault()).format(this)
