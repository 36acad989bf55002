package com.evsanor.pressreader.android.core.configuration

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.utils.misc.Extensions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConfigurationTest {

    @Test
    fun configurationIsBuiltFromTheAppResources() {
        val context = RuntimeEnvironment.getApplication()

        val config = AppConfiguration(context)

        // With no news feed source configured, the home collection, then the publisher channel
        // decide it; it never stays Unknown.
        val configured = AppConfiguration.NewsFeedAPIMode.valueOf(Extensions.tryParse(context.getString(R.string.newsfeed_api), 0))
        // This mirrors the fallback order: an explicit mode, then a home collection id, then a
        // publisher channel id, else None. A newsfeed_api value that does not parse becomes 0
        // through tryParse.
        val expected = when {
            configured != AppConfiguration.NewsFeedAPIMode.Unknown -> configured
            context.getString(R.string.home_collection_id).isNotEmpty() -> AppConfiguration.NewsFeedAPIMode.Bookmarks
            context.getString(R.string.publisher_channel_id).isNotEmpty() -> AppConfiguration.NewsFeedAPIMode.Channel
            else -> AppConfiguration.NewsFeedAPIMode.None
        }
        assertEquals(expected, config.oemParams.newsFeedApi)
        // Unknown is only an input state; the built configuration never keeps it.
        assertNotEquals(AppConfiguration.NewsFeedAPIMode.Unknown, config.oemParams.newsFeedApi)

        // Disabled bookmarks always skip the library hub page.
        val skipHub = context.getString(R.string.skip_library_hub_page).toBoolean() || !config.features.isBookmarksEnabled
        assertEquals(skipHub, config.oemParams.skipLibraryHubPage)
        // The feature flags, options and OEM parameters read by the rest of the app are the
        // resource values.
        assertEquals(context.getString(R.string.hide_register).toBoolean(), config.features.isHideRegister)
        // hide_register feeds both the features and the OEM parameters, so the two must agree.
        assertEquals(context.getString(R.string.hide_register).toBoolean(), config.oemParams.hideRegister)
        assertEquals(context.getString(R.string.app_name), config.appName)
    }
}
