/*
 * Drives ExpandableRecyclerViewAdapter through group clicks without creating any views, so only
 * item counting and flat-position mapping are exercised. typeAt and positionAt expose the
 * inherited view type and the flat-row-to-group/child mapping that the assertions trace.
 */
package com.evsanor.pressreader.android.view.expandablerecyclerview

import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableListPosition
import com.evsanor.pressreader.android.view.expandablerecyclerview.viewholders.ChildViewHolder
import com.evsanor.pressreader.android.view.expandablerecyclerview.viewholders.GroupViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExpandableRecyclerViewAdapterTest {

    /**
     * Groups hold Bundle children only because some child type is needed; both bind methods do
     * nothing.
     */
    private class Adapter(groups: List<ExpandableGroup<Bundle>>) :
        ExpandableRecyclerViewAdapter<GroupViewHolder, ChildViewHolder>(groups) {
        /**
         * Any attempt to create a holder would throw and fail the test, so these checks must run
         * without one.
         */
        override fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): GroupViewHolder = throw UnsupportedOperationException()
        override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ChildViewHolder = throw UnsupportedOperationException()
        override fun onBindChildViewHolder(holder: ChildViewHolder?, flatPosition: Int, group: ExpandableGroup<*>?, childIndex: Int) {}
        override fun onBindGroupViewHolder(holder: GroupViewHolder?, flatPosition: Int, group: ExpandableGroup<*>?) {}
        fun typeAt(position: Int) = getItemViewType(position)
        /**
         * getUnflattenedPosition turns a flat row into groupPos and childPos.
         */
        fun positionAt(position: Int) = expandableList.getUnflattenedPosition(position)
    }

    @Test
    fun groupClickTogglesChildrenBelowTheGroup() {
        val adapter = Adapter(listOf(ExpandableGroup("a", listOf(Bundle(), Bundle())), ExpandableGroup("b", listOf(Bundle()))))
        // Both groups start collapsed, so only the two group rows count.
        assertEquals(2, adapter.itemCount)

        // Expanding the second group shows its one child right under it.
        assertTrue(adapter.onGroupClick(1))
        assertEquals(3, adapter.itemCount)
        // After b expands, the flat rows are 0 = a, 1 = b and 2 = b's child.
        assertEquals(ExpandableListPosition.CHILD, adapter.typeAt(2))
        assertEquals(1, adapter.positionAt(2).groupPos)

        // Expanding the first group pushes the second one down by its two children.
        assertTrue(adapter.onGroupClick(0))
        assertEquals(5, adapter.itemCount)
        // The rows are now a, a0, a1, b, b0: row 3 is group b and row 4 is its first child.
        assertEquals(ExpandableListPosition.GROUP, adapter.typeAt(3))
        assertEquals(1, adapter.positionAt(4).groupPos)
        assertEquals(0, adapter.positionAt(4).childPos)

        // A second click collapses it again.
        assertFalse(adapter.onGroupClick(0))
        // onGroupClick returns true when it expands and false when it collapses. Collapsing a
        // removes its two rows, so the count goes from 5 to 3.
        assertEquals(3, adapter.itemCount)
    }
}
