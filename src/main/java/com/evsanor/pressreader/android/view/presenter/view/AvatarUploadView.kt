/*
 * Operations a view offers for avatar upload: exposing its image view, launching activities for
 * results, and refreshing the avatar for a service.
 */
package com.evsanor.pressreader.android.view.presenter.view

import android.content.Intent
import android.widget.ImageView
import com.evsanor.pressreader.android.core.Service

interface AvatarUploadView {

    fun getAvatarView(): ImageView

    fun startActivityForResult(intent: Intent, requestCode: Int)

    fun updateAvatarView(service: Service)
}
