/*
 * Shows sponsor credit text in an inflated layout, filling it from a nullable notification item.
 */
package com.evsanor.pressreader.android.core.cobranding.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem
import com.evsanor.pressreader.android.databinding.ViewHotZoneLogoBinding

class HotZoneLogoView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    /**
     * Attaches the inflated layout to this view at construction, so the text views exist before
     * bind.
     */
    private val binding: ViewHotZoneLogoBinding = ViewHotZoneLogoBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(notification: NotificationTitlesItem?) {
        // A null notification leaves both text views as they were.
        if (notification == null) return

        // An empty broughtBy falls back to the localized "brought to you by" string.
        binding.broughtToYouBy.text = notification.broughtBy.ifEmpty { context.getString(R.string.brought_to_you_by) }
        binding.sponsorName.text = notification.sponsorBy
    }

}
