/*
 * Describes one menu entry: an id, an optional nav bar button name, a title string, an icon pair,
 * and a callback that takes a router, a service, an anonymous flag and an access level.
 */
package com.evsanor.pressreader.android.oem.navigation

import androidx.annotation.StringRes
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.navigation.NavigationBarController

data class DefaultMenuItem(
    val id: Int,
    val navButtonName: NavigationBarController.NavigationBarButtonName?,
    @StringRes val title: Int,
    val icon: MenuIcon,
    val action: (RouterFragment?, Service?, isAnonymous: Boolean, accessLevel: String?) -> Unit
)
