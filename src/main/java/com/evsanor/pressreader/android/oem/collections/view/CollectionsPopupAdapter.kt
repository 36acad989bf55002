/*
 * Adapts collection groups to the expandable recycler view, building header and child rows through
 * the two view holders' create methods. A group counts as expandable only when one of its items
 * has a name starting with '/', and both header clicks and header binding apply that test.
 * profileId must be set before rows are bound or headers tapped, and listener before child rows
 * are bound, because those paths use !! and throw on null.
 */
package com.evsanor.pressreader.android.oem.collections.view

import android.os.Parcelable
import android.view.ViewGroup
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup

class CollectionsPopupAdapter(groups: List<ExpandableGroup<out Parcelable>>) :
    ExpandableRecyclerViewAdapter<CollectionGroupViewHolder, CollectionChildViewHolder>(groups) {

    var profileId: String? = null
    var listener: Listener? = null

    /**
     * Maps the flat position back to its group index. For a group with no slash-prefixed item, it
     * reports the first item to the listener and returns false so the base expand toggle is
     * skipped; first() throws on an empty group.
     */
    override fun onGroupClick(flatPos: Int): Boolean {
        val group =
            expandableList.groups[expandableList.getUnflattenedPosition(flatPos).groupPos] as ExpandableGroup<Collection>
        // Groups without nested collections are opened directly instead of expanding
        if (!group.items.any { collection -> collection.name.startsWith('/') }) {
            listener?.onGroupClick(group.items.first(), profileId!!)
            return false
        }
        return super.onGroupClick(flatPos)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int) =
        CollectionGroupViewHolder.create(parent)

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int) =
        CollectionChildViewHolder.create(parent)

    override fun onBindChildViewHolder(
        holder: CollectionChildViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?,
        childIndex: Int
    ) {
        if (holder != null) {
            val collection = group?.items?.get(childIndex) as Collection
            holder.bind(collection, profileId!!, listener!!)
        }
    }

    override fun onBindGroupViewHolder(
        holder: CollectionGroupViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?
    ) {
        if (holder != null) {
            val title = group?.title ?: ""
            // A null group or item list counts as not expandable, so the arrow is hidden.
            val isExpandable = group?.items?.any {
                (it as Collection).name.startsWith('/')
            } ?: false
            holder.bind(title, isExpandable)
        }
    }

    interface Listener {
        fun onChildClick(collection: Collection, profileId: String)
        fun onGroupClick(collection: Collection, profileId: String)
    }

}
