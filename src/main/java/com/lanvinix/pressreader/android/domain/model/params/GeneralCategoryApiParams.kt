/*
 * Holds the query settings for a general category request, turns them into a string map of request
 * parameters, and writes them to a Parcel and reads them back. toMap leaves out null optional
 * fields but always puts supplement, cre, offset and limit. The categories set never goes into the
 * map; getCategoriesIds and getAllCategoriesIds return it as a list instead. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, and the nullable categories and free
 * fields are each preceded by a 0/1 presence flag.
 */
package com.lanvinix.pressreader.android.domain.model.params

import android.os.Parcel
import android.os.Parcelable

data class GeneralCategoryApiParams(
    val orderBy: String? = null,
    val has: String? = null,
    val supplement: Int = 0,
    val cre: Int = 0,
    val cids: List<String>? = null,
    var categories: Set<Long>? = null,
    val free: Int? = null,
    var offset: Int = 0,
    val limit: Int = DEFAULT_PAGE_SIZE
) : Parcelable {

    fun toMap(): Map<String, String> = mutableMapOf<String, String>().also { params ->
        orderBy?.let { params[KEY_ORDER] = it }
        has?.let { params[KEY_HAS] = it }

        // All cids become one comma-joined value, so ["a","b"] gives cid=a,b. An empty list still
        // writes an empty value.
        cids?.let { params[KEY_CID] = it.joinToString(",") }
        free?.let {
            params[KEY_FREE] = it.toString()
        }
        params[KEY_SUPPLEMENT] = supplement.toString()
        params[KEY_CRE] = cre.toString()
        params[KEY_OFFSET] = offset.toString()
        params[KEY_LIMIT] = limit.toString()
    }

    fun getCategoriesIds(): List<Long> = categories?.toList() ?: emptyList()

    /**
     * True only when free is present and equals VALUE_IS_FREE (1).
     */
    fun isFreeCategory(): Boolean = free != null && free == VALUE_IS_FREE

    /**
     * Puts the has value first, parsed as a Long, then every id in categories in the set's
     * iteration order. For example, has="7" with categories {3,5} gives [7,3,5]. A has value that
     * is not numeric makes toLong throw NumberFormatException.
     */
    fun getAllCategoriesIds(): List<Long> = mutableListOf<Long>().also { ids ->
        has?.let {
            ids.add(it.toLong())
        }
        categories?.let {
            ids.addAll(it)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderBy)
        parcel.writeString(has)
        parcel.writeInt(supplement)
        parcel.writeInt(cre)
        parcel.writeStringList(cids)
        if (categories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the ids so the reader knows how many longs to read.
            parcel.writeInt(categories!!.size)
            for (id in categories!!) {
                parcel.writeLong(id)
            }
        }
        if (free == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(free)
        }
        parcel.writeInt(offset)
        parcel.writeInt(limit)
    }

    override fun describeContents(): Int = 0

    companion object {
        const val KEY_ORDER = "orderBy"
        const val KEY_HAS = "has"
        const val KEY_SUPPLEMENT = "supplement"
        const val KEY_CRE = "cre"
        const val KEY_CID = "cid"
        const val KEY_FREE = "free"
        const val KEY_LIMIT = "limit"
        const val KEY_OFFSET = "offset"

        const val VALUE_IS_FREE = 1

        const val DEFAULT_PAGE_SIZE = 20

        @JvmField
        val CREATOR = object : Parcelable.Creator<GeneralCategoryApiParams> {
            override fun createFromParcel(parcel: Parcel): GeneralCategoryApiParams {
                return GeneralCategoryApiParams(
                    orderBy = parcel.readString(),
                    has = parcel.readString(),
                    supplement = parcel.readInt(),
                    cre = parcel.readInt(),
                    cids = parcel.createStringArrayList(),
                    categories = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        // LinkedHashSet keeps the ids in the order they were written.
                        LinkedHashSet<Long>(size).apply {
                            repeat(size) {
                                add(parcel.readLong())
                            }
                        }
                    },
                    free = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    offset = parcel.readInt(),
                    limit = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<GeneralCategoryApiParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
