/*
 * Supplies the More screen with the primary service's user name, whether to show the account
 * entry, and streams built from bus events. A private field tracks the current primary service so
 * that removal events can be matched to it. The getters always read the primary service from
 * serviceManager.
 */
package com.evsanor.pressreader.android.oem.fragment.more

import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.events.ServiceUserInfoChangedEvent
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.Flowable
import javax.inject.Inject

class MoreFragmentViewModel @Inject constructor(
    val serviceManager: ServiceManager,
    val appConfiguration: AppConfiguration
) : ViewModel() {

    var userInfoFlowable: Flowable<UserInfo>
    var serviceAddedFlowable: Flowable<Service?>
    var serviceRemovedFlowable: Flowable<Service?>
    /**
     * Written by setService and read by the removal filter; getService reads serviceManager instead.
     */
    private var service: Service?

    init {
        service = serviceManager.primaryService
        // Only primary-service additions pass. Each one stores the event's service but emits
        // whatever serviceManager reports as primary at that moment.
        serviceAddedFlowable = RxBus.getDefault().observerFor(ServiceAdded::class.java)
            .filter { it.service.isPrimary }
            .map {
                setService(it.service)
                getService()
            }
        // Removals match the tracked field by equality, and a match clears it. Later removals of
        // non-null services are dropped until a primary addition sets the field again.
        serviceRemovedFlowable = RxBus.getDefault().observerFor(ServiceRemoved::class.java)
            .filter { it.service == service }
            .map {
                setService(null)
                it.service
            }
        userInfoFlowable = RxBus.getDefault()
            .observerFor(ServiceUserInfoChangedEvent::class.java)
            .map { it.service.userInfo }

    }

    fun setService(service: Service?) {
        this.service = service
    }

    fun getService(): Service? = serviceManager.primaryService

    /**
     * Falls back from display name to full name to logon name, skipping blank values. Returns null
     * when there is no primary service.
     */
    fun getUserName(): String? {
        return when {
            !getService()?.userInfo?.notEmptyDisplayName.isNullOrBlank() -> getService()?.userInfo?.notEmptyDisplayName
            !getService()?.userFullName.isNullOrBlank() -> getService()?.userFullName
            else -> getService()?.logonName
        }
    }

    /**
     * Example: management enabled, paid app, device option off and a registered user gives true.
     * In SDK mode it also needs showAccountsButton.
     */
    fun showAccount(): Boolean {
        val showAccount: Boolean =
            appConfiguration.settingsOptions.isAccountManagementEnabled && !appConfiguration.oemParams.isFreeApp &&
                    (appConfiguration.settingsOptions.isDeviceAccountManagementEnabled || getService()?.isRegisteredUser == true)
        return showAccount && (!appConfiguration.appMode.isSdkMode || appConfiguration.sdkSettings.showAccountsButton)
    }

}
