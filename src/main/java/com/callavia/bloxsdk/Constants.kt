package com.callavia.bloxsdk

/**
 * Settings of the BLOX SDK.
 */
object Constants {

    /**
     * The BLOX site the SDK talks to and the app's credentials on it. [set] is called (by the host's
     * initSDK) before AccessControl.init, and [API] reads the values for every request.
     */
    class BLOXSDK {
        companion object {
            /** Site domain, e.g. "www.example.com"; a domain given with its scheme keeps it. */
            var DOMAIN: String = ""
            var API_KEY: String = ""
            var SECRET: String = ""
            /** AppMan profile (app) id. */
            var PROFILE_ID: String = ""

            /** Path of the BLOX web services on a site. */
            private const val WEBSERVICE_PATH = "/tncms/webservice/v1/"

            /** Base URL of the web services of [DOMAIN] ([AppDataService] paths are relative to it). */
            val BASE_URL: String
                get() {
                    val site = DOMAIN.trim().trimEnd('/')
                    val root = if (site.startsWith("http://") || site.startsWith("https://")) site else "https://$site"
                    // Always ends with a slash, as Retrofit requires of a base URL.
                    return root + WEBSERVICE_PATH
                }

            /**
             * Values take effect on the next request; a changed domain also makes API build a new
             * client.
             */
            fun set(domain: String, apiKey: String, secret: String, profileId: String) {
                DOMAIN = domain
                API_KEY = apiKey
                SECRET = secret
                PROFILE_ID = profileId
            }
        }
    }
}
