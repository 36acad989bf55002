/*
 * Fetches the client configuration and the base URLs for images and thumbnails, each as an RxJava
 * Single. The thumbnail and image URLs come from XML responses that HttpRequestHelper parses
 * through element listeners on an IO thread. When a request fails they fall back to hardcoded
 * defaults, and each is wrapped in a CacheRetry keyed by service name. getThumbnailUrl builds on
 * getThumbnailUrls and pushes its pick into the shared cachedThumbnailUrl subject, while the JSON
 * config calls go through JsonRequestHelper.
 */
package com.evsanor.pressreader.android.core.net

import android.text.TextUtils
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.NDWrapper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.CacheRetry
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedHashMap
import java.util.Random
import kotlin.jvm.JvmStatic

object ClientConfigService {

    private const val DEFAULT_IMAGES =
        "https://cdn-res.paperhub.example/res/en-us/g3/t259784075/images/"

    private val DEFAULT_THUMBS = listOf("https://cdn-img.paperhub.example/paperdisplay/docserver/getimage.aspx")

    @JvmStatic
    val imageServerUploadUrl = "https://img.paperhub.example/upload/"
    @JvmStatic
    val imageAvatarUrl = "https://www.paperhub.example/"
    /**
     * Holds the latest thumbnail server chosen by getThumbnailUrl, and replays the most recent
     * value to each new subscriber.
     */
    @JvmStatic
    val cachedThumbnailUrl = BehaviorSubject.createDefault("")

    @JvmStatic
    fun loadClientConfig(): Single<JsonElement> {
        // Always asks the primary service, so the CacheRetry key is a fixed string rather than one
        // built from a service name.
        return JsonRequestHelper(ServiceLocator.getInstance().serviceManager.primaryService, "v1/clientconfig").get()
            .compose(CacheRetry.instance<JsonElement>("v1/clientconfig"))
    }

    private fun getThumbnailUrls(service: Service?): Single<List<String>> {
        return Single.fromCallable<List<String>> {
            val results = mutableListOf<String>()

            val parserThumbnailUrls = HttpRequestHelper("get-thumbnail-urls")
                .setAppendAuthInfo(false)
            // The listener runs once per thumbnailUrl element, skipping empty values and repeats,
            // so a response listing the same URL twice yields it once.
            parserThumbnailUrls.responseElement.getChild("thumbnailUrls").getChild("thumbnailUrl")
                .setEndTextElementListener { value ->
                    if (!TextUtils.isEmpty(value) && !results.contains(value)) {
                        results.add(value)
                    }
                }
            parserThumbnailUrls.sendRequest(service)

            // Returned only after sendRequest, so it holds whatever the listener collected while
            // parsing. An empty list is left for getThumbnailUrl to replace.
            results
        }
          .subscribeOn(Schedulers.io())
          .onErrorReturnItem(DEFAULT_THUMBS)
          .compose(CacheRetry.instance<List<String>>("${service?.name}/getThumbnailUrls"))
    }

    @JvmStatic
    fun getImagesUrls(service: Service?): Single<String> {
        return Single.fromCallable {
            // This error never reaches the caller, because onErrorReturnItem turns it into
            // DEFAULT_IMAGES.
            if (service == null) {
                throw IllegalArgumentException("Service is null")
            } else {
                // Starts at the default, so a response without an images-url element still returns
                // DEFAULT_IMAGES.
                val url = NDWrapper(DEFAULT_IMAGES)
                val parserImagesUrl = HttpRequestHelper("get-images-url")
                parserImagesUrl.responseElement.getChild("images-url")
                  .setEndTextElementListener { value -> url.value = value }
                parserImagesUrl.sendRequest(service)
                url.value
            }
        }
          .subscribeOn(Schedulers.io())
          .onErrorReturnItem(DEFAULT_IMAGES)
          .compose(CacheRetry.instance<String>("${service?.name}/getImagesUrls"))
    }

    // Picks one of the thumbnail servers at random and publishes it to cachedThumbnailUrl
    @JvmStatic
    fun getThumbnailUrl(service: Service?): Single<String> =
        getThumbnailUrls(service).map { thumbnailUrls ->
            thumbnailUrls.ifEmpty { DEFAULT_THUMBS }.let { it[Random().nextInt(it.size)] }
        }.doOnSuccess(cachedThumbnailUrl::onNext)


    @JvmStatic
    fun config(service: Service): Single<JsonElement> {
        // Unlike the other lookups there is no fallback or CacheRetry here, so request errors
        // reach the subscriber.
        return JsonRequestHelper(service, "config").get()
    }

    fun appConfig(service: Service): Single<Map<String, String>> {
        return Single.fromCallable<Map<String, String>> {
            val parser = HttpRequestHelper("get-config")
            val wrapper = NDWrapper<String>()
            val map = LinkedHashMap<String, String>()

            // each <string> element is keyed by its "name" attribute
            parser.responseElement.getChild("string").setEndTextElementListener { value -> map[wrapper.value] = value }
            // The start listener stores the name before the same element's end-text listener reads
            // it. With two elements named a holding 1 and then 2, the map ends as {a=2}, still in
            // a's first position.
            parser.responseElement.getChild("string")
                .setStartElementListener { attributes -> wrapper.value = attributes.getValue("name") }
            parser.sendRequest(service)

            map
        }.subscribeOn(Schedulers.io())
    }
}
