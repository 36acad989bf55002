/*
 * Holds a category's type and a title that may stay null; both fields are mutable.
 */
package com.lanvinix.pressreader.android.domain.model.publication

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The Parcelize plugin generates the Parcelable code for both fields.
 */
@Parcelize
data class PublicationCategoryEntity(
    var title: String? = null,
    var type: PublicationCategoryType
) : Parcelable
