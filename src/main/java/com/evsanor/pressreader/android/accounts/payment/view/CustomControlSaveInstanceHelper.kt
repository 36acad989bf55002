/*
 * Extension pair that saves and restores the view state of each direct child of a `ViewGroup` in
 * one shared `SparseArray` keyed by view id. Children without ids are not saved, and children that
 * share an id overwrite each other.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.view.children

fun ViewGroup.saveChildViewStates(): SparseArray<Parcelable> {
    val childrenStates = SparseArray<Parcelable>()
    children.forEach{ v -> v.saveHierarchyState(childrenStates) }
    return childrenStates
}

fun ViewGroup.restoreChildViewStates(childViewStates: SparseArray<Parcelable>) {
    children.forEach{ v -> v.restoreHierarchyState(childViewStates) }
}
