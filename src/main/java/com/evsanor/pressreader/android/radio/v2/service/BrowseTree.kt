package com.evsanor.pressreader.android.radio.v2.service

/**
 * Root identifier of the browsable tree: a single slash.
 */
const val UAMP_BROWSABLE_ROOT = "/"
