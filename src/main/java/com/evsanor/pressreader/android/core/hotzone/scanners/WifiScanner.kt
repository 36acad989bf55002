/*
 * Filters visible Wi-Fi access points down to those whose BSSID appears in a Bloom filter supplied
 * by the server. The filter is downloaded once on an IO thread when the scanner is constructed.
 * Until it arrives, or if loading fails, no network passes the filter. Each nearby BSSID is
 * converted to a BigInteger, and its decimal string is tested against the filter.
 */
package com.evsanor.pressreader.android.core.hotzone.scanners

import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.hotzone.scanners.bloomfilter.BinAscii
import com.evsanor.pressreader.android.core.hotzone.scanners.bloomfilter.BloomFilter
import com.evsanor.pressreader.android.core.net.HttpRequestHelper
import com.evsanor.pressreader.android.di.ServiceLocator
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.InvalidObjectException
import java.math.BigInteger
import timber.log.Timber

class WifiScanner {

    private var bloomFilter: BloomFilter? = null

    init {
        Observable.create<BloomFilter> {
            HttpRequestHelper("get-bloom-filter")
                .setAppendAuthInfo(false)
                .apply {
                    // The hex text of the bf element is unhexlified and parsed; a malformed filter
                    // is only logged, which leaves bloomFilter null.
                    getResponseElement().getChild("bf").setEndTextElementListener { text ->
                        try {
                            it.onNext(BloomFilter.load(BinAscii.unhexlify(text)))
                        } catch (e: InvalidObjectException) {
                            Timber.e(e)
                        }
                    }
                }
                .sendRequest(ServiceLocator.getInstance().serviceManager.primaryService)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .subscribe({
                bloomFilter = it
            }, Timber.tag("WifiScanner")::e)
    }

    /**
     * Returns false while the filter is not yet loaded or when the value is null.
     */
    private fun isValidMacAddress(value: BigInteger?): Boolean {
        return bloomFilter?.run {
            value?.let {
                return contains(it.toString())
            }
        }
        ?: return false
    }

    fun getWifiAvailableFiltered(): List<BigInteger> =
        NetworkConnectionManager.getWifiAvailableFiltered().mapNotNull {
            NetworkConnectionManager.convertMacToBigInteger(it.BSSID)
        }.filter {
            isValidMacAddress(it)
        }
}
