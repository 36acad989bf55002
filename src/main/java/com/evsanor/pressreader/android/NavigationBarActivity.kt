/*
 * Lets an implementer report whether a popup is currently visible.
 */
package com.evsanor.pressreader.android

interface NavigationBarActivity {
    val isPopupVisible: Boolean
}
