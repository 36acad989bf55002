/*
 * Event class with no fields, so only its type carries meaning.
 */
package com.evsanor.pressreader.android.v2.events

class DownloadEditModeEvent
