/*
 * Reports a widget being added or removed; each widget type carries a tracking-name string that
 * differs from its constant name.
 */
package com.evsanor.pressreader.android.core.analytics

interface WidgetAnalyticsTracker {

    fun PR_Widget(widgetType: WidgetType, widgetAction: WidgetAction)

    enum class WidgetType(val trackingName: String) {

        TOP_STORIES("TopStories")
    }

    enum class WidgetAction {

        ADDED,
        REMOVED
    }
}
