/*
 * Fills a grid PublicationCell for onboarding by setting its title, hiding the free ribbon,
 * refreshing its state and loading the cover image built from the publication's cid.
 */
package com.evsanor.pressreader.android.oem.onboarding.adapter

import com.evsanor.pressreader.android.core.NewspaperIssueDescriptionLight
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.onboarding.PublicationCell
import com.evsanor.pressreader.android.onboarding.PublicationCellBinder

internal class OemOnboardingCellBinder : PublicationCellBinder() {

    override fun bind(cell: PublicationCell, publication: NewspaperIssueDescriptionLight) {
        // A click reports the publication to the listener, if one is set, and then refreshes the
        // cell's state.
        cell.setOnClickListener {
            listener?.onPublicationClicked(publication)
            updateState(cell, publication)
        }
        cell.resetImageContent()
        // A null title shows as empty text.
        cell.name.text = publication.title ?: ""
        cell.showFreeRibbon(false)
        updateState(cell, publication)

        // The image info is built from the cid alone, with a null date.
        NewspaperInfo.fromCidAndDate(publication.cid, null).let { newspaperInfo ->
            imageBinder.loadImageAfterLayout(cell.image, newspaperInfo!!) { bitmap -> cell.setBitmap(bitmap) }
        }
    }
}
