/*
 * Event carrying the name of the navigation bar button that was clicked.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.navigation.NavigationBarController

class NavigationBarButtonClicked(val name: NavigationBarController.NavigationBarButtonName)
