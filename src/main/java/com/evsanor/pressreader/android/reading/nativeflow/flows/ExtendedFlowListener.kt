/*
 * Adds to FlowListener two callbacks for presses on section header images and labels, each with
 * the section type and the pressed view.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows

import android.view.View

import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock

import java.util.Date

interface ExtendedFlowListener : FlowListener {

    fun onSectionHeaderImagePressed(type: SectionHeaderBlock.SectionType, view: View)

    /**
     * The id, title and latest issue date may each be null, so implementations must handle headers
     * that lack them.
     */
    fun onSectionHeaderLabelPressed(type: SectionHeaderBlock.SectionType, view: View,
                                    cid: String?,
                                    title: String?,
                                    latestIssueDate: Date?)

}
