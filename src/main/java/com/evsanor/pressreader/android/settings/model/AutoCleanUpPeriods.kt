/*
 * Builds the labels for the auto-cleanup choices, with "never" at index 0 and one label per period
 * after it. It also maps a stored period back to its label index.
 */
package com.evsanor.pressreader.android.settings.model

import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.settings.R

@Deprecated("This is a part of SettingsRepository now")
class AutoCleanUpPeriods {
    val autoCleanUpPeriods = intArrayOf(3, 7, 14, 30, 60)
    val autoCleanUpStrings: Array<String?>

    init {
        // One slot more than there are periods, to hold the "never" label at index 0.
        autoCleanUpStrings = arrayOfNulls(autoCleanUpPeriods.size + 1)
        autoCleanUpStrings[0] = ServiceLocator.getInstance().context.getString(R.string.cleanup_never)
        var i = 1
        for (value in autoCleanUpPeriods) {
            autoCleanUpStrings[i++] = ServiceLocator.getInstance().context.getString(R.string.keep_back_issues, value)
        }
    }

    /**
     * Indexes are shifted by one for the "never" slot: 14 returns 3, and a value outside the list,
     * such as 5, returns 0.
     */
    fun getAutoCleanUpIndex(autoCleanUp: Int): Int {
        var i = 1
        for (period in autoCleanUpPeriods) {
            if (period == autoCleanUp) {
                return i
            }
            i++
        }
        return 0
    }
}
