/*
 * Single shared catalog list entry that carries no data and uses item id 0.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.publications

import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem

object PublicationItemProgress : CatalogListItem {

    override val itemId: Long = 0L
}
