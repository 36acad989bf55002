/*
 * Reads a recommended block from JSON, keeping its token and mapping the numeric onboarding status
 * onto the Status enum.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.utils.json.JsonHelper

class RecommendedBlock(json: JsonObject) : FlowBlock {

    /**
     * This default is always replaced in init.
     */
    var status = Status.NotCompleted
    private var _token: String

    init {
        _token = JsonHelper.getAsString(json, "token")
        val mStatus = JsonHelper.getAsInt(json, "data.onboardingStatus")
        // With three statuses, values 0 to 2 pick by ordinal: 1 gives Completed, while 5 or -1
        // gives NotCompleted.
        val statusesLength = Status.values().size
        // Unknown status values fall back to NotCompleted
        status = Status.values()[if (mStatus in 0 until statusesLength) mStatus else 0]
    }

    override val type: Int
        get() = FlowBlock.TYPE_RECOMMENDED

    override val itemId: Long
        get() = this.hashCode().toLong()

    override val token: String
        get() = _token

    /**
     * The order of these constants decides which number maps to which status.
     */
    enum class Status { NotCompleted, Completed, Canceled }
}
