/*
 * Handles "see all" on a sub-items section header of the order screen. Only supplement sections
 * react: they build a publications filter around the selected newspaper and open the publications
 * list through the navigation controller.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.order.OrderModel
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView

internal class SubItemsHeaderListener(
    private val item: OrderModel.SubItems,
    private val fragment: NewOrderFragment,
    private val header: PublicationsHeaderView,
    private val selectedNewspaper: Newspaper
) : PublicationsHeaderView.Listener {
    override fun onSeeAllClicked() {
        if (item.type === OrderModel.SubItems.Type.SUPPLEMENTS) {
            val filter = createEmptyFilter().apply {
                title = header.getTitle().toString()
                // The filter's parent is the selected newspaper if it has supplements, otherwise
                // the first sub-item; an empty item list would throw here.
                if (selectedNewspaper.hasSupplements()) {
                    parentItem = selectedNewspaper
                } else {
                    parentItem = item.items[0]
                }
                // The service is set only when its name resolves to a known service; otherwise the
                // empty filter keeps its own.
                if (selectedNewspaper.serviceName != null) {
                    val service: Service? = ServiceLocator.getInstance().serviceManager
                        .getByName(selectedNewspaper.serviceName)
                    if (service != null) this.service = service
                }
                // The list fills countries, hides the filter panel and sorts by rate.
                fillCountries = true
                allowDisplayFilterPanel = false
                sort = NewspaperFilter.SortType.Rate
            }
            ServiceLocator.getInstance().navigationController!!
                .openPublicationsList(fragment.dialogRouter, filter, true, false)
        }
    }
}
