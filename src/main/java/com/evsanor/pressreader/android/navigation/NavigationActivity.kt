package com.evsanor.pressreader.android.navigation

import android.content.Intent
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Gives navigation code access to the main and dialog routers and to activity results without
 * depending on a concrete activity.
 */
interface NavigationActivity {

    fun getMainRouter(): RouterFragment?

    fun getDialogRouter(): RouterFragment?

    fun onNavigationActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

}
