/*
 * Value pair of an issue string and a Service, compared and hashed by both fields.
 */
package com.evsanor.pressreader.android.radio.model

import com.evsanor.pressreader.android.core.Service

data class IssueBuyingRequest(val issueString: String,
                              val service: Service)
