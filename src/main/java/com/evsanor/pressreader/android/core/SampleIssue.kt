package com.evsanor.pressreader.android.core

import com.evsanor.pressreader.android.di.ServiceLocator
import java.util.Locale

/**
 * True when the title is one of the build's sample issues (the sample_issues_cids setting, kept
 * lowercased in AppConfiguration).
 */
val NewspaperIssueDescription.isSampleIssue: Boolean
    get() = ServiceLocator.getInstance().appConfiguration.oemParams.sampleIssuesCids
        .contains(cid.lowercase(Locale.US))
