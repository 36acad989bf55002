/*
 * Holds a filter of all, main, or one given cid; Gson reads and writes it through CidFilterCodec.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(CidFilterCodec::class)
sealed class CidFilter {

    object All : CidFilter()
    object Main : CidFilter()
    data class Cid(val cid: String): CidFilter()

    /**
     * Returns this filter only when it is a Cid, otherwise null.
     */
    fun asCid() = if (this is Cid) this else null
}
