/*
 * Parcelable saved state that carries a `SparseArray` of child states alongside the superclass
 * state. `writeToParcel` writes the super state first and then the array, and each `Parcel`
 * constructor reads them back in that order. `CREATOR` is the entry point the framework uses to
 * rebuild the object.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View

class CustomSavedState : View.BaseSavedState {

    var childrenStates: SparseArray<Parcelable>? = null

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        readParcel(source)
    }

    constructor(source: Parcel, loader: ClassLoader) : super(source, loader) {
        readParcel(source)
    }

    private fun readParcel(source: Parcel) {
        // Uses this class's loader to unmarshal the `Parcelable` entries stored in the array.
        childrenStates = source.readSparseArray(javaClass.classLoader)
    }

    @Suppress("UNCHECKED_CAST")
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        // Must stay the last write, in step with `readParcel`, or reading the state back gets the
        // wrong fields.
        out.writeSparseArray(childrenStates as SparseArray<Any>)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.ClassLoaderCreator<CustomSavedState> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader): CustomSavedState {
                return CustomSavedState(source, loader)
            }

            override fun createFromParcel(source: Parcel): CustomSavedState {
                return CustomSavedState(source)
            }

            override fun newArray(size: Int): Array<CustomSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
