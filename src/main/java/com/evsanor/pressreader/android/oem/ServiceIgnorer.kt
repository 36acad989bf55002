/*
 * No-op function object; any Service passed in is ignored.
 */
package com.evsanor.pressreader.android.oem

import com.evsanor.pressreader.android.core.Service

object ServiceIgnorer : (Service) -> Unit {
    override fun invoke(service: Service) = Unit
}
