/*
 * Sealed ActionEvent family for publication details; its only case asks for notification
 * permission.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.ActionEvent

sealed class PublicationDetailsActionEvent: ActionEvent() {
    class RequestNotificationPermission : PublicationDetailsActionEvent()
}
