/*
 * Empty RadioData marker emitted when a single-article provider is created.
 */
package com.evsanor.pressreader.android.radio.provider

import com.evsanor.pressreader.android.radio.model.RadioData

class SingleArticleRadioItem : RadioData {
}
