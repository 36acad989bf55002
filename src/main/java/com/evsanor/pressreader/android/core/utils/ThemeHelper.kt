/*
 * Returns the context wrapped in the light dark-action-bar theme when the app configuration
 * reports smart-edition mode; otherwise the caller's context is returned unchanged.
 */
package com.evsanor.pressreader.android.core.utils

import android.content.Context
import android.view.ContextThemeWrapper
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator

class ThemeHelper {
    fun wrappedContextLightDarkActionBarIfNeeded(context: Context): Context {
        return if (ServiceLocator.instance.appConfiguration.appMode.isSmartEdition) {
            ContextThemeWrapper(context, R.style.Theme_Pressreader_Light_DarkActionBar)
        } else {
            context
        }
    }
}
