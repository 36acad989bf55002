package com.evsanor.pressreader.android.core.configuration

import android.content.Context
import com.evsanor.pressreader.android.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppConfiguration @Inject constructor(
        private val context: Context
) {

    data class AppBuild(
            val isKyoskoymas: Boolean,
            val isFinancialTimes: Boolean,
            val isTimesUK: Boolean
    ) {
        companion object {
            // Derives the build flavour from the application id prefix
            fun create(context: Context): AppBuild {
                // The flavour comes from the app_id string resource, so each build variant must
                // supply its own value, and any other id leaves all three flags false.
                val appId = context.getString(R.string.app_id)
                // The checks use prefix matches, so ids with extra suffixes still match, and the
                // flags are computed independently, so several can be true together.
                return AppBuild(
                        isKyoskoymas = appId.startsWith("com.evsanor.kioskoymas.android.hc"),
                        isFinancialTimes = appId.startsWith("com.ft.ftepaper.android"),
                        isTimesUK = appId.startsWith("uk.co.thetimes.epaper")
                )
            }
        }
    }

    /**
     * The SDK flags are var so they can be changed after construction, while the other modes are
     * fixed.
     */
    data class AppMode(
            val isSmartEdition: Boolean,
            val isInstantApp: Boolean,
            val isOfflineMode: Boolean,
            var isSdkMode: Boolean,
            var isSdkSimplifiedMode: Boolean
    )

    /**
     * Both update intervals default to 86400000 ms, which is 24 hours; an issueBalanceAlert of 0
     * and an empty cidPrivilege are the unset defaults.
     */
    data class CatalogSettings(var defaultAppPanel: Int,
                               var booksSection: Boolean,
                               var usePublicationDetailsAsOrderView: Boolean,
                               var presentIssueAsExemplar: Boolean = false,
                               var publicationListAsArchive: Boolean = false,
                               var nonContextualSearchEnabled: Boolean = false,
                               var issueOpenOrderIfNotDownloaded: Boolean = false,
                               var issueOpenOrderAllowDirectOpen: Boolean = false,
                               var updateInterval: Int = 86400000,
                               var issueBalanceAlert: Int = 0,
                               var cidPrivilege: String = "",
                               var isShowTrialAlert: Boolean = false,
                               var booksResetInterval: Int = 86400000)

}
