/*
 * Shows a home-feed section as a SectionView titled from the section, always on page 0, reporting
 * the home-feed type.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class HomefeedSectionView(
    val homeFeedSection: HomeFeedSection
) : SectionView(homeFeedSection.title, 0) {
    override val type: Int
        get() = FlowBlock.TYPE_SECTION_HOMEFEED
}
