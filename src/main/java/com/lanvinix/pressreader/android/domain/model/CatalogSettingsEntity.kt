/*
 * Holds catalog settings; placeholderItemCount falls back to zero when omitted.
 */
package com.lanvinix.pressreader.android.domain.model

data class CatalogSettingsEntity(val placeholderItemCount: Int = 0)
