/*
 * Maps one Service to the row model shown in the accounts list. It decides whether the account can
 * be removed, which name and address appear, whether a photo is shown and at what URL, and whether
 * the row is selected. selectedService must be set before mapping, and rows match it by id.
 */
package com.evsanor.pressreader.android.accounts.mapper.account

import com.evsanor.pressreader.android.accounts.model.account.AccountItemPm
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

import javax.inject.Inject

class AccountItemPmMapper @Inject constructor(
    private val serviceReachability: ServiceReachability
) : BaseMapper<Service, AccountItemPm>() {

    override fun map(from: Service): AccountItemPm {
        // An offline account can always be removed; any other account only when offline access is
        // unavailable.
        val canRemoveAccount = from.isOffline || !serviceReachability.isOfflineAvailable()

        // Device accounts get no address line; the name appears only for registered or offline
        // accounts.
        val accountName = if (from.isRegisteredUser || from.isOffline) from.displayName else null
        val accountAddress = if (!from.isDeviceAccount) from.displayUserName else null

        val needShowPhoto = from.isRegisteredUser || from.profilePhotoUrl.isNotNullNorEmpty()

        var accountImageUrl: String? = null
        if (needShowPhoto) {
            // Width and height use the same computed size, so the requested image is square.
            val imageSize = GlobalConfiguration.getDimensionSize(40).toString()
            // The parameters are joined with & when the URL already has a query. For example,
            // p?x=1 becomes p?x=1&width=S&height=S, and p becomes p?width=S&height=S.
            accountImageUrl = "${from.profilePhotoUrl}${if (from.profilePhotoUrl?.contains("?") == true) "&" else "?"}width=$imageSize&height=$imageSize"
        }
        val isSelectedAccount = selectedService?.id == from.id
        return AccountItemPm(
            canRemoveAccount,
            isSelectedAccount,
            from,
            accountName,
            accountAddress,
            needShowPhoto,
            accountImageUrl
        )
    }

    /**
     * Read during each map call and kept between calls until it is changed.
     */
    var selectedService: Service? = null
}
