/*
 * Declares an empty model type with no fields or behavior.
 */
package com.lanvinix.pressreader.android.data.api.model.publication

class RegionalEditionsDto
