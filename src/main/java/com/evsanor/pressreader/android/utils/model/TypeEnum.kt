/*
 * Contract for types that expose their kind as a string value.
 */
package com.evsanor.pressreader.android.utils.model

interface TypeEnum {
    val type: String
}
