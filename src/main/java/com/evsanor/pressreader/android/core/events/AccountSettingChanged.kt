/*
 * Data-class event holding a Service, so equal events share an equal service.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.Service

data class AccountSettingChanged(val service: Service)
