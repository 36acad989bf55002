/*
 * Loads a user's social profile through UserDataSource and maps the returned XML with one of the
 * injected mappers, either into a profile object or into a sparse array. When the caller does not
 * force a refresh, a cached response is used if one exists. A fresh successful response is cached
 * and its account-status and account-number values are copied onto the Service, which is persisted
 * through ServiceDbAdapter when the account number changes. Credit-card updates map success XML,
 * or wrap an error into an UpdateAccountStatus.
 */
package com.evsanor.pressreader.android.core.net.repository

import android.util.Pair

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.core.net.datasource.UserDataSource
import com.evsanor.pressreader.android.core.net.datasource.cache.DqResponseCache
import com.evsanor.pressreader.android.core.net.mapper.UserSocialProfileMapper
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUpdateAccountStatusCCMapper
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserProfileSparseArray
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserSocialProfileMapper
import com.evsanor.pressreader.android.core.trx.ServiceDbAdapter
import com.evsanor.pressreader.android.network.request.Error
import com.evsanor.pressreader.android.network.request.Success
import com.evsanor.pressreader.android.registration.AccountUpdateData
import com.evsanor.pressreader.android.utils.misc.tryParse

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserProfileRepository @Inject constructor(
    private val dqDataSource: UserDataSource,
    private val cacheDataSource: DqResponseCache,
    private val mapperToProfile: XmlNodeToUserSocialProfileMapper,
    private val mapperToSparseArray: XmlNodeToUserProfileSparseArray,
    private val mapperUpdateCCData: XmlNodeToUpdateAccountStatusCCMapper
) {
    /**
     * The default force of true always hits the network. On success, the profile's name, photo and
     * logon name are copied onto the Service.
     */
    fun getUserSocialProfile(
        service: Service,
        force: Boolean = true,
        additionalInfo: Boolean = false
    ) =
        loadUserProfile(service, additionalInfo, force, mapperToProfile).doOnSuccess {

            // The Service is written to the database only when one of these three values differs,
            // so an unchanged profile causes no database write.
            if (service.userFullName != it.fullName ||
                service.profilePhotoUrl != it.profilePhotoUrl ||
                service.logonName != it.logonName
            ) {
                service.logonName = it.logonName
                service.userFullName = it.fullName
                service.profilePhotoUrl = it.profilePhotoUrl
                ServiceDbAdapter.update(service)
            }
        }

    /**
     * Unlike getUserSocialProfile, this defaults additionalInfo to true and never writes to the
     * Service.
     */
    fun getUserSocialProfileFlat(
        service: Service,
        force: Boolean = true,
        additionalInfo: Boolean = true
    ) = loadUserProfile(service, additionalInfo, force, mapperToSparseArray)

    /**
     * An Error response is turned into an UpdateAccountStatus with a single error entry: code 606
     * with the exception message. Any other response type besides Success or Error would fail the
     * cast.
     */
    fun updateCreditCard(service: Service, updateData: AccountUpdateData, isForTrial: Boolean) =
        dqDataSource.updateCreditCard(service, updateData, isForTrial).map {
            (it.response as? Success)?.let { success ->
                mapperUpdateCCData.map(success.xml)
            } ?: (it.response as Error).let { error ->
                AccountManagmentService.UpdateAccountStatus().apply {

                    errorCodes = listOf(
                            Pair(606, error.exception.message)
                    )
                }
            }
        }

    /**
     * Both public loaders share this path, so the cache, the Service side effects and the
     * threading apply to each of them.
     */
    private fun <T> loadUserProfile(
        service: Service,
        additionalInfo: Boolean,
        force: Boolean,
        mapper: UserSocialProfileMapper<T>
    ): Single<T> {
        // The built request is also the cache key, so the cache lookup and the cache store below
        // use the same object.
        val request = dqDataSource.buildGetUserSocialProfileRequest(service, additionalInfo)

        if (!force) {
            val cache = cacheDataSource.get(request)
            if (cache != null) {
                // Only Success responses are stored below, so the cast holds for entries written
                // here. A cache hit skips the Service updates that the network path makes.
                return Single.fromCallable { mapper.map((cache.response as Success).xml) }
            }
        }
        return dqDataSource.getUserSocialProfile(request)
                .map { response ->
                    if (response.response is Success) {
                        // cached for one hour
                        val max = Date().time + (3600 * 1000)
                        cacheDataSource.cache(request, response, max)
                        val xmlNode = (response.response as Success).xml
                        val firstChild = xmlNode.getChild("account-status")
                        service.isShowPrintSubscriberPhone = firstChild.attributes["show-print-subscriber-phone"] == "1"
                        service.printSubscriberPhoneName = firstChild.attributes["print-subscriber-phone-name"]
                        // The value "0L" is passed to tryParse as the fallback.
                        val accountNumber = (xmlNode.getChild("account-number").value).tryParse(0L)
                        if (service.accountNumber != accountNumber) {
                            service.accountNumber = accountNumber;
                            ServiceDbAdapter.update(service)
                        }
                        mapper.map(xmlNode)
                    } else {
                        // Rethrowing inside map makes the Single fail with the error's exception.
                        throw (response.response as Error).exception
                    }
                }
                .observeOn(Schedulers.io())
    }
}
