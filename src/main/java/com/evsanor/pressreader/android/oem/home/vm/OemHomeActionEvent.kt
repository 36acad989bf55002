/*
 * A sealed set of home screen actions: open onboarding, reload the feed, or request a given set of
 * permissions.
 */
package com.evsanor.pressreader.android.oem.home.vm

import com.evsanor.pressreader.android.core.ActionEvent
import com.evsanor.pressreader.android.permissions.Permission

sealed class OemHomeActionEvent : ActionEvent() {
    class OpenOnboarding : OemHomeActionEvent()
    class ReloadFeed : OemHomeActionEvent()
    class RequestPermissions(val permissions: Set<Permission>) : OemHomeActionEvent()
}
