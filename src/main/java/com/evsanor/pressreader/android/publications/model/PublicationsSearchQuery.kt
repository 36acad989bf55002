/*
 * Pairs a search text with a sort order for publication service searches.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.onboarding.net.PublicationService

data class PublicationsSearchQuery(val text: String,
                                   val sorting: PublicationService.Sorting)
