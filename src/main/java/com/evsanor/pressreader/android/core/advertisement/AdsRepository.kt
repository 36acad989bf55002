/*
 * Holds the ad configuration, grouped by placement, in a BehaviorSubject that starts empty and is
 * filled from a private cache file at construction or from the primary service by loadBanners. A
 * successful load rewrites that cache as a JSON object with a "config" array, the shape the
 * startup read parses. Lookups read only the subject's latest value; with advertisement display
 * disabled nothing is read or loaded.
 */
package com.evsanor.pressreader.android.core.advertisement

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.net.AdvertisementService
import com.evsanor.pressreader.android.utils.file.FileUtil
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AdsRepository @Inject constructor(
    private val context: Context,
    private val appConfig: AppConfiguration,
    private val serviceManager: ServiceManager
) {
    /**
     * Name of the private cache file, used by both the startup read and the write in loadBanners.
     */
    private var cacheFileName = javaClass.simpleName
    val banners = BehaviorSubject.createDefault<Map<BannerPlacement, List<AdItem>>>(emptyMap())

    init {
        readConfigValues()
    }

    private fun readConfigValues() {
        if (!appConfig.advertisementSettings.isAdvertisementDisplayEnabled) return

        Single.fromCallable {
            // A missing cache file or JSON without "config" fails this Single; the error is only
            // logged and banners stays as it was.
            val json = FileUtil.readStream(context.openFileInput(cacheFileName)).toString()
            val adsList = mutableListOf<AdItem>()
            JsonParser.parseString(json).asJsonObject["config"]
                .asJsonArray.forEach { jsonElement ->
                    adsList.add(AdItem.create(jsonElement.asJsonObject))
                }

            adsList.groupBy { ad -> ad.placement }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                banners.onNext(it)
            }) { Timber.tag(javaClass.simpleName).e(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : AdItem> getAdIfExists(placement: BannerPlacement, position: BannerPosition): T? {
        // Takes the first ad whose position matches; the cast is unchecked, so a wrong T fails
        // only where the caller uses the result.
        return banners.value?.get(placement)?.find { it.position == position } as T?
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : AdItem> getInlineAdsIfExists(placement: BannerPlacement): List<T> {
        return banners.value?.get(placement)?.filter { it.position == BannerPosition.INLINE }?.map { it as T }
            ?: listOf()
    }

    /**
     * Example: (HOME, TOP) and (HOME, BOTTOM) with only a HOME TOP ad give 1; a repeated pair is
     * counted again.
     */
    fun getAmountOfBannersInConfig(vararg configs: Pair<BannerPlacement, BannerPosition>): Int {
        var amount = 0
        configs.forEach { config ->
            val banner =
                getAdIfExists<AdItem>(
                    config.first,
                    config.second
                )
            if (banner != null)
                amount++
        }

        return amount
    }

    fun loadBanners(): Single<List<AdItem>> {
        if (!appConfig.advertisementSettings.isAdvertisementDisplayEnabled)
            return Single.just(emptyList())
        val primaryService = serviceManager.primaryService
            ?: return Single.error(RuntimeException("No primary service"))

        return Single.fromCallable {
            val adsList = AdvertisementService.getGoogleAdsBanners(primaryService)
            // A null service result throws here and fails the Single, so the cache is not written.
            banners.onNext(adsList!!.groupBy { ad -> ad.placement })
            adsList
        }
            .doOnSuccess {
                context.openFileOutput(cacheFileName, Context.MODE_PRIVATE).use { stream ->
                    val json = JsonObject()
                    val adsJsonArray = JsonArray()
                    it.forEach { ad ->
                        adsJsonArray.add(ad.toJson())
                    }

                    json.add("config", adsJsonArray)
                    stream.write(json.toString().toByteArray())
                }
                banners.onNext(it.groupBy { ad -> ad.placement })
            }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
    }
}
