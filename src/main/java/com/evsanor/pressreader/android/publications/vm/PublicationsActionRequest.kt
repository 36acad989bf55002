/*
 * Sealed ActionEvent family for publications; its only case asks to reload the root.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.ActionEvent

sealed class PublicationsActionRequest : ActionEvent() {
    class ReloadRoot : PublicationsActionRequest()
}
