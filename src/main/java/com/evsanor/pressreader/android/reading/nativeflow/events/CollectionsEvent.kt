/*
 * Event for collection actions, where a numeric type code says which action happened and an
 * optional Collection goes with it. Events can only be built through the companion factories, so
 * each type code always comes with the right payload. Actions on a specific collection carry it.
 * Open-create and collections-changed events leave it null, so receivers must check the type
 * before reading the collection.
 */
package com.evsanor.pressreader.android.reading.nativeflow.events

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * The constructor is private so that the factories are the only way to pair a type with a payload.
 */
class CollectionsEvent private constructor(
    val type: Int,
    val collection: Collection? = null
) {

    companion object {

        /**
         * The type codes are not contiguous, so a new type needs a number that none of these
         * already uses.
         */
        const val EVENT_DELETE_COLLECTION = 0
        const val EVENT_OPEN_CREATE_NEW_COLLECTION = 1

        const val EVENT_COLLECTIONS_CHANGED = 5

        const val EVENT_EDIT_COLLECTION = 3
        const val EVENT_COLLECTION_CLICKED = 4
        /**
         * Private, so code outside this class can build a selected event but cannot compare
         * against this constant by name.
         */
        private const val EVENT_COLLECTION_SELECTED = 6

        @JvmStatic
        fun openCreateNewCollectionEvent(): CollectionsEvent {
            return CollectionsEvent(
                EVENT_OPEN_CREATE_NEW_COLLECTION
            )
        }

        @JvmStatic
        fun collectionsChangedEvent(): CollectionsEvent {
            return CollectionsEvent(
                EVENT_COLLECTIONS_CHANGED
            )
        }

        @JvmStatic
        fun deleteCollectionEvent(collection: Collection): CollectionsEvent {
            return CollectionsEvent(
                EVENT_DELETE_COLLECTION,
                collection
            )
        }

        @JvmStatic
        fun editCollectionEvent(collection: Collection): CollectionsEvent {
            return CollectionsEvent(
                EVENT_EDIT_COLLECTION,
                collection
            )
        }

        @JvmStatic
        fun collectionClickedEvent(collection: Collection): CollectionsEvent {
            return CollectionsEvent(
                EVENT_COLLECTION_CLICKED,
                collection
            )
        }

        @JvmStatic
        fun collectionSelectedEvent(collection: Collection): CollectionsEvent {
            return CollectionsEvent(
                EVENT_COLLECTION_SELECTED,
                collection
            )
        }
    }
}
