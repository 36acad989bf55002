/*
 * A list of library groups with helpers that count or remove groups by their item's cid; the
 * overridden members only delegate to ArrayList.
 */
package com.evsanor.pressreader.android.mylibrary

class MyLibraryGroupList : ArrayList<MyLibraryGroup>() {
    override fun contains(element: MyLibraryGroup): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: MyLibraryGroup): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: MyLibraryGroup): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: MyLibraryGroup): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): MyLibraryGroup {
        return super.removeAt(index)
    }

    fun getCount(cid: String, includePurchaseAdvices: Boolean): Int {
        var count = 0

        for (group in this) {
            // Advice and virtual items count only when includePurchaseAdvices is true; e.g. two
            // matching groups, one an advice, give 1 when false.
            if (cid == group.item.cid
                    && (includePurchaseAdvices || !group.item.isAdvice && !group.item.isVirtual)) {
                count++
            }
        }

        return count
    }

    fun removeByCid(cid: String) {
        var i = 0
        while (i < size) {
            if (get(i).item.cid == cid) {
                removeAt(i)
                // Step back so the element shifted into index i is checked after the increment.
                i--
            }
            i++
        }
    }
}
