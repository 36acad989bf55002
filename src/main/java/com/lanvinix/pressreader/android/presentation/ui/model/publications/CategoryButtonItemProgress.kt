/*
 * Stateless single catalog entry whose itemId is fixed at zero.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.publications

import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem

object CategoryButtonItemProgress : CatalogListItem {

    override val itemId = 0L

}
