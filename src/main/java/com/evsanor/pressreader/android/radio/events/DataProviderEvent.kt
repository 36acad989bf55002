/*
 * An event value carrying one RadioDataProvider, compared by that provider.
 */
package com.evsanor.pressreader.android.radio.events

import com.evsanor.pressreader.android.radio.provider.RadioDataProvider

data class DataProviderEvent(val provider: RadioDataProvider)
