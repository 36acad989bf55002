/*
 * Builds an AppsFlyer user-invite link for sharing an article and returns it as an RxJava Single.
 * The invite helper is configured up front from the app configuration's OEM params, with the
 * article id as the deep link value and a web fallback URL. The link request itself waits for
 * subscription, and the listener callbacks complete the Single with either the link or an error.
 */
package com.evsanor.pressreader.android.oem.sharing

import android.app.Activity

import com.appsflyer.share.LinkGenerator
import com.appsflyer.share.ShareInviteHelper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Issue
import com.evsanor.pressreader.android.core.sharing.SharingUseCase
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet

import io.reactivex.Single

import timber.log.Timber

class AppsFlyerSharingUseCase : SharingUseCase {
    override fun createDirectLink(activity: Activity, service: Service, article: Article?, issue: Issue?, pageSet: PageSet?, pages: Set<Int>?): Single<String> {
        val conf = ServiceLocator.getInstance().appConfiguration
        val shareInviteHelper = ShareInviteHelper.generateInviteUrl(activity.applicationContext)
        shareInviteHelper.setBrandDomain(conf.oemParams.appsFlyerCustomDomain)
        // article is nullable, so the deep link value may be null.
        shareInviteHelper.addParameter("deep_link_value", article?.baseLongArticleId)
        shareInviteHelper.addParameter("af_web_dp", conf.oemParams.appsFlyerShareUrl)
        // Nothing is requested until subscription; each new subscriber triggers another
        // generateLink call on the same configured helper.
        return Single.create { emitter ->
            shareInviteHelper.generateLink(activity.applicationContext, object : LinkGenerator.ResponseListener {
                override fun onResponse(directLink: String) {
                    Timber.d("Generated AppsFlyer User Invite: $directLink")
                    emitter.onSuccess(directLink)
                }

                override fun onResponseError(errorString: String) {
                    Timber.e(errorString)
                    // The error string is wrapped in an exception because onError needs a
                    // Throwable.
                    emitter.onError(RuntimeException(errorString))
                }
            })
        }
    }
}
